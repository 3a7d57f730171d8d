package com.ut.mynameringtonesmaker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Stand-in for the device's speech engine: it reports itself ready, and synthesizeToFile writes
 * real speech with the machine's espeak-ng.
 */
@Implements(TextToSpeech.class)
public class EspeakTextToSpeechShadow extends ShadowTextToSpeech {

    @RealObject
    private TextToSpeech realTextToSpeech;

    @Implementation
    @Override
    protected int initTts() {
        // On SDK 35 the shadow has not recorded the listener yet when this runs.
        TextToSpeech.OnInitListener listener = ReflectionHelpers.getField(realTextToSpeech, "mInitListener");
        // Posted rather than called directly, so onInit runs after the constructor has returned
        // and the app's textToSpeech field already holds the new engine.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInit(TextToSpeech.SUCCESS));
        return TextToSpeech.SUCCESS;
    }

    @Implementation
    @Override
    protected int synthesizeToFile(CharSequence text, Bundle params, File file, String utteranceId) {
        try {
            // Needs espeak-ng on the PATH. espeak-ng writes WAV data whatever extension the path
            // has.
            int exitCode = new ProcessBuilder("espeak-ng", "-w", file.getPath(), text.toString())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
            if (exitCode == 0) {
                // The listener is called on the caller's thread, before synthesizeToFile returns.
                getUtteranceProgressListener().onDone(utteranceId);
                return TextToSpeech.SUCCESS;
            }
        } catch (Exception e) {
            // reported below
        }
        // A non-zero exit and a failure to start the process are both reported as errors.
        getUtteranceProgressListener().onError(utteranceId);
        return TextToSpeech.ERROR;
    }
}
