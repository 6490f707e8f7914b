/*
 * Checks that typing a number into a converter field fills that field's result line with the value
 * in every unit, and that text set in a field without focus changes nothing. Each test sets up a
 * fresh ConvertActivity and reads the result TextView straight after setText, so the result is
 * expected to update at once.
 */
package com.privimex.landareacalculator;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertActivityTest {

    /**
     * Focuses the field before setting its text, because the third test shows that only the
     * focused field updates its result; returns the result line as a string.
     */
    private static String type(ConvertActivity activity, int field, int result, String text) {
        EditText et = activity.findViewById(field);
        et.requestFocus();
        et.setText(text);
        return ((TextView) activity.findViewById(result)).getText().toString();
    }

    @Test
    public void areaInSquareMetresShowsEveryAreaUnit() {
        ConvertActivity activity = Robolectric.setupActivity(ConvertActivity.class);
        // 10,000 m² is 1 ha, 0.01 km² and about 107,639 ft²; the expected text also fixes the
        // digit grouping and decimal places for each unit.
        assertEquals("10000m2 = 0.01km² = 1.00ha = 107,639ft² = 11,960yd² = 2.47ac",
                type(activity, R.id.et_area_unit, R.id.tv_result1, "10000"));
    }

    @Test
    public void distanceInMetresShowsEveryLinearUnitAndBlankClears() {
        ConvertActivity activity = Robolectric.setupActivity(ConvertActivity.class);
        // 1609.344 m is exactly one statute mile, hence the whole 5,280 ft and 1,760 yd.
        assertEquals("1609.344m = 1.61km = 5,280ft = 1,760yd",
                type(activity, R.id.et_distance_unit, R.id.tv_result2, "1609.344"));
        // A single space counts as blank and empties the result.
        assertEquals("", type(activity, R.id.et_distance_unit, R.id.tv_result2, " "));
    }

    @Test
    public void textOutsideTheFocusedFieldLeavesItsResult() {
        ConvertActivity activity = Robolectric.setupActivity(ConvertActivity.class);
        activity.<EditText>findViewById(R.id.et_distance_unit).requestFocus();
        activity.<EditText>findViewById(R.id.et_area_unit).setText("5");
        assertEquals("", activity.<TextView>findViewById(R.id.tv_result1).getText().toString());
    }
}
