/*
 * Lets the user choose English or Arabic and apply it. Tapping a row stores its code in langStr
 * and restyles both rows as selected or unselected. Save rejects an empty choice; otherwise it
 * applies the locale, records the choice in UserAuth and restarts into MainActivity.
 */
package com.ralsavan.umrahapp.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.ralsavan.umrahapp.Classes.AppMain;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.LocaleUtils;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.R;

import java.util.Locale;

public class SelectLanguageActivity extends BActivity {

    private LinearLayout mArabicLy;
    private TextView mArabicTv;
    private AppCompatButton mSaveBtn;
    private LinearLayout mEnglishLy;
    private TextView mEnglishTv;
    /**
     * Empty means no language has been picked yet. Only the two row listeners set it, to "en" or
     * "ar".
     */
    String langStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);

        mEnglishLy = findViewById(R.id.englishLy);
        mEnglishTv = findViewById(R.id.englishTv);
        mArabicLy = findViewById(R.id.arabicLy);
        mArabicTv = findViewById(R.id.arabicTv);
        mSaveBtn = findViewById(R.id.saveBtn);

        mEnglishLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                langStr = "en";
                mEnglishLy.setBackgroundResource(R.drawable.shape_view_selected_lang);
                mEnglishTv.setTextColor(Color.parseColor("#ffffff"));

                mArabicLy.setBackgroundResource(R.drawable.shape_view_un_selected_lang);
                mArabicTv.setTextColor(Color.parseColor("#135555"));
            }
        });

        mArabicLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                langStr = "ar";
                mArabicLy.setBackgroundResource(R.drawable.shape_view_selected_lang);
                // The English text is dimmed here and the Arabic text turned white below,
                // mirroring the English row's listener.
                mEnglishTv.setTextColor(Color.parseColor("#135555"));

                mEnglishLy.setBackgroundResource(R.drawable.shape_view_un_selected_lang);
                mArabicTv.setTextColor(Color.parseColor("#ffffff"));
            }
        });

        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (langStr.equals("")) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.select_lang_msg_two));
                } else {

                    // LocaleUtils receives the application context. The lines after it update this
                    // activity's own resources with the same locale.
                    LocaleUtils.setLocale(AppMain.getContext().getApplicationContext(), langStr);
                    Locale locale = new Locale(langStr);
                    Locale.setDefault(locale);
                    // A fresh Configuration carries only the locale, and updateConfiguration
                    // applies it with the current display metrics.
                    Configuration config = new Configuration();
                    config.locale = locale;

                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                    // Both flags are set to true, together with the chosen language code.
                    UserAuth.getInstance().setLang(true);
                    UserAuth.getInstance().setLangFirst(true);
                    UserAuth.getInstance().setLang(langStr);
                    Intent intent = new Intent(SelectLanguageActivity.this, MainActivity.class);
                    startActivity(intent);
                    // finishAffinity closes this activity and those below it in the task, so the
                    // newly started MainActivity is left as the entry point and is built in the
                    // new language.
                    finishAffinity();

                }
            }
        });
    }
}
