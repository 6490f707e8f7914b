/*
 * Walks the app from its launcher: the splash permission flow with its denial toast and rationale
 * dialog, the menu buttons that open each tool, the rate and info dialogs, the smiley rating
 * dialog tied to the launch count, and the double-Back exit. A last test checks that banners which
 * fill nothing are hidden while the menu still works. The helpers create the menu and drain the
 * looper, click a view and return the next started intent (null if none), or click a view and
 * return the latest dialog shown. Results are read from Robolectric's shadows of activities,
 * dialogs, toasts and the package manager.
 */
package com.privimex.landareacalculator;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.privimex.landareacalculator.dialogs.DialogRating;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * Fine location is the permission granted, requested and checked throughout the start-up
     * tests.
     */
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * market: URI for the store listing, expected when the rate button is pressed and a store app
     * can handle it.
     */
    private static final String STORE = "market://details?id=com.privimex.landareacalculator";

    /**
     * Every call creates a fresh menu; the smiley test counts these calls as launches.
     */
    private static MenuMainActivity menu() {
        MenuMainActivity menu = Robolectric.setupActivity(MenuMainActivity.class);
        shadowOf(getMainLooper()).idle();
        return menu;
    }

    /**
     * Returns null when the click started nothing.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The latest dialog anywhere is returned, so if the click shows none, an older dialog comes
     * back.
     */
    private static Dialog dialog(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return ShadowDialog.getLatestDialog();
    }

    // 1. Start

    @Test
    public void withPermissionTheLauncherOpensTheMenu() throws Exception {
        // With the permission granted before launch, the splash goes on without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        Activity splash = StartApp.launch();
        assertTrue(splash instanceof SplashActivity);
        // The splash finishes itself, and next() follows the intent it started to the menu.
        assertTrue(splash.isFinishing());
        assertTrue(StartApp.next(splash) instanceof MenuMainActivity);
    }

    @Test
    public void withoutPermissionADenialToastsAndStartAsksAgainThroughTheRationale() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // The splash asks for location at once, with request code 99.
        assertEquals(99, asked.requestCode);
        // A denial shows the permission_denied toast and keeps the splash open.
        splash.onRequestPermissionsResult(99, new String[]{FINE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(splash.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());

        // When the rationale should be shown, Start opens an explanation dialog instead of asking
        // directly.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        Dialog rationale = dialog(splash, R.id.btn_start_app);
        assertTrue(rationale.isShowing());
        ((AlertDialog) rationale).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The positive button makes a new permission request, a different object from the first
        // one.
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());
        assertEquals(FINE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(splash.getApplication()).grantPermissions(FINE);
        // Clearing earlier started intents means the intent checked next comes only from this
        // granted result.
        shadowOf(splash).clearNextStartedActivities();
        splash.onRequestPermissionsResult(99, new String[]{FINE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MenuMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    // 2. Tools

    @Test
    public void theMenuOpensEachTool() {
        MenuMainActivity menu = menu();
        // ids and screens are parallel: the button at index i must open the screen at index i.
        int[] ids = {R.id.ll_area, R.id.ll_distance, R.id.ll_gps_area, R.id.ll_gps_distance, R.id.ll_convert};
        Class<?>[] screens = {Map3.class, Map4DistanceMapActivity.class, GPSAreaActivity.class,
                Map4GPSDistanceMapActivity.class, ConvertActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), click(menu, ids[i]).getComponent().getClassName());
        }
    }

    @Test
    public void theCompassOpensOnlyWithAccelerometerAndCompass() {
        MenuMainActivity menu = menu();
        // Accelerometer without compass is not enough: nothing starts and the support_sensor toast
        // appears.
        shadowOf(menu.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        shadowOf(menu.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, false);
        assertNull(click(menu, R.id.ll_compass));
        assertEquals(menu.getString(R.string.support_sensor), ShadowToast.getTextOfLatestToast());
        shadowOf(menu.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        // With both features reported, the same button opens the compass screen.
        assertEquals(MapsCompassActivity.class.getName(), click(menu, R.id.ll_compass).getComponent().getClassName());
    }

    // 3. Rate dialog

    @Test
    public void rateOpensTheStoreAndCancelCloses() {
        MenuMainActivity menu = menu();
        Dialog rate = dialog(menu, R.id.ll_rate);
        // Rate starts the market: intent and dismisses the dialog.
        rate.findViewById(R.id.btn_rate).performClick();
        assertEquals(STORE, shadowOf(menu).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());
        Dialog again = dialog(menu, R.id.ll_rate);
        // Cancel dismisses the dialog and starts nothing.
        again.findViewById(R.id.btn_cancel).performClick();
        assertFalse(again.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void withoutAStoreAppRateOpensTheWebListing() {
        String web = "http://play.google.com/store/apps/details?id=com.privimex.landareacalculator";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        MenuMainActivity menu = menu();
        // Only the web listing resolves to an activity; with checkActivities(true), starting an
        // unresolved intent such as the market: one throws, so the web URL is the one started.
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(menu.getApplication()).checkActivities(true);
        dialog(menu, R.id.ll_rate).findViewById(R.id.btn_rate).performClick();
        assertEquals(web, shadowOf(menu).getNextStartedActivity().getDataString());
    }

    // 4. Info dialog

    @Test
    public void infoShowsTheVersionOpensThePolicySharesTheAppAndCloses() {
        MenuMainActivity menu = menu();
        Dialog info = dialog(menu, R.id.img_infor);
        // The version label is the word Version followed by the version name.
        assertEquals("Version 1.0.5", info.<TextView>findViewById(R.id.tv_version).getText().toString());
        // The privacy policy link opens its URL and closes the dialog.
        info.findViewById(R.id.tv_privacy_policy).performClick();
        assertEquals("https://privacy-policy.example/", shadowOf(menu).getNextStartedActivity().getDataString());
        assertFalse(info.isShowing());

        info = dialog(menu, R.id.img_infor);
        // Sharing the app sends the Play listing URL as part of the text, wrapped in a chooser,
        // and closes the dialog.
        info.findViewById(R.id.btn_share_app).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.privimex.landareacalculator"));
        assertFalse(info.isShowing());

        info = dialog(menu, R.id.img_infor);
        // The close icon dismisses the dialog.
        info.findViewById(R.id.img_close).performClick();
        assertFalse(info.isShowing());
    }

    // 5. Smiley rating dialog and Back

    @Test
    public void fromTheThirdLaunchTheSmileyDialogShowsAndBackBringsItBackUntilRated() {
        // The first two launches show no dialog; the third shows DialogRating.
        menu();
        menu();
        assertNull(ShadowDialog.getLatestDialog());
        MenuMainActivity menu = menu();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof DialogRating && first.isShowing());
        // Remind later only dismisses; Back then shows a new rating dialog instead of leaving the
        // menu.
        first.findViewById(R.id.btn_remid).performClick();
        menu.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again instanceof DialogRating && again.isShowing());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void onceRatedTwoBacksWithinTwoSecondsExit() {
        // A first launch shows no dialog on creation; the dialog that Back opens is answered with
        // btn_ask, which stops it from coming back.
        MenuMainActivity menu = menu();
        menu.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ask).performClick();
        menu.onBackPressed();
        // The first Back after rating shows back_again and starts a two-second window.
        assertEquals(menu.getString(R.string.back_again), ShadowToast.getTextOfLatestToast());
        // Letting the full 2000ms pass closes the window, so the next Back toasts again (two
        // toasts in all) instead of exiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        menu.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(menu.isFinishing());
        // This Back falls inside the new window and finishes the menu.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    // 6. Ads

    @Test
    public void bannersThatFillNothingGoAndTheMenuStillWorks() {
        MenuMainActivity menu = menu();
        // With no ad filled, the AdMob view, the banner container and the fragment holder are all
        // hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.frg_layout).getVisibility());
        // The hidden ad views do not block the tool buttons.
        assertEquals(ConvertActivity.class.getName(), click(menu, R.id.ll_convert).getComponent().getClassName());
    }
}
