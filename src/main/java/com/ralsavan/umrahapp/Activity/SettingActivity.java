/*
 * Binds the two settings rows: the switch mirrors and writes the notification flag kept by
 * UserAuth, and the language row opens ChangeLanguageDialog.
 */
package com.ralsavan.umrahapp.Activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Dialog.ChangeLanguageDialog;
import com.ralsavan.umrahapp.R;

/**
 * Settings: change the language (through ChangeLanguageDialog, which restarts the app) and turn
 * notifications on or off. The notification choice is only stored here; SplashActivity applies it
 * to the topic subscription on the next start.
 */
public class SettingActivity extends BActivity {

    private LinearLayout mChangeLanguageLy;
    private SwitchCompat mNotificationSw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(getString(R.string.settings));

        mChangeLanguageLy = findViewById(R.id.changeLanguageLy);
        mNotificationSw = findViewById(R.id.notificationSw);

        // The stored state is applied before the listener is attached, so this first setChecked
        // does not write the value back.
        mNotificationSw.setChecked(UserAuth.getInstance().isNotificationOn());
        mNotificationSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on each toggle, with no separate save step.
                UserAuth.getInstance().setNotificationOn(isChecked);
            }
        });

        mChangeLanguageLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created with this activity as its context; the object is not kept.
                new ChangeLanguageDialog(getActivity());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_public, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
