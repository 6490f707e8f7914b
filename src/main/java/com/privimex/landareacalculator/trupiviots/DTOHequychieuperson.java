package com.privimex.landareacalculator.trupiviots;

import java.io.Serializable;

/**
 * The user's reference system: the local ellipsoid and the datum shift to WGS84.
 */
public class DTOHequychieuperson implements Serializable {
    private static final long serialVersionUID = 1L;
    private DTOElipsoid elipsoid;
    private DTODatum datum;

    public DTOHequychieuperson(DTOElipsoid elipsoid, DTODatum datum) {
        this.elipsoid = elipsoid;
        this.datum = datum;
    }

    public DTODatum getDatum() {
        return datum;
    }

    public DTOElipsoid getElipsoid() {
        return elipsoid;
    }
}
