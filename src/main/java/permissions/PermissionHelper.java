/*
 * Checks and requests runtime permissions for one activity, and sends a fully granted result on to
 * that activity's next step: opening the saved list from home, finishing a save on the name
 * screen, or handling the save choice on the funny screen. The activity must pass its
 * onRequestPermissionsResult here. A result under another code, an empty result or any denial does
 * nothing.
 */
package permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ut.mynameringtonesmaker.activity.FunnyRingtoneActivity;
import com.ut.mynameringtonesmaker.activity.MyNameRingtoneActivity;
import com.ut.mynameringtonesmaker.activity.StartActivity;

/**
 * Asks for runtime permissions under a request code of its own and, once all are granted,
 * carries on the action of the screen that asked.
 */
public class PermissionHelper {

    /**
     * Tagging requests with 101 lets the helper skip results of the screen's other requests, such
     * as the notification request under 112 in the home tests.
     */
    private static final int REQUEST_CODE = 101;
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array has to be refused here, because the loop below would pass it as
        // all granted.
        if (requestCode != REQUEST_CODE || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (activity instanceof StartActivity) {
            ((StartActivity) activity).openSaveActivity();
        } else if (activity instanceof MyNameRingtoneActivity) {
            ((MyNameRingtoneActivity) activity).finishSave();
        } else if (activity instanceof FunnyRingtoneActivity) {
            ((FunnyRingtoneActivity) activity).handleSaveChoice();
        }
    }
}
