package com.privimex.landareacalculator.entrys;

/**
 * A row of the history2 table: a saved entry's name and time.
 */
public class History2 {
    private String id;
    private String name;
    private String time;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
