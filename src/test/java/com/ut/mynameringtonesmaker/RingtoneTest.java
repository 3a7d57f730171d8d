/*
 * Takes both ringtone screens through speaking, saving and joining a picked tune, then checks the
 * saved list. Speech is written as real audio by the espeak-ng engine shadow, and tunes are made
 * and measured with ffmpeg and ffprobe. A joined ringtone's length must equal speech plus tune
 * within 0.2 s. The picked tune reaches the screen by running the file picker and passing its
 * result back.
 */
package com.ut.mynameringtonesmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.ut.mynameringtonesmaker.activity.FunnyRingtoneActivity;
import com.ut.mynameringtonesmaker.activity.MyNameRingtoneActivity;
import com.ut.mynameringtonesmaker.activity.SaveActivity;
import com.vincent.filepicker.activity.AudioPickActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import utils.AppSettings;

/** Speaking, saving and joining ringtones, and listing them. */
public class RingtoneTest extends AppTestBase {

    private static String lastSpoken() {
        // Reads the text given to speak on the newest engine; speakText builds a new engine on
        // every call.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /** Picks the tune in the audio picker that the screen opened and hands its result back. */
    private static void pickTune(Activity screen) {
        Intent pick = shadowOf(screen).getNextStartedActivity();
        AudioPickActivity picker = Robolectric.buildActivity(AudioPickActivity.class, pick).setup().get();
        // The picker's list is the first child of its content view, and row 0 is the tune this
        // test made.
        ListView tunes = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        tunes.performItemClick(tunes.getChildAt(0), 0, 0);
        // Passes the picker's result code and intent to the screen as if the system had returned
        // them, which starts the join.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void playSpeaksPrefixNameAndSuffix() {
        MyNameRingtoneActivity screen = open(MyNameRingtoneActivity.class);
        // Create stays disabled until a name has been played. Play speaks a fixed greeting, the
        // name and a fixed sentence, joined by commas.
        assertFalse(screen.findViewById(R.id.btn_create).isEnabled());
        play(screen, "Sam");
        assertEquals("Hai,Sam,Your phone is ringing please attempt call", lastSpoken());
        assertTrue(screen.findViewById(R.id.btn_create).isEnabled());
    }

    @Test
    public void emptyNameIsRequiredToPlayAndCreate() {
        MyNameRingtoneActivity screen = open(MyNameRingtoneActivity.class);
        EditText name = screen.findViewById(R.id.edt_name);
        screen.findViewById(R.id.btn_play).performClick();
        assertEquals("Name Required", name.getError().toString());
        assertFalse(screen.findViewById(R.id.btn_create).isEnabled());
        name.setError(null);
        // A name of only spaces counts as empty for create: it sets the same error and opens no
        // rename dialog.
        play(screen, "  ");
        screen.findViewById(R.id.btn_create).performClick();
        assertEquals("Name Required", name.getError().toString());
        assertNull(latestDialog());
    }

    @Test
    public void saveAsksForStorageThenRenamesSpeechToTheNameAndShowsAnAd() {
        AppSettings.putBoolean(AppSettings.KEY_GOOGLE_AD, true, app());
        MyNameRingtoneActivity screen = open(MyNameRingtoneActivity.class);
        Dialog save = createToSaveDialog(screen, "Sam", "Sam tone");
        // The spoken name is written to temp.mp3 in the ringtone folder before the save choice.
        // Saving renames it to the typed name plus .mp3, so temp.mp3 is gone afterwards.
        File temp = new File(ringtoneDir(), "temp.mp3");
        assertTrue(temp.length() > 0);
        // txt_1 is the plain save. Without storage permission it asks first, and the granted
        // result finishes the save through PermissionHelper. It then opens the saved list and,
        // with ads on and the network up, an ad dialog.
        click(save, R.id.txt_1);
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        grantStorage(app());
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(ringtoneDir(), "Sam tone.mp3").length() > 0);
        assertFalse(temp.exists());
        assertEquals(SaveActivity.class.getName(), startedClass(screen));
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void blankRenameFallsBackToTheDefaultName() {
        grantStorage(app());
        MyNameRingtoneActivity screen = open(MyNameRingtoneActivity.class);
        click(createToSaveDialog(screen, "Sam", " "), R.id.txt_1);
        String[] saved = ringtoneDir().list();
        assertEquals(1, saved.length);
        // A blank rename saves as the typed name followed by " custom ringtone_" and a stamp of
        // six two-digit fields.
        assertTrue(saved[0].matches("Sam custom ringtone_\\d\\d-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d\\.mp3"));
    }

    @Test
    public void addMusicJoinsThePickedTuneAfterTheSpeech() throws Exception {
        grantStorage(app());
        File tune = makeTune("tune.wav");
        MyNameRingtoneActivity screen = open(MyNameRingtoneActivity.class);
        Dialog save = createToSaveDialog(screen, "Sam", "Sam music");
        double speech = duration(new File(ringtoneDir(), "temp.mp3"));
        // txt_3 adds music. The pick starts a join off the main thread, so the test waits for the
        // saved list to open.
        click(save, R.id.txt_3);
        pickTune(screen);
        waitFor(() -> SaveActivity.class.getName().equals(startedClass(screen)));
        File ringtone = new File(ringtoneDir(), "Sam music.mp3");
        assertEquals(speech + duration(tune), duration(ringtone), 0.2);
        assertFalse(new File(ringtoneDir(), "temp.mp3").exists());
    }

    @Test
    public void failedJoinKeepsTheSpeechAndOpensNothing() throws Exception {
        grantStorage(app());
        // A file named .mp3 that holds text makes the join fail. The failure is logged under
        // mobile-ffmpeg, temp.mp3 is kept and no screen opens.
        Files.writeString(makeTune("broken.mp3").toPath(), "not audio");
        FunnyRingtoneActivity screen = open(FunnyRingtoneActivity.class);
        click(createToSaveDialog(screen, "Sam", "Sam broken"), R.id.txt_3);
        pickTune(screen);
        waitFor(() -> !ShadowLog.getLogsForTag("mobile-ffmpeg").isEmpty());
        assertNull(startedClass(screen));
        assertTrue(new File(ringtoneDir(), "temp.mp3").exists());
        assertFalse(new File(ringtoneDir(), "Sam broken.mp3").exists());
    }

    @Test
    public void volumeSeekBarsSetTheMusicStream() {
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        int volume = 2;
        for (Class<? extends Activity> screen : new Class[]{MyNameRingtoneActivity.class, FunnyRingtoneActivity.class}) {
            ((SeekBar) open(screen).findViewById(R.id.seek_adjust_volume)).setProgress(++volume);
            assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    @Test
    public void funnyRingtoneSpeaksItsTextAndJoinsMusic() throws Exception {
        grantStorage(app());
        File tune = makeTune("tune.wav");
        FunnyRingtoneActivity screen = open(FunnyRingtoneActivity.class);
        play(screen, "Sam");
        // The funny screen puts the greeting and the name together with no separator and ends with
        // a comma when no suffix or phrase is chosen.
        assertEquals("HaiSam,", lastSpoken());
        Dialog save = createToSaveDialog(screen, "Sam", "Sam funny");
        double speech = duration(new File(ringtoneDir(), "temp.mp3"));
        click(save, R.id.txt_3);
        pickTune(screen);
        waitFor(() -> SaveActivity.class.getName().equals(startedClass(screen)));
        assertEquals(speech + duration(tune), duration(new File(ringtoneDir(), "Sam funny.mp3")), 0.2);
        assertFalse(new File(ringtoneDir(), "temp.mp3").exists());
    }

    @Test
    public void takenNameIsRefused() throws Exception {
        grantStorage(app());
        FunnyRingtoneActivity screen = open(FunnyRingtoneActivity.class);
        ringtoneDir().mkdir();
        File taken = new File(ringtoneDir(), "Sam.mp3");
        Files.writeString(taken.toPath(), "old");
        // A file that already has the rename is left as it was: a toast refuses the name and no
        // temp.mp3 remains.
        createToSaveDialog(screen, "Sam", "Sam");
        assertEquals("This Name Already Taken", ShadowToast.getTextOfLatestToast());
        assertEquals("old", Files.readString(taken.toPath()));
        assertFalse(new File(ringtoneDir(), "temp.mp3").exists());
    }

    @Test
    public void savedScreenListsTheRingtones() throws Exception {
        ringtoneDir().mkdir();
        Files.writeString(new File(ringtoneDir(), "Sam.mp3").toPath(), "tone");
        // The list shows the file names, extension included, and needs no permission to be granted
        // here.
        ListView list = open(SaveActivity.class).findViewById(R.id.ringtone_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Sam.mp3", list.getAdapter().getItem(0));
    }
}
