package com.privimex.landareacalculator.trupiviots;

import java.io.Serializable;

/**
 * An ellipsoid: semi-major axis a in metres and inverse flattening f (e.g. 298.257223563).
 */
public class DTOElipsoid implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private double a;
    private double f;

    public DTOElipsoid(String name, double a, double f) {
        this.name = name;
        this.a = a;
        this.f = f;
    }

    public String getname() {
        return name;
    }

    public double geta() {
        return a;
    }

    public double getf() {
        return f;
    }
}
