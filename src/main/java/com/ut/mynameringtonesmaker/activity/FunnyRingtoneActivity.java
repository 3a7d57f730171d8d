/*
 * Builds a name ringtone from a spoken phrase: a spinner word, the typed name and the texts of two
 * buttons. Play speaks that phrase as a preview. Create then asks for a file name and passes
 * temp.mp3 in the ringtone directory to MyApplication.speakText as its output path. A save dialog
 * either renames temp.mp3 to the chosen .mp3 or opens an audio picker, whose result runs MergeTask
 * and then mergeAudio to append the picked track with FFmpeg. Play must run before create, and the
 * shared TextToSpeech must be idle before either save choice acts.
 */
package com.ut.mynameringtonesmaker.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.ut.mynameringtonesmaker.MyApplication;
import com.ut.mynameringtonesmaker.R;
import com.vincent.filepicker.activity.AudioPickActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import permissions.PermissionHelper;

import utils.InterstitialAdManager;
import utils.AppSettings;
import utils.BannerAdHelper;
import utils.StoragePaths;

public class FunnyRingtoneActivity extends AppCompatActivity {
    InterstitialAdManager interS;
    SweetAlertDialog loadingDialog;
    ImageView cretBtn, playBtn, backButton;
    MyApplication application;
    ArrayList selectListAudio;
    Spinner spinner;
    private AudioManager audioManager;
    EditText EdDownloadAudioName;
    Button et_BGMsuffix, et_BGMprifix;
    private String[] prefixWords;
    SeekBar volumeSeekbar;
    private AlphaAnimation buttonClick;
    /**
     * Set to the newest instance in onCreate and not cleared in this class, so getInstance returns
     * null until the first onCreate has run.
     */
    private static FunnyRingtoneActivity instance = null;
    private HashMap params = new HashMap();
    /**
     * These fields carry state between steps: previewText is set by play, MergeUtterance_Id by
     * create, and file_name_user, response_path and FINAL_MERGE_AUDIO_PATH by the rename dialog;
     * the save dialog and mergeAudio read them later.
     */
    private String MergeUtterance_Id, AUDIO_PREFIX, response_path, file_name_user, previewText, FINAL_MERGE_AUDIO_PATH;
    private PermissionHelper permissionHelper;
    private File AUDIODIR;
    /**
     * Created in the constructor because AndroidX launchers must be registered before the activity
     * reaches STARTED; its callback feeds the picker result into MergeTask.
     */
    private final ActivityResultLauncher pickLauncher;

    /**
     * Written by MergeTask from the picker result and used as the second FFmpeg input, after the
     * spoken name.
     */
    String Pro_Audio1_path;

    File pickedAudioFile;

