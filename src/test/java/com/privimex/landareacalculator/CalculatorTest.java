/*
 * Checks Calculator.area and Calculator.length on small GPoint lists against known equator
 * distances, within small tolerances.
 */
package com.privimex.landareacalculator;

import static org.junit.Assert.assertEquals;

import com.privimex.landareacalculator.trupiviots.GPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    @Test
    public void squareOfOneHundredMetresIsOneHectare() {
        // A degree of arc on a sphere of radius 6371008.8 m is 111194.93 m, so d is about
        // 0.00089932 degrees and the four points make a 100 m square.
        double d = 100 / 111194.93;
        List<GPoint> square = Arrays.asList(new GPoint(0, 0), new GPoint(0, d), new GPoint(d, d), new GPoint(d, 0));
        assertEquals(10000, Calculator.area(square), 0.5);
    }

    @Test
    public void lengthAlongTheEquatorAndBackWhenClosed() {
        // a degree of longitude on the WGS84 equator is 111319.49 m
        List<GPoint> path = Arrays.asList(new GPoint(0, 0), new GPoint(0, 0.5), new GPoint(0, 1));
        assertEquals(111319.49, Calculator.length(path, false), 0.02);
        // Closing the path adds the leg from the last point back to the first, another 111319.49
        // m, so the expected total doubles.
        assertEquals(2 * 111319.49, Calculator.length(path, true), 0.04);
    }
}
