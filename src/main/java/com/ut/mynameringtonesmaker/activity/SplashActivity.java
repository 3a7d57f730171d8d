/*
 * Shows a full-screen splash, then opens StartActivity after a delay. When the network is
 * available, it first fetches and activates Firebase Remote Config and copies the values into
 * AppSettings. Offline, the fetch is skipped and only the delay runs. Each onResume starts this
 * path again, and onPause cancels any pending launch on the handler. The three link extras
 * received by this activity are forwarded to StartActivity.
 */
package com.ut.mynameringtonesmaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ut.mynameringtonesmaker.MyApplication;
import com.ut.mynameringtonesmaker.R;

import utils.AppSettings;

public class SplashActivity extends AppCompatActivity {

    private FirebaseRemoteConfig remoteConfig;
    /**
     * 4500 ms is 4.5 s. Online, the delay is counted from the moment the fetch completes, so the
     * total wait is the fetch time plus 4.5 s.
     */
    int splashDelayMs = 4500;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * posted runnables run on the main thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        // Hides both the navigation bar and the status bar. This is applied once, in onCreate.
        int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    @Override
    protected void onResume() {
        super.onResume();


        if (MyApplication.getInstance().isNetworkAvailable()) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            // Built with default settings, so fetch intervals use the library's defaults.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);

            fetchRemoteConfig();
        } else {
            scheduleNextScreen();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    private void fetchRemoteConfig() {

        // The listener is bound to this activity, and the Tasks API removes it when the activity
        // stops. A fetch that finishes after onStop therefore does not copy settings or schedule
        // the launch.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(SplashActivity.this, task -> {
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                    }

                    // This runs after both success and failure. On failure, the getters return the
                    // last activated values, or the library defaults (false and empty strings) if
                    // nothing was ever activated.
                    applyRemoteSettings();
                });
    }

    private void applyRemoteSettings() {


        // Each remote key is stored under a local key. StartActivity later reads
        // FAB_WEB_DIALOG_SHOW, the app version, the privacy URL and the FAB_WEB_DIALOG_* strings
        // from these entries.
        AppSettings.putBoolean("FAB_WEB_DIALOG_SHOW",remoteConfig.getBoolean("fab_web_dialog_show"),SplashActivity.this);
        AppSettings.putBoolean(AppSettings.KEY_GOOGLE_AD,remoteConfig.getBoolean("fab_google_ad"),SplashActivity.this);
        AppSettings.putString(AppSettings.KEY_PRIVACY_POLICY,remoteConfig.getString("fab_web_app_privacy_policy")+"",SplashActivity.this);
        AppSettings.putString(AppSettings.KEY_DEVELOPER,remoteConfig.getString("fab_web_app_developer")+"",SplashActivity.this);
        AppSettings.putString(AppSettings.KEY_EMAIL,remoteConfig.getString("fab_web_app_email")+"",SplashActivity.this);
        AppSettings.putString(AppSettings.KEY_APP_VERSION,remoteConfig.getString("fab_web_app_version")+"",SplashActivity.this);

        AppSettings.putString("ADX_OPEN",remoteConfig.getString("fab_web_adx_open"),SplashActivity.this);
        AppSettings.putString("ADX_BANNER",remoteConfig.getString("fab_web_adx_banner"),SplashActivity.this);
        AppSettings.putString("ADX_INTERSTITIAL",remoteConfig.getString("fab_web_adx_interstitial"),SplashActivity.this);
        AppSettings.putString("ADX_NATIVE",remoteConfig.getString("fab_web_adx_native"),SplashActivity.this);

        AppSettings.putString("APPLOVIN_BANNER",remoteConfig.getString("fab_web_applovin_banner"),SplashActivity.this);
        AppSettings.putString("APPLOVIN_INTERSTITIAL",remoteConfig.getString("fab_web_applovin_interstitial"),SplashActivity.this);
        AppSettings.putString("APPLOVIN_NATIVE",remoteConfig.getString("fab_web_applovin_native"),SplashActivity.this);

        AppSettings.putString("FAB_WEB_DIALOG_TITLE",remoteConfig.getString("fab_web_dialog_title"),SplashActivity.this);
        AppSettings.putString("FAB_WEB_DIALOG_APP_LOGO",remoteConfig.getString("fab_web_dialog_app_logo"),SplashActivity.this);
        AppSettings.putString("FAB_WEB_DIALOG_APP_BANNER",remoteConfig.getString("fab_web_dialog_app_banner"),SplashActivity.this);
        AppSettings.putString("FAB_WEB_DIALOG_APP_NAME",remoteConfig.getString("fab_web_dialog_app_name"),SplashActivity.this);
        AppSettings.putString("FAB_WEB_DIALOG_APP_DESCRIPTION",remoteConfig.getString("fab_web_dialog_app_description"),SplashActivity.this);
        AppSettings.putString("FAB_WEB_DIALOG_URL",remoteConfig.getString("fab_web_dialog_url"),SplashActivity.this);


        // Scheduling only after every value is written ensures StartActivity reads the freshly
        // stored settings.
        scheduleNextScreen();
    }

    /**
     * Queues openStartActivity once on the handler after splashDelayMs.
     */
    private void scheduleNextScreen() {
         // onPause drops the pending launch, so a return to the splash queues only the one
         // from onResume, and back before the delay opens nothing.
         handler.postDelayed(new Runnable() {

             @Override
             public void run() {
                 openStartActivity();
             }

         },splashDelayMs);
    }

    private void openStartActivity() {

        Intent intent = new Intent(this, StartActivity.class);
        // getStringExtra returns null when an extra is absent. Forwarding null keeps the extra
        // absent-valued for StartActivity.
        intent.putExtra("package_name", getIntent().getStringExtra("package_name"));
        intent.putExtra("browser_link", getIntent().getStringExtra("browser_link"));
        intent.putExtra("youtube_id", getIntent().getStringExtra("youtube_id"));
        startActivity(intent);
        finish();
        // Uses the slide_in animation for both the entering and the exiting screen.
        overridePendingTransition(R.anim.slide_in,R.anim.slide_in);
        finish();
    }

}
