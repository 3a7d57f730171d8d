/*
 * Home screen that routes to the name-ringtone, funny-ringtone and saved screens, and also opens
 * privacy, share and rate actions. On creation it asks for the notification permission on Android
 * 13 and later and logs the messaging token. When online, it also loads a native ad and an
 * interstitial. It then compares the installed version with the remote one stored by the splash
 * screen and may show a promotion dialog. After navigating, the interstitial is shown only if at
 * least 30 s have passed since the last dismissal; each dismissal records the time and loads the
 * next ad. Back opens an exit dialog instead of closing directly.
 */
package com.ut.mynameringtonesmaker.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ut.mynameringtonesmaker.MyApplication;
import com.ut.mynameringtonesmaker.R;

import permissions.PermissionHelper;

import utils.AppSettings;
import utils.InterstitialAdManager;
import utils.NativeAdLoader;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView mynameButton;
    ImageView saveButton;
    ImageView funnyButton;
    RelativeLayout privacyLayout;
    RelativeLayout shareLayout;
    RelativeLayout rateLayout;

    MyApplication app;
    /**
     * Used only for the notification request. onRequestPermissionsResult forwards every result to
     * permissionHelper whatever the code.
     */
    private final int permissionRequestCode = 112;
    private PermissionHelper permissionHelper;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);

        permissionHelper = new PermissionHelper(this);
        app = (MyApplication) getApplication();

        // Must run before the listeners below are set, because the view fields are null until
        // bound.
        bindViews();

        mynameButton.setOnClickListener(this);
        funnyButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);

        setupNotifications();

        FrameLayout adPlaceHolder = findViewById(R.id.fl_adplaceholder);
        // Offline, interstitialAd stays null, which is why showInterstitialIfDue checks it for
        // null.
        if(MyApplication.getInstance().isNetworkAvailable()) {
            new NativeAdLoader(StartActivity.this, adPlaceHolder);
            loadInterstitialAd();
        }
        checkForUpdate();

        // Defaults to false, so the promotion dialog appears only after a remote value of true has
        // been stored.
        if (AppSettings.getBoolean("FAB_WEB_DIALOG_SHOW", false,this)){
            showAppOpenDialog();
        }

    }

    /**
     * Any exception is caught and ignored, so no dialog appears. For example, an empty remote
     * version splits to [""], and parseInt("") throws.
     */
    private void checkForUpdate() {
        try {
            String currentVersion = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            String remoteVersion  = AppSettings.getString(AppSettings.KEY_APP_VERSION, "", this);
            // A negative result means the installed version is older than the remote one.
            if (compareVersions(currentVersion, remoteVersion) < 0) {
                showUpdateDialog();
            }
        }catch (Exception e){
            e.getMessage();
        }
    }

    /**
     * Compares dot-separated numeric parts from left to right and returns the first non-zero
     * difference. If the shared parts are equal, the version with more parts counts as newer.
     * Example: "1.2.10" vs "1.2.9" gives 10 > 9, so 1. "1.2" vs "1.2.0" has equal shared parts and
     * lengths 2 < 3, so -1. A non-numeric part throws NumberFormatException.
     */
    public static int compareVersions(String v1, String v2) {
        String[] a1 = v1.split("\\.");
        String[] a2 = v2.split("\\.");

        int length = Math.min(a1.length, a2.length);
        for (int i = 0; i < length; i++) {
            int v1Part = Integer.parseInt(a1[i]);
            int v2Part = Integer.parseInt(a2[i]);
            int diff = Integer.compare(v1Part, v2Part);
            if (diff != 0) return diff;
        }
        return Integer.compare(a1.length, a2.length);
    }

    private void setupNotifications() {

        // S_V2 is API 32, so this branch runs from API 33, where POST_NOTIFICATIONS became a
        // runtime permission.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            // The rationale check is false when the permission was never asked, is already
            // granted, or was permanently denied, and the request is made in those cases. After a
            // single denial it is true, and no request is made.
            if (!shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                requestNotificationPermission();
            }
        }

        // The token is requested whatever the permission state.
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(task -> logFcmToken(task));
    }


    private void bindViews() {
        mynameButton  = findViewById(R.id.btn_ring_myname);
        saveButton    = findViewById(R.id.btn_ring_save);
        funnyButton   = findViewById(R.id.btn_ring_funny);
        privacyLayout = findViewById(R.id.rl_pp);
        rateLayout    = findViewById(R.id.rl_rateus);
        shareLayout   = findViewById(R.id.rl_share);
    }

    /**
     * Only a successful task is logged, at error level under the NEW_TOKEN tag.
     */
    private static void logFcmToken(Task<String> task) {
        if (!task.isSuccessful()) {
            return;
        }
        String token = task.getResult();
        Log.e("NEW_TOKEN", token);
    }

    InterstitialAdManager interstitialAd;

    /**
     * Each dismissal stores the time and starts a new load, so an ad is ready for the next
     * navigation. A failed load does nothing, so no retry follows it.
     */
    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAdManager(StartActivity.this,StartActivity.this, new InterstitialAdManager.InterstitialAdListener() {
            @Override
            public void onAdDismissed() {
                // Stored as a decimal string of epoch milliseconds; showInterstitialIfDue parses
                // it back with Long.parseLong.
                AppSettings.putString("LAST_AD_LOAD_TIME", System.currentTimeMillis() + "",StartActivity.this);
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToLoad(String s) {

            }

            @Override
            public void onAdLoaded() {

            }
        });
        interstitialAd.loadAd();
    }

    private void openPlayStore() {
        final String appPackageName = getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + appPackageName));
        startActivity(intent);
    }

    /**
     * Set true in onStart; nothing in this class sets it back to false.
     */
    public static boolean isStarted = false;

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }


    public void requestNotificationPermission() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                ActivityCompat.requestPermissions(this,
                        new String[]{"android.permission.POST_NOTIFICATIONS"},
                        permissionRequestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // For the ringtone buttons, the next screen is started first and the ad is shown after it.
        if (viewId == R.id.btn_ring_myname) {
            startActivity(new Intent(this, MyNameRingtoneActivity.class));
            showInterstitialIfDue();
        } else if (viewId == R.id.btn_ring_save) {
            // When permissions are missing, this branch only requests them and does not open
            // SaveActivity.
            if (!permissionHelper.hasPermissions(SaveActivity.getRequiredPermissions())) {
                permissionHelper.requestPermissions(SaveActivity.getRequiredPermissions());
            } else {
                openSaveActivity();
            }
        } else if (viewId == R.id.btn_ring_funny) {
            startActivity(new Intent(this, FunnyRingtoneActivity.class));
            showInterstitialIfDue();
        } else if (viewId == R.id.rl_pp) {
            // Opens the privacy URL that the splash screen stored from Remote Config.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppSettings.getString(AppSettings.KEY_PRIVACY_POLICY,"",this))));
        } else if (viewId == R.id.rl_share) {
            shareApp();
        } else if (viewId == R.id.rl_rateus) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName())));
        }
    }

    public void openSaveActivity() {
        startActivity(new Intent(this, SaveActivity.class));
        overridePendingTransition(R.anim.slide_in,R.anim.slide_in);
        showInterstitialIfDue();
    }

    private void showInterstitialIfDue() {
        if (MyApplication.getInstance().isNetworkAvailable()) {
            // The default "0" lets the first check pass. Example: if the last dismissal was at
            // 100000 ms, a check at 125000 gives 25000 and shows no ad, while a check at 131000
            // gives 31000 > 30000 and shows it.
            if (System.currentTimeMillis() - Long.parseLong(AppSettings.getString("LAST_AD_LOAD_TIME", "0", this)) > 30000L) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.showAd();
                }
            }
        }
    }

    public void showExitDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.exit_dailog_1);

            // The exit dialog loads its own native ad into its placeholder when online.
            FrameLayout adPlaceHolder = dialog.findViewById(R.id.fl_adplaceholder);
            if(MyApplication.getInstance().isNetworkAvailable())
                new NativeAdLoader(this,adPlaceHolder);

            TextView tv_no = dialog.findViewById(R.id.txt_no);
            TextView tv_rateus = dialog.findViewById(R.id.txt_rateus);
            TextView tv_yes = dialog.findViewById(R.id.txt_yes);

            tv_no.setOnClickListener(v -> dialog.dismiss());
            // Opens the store page but leaves the dialog open.
            tv_rateus.setOnClickListener(v -> openPlayStore());

            // Closes the dialog, then finishes only this activity.
            tv_yes.setOnClickListener(v -> {
                dialog.dismiss();
                finish();
            });

            dialog.show();

        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void showUpdateDialog() {
        // Warning-style alert. The confirm button opens the store page without dismissing; only
        // cancel closes it.
        SweetAlertDialog loadingDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        loadingDialog.setTitleText("Update Available");
        loadingDialog.setContentText("A new version of \n" + getResources().getString(R.string.app_name) + "\n is available. Please update to version");
        loadingDialog.setConfirmText("Update");
        loadingDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                openPlayStore();
            }
        });
        loadingDialog.setCancelText("Cancel");
        loadingDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                loadingDialog.dismiss();
            }
        });
        loadingDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results are handed to the helper after the framework call, so the helper sees them for
        // every request code.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void shareApp() {
        String appPackName = getPackageName();
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // The shared link is built from this app's own package name.
        sharingIntent.putExtra(Intent.EXTRA_TEXT,"Create your name ringtone with background music: https://play.google.com/store/apps/details?id="+appPackName);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    public void showAppOpenDialog() {
        final Dialog dialog = new Dialog(this);
        // Cannot be dismissed by back or an outside tap; only Cancel and Install close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_app_open);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView iconImageView   = dialog.findViewById(R.id.ivLogo);
        ImageView imageViewBanner = dialog.findViewById(R.id.ivBanner);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvDescription1 = dialog.findViewById(R.id.tvDescription1);
        TextView tvDescription2 = dialog.findViewById(R.id.tvDescription2);
        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        TextView tvInstall = dialog.findViewById(R.id.tvInstall);


        // Loads the logo URL that the splash stored from Remote Config. Both listener methods
        // return false, so Glide still handles setting the image or the error itself.
        com.bumptech.glide.Glide.with(this)
                .load(AppSettings.getString("FAB_WEB_DIALOG_APP_LOGO","",this)) // from firebase
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(iconImageView);


        com.bumptech.glide.Glide.with(this)
                .load(AppSettings.getString("FAB_WEB_DIALOG_APP_BANNER","",this)) // from firebase
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageViewBanner);

        tvTitle.setText(AppSettings.getString("FAB_WEB_DIALOG_TITLE","",this));
        tvDescription1.setText(AppSettings.getString("FAB_WEB_DIALOG_APP_NAME","",this));
        tvDescription2.setText(AppSettings.getString("FAB_WEB_DIALOG_APP_DESCRIPTION","",this));

        tvCancel.setOnClickListener(view -> dialog.dismiss());
        tvInstall.setOnClickListener(view -> {

            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The stored FAB_WEB_DIALOG_URL value is used as a package id in a store link, and the
            // intent is aimed at the Play Store app.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + AppSettings.getString("FAB_WEB_DIALOG_URL","",this)));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        });

        // If showing the dialog throws, for example because the window is no longer valid, the
        // dialog is dismissed instead of letting the exception escape.
        try {
            dialog.show();
        } catch (Exception e) {
            dialog.dismiss();
        }
    }
}
