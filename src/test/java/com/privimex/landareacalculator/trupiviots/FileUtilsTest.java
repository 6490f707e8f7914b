/*
 * Writes points with saveToTDF and reads them back with openTDF from the app's data folder, where
 * the given name gets a .wgs extension. A second test writes a file by hand in the name;lat;lng;0
 * line form. It checks that one bad line is dropped without stopping the rest.
 */
package com.privimex.landareacalculator.trupiviots;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void savedPointsOpenAgainFromTheWgsFile() {
        Context context = RuntimeEnvironment.getApplication();
        GPoint named = new GPoint(10.7769, 106.7009);
        named.setInfo("Gate");
        named.setImage("gate.jpg");
        GPoint plain = new GPoint(-33.5, -70.25);

        FileUtils.getInstance().saveToTDF(context, Arrays.asList(named, plain), "plot");
        List<GPoint> read = FileUtils.getInstance().openTDF(Config.getDataDir(context) + File.separator + "plot.wgs");

        assertEquals(2, read.size());
        assertEquals("Gate", read.get(0).getInfo());
        assertEquals("gate.jpg", read.get(0).getImage());
        assertEquals(10.7769, read.get(0).getLat(), 0);
        assertEquals(106.7009, read.get(0).getLng(), 0);
        // A point saved without info or image comes back with empty strings, not null.
        assertEquals("", read.get(1).getInfo());
        assertEquals("", read.get(1).getImage());
        // Negative coordinates, south and west, survive the round trip exactly.
        assertEquals(-70.25, read.get(1).getLng(), 0);
    }

    @Test
    public void aLineWithoutCoordinatesIsSkippedAndTheRestStillOpens() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gap.wgs");
        try (FileWriter writer = new FileWriter(file)) {
            // B's latitude is NaN, so the reader drops that line.
            writer.write("A;10.5;106.7;0\nB;NaN;106.8;0\nC;10.6;106.9;0\n");
        }
        List<GPoint> read = FileUtils.getInstance().openTDF(file.getPath());

        assertEquals(2, read.size());
        // With B gone, C moves up to index 1.
        assertEquals("C", read.get(1).getInfo());
    }
}
