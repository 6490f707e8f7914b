package com.privimex.landareacalculator.trupiviots;

import java.io.Serializable;

/**
 * Seven parameters that take geocentric coordinates of the local datum to WGS84: translations
 * dx, dy, dz in metres, rotations wx, wy, wz in arc seconds (position vector) and the scale
 * difference m in ppm. All zero is WGS84 itself.
 */
public class DTODatum implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private double dx;
    private double dy;
    private double dz;
    private double wx;
    private double wy;
    private double wz;
    private double m;

    public DTODatum(String name, double dx, double dy, double dz, double wx, double wy, double wz, double m) {
        this.name = name;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.wx = wx;
        this.wy = wy;
        this.wz = wz;
        this.m = m;
    }

    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public double getdx() {
        return dx;
    }

    public void setdx(float dx) {
        this.dx = dx;
    }

    public double getdy() {
        return dy;
    }

    public void setdy(float dy) {
        this.dy = dy;
    }

    public double getdz() {
        return dz;
    }

    public void setdz(float dz) {
        this.dz = dz;
    }

    public double getwx() {
        return wx;
    }

    public void setwx(float wx) {
        this.wx = wx;
    }

    public double getwy() {
        return wy;
    }

    public void setwy(float wy) {
        this.wy = wy;
    }

    public double getwz() {
        return wz;
    }

    public void setwz(float wz) {
        this.wz = wz;
    }

    public double getm() {
        return m;
    }

    public void setm(float m) {
        this.m = m;
    }

    /**
     * The name, as the datum list shows it.
     */
    @Override
    public String toString() {
        return name;
    }
}
