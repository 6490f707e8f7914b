/*
 * Holds a degrees-minutes-seconds angle that cannot change after construction; ConverterUtils
 * turns it into decimal degrees for the central meridian.
 */
package com.privimex.landareacalculator.trupiviots;

import java.io.Serializable;

/**
 * An angle in degrees, minutes and seconds, e.g. a central meridian.
 */
public class DTOGoc implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Carries the sign of the whole angle: getCentralMeridian adds minutes and seconds to its
     * absolute value, so -105, 30, 0 gives -105.5.
     */
    private int doGoc;
    private int phut;
    private double giay;

    public DTOGoc(int doGoc, int phut, double giay) {
        this.doGoc = doGoc;
        this.phut = phut;
        this.giay = giay;
    }

    public int getDoGoc() {
        return doGoc;
    }

    public int getPhut() {
        return phut;
    }

    public double getGiay() {
        return giay;
    }

    /**
     * For example 105°45'0.0".
     */
    @Override
    public String toString() {
        return doGoc + "°" + phut + "'" + giay + "\"";
    }
}
