/*
 * Runs after an audio pick: the background step copies the picked file's path into the activity,
 * and the main-thread step calls mergeAudio.
 */
package com.ut.mynameringtonesmaker.activity;

import android.app.Activity;

import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.BaseFile;

import java.io.File;

import task.BackgroundTask;

class MergeTask extends BackgroundTask {
    final FunnyRingtoneActivity owner;

    MergeTask(FunnyRingtoneActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void doInBackground() {
        // Keeps the path of the last picked audio
        for (Object item : owner.selectListAudio) {
            // With several items, each pass overwrites the path, so the last one wins.
            BaseFile audioFileItem = (AudioFile) item;
            owner.Pro_Audio1_path = audioFileItem.getPath();
            owner.pickedAudioFile = new File(owner.Pro_Audio1_path);
        }
    }

    @Override
    public void onPostExecute() {
        owner.loadingDialog.setTitleText("Please Wait...");
        owner.loadingDialog.setCancelable(false);
        owner.loadingDialog.show();
        // The dialog is dismissed right after show; runFfmpeg shows it again for the merge.
        owner.loadingDialog.dismiss();
        owner.mergeAudio();
    }
}
