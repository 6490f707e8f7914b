/*
 * Checks conversion between WGS84 latitude and longitude and a local XY. setup builds the frame
 * from a datum, a central meridian, a zone of "3" or "6" and a false northing, with 500000 as
 * false easting.
 */
package com.privimex.landareacalculator.trupiviots;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConverterUtilsTest {

    private static DTOLocalSetup setup(DTODatum datum, int meridian, String zone, float falseNorthing) {
        DTOElipsoid wgs84 = new DTOElipsoid("WGS84", 6378137, 298.257223563);
        return new DTOLocalSetup(null, new DTOGoc(meridian, 45, 0), zone, 0, falseNorthing, 500000f, true,
                new DTOHequychieuperson(wgs84, datum));
    }

    @Test
    public void wgs84ToLocalXYAndBackStaysWithinAMillimetre() {
        DTOLocalSetup vn2000 = setup(new DTODatum("VN-2000", -191.90441429, -39.30318279, -111.45032835,
                -0.00928836, 0.01975479, -0.00427372, 0.252906278), 105, "3", 0f);
        DTOPoint xy = ConverterUtils.convertWGS84BL_to_LocalXY(vn2000, new DTOPointblh(10.7769, 106.7009, 0));
        DTOPointblh back = ConverterUtils.convertLocalXYtoWgs84BL(vn2000, xy);
        // 9e-9° × 111195 m per degree ≈ 1 mm of latitude.
        assertEquals(10.7769, back.getB(), 9e-9);
        assertEquals(106.7009, back.getL(), 9e-9);
    }

    @Test
    public void centralMeridianAtTheEquatorIsTheFalseOrigin() {
        DTOLocalSetup plain = setup(new DTODatum("WGS84", 0, 0, 0, 0, 0, 0, 0), 105, "3", 100f);
        DTOPoint xy = ConverterUtils.convertWGS84BL_to_LocalXY(plain, new DTOPointblh(0, 105.75, 0));
        // DTOGoc(105, 45, 0) is 105.75°, so this point lies on the central meridian. X is the
        // northing and Y the easting.
        assertEquals(100, xy.getX(), 1e-6);
        assertEquals(500000, xy.getY(), 1e-6);
    }

    @Test
    public void sixDegreeZonesScaleBy0_9996AndThreeDegreeZonesBy0_9999() {
        DTODatum wgs84 = new DTODatum("WGS84", 0, 0, 0, 0, 0, 0, 0);
        DTOPointblh onMeridian = new DTOPointblh(20, 105.75, 0);
        double x6 = ConverterUtils.convertWGS84BL_to_LocalXY(setup(wgs84, 105, "6", 0f), onMeridian).getX();
        double x3 = ConverterUtils.convertWGS84BL_to_LocalXY(setup(wgs84, 105, "3", 0f), onMeridian).getX();
        // On the central meridian X is the meridian arc times the zone's scale factor, so the two
        // results differ only by that factor.
        assertEquals(0.9996 / 0.9999, x6 / x3, 1e-12);
    }
}
