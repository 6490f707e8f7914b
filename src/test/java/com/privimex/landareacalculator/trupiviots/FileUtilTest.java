/*
 * Checks that initFileConfig writes the bundled datum, ellipsoid and meridian lists out to the
 * app's folder on external storage. It then checks that the three readers parse those files back
 * into DTO lists.
 */
package com.privimex.landareacalculator.trupiviots;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import com.privimex.landareacalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void bundledListsAreCopiedOutAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        FileUtil.initFileConfig(context);
        // This must match the folder initFileConfig writes to: the external storage path, then the
        // main_dir string, then a slash before each file name.
        String dir = Environment.getExternalStorageDirectory().getPath() + context.getString(R.string.main_dir) + "/";

        List<DTODatum> datums = FileUtil.getListDatumFromFile(dir + "listdatum.txt", context);
        // Index 1 is the second of the two datums, so the readers keep file order.
        assertEquals(2, datums.size());
        assertEquals("VN-2000", datums.get(1).getname());
        // A zero delta means each number must parse exactly as written.
        assertEquals(-191.90441429, datums.get(1).getdx(), 0);
        assertEquals(0.252906278, datums.get(1).getm(), 0);

        List<DTOElipsoid> elipsoids = FileUtil.getListElipsoidFromFile(dir + "listelipsoid.txt", context);
        assertEquals(2, elipsoids.size());
        assertEquals("Krassovsky (Krassovsky 1940)", elipsoids.get(1).getname());
        assertEquals(6378245, elipsoids.get(1).geta(), 0);
        assertEquals(298.3, elipsoids.get(1).getf(), 0);

        List<DTOlatitudepiviot> meridians = FileUtil.getListKTTFromFile(dir + "listktt.txt", context);
        assertEquals(4, meridians.size());
        assertEquals("Da Nang", meridians.get(2).getProvinceName());
        assertEquals(107, meridians.get(2).getmDo());
        assertEquals(45, meridians.get(2).getmPhut());
    }
}
