/*
 * Serializable holder for one entry keyed by a national name and a province name, carrying the
 * numeric parts mDo, mPhut (integers) and mGiay (double). FileUtil builds these from
 * semicolon-separated lines, writes them back in the same field order, and groups them by national
 * name.
 */
package com.privimex.landareacalculator.trupiviots;

import java.io.Serializable;

public class DTOlatitudepiviot implements Serializable {
    /**
     * The serialization runtime associates with each Serializable class a version number, called a serialVersionUID
     */
    private static final long serialVersionUID = 5L;
    private String nationalName;
    private String provinceName;
    private int mDo;
    private int mPhut;
    /**
     * mGiay is the only fractional part. getListKTTFromFile leaves it at 0 when a line has only
     * four fields.
     */
    private double mGiay;


    public String getNationalName() {
        return nationalName;
    }

    public void setNationalName(String nationalName) {
        this.nationalName = nationalName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getmDo() {
        return mDo;
    }

    public void setmDo(int mDo) {
        this.mDo = mDo;
    }

    public int getmPhut() {
        return mPhut;
    }

    public void setmPhut(int mPhut) {
        this.mPhut = mPhut;
    }

    public double getmGiay() {
        return mGiay;
    }

    public void setmGiay(double mGiay) {
        this.mGiay = mGiay;
    }

    /**
     * Arguments are stored as given, with no trimming or null checks; getListKTTFromFile trims
     * both names before calling.
     */
    public DTOlatitudepiviot(String nationalName, String provinceName, int mDo, int mPhut, double mGiay) {
        super();
        this.nationalName = nationalName;
        this.provinceName = provinceName;
        this.mDo = mDo;
        this.mPhut = mPhut;
        this.mGiay = mGiay;
    }
}
