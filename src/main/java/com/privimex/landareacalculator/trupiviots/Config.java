package com.privimex.landareacalculator.trupiviots;

/**
 * The measuring units, each with its size in square metres or metres. The screens pick them by
 * position.
 */
public class Config {

    public static Unit[] squares = {
            new Unit("m²", 1),
            new Unit("ha", 10000),
            new Unit("km²", 1000000),
            new Unit("ft²", 0.09290304),
            new Unit("yd²", 0.83612736),
            new Unit("ac", 4046.8564224)
    };

    public static Unit[] linears = {
            new Unit("m", 1),
            new Unit("km", 1000),
            new Unit("ft", 0.3048),
            new Unit("yd", 0.9144)
    };
}
