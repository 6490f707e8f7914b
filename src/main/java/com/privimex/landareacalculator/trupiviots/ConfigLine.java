package com.privimex.landareacalculator.trupiviots;

/**
 * One line of a config asset file, kept as read.
 */
public class ConfigLine {
    private String line;

    public ConfigLine(String line) {
        this.line = line;
    }
}