    public FunnyRingtoneActivity() {
        pickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A cancelled pick or a result without data does nothing, so temp.mp3 stays on disk
            // and no merge runs.
            if (result != null && result.getResultCode() == Activity.RESULT_OK) {
                if (result.getData() != null) {
                    selectListAudio = result.getData().getParcelableArrayListExtra("ResultPickAudio");
                    new MergeTask(this, this).execute();
                }
            }
        });
    }

    /**
     * From Android 13 (TIRAMISU) only READ_MEDIA_AUDIO is requested; older versions ask for read
     * and write external storage instead.
     */
    public static String[] getStoragePermissions() {
        String[] permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = new String[]{
                    Manifest.permission.READ_MEDIA_AUDIO,

            };
        } else {
            permission = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE


            };
        }
        return permission;
    }

    /**
     * Shows the loading dialog for the whole run and dismisses it in the callback, whatever the
     * return code.
     */
    private void runFfmpeg(String[] strArray) {
        loadingDialog.show();

        try {
            FFmpeg.executeAsync(strArray, new ExecuteCallback() {

                @Override
                public void apply(long executionId, int returnCode) {
                    loadingDialog.dismiss();
                    if (returnCode == 0) {
                        Log.i("mobile-ffmpeg", "Async command execution completed successfully.");
                        // On success the merged file already sits at response_path, so the
                        // intermediate speech file is deleted; pendingFile is reused only to hold
                        // that path.
                        pendingFile = new File(FINAL_MERGE_AUDIO_PATH);
                        pendingFile.delete();
                        startActivity(new Intent(FunnyRingtoneActivity.this, SaveActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_in);
                        showInterstitialIfDue();
                    } else if (returnCode == 255) {
                        Log.i("mobile-ffmpeg", "Async command execution cancelled by user.");
                    } else {
                        Log.i("mobile-ffmpeg", String.format("Async command execution failed with rc=%d.", returnCode));
                    }

                }
            });
        } catch (Exception e) {
            // ignored
        }

    }

    /**
     * Rename dialog prefilled with the suggested name, with the cursor placed at its end; it can't
     * be dismissed by back or an outside tap until one of its buttons is pressed.
     */
    private void showCustomDialog(String strValue) {
        View view = getLayoutInflater().inflate(R.layout.rename_dailog, null);

        EditText Ed = view.findViewById(R.id.edt_rename);
        TextView txt_change = view.findViewById(R.id.button_change);
        TextView txt_close = view.findViewById(R.id.button_close);

        Dialog custom = new Dialog(this);
        custom.setContentView(view);
        custom.show();
        custom.setCancelable(false);
        custom.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Ed.setText(strValue);
        Ed.setSelection(Ed.getText().length());
        txt_change.setOnClickListener(view1 -> {
            loadingDialog.setTitleText("Please Wait...");
            loadingDialog.show();
            custom.setCancelable(true);
            file_name_user = Ed.getText().toString();
            // A blank or whitespace-only entry falls back to the suggested name. Any other text is
            // kept exactly as typed, including leading and trailing spaces.
            if (file_name_user.trim().isEmpty()) {
                file_name_user = strValue;
            } else {
                file_name_user = Ed.getText().toString();
            }


            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, MergeUtterance_Id);


            // The temp file sits in the same ringtone directory as the final files. Each create
            // reuses the same temp.mp3 path.
            FINAL_MERGE_AUDIO_PATH = AUDIODIR + File.separator + "temp.mp3";
            String strFilePath = StoragePaths.getRingtoneDirectory(FunnyRingtoneActivity.this);
            File file = new File(strFilePath + "/");

            // For example, the entry "Sam" gives ringtone directory + "/Sam.mp3". Both the rename
            // on save and the FFmpeg output go to this path.
            response_path = strFilePath + "/" + file_name_user + ".mp3";


            // Rejects a name whose full path exactly matches an existing file; the rename dialog
            // stays open so another name can be typed.
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                for (int i = 0; i < listFiles.length; i++) {
                    if (listFiles[i].getAbsolutePath().equals(response_path)) {
                        Toast.makeText(this, "This Name Already Taken", Toast.LENGTH_SHORT).show();
                        new File(FINAL_MERGE_AUDIO_PATH).delete();
                        loadingDialog.dismiss();
                        return;
                    }
                }
            }


            // false and the utterance id, unlike play's true with empty strings, together with the
            // temp path, make this call produce the file that save and merge later read.
            // previewText comes from the last play tap, not from the current field values.
            MyApplication.getInstance().speakText(FunnyRingtoneActivity.this,
                    previewText, loadingDialog, false,
                    MergeUtterance_Id, FINAL_MERGE_AUDIO_PATH);


            custom.dismiss();
            // Waits a fixed 2000 ms before offering the save choice; the save dialog's handlers
            // still ignore taps while TextToSpeech is speaking.
            new Handler().postDelayed(() -> {
                loadingDialog.dismiss();
                showSaveDialog();
            }, 2000);

        });

        txt_close.setOnClickListener(view16 -> {

            loadingDialog.dismiss();
            custom.setCancelable(true);
            custom.dismiss();

        });


    }

    private void findViewId() {
        spinner = findViewById(R.id.spinner_prefix);
        EdDownloadAudioName = findViewById(R.id.edt_name);
        et_BGMsuffix = findViewById(R.id.edt_suffix);
        et_BGMprifix = findViewById(R.id.edt_select_text);

        volumeSeekbar = findViewById(R.id.seek_adjust_volume);
        cretBtn = findViewById(R.id.btn_create);
        playBtn = findViewById(R.id.btn_play);
        backButton = findViewById(R.id.btn_back);
    }

    public static FunnyRingtoneActivity getInstance() {
        return instance;
    }

    /**
     * Used from the spinner's touch listener so the soft keyboard for the name field closes before
     * the drop-down opens.
     */
    private void HideKeyboard(EditText EdName) {


        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(EdName.getWindowToken(), 0);
    }

    /**
     * Maps the seek bar range 0..max onto the music stream and starts it at the current level; any
     * failure only prints a stack trace and leaves the bar unbound.
     */
    private void InitVolume() {
        try {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar,
                                                      int progress, boolean fromUser) {
                            // Every progress change sets the volume, including changes not made by
                            // the user, and flag 0 shows no system volume UI.
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC, progress, 0);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each dismissal records the time and loads a fresh ad, so at most one ad is held at a time
     * and it is replaced after each showing.
     */
    private void loadInterstitialAd() {
        interS = new InterstitialAdManager(this, this, new InterstitialAdManager.InterstitialAdListener() {
            @Override
            public void onAdDismissed() {
                AppSettings.putString("LAST_AD_LOAD_TIME", System.currentTimeMillis() + "", FunnyRingtoneActivity.this);
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(String error) {

            }

            @Override
            public void onAdLoaded() {

            }
        });

        interS.loadAd();
    }

    /**
     * Called after a save or a merge; it shows an ad only when ads are enabled, one is loaded, and
     * the throttle window has passed.
     */
    private void showInterstitialIfDue() {
        if (MyApplication.getInstance().isAdsEnabled()) {
            // The stored time defaults to "0", so the first check always passes. If an ad was
            // dismissed at time T, the next can show only after T + 30000 ms.
            if ((System.currentTimeMillis() - Long.parseLong(AppSettings.getString("LAST_AD_LOAD_TIME", "0", FunnyRingtoneActivity.this)) > 30000L) && interS != null) {
                if (interS.isAdLoaded()) {
                    interS.showAd();
                }
            }
        }

    }

    /**
     * The concat filter with n=2, v=0 and a=1 joins two audio-only inputs into one audio stream:
     * the spoken name first, then the picked track, written to response_path.
     */
    public void mergeAudio() {

        // Appends the picked audio to the spoken name
        String[] strArray = new String[]{
                "-i",
                FINAL_MERGE_AUDIO_PATH,
                "-i",
                Pro_Audio1_path,
                "-filter_complex",
                "[0:a][1:a]concat=n=2:v=0:a=1",
                response_path};


        // Both paths must be non-empty strings or the merge is skipped with a toast.
        if (FINAL_MERGE_AUDIO_PATH.length() != 0 && Pro_Audio1_path.length() != 0) {

            runFfmpeg(strArray);
        } else {
            Toast.makeText(this, "Path is Empty...", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Limits the picker to one file. The result comes back through pickLauncher, which starts
     * MergeTask.
     */
    public void pickAudio() {
        Intent intent = new Intent(this, AudioPickActivity.class);
        intent.putExtra("MaxNumber", 1);
        pickLauncher.launch(intent);


    }

    /**
     * Repeats the action of whichever save-dialog button was tapped last, as recorded in
     * saveRequested: rename temp.mp3 to the final name, or pick audio to merge. Both branches
     * dismiss custom_dialogue, so showSaveDialog must have run first.
     */
    public void handleSaveChoice() {


        if (saveRequested) {
            custom_dialogue.dismiss();
            pendingFile = new File(FINAL_MERGE_AUDIO_PATH);
            pendingFile.renameTo(new File(response_path));
            startActivity(new Intent(FunnyRingtoneActivity.this, SaveActivity.class));
            showInterstitialIfDue();
        } else {
            custom_dialogue.dismiss();
            pickAudio();

        }

    }

    Dialog custom_dialogue;
    File pendingFile;
    /**
     * Records which save-dialog button was tapped last, so handleSaveChoice can repeat that
     * choice.
     */
    boolean saveRequested = false;

    /**
     * Non-cancelable dialog: Yes saves the spoken name alone, and No picks a track to append to
     * it. Each path checks storage access first.
     */
    public void showSaveDialog() {
        View view = getLayoutInflater().inflate(R.layout.save_custom_dialog, null);

        TextView txtYes = view.findViewById(R.id.txt_1);
        TextView txtNo = view.findViewById(R.id.txt_3);


        custom_dialogue = new Dialog(FunnyRingtoneActivity.this);
        custom_dialogue.setContentView(view);
        custom_dialogue.setCancelable(false);
        custom_dialogue.show();


        custom_dialogue.getWindow()
                .setBackgroundDrawableResource(android.R.color.transparent);
        txtYes.setOnClickListener(view12 -> {

            // Set before the speaking check, so the choice is recorded even when the tap is
            // ignored.
            saveRequested = true;

            // The temp file may still be in progress while the engine speaks. The tap is ignored
            // and the dialog stays open until tapped again.
            if (MyApplication.getInstance().textToSpeech == null || MyApplication.getInstance().textToSpeech.isSpeaking()) {
                return;
            }

            // On Android 11 and later, all-files access (isExternalStorageManager) skips the
            // runtime permission check. Without it, the check falls back to the permissions from
            // getStoragePermissions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    custom_dialogue.dismiss();
                    pendingFile = new File(FINAL_MERGE_AUDIO_PATH);
                    pendingFile.renameTo(new File(response_path));
                    startActivity(new Intent(FunnyRingtoneActivity.this, SaveActivity.class));
                    showInterstitialIfDue();

                } else {
                    try {
                        boolean isPermissionGranted = permissionHelper.hasPermissions(FunnyRingtoneActivity.getStoragePermissions());
                        if (isPermissionGranted) {

                            custom_dialogue.dismiss();
                            pendingFile = new File(FINAL_MERGE_AUDIO_PATH);
                            pendingFile.renameTo(new File(response_path));
                            startActivity(new Intent(FunnyRingtoneActivity.this, SaveActivity.class));
                            showInterstitialIfDue();


                        } else {
                            // Only requests the permissions; the dialog stays open, and nothing in
                            // this handler saves after a grant.
                            permissionHelper.requestPermissions(FunnyRingtoneActivity.getStoragePermissions());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                boolean isPermissionGranted = permissionHelper.hasPermissions(FunnyRingtoneActivity.getStoragePermissions());
                if (isPermissionGranted) {

                    custom_dialogue.dismiss();
                    pendingFile = new File(FINAL_MERGE_AUDIO_PATH);
                    pendingFile.renameTo(new File(response_path));
                    startActivity(new Intent(FunnyRingtoneActivity.this, SaveActivity.class));
                    showInterstitialIfDue();


                } else {
                    permissionHelper.requestPermissions(FunnyRingtoneActivity.getStoragePermissions());
                }
            }


        });

        // Mirrors the Yes handler but opens the picker instead of renaming. Unlike Yes, it also
        // does nothing when textToSpeech is null.
        txtNo.setOnClickListener(view1 -> {
            saveRequested = false;


            if (MyApplication.getInstance().textToSpeech != null && !MyApplication.getInstance().textToSpeech.isSpeaking()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        pickAudio();
                        custom_dialogue.dismiss();

                    } else {
                        try {
                            boolean isPermissionGranted = permissionHelper.hasPermissions(FunnyRingtoneActivity.getStoragePermissions());
                            if (isPermissionGranted) {
                                pickAudio();
                                custom_dialogue.dismiss();

                            } else {
                                permissionHelper.requestPermissions(FunnyRingtoneActivity.getStoragePermissions());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    boolean isPermissionGranted = permissionHelper.hasPermissions(FunnyRingtoneActivity.getStoragePermissions());
                    if (isPermissionGranted) {
                        pickAudio();
                        custom_dialogue.dismiss();

                    } else {
                        permissionHelper.requestPermissions(FunnyRingtoneActivity.getStoragePermissions());
                    }
                }

            }


        });


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SharedPreferences preferences = FunnyRingtoneActivity.this.getApplicationContext().getSharedPreferences("prefs", MODE_PRIVATE);
        preferences.edit().clear().commit();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_in);
    }

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funny_ringtone_activity);
        application = (MyApplication) getApplication();
        instance = this;
        permissionHelper = new PermissionHelper(this);

        findViewId();
        // starts disabled; play enables it
        cretBtn.setEnabled(false);

        String strFilePath = StoragePaths.getRingtoneDirectory(FunnyRingtoneActivity.this);
        File file = new File(strFilePath + "/");

        // The same ringtone directory holds temp.mp3 and the final files. mkdir below creates only
        // the last path level.
        AUDIODIR = new File(file.getAbsolutePath());
        audioManager = null;
        loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        loadingDialog.setTitleText(null);
        loadingDialog.setCancelable(false);

        prefs = getSharedPreferences("prefs", MODE_PRIVATE);


        // Restores the values saved before FunAcivity or SpinnerTextActivity was opened, so edits
        // survive a trip to those screens.
        EdDownloadAudioName.setText(prefs.getString("edt_name", ""));
        et_BGMprifix.setText(prefs.getString("prefix_bt", ""));
        et_BGMsuffix.setText(prefs.getString("suffix_bt", ""));


        InitVolume();


        // The suffix and prefix controls are buttons that open picker screens. Their current text
        // and the typed name are saved first, and empty values are not written, so an older saved
        // value stays.
        et_BGMsuffix.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String et_Suffix = et_BGMsuffix.getText().toString();
                if (!et_Suffix.isEmpty()) {
                    prefs.edit().putString("suffix_bt", et_Suffix).apply();
                }

                if (!EdDownloadAudioName.getText().toString().isEmpty()) {
                    prefs.edit().putString("edt_name", EdDownloadAudioName.getText().toString()).apply();
                }
                startActivity(new Intent(getApplicationContext(), FunAcivity.class));

            }
        });

        et_BGMprifix.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String et_prifix = et_BGMprifix.getText().toString();
                if (!et_prifix.isEmpty()) {
                    prefs.edit().putString("prefix_bt", et_prifix).apply();
                }
                if (!EdDownloadAudioName.getText().toString().isEmpty()) {
                    prefs.edit().putString("edt_name", EdDownloadAudioName.getText().toString()).apply();
                }
                startActivity(new Intent(getApplicationContext(), SpinnerTextActivity.class));

            }
        });


        buttonClick = new AlphaAnimation(1F, 0.2F);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // The spinner selects the first entry by default and fires onItemSelected, which sets
        // AUDIO_PREFIX before play can use it.
        prefixWords = new String[]{"Hai", "Hello", "Mister", "Miss", "Dear", "Darling", "Excuse me", "Hey"};
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.rm_simple_spinner_item, prefixWords);
        dataAdapter.setDropDownViewResource
                (R.layout.rm_simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                HideKeyboard(EdDownloadAudioName);

                // Returning false lets the spinner still handle the touch and open its list.
                return false;

            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {

                AUDIO_PREFIX = prefixWords[arg2];


            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        if (!AUDIODIR.exists()) {
            AUDIODIR.mkdir();
        }

        // Empty-name check here is not trimmed, so a name of spaces passes play while create
        // rejects it.
        playBtn.setOnClickListener(v -> {

            v.startAnimation(buttonClick);


            String strNameField = EdDownloadAudioName.getText().toString();

            if (strNameField.equals("")) {
                EdDownloadAudioName.setError("Name Required");
            } else {
                cretBtn.setEnabled(true);

                // Parts are joined with no spaces: spinner "Hey", name "Sam" and empty button
                // texts give "HeySam,".
                previewText =
                        AUDIO_PREFIX + EdDownloadAudioName.getText().toString()
                                + et_BGMsuffix.getText().toString() +
                                et_BGMprifix.getText().toString() + ",";
                MyApplication.getInstance().speakText(FunnyRingtoneActivity.this, previewText, loadingDialog, true, "", "");
            }

        });

        cretBtn.setOnClickListener(v -> {
            v.startAnimation(buttonClick);
            // Trimmed check: a name of only spaces shows the error and opens no dialog.
            String strNameField = EdDownloadAudioName.getText().toString().trim();
            if (strNameField.isEmpty()) {
                EdDownloadAudioName.setError("Name Required");
            } else {

                // Stops any preview still speaking so the engine is free for the file render in
                // the rename dialog.
                if (MyApplication.getInstance().textToSpeech != null && MyApplication.getInstance().textToSpeech.isSpeaking()) {
                    MyApplication.getInstance().textToSpeech.stop();
                }
                loadingDialog.setTitleText("Please Wait...");
                loadingDialog.show();
                // Suggested name is the typed name plus " custom ringtone_" and a month-day-year,
                // 12-hour time stamp, for example "Sam custom ringtone_" followed by that stamp.
                String FILE_NAME = EdDownloadAudioName.getText().toString() +
                        " custom ringtone_" +
                        DateFormat.format("MM-dd-yy hh-mm-ss", new Date().getTime());

                // Same concatenation as previewText but without the trailing comma; it is passed
                // to speakText as the utterance id.
                MergeUtterance_Id =
                        AUDIO_PREFIX + EdDownloadAudioName.getText().toString() + et_BGMsuffix.getText().toString() + et_BGMprifix.getText().toString();
                showCustomDialog(FILE_NAME);

            }
        });


        backButton.setOnClickListener(view -> {
            // onBackPressed already clears prefs and may finish the activity; finish here ends the
            // activity in either case.
            onBackPressed();
            FunnyRingtoneActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_in);
            FunnyRingtoneActivity.this.finish();

        });
        TextView txtAdLoad = findViewById(R.id.tvBannerAdLoading);
        LinearLayout linearLayout = findViewById(R.id.adViewBannerContainer);
        // Both the banner and the interstitial load only when ads are enabled. Otherwise interS
        // stays null, and showInterstitialIfDue never shows an ad.
        if (MyApplication.getInstance().isAdsEnabled()) {
            new BannerAdHelper(this, linearLayout);
            loadInterstitialAd();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The TextToSpeech object lives on MyApplication and is shut down whenever this screen
        // stops, including when the picker or SaveActivity is opened.
        if (MyApplication.getInstance().textToSpeech != null) {
            MyApplication.getInstance().textToSpeech.shutdown();
        }

    }
}
