/*
 * Covers the splash and the home screen. The splash copies remote values into AppSettings and
 * opens home after 4500 ms. Home buttons lead to the ringtone and saved screens, links open the
 * policy, share and market, and dialogs handle update, promotion, exit and the interstitial ad.
 * Remote values come from a properties file whose path sits in the remote.config system property.
 * Time moves only when the main looper is idled, so each delay is exact.
 */
package com.ut.mynameringtonesmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.ut.mynameringtonesmaker.activity.FunnyRingtoneActivity;
import com.ut.mynameringtonesmaker.activity.MyNameRingtoneActivity;
import com.ut.mynameringtonesmaker.activity.SaveActivity;
import com.ut.mynameringtonesmaker.activity.SplashActivity;
import com.ut.mynameringtonesmaker.activity.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;

import cn.pedant.SweetAlert.SweetAlertDialog;
import utils.AppSettings;

/** The splash and the home screen. */
public class HomeTest extends AppTestBase {

    @After
    public void forgetRemoteConfig() {
        // Clearing the property after each test keeps one test's config file from being read in
        // the next.
        System.clearProperty("remote.config");
    }

    /**
     * Writes the key=value lines to a new temporary file and points remote.config at it.
     */
    private void remoteConfig(String values) throws Exception {
        File config = File.createTempFile("remote", ".properties");
        try (FileWriter writer = new FileWriter(config)) {
            writer.write(values);
        }
        System.setProperty("remote.config", config.getPath());
    }

    private void goOffline() {
        // A null active network makes isNetworkAvailable false, which in turn makes isAdsEnabled
        // false.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private StartActivity start() {
        return open(StartActivity.class);
    }

    @Test
    public void launchCopiesRemoteValuesAndOpensStart() throws Exception {
        remoteConfig("fab_web_app_version=2.0\nfab_google_ad=true\nfab_web_dialog_title=Try this\n");
        // Opens whatever activity the manifest marks as the launcher, with a package_name extra
        // that must be passed on to home.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        launch.putExtra("package_name", "com.example.promo");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        idle(0);
        // Each remote key is stored under its own key: fab_web_app_version as APP_VERSION,
        // fab_google_ad as the boolean GOOGLE_AD, and fab_web_dialog_title as
        // FAB_WEB_DIALOG_TITLE.
        assertEquals("2.0", AppSettings.getString(AppSettings.KEY_APP_VERSION, "", app()));
        assertTrue(AppSettings.getBoolean(AppSettings.KEY_GOOGLE_AD, false, app()));
        assertEquals("Try this", AppSettings.getString("FAB_WEB_DIALOG_TITLE", "", app()));

        // Idling 4499 ms and then 1 ms pins the delay at exactly 4500 ms: nothing has started a
        // millisecond early, and home has started at the mark.
        idle(4499);
        assertNull(startedClass(splash));
        idle(1);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.example.promo", next.getStringExtra("package_name"));
    }

    @Test
    public void splashWithoutRemoteFileWritesDefaultsAndOfflineKeepsStoredValues() throws Exception {
        AppSettings.putString(AppSettings.KEY_APP_VERSION, "1.5", app());
        open(SplashActivity.class);
        idle(0);
        // Without a config file the splash overwrites the stored 1.5 with an empty version instead
        // of keeping it.
        assertEquals("", AppSettings.getString(AppSettings.KEY_APP_VERSION, "?", app()));

        remoteConfig("fab_web_app_version=2.0\n");
        AppSettings.putString(AppSettings.KEY_APP_VERSION, "1.5", app());
        // When offline, the config file is not applied even though it exists, so 1.5 stays and
        // home still opens on time.
        goOffline();
        SplashActivity splash = open(SplashActivity.class);
        idle(4500);
        assertEquals("1.5", AppSettings.getString(AppSettings.KEY_APP_VERSION, "", app()));
        assertEquals(StartActivity.class.getName(), startedClass(splash));
    }

