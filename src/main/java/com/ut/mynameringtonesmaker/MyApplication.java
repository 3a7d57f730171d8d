package com.ut.mynameringtonesmaker;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;

import utils.AppSettings;

/**
 * The application: network and ad state, and the text-to-speech engine that both ringtone
 * screens share.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the Application itself has been created.
     */
    private static MyApplication instance;
    public TextToSpeech textToSpeech;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isAdsEnabled() {
        // Ads need both a connection and the stored GOOGLE_AD flag. The flag reads false until the
        // splash has stored it.
        return isNetworkAvailable() && AppSettings.getBoolean(AppSettings.KEY_GOOGLE_AD, false, this);
    }

    /**
     * With speakNow true, speaks text; otherwise writes fileText into filePath, fileText being
     * the utterance id too. The screens shut the engine down in onStop, so each call makes a new
     * one and works once it is ready. The dialog is dismissed when the engine is done or fails.
     */
    public void speakText(Activity activity, String text, SweetAlertDialog dialog, boolean speakNow, String fileText, String filePath) {
        textToSpeech = new TextToSpeech(activity, status -> {
            if (status != TextToSpeech.SUCCESS) {
                dialog.dismiss();
                return;
            }
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    // Progress callbacks do not arrive on the main thread, so the dismiss is
                    // posted to the activity's UI thread.
                    activity.runOnUiThread(dialog::dismiss);
                }

                @Override
                public void onError(String utteranceId) {
                    activity.runOnUiThread(dialog::dismiss);
                }
            });
            if (speakNow) {
                // The text is also its own utterance id, so onDone and onError receive it.
                textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
            } else {
                textToSpeech.synthesizeToFile(fileText, null, new File(filePath), fileText);
            }
        });
    }
}
