/*
 * Builds a ringtone that speaks the user's name between a chosen greeting and a closing phrase,
 * optionally followed by a picked audio track. Play previews the phrase through the app-wide
 * text-to-speech engine. Create asks for a file name, passes the full phrase and a temp.mp3 path
 * in the ringtone folder to speakText, and opens a save dialog two seconds later. Save renames
 * temp.mp3 to the chosen name; Add music opens a single-file picker whose result goes through
 * PrepareMergeTask into mergeAudio, where FFmpeg joins the spoken clip and the track. tempFilePath
 * and outputPath are shared fields set by the rename dialog, so the save and merge steps depend on
 * that dialog having run first.
 */
package com.ut.mynameringtonesmaker.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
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

import permissions.PermissionHelper;

import utils.AppSettings;
import utils.BannerAdHelper;
import utils.InterstitialAdManager;
import utils.StoragePaths;

public class MyNameRingtoneActivity extends AppCompatActivity {

    MyApplication application;
    /**
     * Written by PrepareMergeTask from the last picked item, together with pickedAudioPath, which
     * mergeAudio reads as the second FFmpeg input.
     */
    File pickedAudioFile;
    private AudioManager audioManager;
    private AlphaAnimation clickAnimation;
    EditText nameEditText, renameEditText;
    SeekBar volumeSeekBar;
    Spinner prefixSpinner, suffixSpinner;
    Dialog saveDialog;
    String pickedAudioPath;
    /**
     * tempFilePath, outputPath and ringtoneName stay null until the rename dialog is confirmed;
     * ttsText is set by Play and read again when the spoken clip is produced.
     */
    private String prefixText, suffixText, ttsText, fullText, tempFilePath, outputPath, ringtoneName;
    private PermissionHelper permissionHelper;
    ImageView playButton, createButton, backButton;
    SweetAlertDialog progressDialog;
    File tempRingtoneFile;
    /**
     * Raw list taken from the picker's "ResultPickAudio" extra; PrepareMergeTask casts it to a
     * list of AudioFile.
     */
    ArrayList pickedAudioList;
    private InterstitialAdManager interstitialAd;
    /**
     * Set to true by the save dialog's Save button and to false by Add music; finishSave branches
     * on it.
     */
    boolean saveConfirmed = false;
    /**
     * Spinner positions index straight into this array and suffixPhrases, so the adapters and the
     * selection listeners must use the same arrays.
     */
    private final String[] prefixWords = {"Hai", "Hello", "Mister", "Miss", "Dear", "Darling", "Excuse me", "Hey"};
    private final String[] suffixPhrases = {"Your phone is ringing please attempt call", "You have a messege", "Please answer the call", "Your phone is ringing", "Please pick up call", "Someone is calling you take your phone", "Please receive call", "Your phone is ringing please take a look"};
    private File ringtoneDir;
    /**
     * Registered as a field initializer because an activity must register result launchers before
     * it reaches the STARTED state; picker results are routed to onPickAudioResult.
     */
    private ActivityResultLauncher<Intent> pickAudioLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onPickAudioResult(result));

    /**
     * On API 33 and up only READ_MEDIA_AUDIO is requested; older versions ask for both legacy
     * external storage permissions.
     */
    public static String[] getStoragePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.READ_MEDIA_AUDIO} : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * Shows the progress dialog, then runs the command off the UI thread; the callback always
     * dismisses the dialog before branching on the return code.
     */
    private void runFfmpeg(final String[] command) {
        progressDialog.show();
        try {
            FFmpeg.executeAsync(command, new ExecuteCallback() {
                @Override
                public void apply(long executionId, int returnCode) {
                    progressDialog.dismiss();
                    if (returnCode == 0) {
                        Log.i("mobile-ffmpeg", "Async command execution completed successfully.");
                        // Once the merge succeeds, the merged file already sits at outputPath, so
                        // the intermediate spoken clip is deleted before SaveActivity opens.
                        tempRingtoneFile = new File(tempFilePath);
                        tempRingtoneFile.delete();
                        startActivity(new Intent(MyNameRingtoneActivity.this, SaveActivity.class));
                        showAdIfDue();
                    } else if (returnCode == 255) {
                        Log.i("mobile-ffmpeg", "Async command execution cancelled by user.");
                    } else {
                        Log.i("mobile-ffmpeg", String.format("Async command execution failed with rc=%d.", returnCode));
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the command are rethrown here; failures during
            // the run arrive as non-zero return codes in the callback.
            throw new RuntimeException(e);
        }
    }

    /**
     * Non-cancelable dialog that fixes the output name and then triggers production of the spoken
     * clip. The caller has already shown the progress dialog.
     */
    private void showRenameDialog(String nameToRename) {
        View dialogLayout = getLayoutInflater().inflate(R.layout.rename_dailog, null);
        renameEditText = dialogLayout.findViewById(R.id.edt_rename);
        TextView renameForm = dialogLayout.findViewById(R.id.button_change);
        TextView cancelForm = dialogLayout.findViewById(R.id.button_close);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(dialogLayout);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        renameEditText.setText(nameToRename);
        // The suggested name starts with the typed name, so this places the cursor right after it,
        // before the " custom ringtone_..." tail.
        renameEditText.setSelection(nameEditText.getText().length());
        renameForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.setTitleText("Please Wait...");
                progressDialog.show();
                dialog.setCancelable(true);
                ringtoneName = renameEditText.getText().toString();
                // A blank entry falls back to the suggested name, so outputPath is never just
                // ".mp3".
                if (ringtoneName.trim().isEmpty()) {
                    ringtoneName = nameToRename;
                }
                tempFilePath = ringtoneDir.getAbsolutePath() + File.separator + "temp.mp3";
                String path = StoragePaths.getRingtoneDirectory(MyNameRingtoneActivity.this);
                File folder = new File(path + "/");
                outputPath = path + "/" + ringtoneName + ".mp3";

                // Compares full paths exactly. For example, entering "Sam" gives ".../Sam.mp3",
                // and if that file already exists the user sees a toast and the dialog stays open
                // for another name.
                if (folder.isDirectory()) {
                    File[] files1 = folder.listFiles();
                    for (int i = 0; i < files1.length; i++) {
                        File file = files1[i];
                        String path1 = file.getAbsolutePath();
                        if (path1.equals(outputPath)) {
                            Toast.makeText(MyNameRingtoneActivity.this, "This Name Already Taken", Toast.LENGTH_SHORT).show();
                            new File(tempFilePath).delete();
                            return;
                        }
                    }
                }
                // Unlike Play's preview call, this passes false together with fullText and the
                // temp path, which is what later save or merge steps expect to find at
                // tempFilePath.
                MyApplication.getInstance().speakText(MyNameRingtoneActivity.this, ttsText, progressDialog, false, fullText, tempFilePath);
                dialog.dismiss();
                // The save dialog is opened after a fixed 2000 ms rather than on a completion
                // signal; showSaveDialog also dismisses the progress dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSaveDialog();
                    }
                }, 2000);
            }
        });
        cancelForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
                dialog.setCancelable(true);
                dialog.dismiss();
            }
        });
    }

    private void findViews() {
        prefixSpinner = findViewById(R.id.spinner_prefix);
        suffixSpinner = findViewById(R.id.spinner_suffix);
        nameEditText = findViewById(R.id.edt_name);
        volumeSeekBar = findViewById(R.id.seek_adjust_volume);
        createButton = findViewById(R.id.btn_create);
        playButton = findViewById(R.id.btn_play);
        backButton = findViewById(R.id.btn_back);
    }

    /**
     * Called from the spinners' touch listeners so the keyboard opened for the name field does not
     * cover the dropdown.
     */
    private void hideKeyboard(EditText editText1) {
        InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText1.getWindowToken(), 0);
    }

    /**
     * The bar is sized to the STREAM_MUSIC range and starts at the current level, so one bar step
     * equals one system volume step.
     */
    private void setupVolumeControl() {
        try {
            audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar volumeControl, int volume, boolean fromUser) {
                    // fromUser is ignored, so programmatic progress changes also set the volume;
                    // the 0 flag changes it without showing the system volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ignores cancelled or empty results; otherwise the picked list is stored before
     * PrepareMergeTask reads it.
     */
    private void onPickAudioResult(ActivityResult result) {
        if (result != null && result.getResultCode() == RESULT_OK && result.getData() != null) {
            pickedAudioList = result.getData().getParcelableArrayListExtra("ResultPickAudio");
            new PrepareMergeTask(this, this).execute();
        }
    }

    /**
     * Clears saveConfirmed so finishSave takes the picker branch. Nothing happens while the shared
     * text-to-speech engine is missing or still speaking.
     */
    private void onAddMusicClick(View view) {
        saveConfirmed = false;
        if (MyApplication.getInstance().textToSpeech == null || MyApplication.getInstance().textToSpeech.isSpeaking()) {
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On Android 11 and up, all-files access skips the runtime permission check;
                // otherwise the helper requests permissions, and the user has to tap Add music
                // again after granting them.
                if (Environment.isExternalStorageManager()) {
                    pickAudio();
                    saveDialog.dismiss();
                } else {
                    try {
                        if (!permissionHelper.hasPermissions(getStoragePermissions())) {
                            permissionHelper.requestPermissions(getStoragePermissions());
                        } else {
                            pickAudio();
                            saveDialog.dismiss();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        Toast.makeText(application, "" + exception.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (!permissionHelper.hasPermissions(getStoragePermissions())) {
                    permissionHelper.requestPermissions(getStoragePermissions());
                } else {
                    pickAudio();
                    saveDialog.dismiss();
                }
            }
        }
    }

    /**
     * A new manager is created after each dismissal, and the dismissal time is stored so that
     * showAdIfDue can space ads out.
     */
    private void loadAd() {
        interstitialAd = new InterstitialAdManager(this, this, new InterstitialAdManager.InterstitialAdListener() {
            @Override
            public void onAdDismissed() {
                AppSettings.putString("LAST_AD_LOAD_TIME", "" + System.currentTimeMillis(), MyNameRingtoneActivity.this);
                loadAd();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(String error) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Shows an ad only if more than 30000 ms have passed since the last dismissal. For example, a
     * dismissal at 100000 and a check at 125000 give 25000, so no ad is shown; the default "0"
     * lets the first loaded ad show.
     */
    private void showAdIfDue() {
        if (MyApplication.getInstance().isAdsEnabled()) {
            long currentTime = System.currentTimeMillis();
            long lastAdLoadTime = Long.parseLong(AppSettings.getString("LAST_AD_LOAD_TIME", "0", this));
            long elapsedTime = currentTime - lastAdLoadTime;
            if (elapsedTime > 30000L) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.showAd();
                }
            }
        }
    }

    public void mergeAudio() {
        // Any exception here, including one from a null path, is swallowed, and no message is
        // shown.
        try {
            // Append the picked audio after the spoken name
            final String[] complexCommand = {"-i", tempFilePath, "-i", pickedAudioPath, "-filter_complex", "[0:a][1:a]concat=n=2:v=0:a=1", outputPath};
            // Input 0 is the spoken clip and input 1 the picked track; concat with n=2:v=0:a=1
            // joins the two audio streams in that order into a single audio output.
            if (tempFilePath.length() != 0 && pickedAudioPath.length() != 0) {
                runFfmpeg(complexCommand);
            } else {
                Toast.makeText(this, "Path is Empty...", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Limits the picker to one file, so PrepareMergeTask's loop sees a single item.
     */
    public void pickAudio() {
        Intent intent = new Intent(this, AudioPickActivity.class);
        intent.putExtra("MaxNumber", 1);
        pickAudioLauncher.launch(intent);
    }

    /**
     * With saveConfirmed set, it performs the same rename-to-outputPath step as the Save button;
     * otherwise it reopens the picker.
     */
    public void finishSave() {
        if (saveConfirmed) {
            saveDialog.dismiss();
            tempRingtoneFile = new File(tempFilePath);
            tempRingtoneFile.renameTo(new File(outputPath));
            startActivity(new Intent(this, SaveActivity.class));
            showAdIfDue();
        } else {
            saveDialog.dismiss();
            pickAudio();
        }
    }

    /**
     * Offers a choice between keeping the spoken clip as it is (Save) and appending music (Add
     * music). The dialog is non-cancelable, so one of the two buttons must be used.
     */
    public void showSaveDialog() {
        View dailogLayout = getLayoutInflater().inflate(R.layout.save_custom_dialog, null);
        TextView saveButton = dailogLayout.findViewById(R.id.txt_1);
        TextView addMusicButton = dailogLayout.findViewById(R.id.txt_3);
        saveDialog = new Dialog(this);
        saveDialog.setContentView(dailogLayout);
        saveDialog.setCancelable(false);
        progressDialog.dismiss();
        saveDialog.show();
        saveDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConfirmed = true;
                // Taps are ignored while the engine is null or still speaking, which keeps the
                // rename away from a clip that may still be in progress.
                if (MyApplication.getInstance().textToSpeech == null || MyApplication.getInstance().textToSpeech.isSpeaking()) {
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Environment.isExternalStorageManager()) {
                            saveDialog.dismiss();
                            tempRingtoneFile = new File(tempFilePath);
                            // Moves temp.mp3 to the chosen name; the boolean result of renameTo is
                            // not checked.
                            tempRingtoneFile.renameTo(new File(outputPath));
                            startActivity(new Intent(MyNameRingtoneActivity.this, SaveActivity.class));
                            showAdIfDue();
                        } else {
                            try {
                                if (!permissionHelper.hasPermissions(getStoragePermissions())) {
                                    permissionHelper.requestPermissions(getStoragePermissions());
                                } else {
                                    saveDialog.dismiss();
                                    tempRingtoneFile = new File(tempFilePath);
                                    tempRingtoneFile.renameTo(new File(outputPath));
                                    startActivity(new Intent(MyNameRingtoneActivity.this, SaveActivity.class));
                                    showAdIfDue();
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    } else {
                        if (!permissionHelper.hasPermissions(getStoragePermissions())) {
                            permissionHelper.requestPermissions(getStoragePermissions());
                        } else {
                            saveDialog.dismiss();
                            tempRingtoneFile = new File(tempFilePath);
                            tempRingtoneFile.renameTo(new File(outputPath));
                            startActivity(new Intent(MyNameRingtoneActivity.this, SaveActivity.class));
                            showAdIfDue();
                        }
                    }
                }
            }
        });
        addMusicButton.setOnClickListener(v -> onAddMusicClick(v));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same slide_in animation is used for both entering and leaving.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_in);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myname_ringtone_activity);
        application = (MyApplication) getApplication();
        permissionHelper = new PermissionHelper(this);
        findViews();
        // starts disabled; play enables it
        createButton.setEnabled(false);
        // The ringtone folder is created later with mkdir, which builds only the last path
        // segment.
        String path = StoragePaths.getRingtoneDirectory(this);
        ringtoneDir = new File(path + "/");
        audioManager = null;

        // This one progress dialog is shared by the text-to-speech calls, FFmpeg and
        // PrepareMergeTask, and each shows or dismisses it in turn.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setTitleText(null);
        progressDialog.setCancelable(false);

        setupVolumeControl();

        clickAnimation = new AlphaAnimation(1F, 0.2F);
        ArrayAdapter prefixAdapter = new ArrayAdapter(getApplicationContext(), R.layout.rm_simple_spinner_item, prefixWords);
        prefixAdapter.setDropDownViewResource(R.layout.spinner_adapter);
        ArrayAdapter suffixAdapter = new ArrayAdapter(getApplicationContext(), R.layout.rm_simple_spinner_item, suffixPhrases);
        suffixAdapter.setDropDownViewResource(R.layout.spinner_adapter);
        prefixSpinner.setAdapter(prefixAdapter);
        suffixSpinner.setAdapter(suffixAdapter);
        // Returning false lets the spinner still handle the touch and open its dropdown.
        prefixSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard(nameEditText);
                return false;
            }
        });
        suffixSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard(nameEditText);
                return false;
            }
        });
        // Keeps prefixText in step with the visible selection by index.
        prefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                prefixText = prefixWords[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        suffixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                suffixText = suffixPhrases[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (!ringtoneDir.exists()) {
            ringtoneDir.mkdir();
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                // An exact "" check, so a name of only spaces passes here, while Create trims and
                // rejects it.
                if (nameEditText.getText().toString().equals("")) {
                    nameEditText.setError("Name Required");
                    return;
                }
                createButton.setEnabled(true);
                // Example: "Hello", "Sam" and "Please answer the call" give "Hello,Sam,Please
                // answer the call".
                ttsText = prefixText + "," + nameEditText.getText().toString() + "," + suffixText;
                MyApplication.getInstance().speakText(MyNameRingtoneActivity.this, ttsText, progressDialog, true, "", "");
            }
        });
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(clickAnimation);
                if (nameEditText.getText().toString().trim().isEmpty()) {
                    nameEditText.setError("Name Required");
                } else {
                    // Stops a running preview first, so the rename dialog's text-to-speech request
                    // does not overlap it.
                    if (MyApplication.getInstance().textToSpeech != null && MyApplication.getInstance().textToSpeech.isSpeaking()) {
                        MyApplication.getInstance().textToSpeech.stop();
                    }
                    progressDialog.setTitleText("Please Wait...");
                    progressDialog.show();
                    // Built with spaces around the commas, unlike ttsText; both strings are passed
                    // to speakText in the rename dialog.
                    fullText = prefixText + ", " + nameEditText.getText().toString() + "  , " + suffixText;
                    String namePrifix = nameEditText.getText().toString();
                    // The suggested name is the typed name followed by " custom ringtone_" and the
                    // current month-day-year and hour-minute-second, so repeated presses usually
                    // give distinct names.
                    String suffixName = " custom ringtone_" + DateFormat.format("MM-dd-yy hh-mm-ss", new Date().getTime());
                    String nameToRename = namePrifix + suffixName;
                    showRenameDialog(nameToRename);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() also runs after the back handling; the transition is overridden again
                // here.
                onBackPressed();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_in);
                finish();
            }
        });

        TextView bannerAdLoadingTxt = findViewById(R.id.tvBannerAdLoading);
        LinearLayout adViewBannerContainer = findViewById(R.id.adViewBannerContainer);
        // Both the banner and the interstitial are set up only when ads are enabled, so
        // interstitialAd stays null otherwise.
        if (MyApplication.getInstance().isAdsEnabled()) {
            new BannerAdHelper(this, adViewBannerContainer);
            loadAd();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the helper, which made the requests in onAddMusicClick and the save
        // dialog.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Shuts down the engine held by the application object, which other screens share.
        if (MyApplication.getInstance().textToSpeech != null) {
            MyApplication.getInstance().textToSpeech.shutdown();
        }
    }
}
