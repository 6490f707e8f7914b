package com.privimex.landareacalculator.trupiviots;

/**
 * A saved list's title and file name, as typed in the name dialog.
 */
public class ListItems {
    private String title;
    private String fileName;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
