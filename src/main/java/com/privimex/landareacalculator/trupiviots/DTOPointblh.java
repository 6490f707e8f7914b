package com.privimex.landareacalculator.trupiviots;

import java.io.Serializable;

/**
 * A geographic point: latitude B and longitude L in decimal degrees, ellipsoidal height h in
 * metres, with an optional name and GPS accuracy.
 */
public class DTOPointblh implements Serializable {
    private static final long serialVersionUID = 1L;
    private double B;
    private double L;
    private double h;
    private String name = "";
    private float accuracy;

    public DTOPointblh(double B, double L, double h) {
        this.B = B;
        this.L = L;
        this.h = h;
    }

    public DTOPointblh(double B, double L, String name) {
        this.B = B;
        this.L = L;
        this.name = name;
    }

    public double getB() {
        return B;
    }

    public double getL() {
        return L;
    }

    public double getH() {
        return h;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }
}
