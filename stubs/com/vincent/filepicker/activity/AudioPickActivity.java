/*
 * Stand-in for the file picker library's AudioPickActivity (not served here): lists the audio
 * files in the device's public Music directory; a tap on one ends it with RESULT_OK and that file
 * as an AudioFile under "ResultPickAudio".
 */
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vincent.filepicker.filter.entity.AudioFile;

import java.io.File;
import java.util.ArrayList;

public class AudioPickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lists every file in Music, not only audio; the library queries MediaStore.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<AudioFile> picked = new ArrayList<>();
            picked.add(new AudioFile(files[position].getPath()));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickAudio", picked));
            finish();
        });
        setContentView(listView);
    }
}
