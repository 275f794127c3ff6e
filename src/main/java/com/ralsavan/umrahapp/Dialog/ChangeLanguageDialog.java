/*
 * Lets the user switch the app between Arabic and English with two radio buttons. The current
 * language from LocaleUtils preselects a button. Choosing a button applies that locale to the
 * application context, the default Locale and the activity's resources, and records the choice in
 * UserAuth. It then restarts the app at SplashActivity and finishes the activities of the current
 * task, so every screen is rebuilt in the new language. The constructor shows the dialog itself.
 */
package com.ralsavan.umrahapp.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralsavan.umrahapp.Activity.SplashActivity;
import com.ralsavan.umrahapp.Classes.LocaleUtils;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.R;

import java.util.Locale;

public class ChangeLanguageDialog extends Dialog {

    String lang;
    Activity activity;
    RadioGroup langGro;
    RadioButton arabicRa;
    RadioButton englishRa;

    public ChangeLanguageDialog(final Activity activity) {
        super(activity);
        this.activity = activity;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_change_language);
        setCancelable(true);
        langGro = findViewById(R.id.langGro);
        arabicRa = langGro.findViewById(R.id.arabicRa);
        englishRa = langGro.findViewById(R.id.englishRa);
        lang = LocaleUtils.getLanguage(this.activity);


        // Any language other than "ar" preselects English.
        if (lang.equals("ar")) {
            arabicRa.setChecked(true);
        } else {
            englishRa.setChecked(true);
        }
        // Registered after the initial setChecked call, so preselecting the current language does
        // not trigger a restart.
        langGro.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.arabicRa) {
                    cancel();
                    LocaleUtils.setLocale(getContext().getApplicationContext(), "ar");
                    Locale locale = new Locale("ar");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
                    // Stores both the language-chosen flag and the code, which isSelLang and
                    // getLang read back.
                    UserAuth.getInstance().setLang(true);
                    UserAuth.getInstance().setLang("ar");
                    // Starting SplashActivity and then calling finishAffinity removes the old
                    // activities, which still hold resources loaded under the previous locale.
                    Intent i = new Intent(getContext(), SplashActivity.class);

                    //on below line we are adding a flag to it.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    //on below line we are starting a new activity.
                    activity.startActivity(i);

                    //on the below line we are finishing our activity.
                    activity.finishAffinity();
                } else if (checkedId == R.id.englishRa) {
                    // Mirrors the Arabic branch with the code "en".
                    LocaleUtils.setLocale(getContext().getApplicationContext(), "en");
                    Locale locale = new Locale("en");
                    Locale.setDefault(locale);
                    Configuration config = new Configuration();
                    config.locale = locale;
                    activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
                    UserAuth.getInstance().setLang(true);
                    UserAuth.getInstance().setLang("en");
                    Intent i = new Intent(getContext(), SplashActivity.class);

                    //on below line we are adding a flag to it.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    //on below line we are starting a new activity.
                    activity.startActivity(i);

                    //on the below line we are finishing our activity.
                    activity.finishAffinity();
                }

            }
        });
        show();
    }
}
