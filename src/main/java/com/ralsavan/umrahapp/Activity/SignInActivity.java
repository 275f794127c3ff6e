/*
 * Checks the identity number and password on the device, then calls the login API. A token
 * carrying an access token is stored together with the identity, after which getUserInfo loads the
 * profile and opens MainActivity. A failed login shows the server's error text, while a missing
 * token shows a generic error. Reset password and sign up are plain links to their own screens.
 */
package com.ralsavan.umrahapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.ralsavan.umrahapp.Classes.Constants;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.User.User;
import com.ralsavan.umrahapp.Network.Model.User.UserToken;
import com.ralsavan.umrahapp.R;

/**
 * Signs in with the identity number and password. On success it keeps the token, the identity and
 * the user's profile, then restarts at the main screen so every screen sees the signed-in user.
 */
public class SignInActivity extends BActivity {

    private EditText mIdentityNumEt, mPasswordEt;
    private AppCompatButton mSignInBtn, mSignUpBtn;
    private TextView mForgotPasswordTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        setTitle(getString(R.string.sign_in));

        mIdentityNumEt = findViewById(R.id.identityNumEt);
        mPasswordEt = findViewById(R.id.passwordEt);
        mSignInBtn = findViewById(R.id.signInBtn);
        mForgotPasswordTv = findViewById(R.id.forgotPasswordTv);
        mSignUpBtn = findViewById(R.id.signUpBtn);

        // For Arabic the password field is right-aligned, otherwise left-aligned.
        if (Constants.LANGUAGE.equals("ar")) {
            mPasswordEt.setGravity(Gravity.RIGHT);
        } else {
            mPasswordEt.setGravity(Gravity.LEFT);
        }

        mSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The identity is trimmed but the password is taken as typed, so spaces in it
                // count.
                String identityNum = mIdentityNumEt.getText().toString().trim();
                String password = mPasswordEt.getText().toString();

                // Checks run in order and only the first failure is shown: an empty identity, then
                // an identity not exactly 10 characters long (so 9 or 11 digits fail), then an
                // empty password.
                if (identityNum.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_identity_number));
                } else if (identityNum.length() != 10) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.the_id_number));
                } else if (password.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_password));
                } else {
                    signIn(identityNum, password);
                }
            }
        });

        mForgotPasswordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ResetPasswordActivity.class));
            }
        });

        mSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SignUpActivity.class));
            }
        });
    }

    void signIn(final String identityNum, String password) {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object result, String type, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (isSuccess) {
                    UserToken userToken = (UserToken) result;
                    // A successful call without an access token is treated as a failure, and
                    // nothing is stored.
                    if (userToken != null && userToken.accessToken != null) {
                        // The token is stored before getUserInfo runs, since that request needs
                        // it.
                        UserAuth.getInstance().setUserToken(userToken);
                        // The identity stored is the trimmed value passed in, not the raw field
                        // text.
                        UserAuth.getInstance().setUserIdentity(identityNum);
                        getUserInfo();
                    } else {
                        GlobalData.alertError(getActivity(), "", getString(R.string.something_went_wrong));
                    }
                } else {
                    GlobalData.alertError(getActivity(), "", (String) result);
                }
            }
        }).loginApi(identityNum, password);
    }

    /**
     * Caches the profile that the profile screen and the forms show first; the request is sent
     * with the token just stored. The main screen opens whatever the answer, since the profile
     * screen asks for the profile again.
     */
    void getUserInfo() {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object result, String type, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (isSuccess) {
                    User user = (User) result;
                    // A failed or empty profile answer leaves the cached user as it was.
                    if (user != null) {
                        UserAuth.getInstance().setUser(user);
                    }
                }
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                // finishAffinity closes this and every earlier screen of the task, so pressing
                // back on the main screen cannot return to sign in.
                finishAffinity();
            }
        }).getUserInfoApi();
    }
}
