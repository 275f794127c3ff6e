/*
 * Shows an update prompt built from an AppVersion: its message fills the text view and its
 * required flag picks the layout. A required update shows a single update button and makes the
 * dialog non-cancelable, so pressing back or tapping outside does not dismiss it. An optional
 * update offers both update and cancel. Either update button closes the dialog and opens this
 * app's store page. The constructor ends by calling show, so creating the object displays it.
 */
package com.ralsavan.umrahapp.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsavan.umrahapp.Network.Model.AppVersion.AppVersion;
import com.ralsavan.umrahapp.R;

import java.util.Objects;

public class AppVersionDialog extends Dialog {

    Activity activity;
    AppVersion appVersion;
    TextView mMsgTv;

    public AppVersionDialog(Activity activity, AppVersion appVersion) {
        super(activity);
        this.activity = activity;
        this.appVersion = appVersion;
        // Makes the window background transparent so only the layout's own shape is visible;
        // requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_app_version);
        if (this.appVersion.isRequired()) {
            setCancelable(false);
        } else {
            setCancelable(true);
        }
        mMsgTv = findViewById(R.id.msgTv);
        LinearLayout noRequiredLy = findViewById(R.id.noRequiredLy);
        Button updateBtn = findViewById(R.id.updateBtn);
        Button cancelBtn = findViewById(R.id.cancelBtn);
        LinearLayout requiredLy = findViewById(R.id.requiredLy);
        Button updateReqBtn = findViewById(R.id.updateReqBtn);
        mMsgTv.setText(appVersion.getMessage());

        // Exactly one of the two button rows is visible, matching the cancelable setting chosen
        // above.
        if (this.appVersion.isRequired()) {
            noRequiredLy.setVisibility(View.GONE);
            requiredLy.setVisibility(View.VISIBLE);
        } else {
            noRequiredLy.setVisibility(View.VISIBLE);
            requiredLy.setVisibility(View.GONE);
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                // Builds the store link from this app's own package name.
                final String appPackageName = activity.getPackageName();
                try {
                    // The market scheme opens the store app. When no activity can handle it, the
                    // ActivityNotFoundException leads to the web store page opening instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        updateReqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same store launch as the optional update button; in a required update
                // it is the only way out of the dialog.
                cancel();
                final String appPackageName = activity.getPackageName();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        show();
    }
}
