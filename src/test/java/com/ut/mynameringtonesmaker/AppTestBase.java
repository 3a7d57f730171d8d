package com.ut.mynameringtonesmaker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import utils.StoragePaths;

/**
 * What the tests share: the host's part (running the main looper, waiting for background work)
 * and the ringtone screens' walk from a typed name to the save dialog.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Mounts shared storage but refuses all-files access, so the app has to rely on its runtime
     * storage permissions.
     */
    @Before
    public void mountSharedStorageWithoutAllFilesAccess() {
        ShadowEnvironment.addExternalDir("emulated");
        AppOpsManager appOps = app().getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, app().getApplicationInfo().uid,
                app().getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the screen as the host does and brings it on screen. */
    protected static <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start, resume and makes the window visible.
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static void idle(long millis) {
        // idleFor advances the looper clock; 0 runs only the tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the background work of the app has made the condition true. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = false;
        // 600 rounds of 50 ms give the work about 30 s of real time before the assert fails.
        for (int i = 0; i < 600 && !met; i++) {
            // Background threads run on real time, so sleep for real first, then drain the main
            // looper so that posted results are delivered.
            Thread.sleep(50);
            idle(0);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    protected File ringtoneDir() {
        return new File(StoragePaths.getRingtoneDirectory(app()));
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(0);
    }

    protected static String startedClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so a second call returns the following start
        // or null.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    protected static void grantStorage(Application app) {
        // Grants the exact list the screens ask for.
        shadowOf(app).grantPermissions(com.ut.mynameringtonesmaker.activity.SaveActivity.getRequiredPermissions());
    }

    protected static void play(Activity screen, String name) {
        ((TextView) screen.findViewById(R.id.edt_name)).setText(name);
        screen.findViewById(R.id.btn_play).performClick();
        idle(0);
    }

    /** Types the name, plays it, creates and renames it, and returns the save dialog. */
    protected static Dialog createToSaveDialog(Activity screen, String name, String rename) {
        play(screen, name);
        screen.findViewById(R.id.btn_create).performClick();
        Dialog renameDialog = latestDialog();
        ((TextView) renameDialog.findViewById(R.id.edt_rename)).setText(rename);
        click(renameDialog, R.id.button_change);
        // Lets the timed main-thread work that follows the rename run before the newest dialog is
        // read.
        idle(2000);
        return latestDialog();
    }

    /** Makes a second of tone in the device's Music folder, for the audio picker. */
    protected static File makeTune(String name) throws Exception {
        File tune = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), name);
        // Needs ffmpeg on the PATH, and its exit code is ignored. The container format follows the
        // file name's extension.
        new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=1", tune.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        return tune;
    }

    protected static double duration(File audio) throws Exception {
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", audio.getPath())
                .redirectErrorStream(true).start();
        // ffprobe prints the length in seconds as a bare number. Because stderr is merged in, any
        // error text makes parseDouble throw.
        return Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim());
    }
}
