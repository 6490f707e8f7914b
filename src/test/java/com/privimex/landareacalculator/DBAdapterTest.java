/*
 * Fills the history store past its limit and checks that only the newest 60 entries stay, listed
 * newest first.
 */
package com.privimex.landareacalculator;

import static org.junit.Assert.assertEquals;

import com.privimex.landareacalculator.entrys.History2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

    @Test
    public void addItemKeepsTheSixtyNewestAndListsNewestFirst() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        // 62 inserts overflow the limit by two, so lat1 and lat2 drop out and lat3 becomes the
        // oldest entry kept.
        for (int i = 1; i <= 62; i++) {
            db.addItem("lat" + i, "lng" + i);
        }
        ArrayList<History2> list = db.getListHistory();
        assertEquals(60, list.size());
        assertEquals("lat62", list.get(0).getName());
        assertEquals("lat3", list.get(59).getName());
    }
}
