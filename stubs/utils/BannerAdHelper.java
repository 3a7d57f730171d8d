/*
 * Stand-in for the app's banner ad glue; the ad network is not rebuilt, so it fills nothing.
 */
package utils;

import android.app.Activity;
import android.widget.LinearLayout;

public class BannerAdHelper {

    public BannerAdHelper(Activity activity, LinearLayout container) {
    }
}
