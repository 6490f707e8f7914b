/*
 * Shows the rating dialog over a bare activity, taps one smiley and checks what follows: the
 * activity the dialog started and the rated flag in shared preferences. A low score leads to a
 * feedback email. A high score leads to the store listing, or to the web listing when no store app
 * can take it.
 */
package com.privimex.landareacalculator.dialogs;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MotionEvent;

import com.hsalf.smilerating.SmileRating;
import com.privimex.landareacalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogRatingTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    // Shows the dialog and taps smiley 0 (worst) to 4 (best).
    private DialogRating tap(int smiley) {
        DialogRating dialog = new DialogRating(activity, null);
        dialog.show();
        shadowOf(getMainLooper()).idle();
        SmileRating rating = dialog.findViewById(R.id.smile_rating);
        // The view is split into five equal slots, and the tap hits the middle of one. For
        // example, smiley 1 on a 500 px wide view lands at x = 500 × 1.5 / 5 = 150.
        float x = rating.getWidth() * (smiley + 0.5f) / 5;
        rating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        return dialog;
    }

    private boolean rated() {
        return activity.getSharedPreferences("COMPP_PASS", Context.MODE_PRIVATE).getBoolean("RATED_IN_STORE", false);
    }

    @Test
    public void lowSmileySendsFeedbackByEmailAndCountsAsRated() {
        DialogRating dialog = tap(1);
        // The email intent arrives wrapped in EXTRA_INTENT, as a chooser carries its target.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"feedback@app.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(rated());
        // A low score also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void highSmileyOpensTheStoreAndCountsAsRated() {
        tap(4);
        assertEquals("market://details?id=com.privimex.landareacalculator",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(rated());
    }

    @Test
    public void withoutAStoreAppAHighSmileyOpensTheWebListing() {
        String web = "http://play.google.com/store/apps/details?id=com.privimex.landareacalculator";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web listing resolves, to this made-up browser.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checks on, starting an intent that nothing resolves throws, so the store intent
        // fails and the test expects the web listing instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Smiley 3, the second best, already counts as high.
        tap(3);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
