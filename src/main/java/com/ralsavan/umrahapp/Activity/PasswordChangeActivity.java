/*
 * Lets a signed-in user change their password. Three fields are read when the send button is
 * tapped, checked locally, and then sent with the stored user identity. Checks run in order, and
 * the first that fails shows an alert and stops before any request. A successful reply shows the
 * server's message, and confirming it closes the screen.
 */
package com.ralsavan.umrahapp.Activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import com.ralsavan.umrahapp.Classes.Constants;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.R;

public class PasswordChangeActivity extends BActivity {

    private EditText mOldPasswordEt, mNewPasswordEt, mNewConfirmPasswordEt;
    private AppCompatButton mSendBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);
        setTitle(getString(R.string.password_change));

        mOldPasswordEt = findViewById(R.id.oldPasswordEt);
        mNewPasswordEt = findViewById(R.id.newPasswordEt);
        mNewConfirmPasswordEt = findViewById(R.id.newConfirmPasswordEt);
        mSendBtn = findViewById(R.id.sendBtn);

        // Only the exact code "ar" gets right-aligned text, and every other language is
        // left-aligned.
        if (Constants.LANGUAGE.equals("ar")) {
            mOldPasswordEt.setGravity(Gravity.RIGHT);
            mNewPasswordEt.setGravity(Gravity.RIGHT);
            mNewConfirmPasswordEt.setGravity(Gravity.RIGHT);
        } else {
            mOldPasswordEt.setGravity(Gravity.LEFT);
            mNewPasswordEt.setGravity(Gravity.LEFT);
            mNewConfirmPasswordEt.setGravity(Gravity.LEFT);
        }

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String oldPassword = mOldPasswordEt.getText().toString();
                String newPassword = mNewPasswordEt.getText().toString();
                String confirmNewPassword = mNewConfirmPasswordEt.getText().toString();

                // Emptiness is checked on the raw text, so a field of only spaces passes this
                // check.
                if (oldPassword.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_old_password));
                    return;
                }

                if (newPassword.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_new_password));
                    return;
                }

                if (confirmNewPassword.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.confirm_new_password));
                    return;
                }

                // Compared after trimming, but the untrimmed text is sent. For example, "abc " and
                // "abc" pass this check, and "abc " goes to the server.
                if (!newPassword.trim().equals(confirmNewPassword.trim())) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.password_does_not_match));
                    return;
                }

                // Hidden at the start of the callback, whatever the outcome.
                GlobalData.progressDialogKH(getActivity(), true);
                ApiConfig apiConfig = new ApiConfig(getActivity(), true, new DCallBack() {
                    @Override
                    public void Result(Object object, String type, boolean success) {
                        GlobalData.progressDialogKH(getActivity(), false);
                        if (success) {
                            // On success the result object carries the server's message. If it is
                            // null, no alert is shown and the screen stays open.
                            String msg = (String) object;
                            if (msg != null) {
                                GlobalData.alertSuccess(getActivity(), "",
                                        msg, new DCallBack() {
                                            @Override
                                            public void Result(Object object, String type, boolean success) {
                                                if (success) {
                                                    // Closes only when the success alert reports
                                                    // success. Any other outcome leaves the form open
                                                    // for another try.
                                                    finish();
                                                }
                                            }
                                        });
                            }
                        } else {
                            // A failure with an empty type string shows no alert; otherwise the
                            // message comes from object, not type.
                            if (!type.equals("")) {
                                GlobalData.alertError(getActivity(), "", (String) object);
                            }
                        }
                    }
                });

                // The old and new passwords are sent exactly as typed. The confirmation value is
                // not sent.
                apiConfig.changePasswordApi(UserAuth.getInstance().getUserIdentity(), oldPassword, newPassword);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_public, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
