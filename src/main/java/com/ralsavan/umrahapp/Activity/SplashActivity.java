/*
 * Shows the splash screen, matches the "users" topic subscription to the stored notification
 * preference, and fires a settings request. After a fixed 2500 ms delay it moves on to either the
 * main screen or language selection. The delay and the settings request run independently, so
 * navigation does not wait for settings, and settings are stored only if the response arrives with
 * data.
 */
package com.ralsavan.umrahapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.Settings.SettingsModel;
import com.ralsavan.umrahapp.R;

public class SplashActivity extends BActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Runs on every launch, so the topic subscription follows the current preference in both
        // directions.
        if (UserAuth.getInstance().isNotificationOn()){
            FirebaseMessaging.getInstance().subscribeToTopic("users");
        }else{
            FirebaseMessaging.getInstance().unsubscribeFromTopic("users");
        }

        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object result, String type, boolean status) {
                if (status==true) {
                    SettingsModel settingsModel = (SettingsModel) result;
                    // Settings are stored only when the response carries data. A failed request is
                    // ignored without any message.
                    if (settingsModel.getData()!=null){
                        UserAuth.getInstance().setSettings(settingsModel.getData());
                    }
                }
            }
        }).getSettingsApi();



        // The no-argument Handler is bound to the looper of the thread that creates it, here the
        // main thread, so the runnable runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When isSelLangFirst is true the user goes straight to the main screen, otherwise
                // to language selection. In both cases finishAffinity clears the splash from the
                // task, so Back cannot return to it.
                if (UserAuth.getInstance().isSelLangFirst()){
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finishAffinity();
                }else{
                    Intent intent = new Intent(SplashActivity.this, SelectLanguageActivity.class);
                    startActivity(intent);
                    finishAffinity();
                }
            }
        }, 2500);

    }
}
