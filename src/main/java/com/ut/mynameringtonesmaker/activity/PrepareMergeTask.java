/*
 * Takes the path of the picked audio from the activity's picker result, stores it back on the
 * activity, and then starts the FFmpeg merge. The activity's progress dialog is shown and then
 * immediately dismissed before mergeAudio shows it again.
 */
package com.ut.mynameringtonesmaker.activity;

import android.app.Activity;

import com.vincent.filepicker.filter.entity.AudioFile;

import java.io.File;
import java.util.ArrayList;

import task.BackgroundTask;

class PrepareMergeTask extends BackgroundTask {

    final MyNameRingtoneActivity mainActivity;

    PrepareMergeTask(MyNameRingtoneActivity mainActivity, Activity activity) {
        super(activity);
        this.mainActivity = mainActivity;
    }

    @Override
    public void doInBackground() {
        // Later items overwrite earlier ones, so only the last path is kept.
        for (AudioFile mediaItem : ((ArrayList<AudioFile>) mainActivity.pickedAudioList)) {
            mainActivity.pickedAudioPath = mediaItem.getPath();
            mainActivity.pickedAudioFile = new File(mainActivity.pickedAudioPath);
        }
    }

    @Override
    public void onPostExecute() {
        mainActivity.progressDialog.setTitleText("Please Wait...");
        mainActivity.progressDialog.setCancelable(false);
        mainActivity.progressDialog.show();
        mainActivity.progressDialog.dismiss();
        mainActivity.mergeAudio();
    }
}
