/*
 * Shows the names of the files in the ringtone folder as a plain list. It needs the same storage
 * permissions as the name ringtone screen, so callers check those before opening it.
 */
package com.ut.mynameringtonesmaker.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ut.mynameringtonesmaker.R;

import java.io.File;
import java.util.ArrayList;

import utils.StoragePaths;

/**
 * Lists the ringtones saved in the ringtone folder.
 */
public class SaveActivity extends AppCompatActivity {

    public static String[] getRequiredPermissions() {
        return MyNameRingtoneActivity.getStoragePermissions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_activity);

        ArrayList<String> names = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, so the guard leaves
        // the list empty instead of failing.
        File[] files = new File(StoragePaths.getRingtoneDirectory(this)).listFiles();
        if (files != null) {
            for (File file : files) {
                names.add(file.getName());
            }
        }
        ListView listView = findViewById(R.id.ringtone_list);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.rm_simple_spinner_item, names));
    }
}
