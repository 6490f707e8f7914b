package com.privimex.landareacalculator;

import com.privimex.landareacalculator.trupiviots.Unit;

/**
 * Measures in metres and square metres, and their conversion into the units of Config.
 */
public class Calculator {

    /**
     * A value in the base unit (m or m²) expressed in the given unit.
     */
    public static double convertUnit(double value, Unit unit) {
        return value / unit.getN();
    }
}
