/*
 * Collects a mobile number and an identity number, checks them on the device and sends them to
 * ApiConfig.resetPasswordApi. CountryCodePicker owns the phone field: it guesses the country from
 * the SIM and the network. It reports number validity through a listener that updates
 * isValidNumberL, which the send button checks first. On success the server's message is shown,
 * and the screen closes once that alert reports success. Tapping the sign-in link closes the
 * screen directly.
 */
package com.ralsavan.umrahapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.R;
import com.hbb20.CountryCodePicker;

public class ResetPasswordActivity extends BActivity {

    private EditText mMobileEt;
    private CountryCodePicker mCcp;
    private EditText mIdentityNumEt;
    private AppCompatButton mSendBtn;
    private TextView mSignInTv;
    String mobile;
    /**
     * Holds the latest validity reported by the picker. It starts false, so sending is refused
     * until the listener has reported a valid number.
     */
    boolean isValidNumberL;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        mMobileEt = findViewById(R.id.mobileEt);
        mCcp = findViewById(R.id.ccp);
        mIdentityNumEt = findViewById(R.id.identityNumEt);
        mSendBtn = findViewById(R.id.sendBtn);
        mSignInTv = findViewById(R.id.signInTv);

        // Binding the EditText lets the picker read what is typed and validate it against the
        // selected country code.
        mCcp.registerCarrierNumberEditText(mMobileEt);
        mCcp.detectSIMCountry(true);
        mCcp.detectNetworkCountry(true);
        mCcp.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValidNumber) {
                isValidNumberL = isValidNumber;
            }
        });

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This raw text is stored in the field, but the request below sends
                // mCcp.getFullNumber(), which includes the country code.
                mobile = mMobileEt.getText().toString();
                String identityNum = mIdentityNumEt.getText().toString();
                // Checks run in a fixed order: phone number, then empty identity, then identity
                // length. The first failure shows its alert and nothing is sent.
                if (!isValidNumberL) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.mobile_number_valid));
                    return;
                }

                if (identityNum.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_identity_number));
                } else {

                    // Exactly 10 characters are required, so a 9- or 11-character entry is
                    // rejected with the_id_number.
                    if (identityNum.length() != 10) {
                        GlobalData.alertError(getActivity(), "", getString(R.string.the_id_number));
                    }else {

                        GlobalData.progressDialogKH(getActivity(), true);
                        new ApiConfig(getActivity(), false, new DCallBack() {
                            @Override
                            public void Result(Object response, String type, boolean isSuccess) {
                                GlobalData.progressDialogKH(getActivity(), false);
                                if (isSuccess) {

                                    String msg = (String) response;
                                    // A null message on success shows nothing and keeps the screen
                                    // open.
                                    if (msg != null) {
                                        GlobalData.alertSuccess(getActivity(), "", msg, new DCallBack() {
                                            @Override
                                            public void Result(Object response, String type, boolean isSuccess) {

                                                // The screen finishes only when the success alert's
                                                // callback reports true.
                                                if (isSuccess) {
                                                    finish();
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // An empty type string suppresses the alert, so some failures
                                    // end silently after the dialog closes.
                                    if (!type.equals("")) {
                                        String message = (String) response;
                                        GlobalData.alertError(getActivity(), "", message);
                                    }
                                }

                            }
                        }).resetPasswordApi(identityNum, mCcp.getFullNumber());

                    }

                }
            }
        });

        mSignInTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
