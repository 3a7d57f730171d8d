/*
 * Stand-in for the app's native ad glue; the ad network is not rebuilt, so it fills nothing.
 */
package utils;

import android.app.Activity;
import android.widget.FrameLayout;

public class NativeAdLoader {

    public NativeAdLoader(Activity activity, FrameLayout placeholder) {
    }
}