    @Test
    public void splashOpensStartOnceAfterReturning() {
        goOffline();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing and resuming must not queue a second start: one StartActivity intent is found
        // after the delay, and the next read finds none.
        splash.pause().resume();
        idle(4500);
        assertEquals(StartActivity.class.getName(), startedClass(splash.get()));
        assertNull(startedClass(splash.get()));
    }

    @Test
    public void homeButtonsOpenTheirScreensAndSavedAsksForStorageFirst() {
        StartActivity start = start();
        start.findViewById(R.id.btn_ring_myname).performClick();
        assertEquals(MyNameRingtoneActivity.class.getName(), startedClass(start));
        start.findViewById(R.id.btn_ring_funny).performClick();
        assertEquals(FunnyRingtoneActivity.class.getName(), startedClass(start));

        // Without storage permission the saved button asks for it instead of opening the list. The
        // granted result opens the list through PermissionHelper, and after that the button opens
        // it directly.
        start.findViewById(R.id.btn_ring_save).performClick();
        assertNull(startedClass(start));
        PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        grantStorage(app());
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(SaveActivity.class.getName(), startedClass(start));
        start.findViewById(R.id.btn_ring_save).performClick();
        assertEquals(SaveActivity.class.getName(), startedClass(start));
    }

    @Test
    public void permissionResultsUnderAnotherCodeOrDeniedOpenNothing() {
        StartActivity start = start();
        start.findViewById(R.id.btn_ring_save).performClick();
        PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // Code 112 belongs to the notification request, so the helper skips it; a denial under the
        // right code is skipped too.
        start.onRequestPermissionsResult(112, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(startedClass(start));
    }

    @Test
    public void homeLinksOpenPolicyShareAndMarket() {
        // The privacy link opens the URL stored in the settings. Share and rate both use the app's
        // own store address, and rate uses the market scheme.
        AppSettings.putString(AppSettings.KEY_PRIVACY_POLICY, "https://example.com/policy", app());
        StartActivity start = start();
        start.findViewById(R.id.rl_pp).performClick();
        assertEquals("https://example.com/policy", shadowOf(start).getNextStartedActivity().getDataString());
        start.findViewById(R.id.rl_share).performClick();
        Intent share = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ut.mynameringtonesmaker"));
        start.findViewById(R.id.rl_rateus).performClick();
        assertEquals("market://details?id=com.ut.mynameringtonesmaker", shadowOf(start).getNextStartedActivity().getDataString());
    }

    @Test
    public void newerRemoteVersionShowsUpdateDialog() {
        // A stored remote version of 1.1 brings up the update dialog as soon as home opens.
        // Confirm opens the market page and cancel closes the dialog.
        AppSettings.putString(AppSettings.KEY_APP_VERSION, "1.1", app());
        StartActivity start = start();
        SweetAlertDialog dialog = (SweetAlertDialog) latestDialog();
        assertEquals("Update Available", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        click(dialog, R.id.confirm_button);
        assertEquals("market://details?id=com.ut.mynameringtonesmaker", shadowOf(start).getNextStartedActivity().getDataString());
        click(dialog, R.id.cancel_button);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void compareVersionsGoesByNumericParts() {
        // Versions are compared part by part as integers. So 1.10 is later than 1.9, and 1.2 sorts
        // before 1.2.0 because the shorter version comes first when the shared parts match. An
        // empty part fails to parse.
        assertTrue(StartActivity.compareVersions("1.10", "1.9") > 0);
        assertTrue(StartActivity.compareVersions("1.2", "1.2.0") < 0);
        assertEquals(0, StartActivity.compareVersions("1.0", "1.0"));
        assertThrows(NumberFormatException.class, () -> StartActivity.compareVersions("1.0", ""));
        // With no remote version stored, home opens without an update dialog and without the parse
        // failure shown above.
        start();
        assertNull(latestDialog());
    }

    @Test
    public void promoDialogShowsStoredValuesAndInstallOpensStore() {
        // The promotion dialog appears only when FAB_WEB_DIALOG_SHOW is true. The URL setting
        // holds a package name, which Install turns into a store details link sent to the store
        // app's package.
        AppSettings.putBoolean("FAB_WEB_DIALOG_SHOW", true, app());
        AppSettings.putString("FAB_WEB_DIALOG_TITLE", "New app", app());
        AppSettings.putString("FAB_WEB_DIALOG_APP_NAME", "Promo", app());
        AppSettings.putString("FAB_WEB_DIALOG_APP_DESCRIPTION", "Try it", app());
        AppSettings.putString("FAB_WEB_DIALOG_URL", "com.example.promo", app());
        StartActivity start = start();
        Dialog dialog = latestDialog();
        assertEquals("New app", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Promo", ((TextView) dialog.findViewById(R.id.tvDescription1)).getText().toString());
        assertEquals("Try it", ((TextView) dialog.findViewById(R.id.tvDescription2)).getText().toString());
        assertTrue(dialog.findViewById(R.id.ivLogo).getBackground() != null);
        click(dialog, R.id.tvCancel);
        assertFalse(dialog.isShowing());

        // Calling showAppOpenDialog again after Cancel shows the dialog a second time.
        start.showAppOpenDialog();
        click(latestDialog(), R.id.tvInstall);
        Intent install = shadowOf(start).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.promo", install.getDataString());
        assertEquals("com.android.vending", install.getPackage());
    }

    @Test
    public void backShowsExitDialog() {
        StartActivity start = start();
        // Back does not close home itself; the exit dialog decides. No closes the dialog, rate us
        // opens the market page, and yes finishes the screen.
        start.onBackPressed();
        Dialog exit = latestDialog();
        click(exit, R.id.txt_no);
        assertFalse(exit.isShowing());
        start.onBackPressed();
        click(latestDialog(), R.id.txt_rateus);
        assertEquals("market://details?id=com.ut.mynameringtonesmaker", shadowOf(start).getNextStartedActivity().getDataString());
        click(latestDialog(), R.id.txt_yes);
        assertTrue(start.isFinishing());
    }

    @Test
    public void startAsksForNotificationsAndLogsToken() {
        StartActivity start = start();
        PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // Opening home asks for the notification permission under code 112 and logs a non-empty
        // token under the NEW_TOKEN tag.
        assertEquals(112, request.requestCode);
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions[0]);
        assertFalse(ShadowLog.getLogsForTag("NEW_TOKEN").get(0).msg.isEmpty());
    }

    @Test
    public void interstitialShowsAtMostOnceIn30SecondsAndOnlyOnline() {
        StartActivity start = start();
        start.findViewById(R.id.btn_ring_myname).performClick();
        // When online, leaving home for a ringtone screen first shows an interstitial. Closing it
        // stores the close time in LAST_AD_LOAD_TIME as milliseconds in a string.
        Dialog ad = latestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        idle(0);
        long closed = Long.parseLong(AppSettings.getString("LAST_AD_LOAD_TIME", "0", app()));
        assertEquals(System.currentTimeMillis(), closed, 1000);

        int shown = ShadowDialog.getShownDialogs().size();
        start.findViewById(R.id.btn_ring_funny).performClick();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // the host's clock: 30 s since the ad closed
        AppSettings.putString("LAST_AD_LOAD_TIME", String.valueOf(closed - 30001), app());
        // Moving the stored time back by 30001 ms, just over 30 s, lets this click show one more
        // dialog. The click before, at the stored time itself, showed none.
        start.findViewById(R.id.btn_ring_funny).performClick();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

        AppSettings.putString("LAST_AD_LOAD_TIME", "0", app());
        // A stored time of 0 leaves a gap that is long enough, yet no ad shows because the device
        // is offline.
        goOffline();
        start().findViewById(R.id.btn_ring_funny).performClick();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }
}
