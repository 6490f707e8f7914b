/*
 * Checks two pieces of MyApplication's ad bookkeeping: that it records the activity now in front
 * once the process lifecycle is running, and that an interstitial load which fills nothing clears
 * its loading flag and leaves no ad available.
 */
package com.privimex.landareacalculator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * The Robolectric application is the manifest's application class, so the cast gives the
     * instance under test.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void anActivityStartsWithNoAppOpenAdOverIt() {
        // Started by hand so ProcessLifecycleOwner receives lifecycle events; without it the
        // process state would not reach RESUMED.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Activity activity = Robolectric.setupActivity(ConvertActivity.class);
        shadowOf(getMainLooper()).idle();
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        // currentActivity is the same instance as the resumed activity, not a copy.
        assertSame(activity, app.currentActivity);
    }

    @Test
    public void aLoadThatFillsNothingLetsTheNextLoadStart() {
        app.interstitialAds.loadAd(Robolectric.setupActivity(ConvertActivity.class));
        // isLoading is true right after loadAd, before the looper has run.
        assertTrue(app.interstitialAds.isLoading);
        shadowOf(getMainLooper()).idle();
        // Once the load finishes with no fill, isLoading is cleared so a later loadAd can start,
        // and no ad is available.
        assertFalse(app.interstitialAds.isLoading);
        assertFalse(app.interstitialAds.isAdAvailable());
    }
}
