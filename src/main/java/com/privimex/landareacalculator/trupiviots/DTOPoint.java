/*
 * Holds a grid point as ConverterUtils.convertWGS84BL_to_LocalXY builds it, with the full
 * constructor filling the local X/Y/H, the WGS84 B/L/h and the local B/L. convertLocalXYtoWgs84BL
 * reads X, Y and H back, and khoangcac2diem measures between X/Y values. The shorter constructors
 * leave the setup and date null and the WGS84 fields at 0.
 */
package com.privimex.landareacalculator.trupiviots;

import java.io.Serializable;
import java.util.Date;

/**
 * A point of the local grid: X (northing) and Y (easting) in metres, local height H, and where
 * known its WGS84 latitude/longitude and its latitude/longitude on the local datum (B, L), all in
 * decimal degrees.
 */
public class DTOPoint implements Serializable {
    private static final long serialVersionUID = 1L;
    private double X;
    private double Y;
    private double H;
    private String name;
    private DTOLocalSetup localSetup;
    private Date date;
    private double B_wgs84;
    private double L_wgs84;
    private double h_wgs84;
    private boolean isWGS84;
    private double B;
    private double L;

    /**
     * H is an int here, so a fractional height needs the full constructor.
     */
    public DTOPoint(double X, double Y, int H, String name) {
        this.X = X;
        this.Y = Y;
        this.H = H;
        this.name = name;
    }

    /**
     * The float arguments widen to double through the first constructor; only the local B and L
     * are added, and the WGS84 fields stay 0.
     */
    public DTOPoint(float X, float Y, int H, String name, float B, float L) {
        this(X, Y, H, name);
        this.B = B;
        this.L = L;
    }

    public DTOPoint(double X, double Y, double H, String name, DTOLocalSetup localSetup, Date date,
                    double B_wgs84, double L_wgs84, double h_wgs84, boolean isWGS84, double B, double L) {
        this.X = X;
        this.Y = Y;
        this.H = H;
        this.name = name;
        this.localSetup = localSetup;
        this.date = date;
        this.B_wgs84 = B_wgs84;
        this.L_wgs84 = L_wgs84;
        this.h_wgs84 = h_wgs84;
        this.isWGS84 = isWGS84;
        this.B = B;
        this.L = L;
    }

    public double getX() {
        return X;
    }

    /**
     * Moving X or Y leaves the stored B/L and WGS84 values as they were; nothing in this class
     * recomputes them.
     */
    public void setX(double X) {
        this.X = X;
    }

    public double getY() {
        return Y;
    }

    public void setY(double Y) {
        this.Y = Y;
    }

    public double getH() {
        return H;
    }

    public String getName() {
        return name;
    }

    public double getB() {
        return B;
    }

    public double getL() {
        return L;
    }

    public double getB_wgs84() {
        return B_wgs84;
    }

    /**
     * Changes only the stored WGS84 value; X, Y and the local B/L are not updated to match.
     */
    public void setB_wgs84(double B_wgs84) {
        this.B_wgs84 = B_wgs84;
    }

    public double getL_wgs84() {
        return L_wgs84;
    }

    public void setL_wgs84(double L_wgs84) {
        this.L_wgs84 = L_wgs84;
    }
}
