package com.privimex.landareacalculator.trupiviots;

import java.io.Serializable;

/**
 * The local coordinate setup: a control point (moccantim), the central meridian (kinhtuyentruc),
 * the zone width in degrees (muichieu, "3" or "6"), the height above sea level, the false northing
 * (dolechX) and false easting (dolechY) of the grid, whether points show as X/Y or as B/L, the
 * reference system, and the projection's name, scale factor (0 = by zone width) and units.
 */
public class DTOLocalSetup implements Serializable {
    private static final long serialVersionUID = 1L;
    private DTOPoint moccantim;
    private DTOGoc kinhtuyentruc;
    private String muichieu;
    private float docaomucnuocbien;
    private float dolechX;
    private float dolechY;
    private boolean coordiXY;
    private DTOHequychieuperson hequychieuNguoidung;
    private String namePROJCS;
    private double scaleFactor;
    private String unitGName;
    private double unitGVal;
    private String unitDaiName;
    private double unitDaiVal;

    public DTOLocalSetup(DTOPoint moccantim, DTOGoc kinhtuyentruc, String muichieu, float docaomucnuocbien,
                         float dolechX, float dolechY, boolean coordiXY, DTOHequychieuperson hequychieuNguoidung) {
        this.moccantim = moccantim;
        this.kinhtuyentruc = kinhtuyentruc;
        this.muichieu = muichieu;
        this.docaomucnuocbien = docaomucnuocbien;
        this.dolechX = dolechX;
        this.dolechY = dolechY;
        this.coordiXY = coordiXY;
        this.hequychieuNguoidung = hequychieuNguoidung;
    }

    public DTOPoint getMoccantim() {
        return moccantim;
    }

    public DTOGoc getKinhtuyentruc() {
        return kinhtuyentruc;
    }

    public String getMuichieu() {
        return muichieu;
    }

    public float getDocaomucnuocbien() {
        return docaomucnuocbien;
    }

    public float getDolechX() {
        return dolechX;
    }

    public float getDolechY() {
        return dolechY;
    }

    public boolean isCoordiXY() {
        return coordiXY;
    }

    public DTOHequychieuperson getHequychieuNguoidung() {
        return hequychieuNguoidung;
    }

    public String getNamePROJCS() {
        return namePROJCS;
    }

    public void setNamePROJCS(String namePROJCS) {
        this.namePROJCS = namePROJCS;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public String getUnitGName() {
        return unitGName;
    }

    public void setUnitGName(String unitGName) {
        this.unitGName = unitGName;
    }

    public double getUnitGVal() {
        return unitGVal;
    }

    public void setUnitGVal(double unitGVal) {
        this.unitGVal = unitGVal;
    }

    public String getUnitDaiName() {
        return unitDaiName;
    }

    public void setUnitDaiName(String unitDaiName) {
        this.unitDaiName = unitDaiName;
    }

    public double getUnitDaiVal() {
        return unitDaiVal;
    }

    public void setUnitDaiVal(double unitDaiVal) {
        this.unitDaiVal = unitDaiVal;
    }
}
