package utils;

import android.content.Context;
import android.os.Environment;

import com.ut.mynameringtonesmaker.R;

import java.io.File;

public class StoragePaths {

    /**
     * The folder the ringtones are saved in, named after the app inside the device's public
     * Ringtones directory; temp.mp3 is written beside them.
     */
    public static String getRingtoneDirectory(Context context) {
        File ringtones = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES);
        // The folder is not created here, so writers must make it first. Renaming app_name moves
        // the folder.
        return new File(ringtones, context.getString(R.string.app_name)).getAbsolutePath();
    }
}
