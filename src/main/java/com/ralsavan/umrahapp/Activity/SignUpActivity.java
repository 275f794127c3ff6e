/*
 * Runs the registration screen: it collects the form fields, checks them one at a time in a fixed
 * order, and sends them to the register API only when every check passes. Nationalities load
 * asynchronously into a spinner whose first entry is always a placeholder with id "0", and
 * validation rejects that entry. Gender comes from two tappable layouts that store "1" or "2", and
 * phone validity is copied from the CountryCodePicker listener into a flag. On a successful
 * registration, confirming the success alert opens sign-in and clears the task.
 */
package com.ralsavan.umrahapp.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.ralsavan.umrahapp.Adapter.Spinner.NationalityAdapter;
import com.ralsavan.umrahapp.Classes.Constants;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.User.Nationality;
import com.ralsavan.umrahapp.R;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.List;

public class SignUpActivity extends BActivity {

    private EditText mFullNameEt, mIdentityNumEt, mMobileEt, mEmailEt, mPasswordEt, mConfirmPasswordEt;
    private AppCompatButton mSignUpBtn, mSignInBtn;
    private LinearLayout mMaleLy, mFemaleLy;
    private AppCompatImageView mMaleImg, mFemaleImg;
    private TextView mMaleTv, mFemaleTv;
    private Spinner mNationalitySP;
    private CountryCodePicker mCcp;
    /**
     * Stays empty until one of the gender layouts is tapped, and an empty value stops sign-up. The
     * male layout sets "1" and the female layout sets "2".
     */
    String gender = "";
    NationalityAdapter nationalityAdapter;
    /**
     * Shared by the initial setup and getNationalities, which both clear it and put the
     * placeholder with id "0" at position 0 before anything else.
     */
    List<Nationality> nationalityList = new ArrayList<>();
    String mobile;
    /**
     * Written only by the picker's validity listener and starts as false, so sign-up is refused
     * until the picker reports a valid number at least once.
     */
    boolean isValidNumberL;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        mFullNameEt = findViewById(R.id.fullNameEt);
        mIdentityNumEt = findViewById(R.id.identityNumEt);
        mMobileEt = findViewById(R.id.mobileEt);
        mCcp = findViewById(R.id.ccp);
        mEmailEt = findViewById(R.id.emailEt);
        mNationalitySP = findViewById(R.id.nationalitySP);
        mMaleLy = findViewById(R.id.maleLy);
        mMaleImg = findViewById(R.id.maleImg);
        mMaleTv = findViewById(R.id.maleTv);
        mFemaleLy = findViewById(R.id.femaleLy);
        mFemaleImg = findViewById(R.id.femaleImg);
        mFemaleTv = findViewById(R.id.femaleTv);
        mPasswordEt = findViewById(R.id.passwordEt);
        mConfirmPasswordEt = findViewById(R.id.confirmPasswordEt);
        mSignUpBtn = findViewById(R.id.signUpBtn);
        mSignInBtn = findViewById(R.id.signInBtn);

        // For Arabic the password and email fields are right-aligned; for any other language only
        // the email field is set, to left alignment.
        if (Constants.LANGUAGE.equals("ar")){
            mPasswordEt.setGravity(Gravity.RIGHT);
            mEmailEt.setGravity(Gravity.RIGHT);
        }else {
            mEmailEt.setGravity(Gravity.LEFT);
        }

        // Registering the mobile field lets the picker validate the typed number against the
        // chosen country. The register call later takes the number from the picker's
        // getFullNumber() rather than from the raw text.
        mCcp.registerCarrierNumberEditText(mMobileEt);
        // Preselects the country from the SIM and the network so that the user usually does not
        // have to pick it.
        mCcp.detectSIMCountry(true);
        mCcp.detectNetworkCountry(true);

        // The placeholder-only adapter gives the spinner a prompt before the fetch returns. If the
        // fetch fails, the spinner keeps only this entry and validation keeps rejecting it.
        nationalityList.clear();
        nationalityList.add(new Nationality("0", getString(R.string.choose_nationality)));
        nationalityAdapter = new NationalityAdapter(getActivity(), nationalityList);
        mNationalitySP.setAdapter(nationalityAdapter);

        // fetch data
        getNationalities();

        mCcp.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValidNumber) {
                isValidNumberL = isValidNumber;
            }
        });


        mMaleLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = "1";
                // Applies the selected styling to this layout and the unselected styling to the
                // other one, so only one gender looks chosen at a time. The female handler mirrors
                // this.
                mMaleLy.setBackgroundResource(R.drawable.shape_view_selected_lang);
                mMaleTv.setTextColor(Color.parseColor("#ffffff"));
                mMaleImg.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
                mFemaleLy.setBackgroundResource(R.drawable.shape_view_un_selected_lang);
                mFemaleTv.setTextColor(Color.parseColor("#666666"));
                mFemaleImg.setColorFilter(Color.parseColor("#CAB176"), PorterDuff.Mode.SRC_ATOP);
            }
        });

        mFemaleLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gender = "2";
                mFemaleLy.setBackgroundResource(R.drawable.shape_view_selected_lang);
                mFemaleTv.setTextColor(Color.parseColor("#ffffff"));
                mFemaleImg.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
                mMaleLy.setBackgroundResource(R.drawable.shape_view_un_selected_lang);
                mMaleTv.setTextColor(Color.parseColor("#666666"));
                mMaleImg.setColorFilter(Color.parseColor("#CAB176"), PorterDuff.Mode.SRC_ATOP);
            }
        });

        mSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All values are read at click time, so edits made after a failed attempt are
                // picked up on the next tap.
                String fullNameStr = mFullNameEt.getText().toString();
                String identityNumberStr = mIdentityNumEt.getText().toString();
                mobile = mMobileEt.getText().toString();
                String emailStr = mEmailEt.getText().toString();
                Nationality nationality = (Nationality) mNationalitySP.getSelectedItem();
                String passwordStr = mPasswordEt.getText().toString();
                String confirmPasswordStr = mConfirmPasswordEt.getText().toString();

                // Only the first failing check shows an alert. For example, an empty name together
                // with a 9-character ID shows only the name message. The ID check tests length
                // only: exactly 10 characters.
                if (fullNameStr.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_full_name));
                } else if (identityNumberStr.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_identity_number));
                } else if (identityNumberStr.length() != 10) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.the_id_number));
                }  else if (isValidNumberL == false) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.mobile_number_valid));
                } else if (!emailStr.isEmpty()&& !GlobalData.isEmailValid(emailStr)) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.invalid_email_address));
                } else if (nationality==null || (nationality.iD.equals("0"))) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.choose_nationality));
                } else if (gender.equals("")) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.select_gender));
                } else if (passwordStr.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_password));
                } else if (confirmPasswordStr.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_confirm_password));
                } else if (!passwordStr.equals(confirmPasswordStr)) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.password_does_not_match));
                } else {
                    //---------- register Api ----------//
                    GlobalData.progressDialogKH(getActivity(), true);
                    new ApiConfig(getActivity(), false, new DCallBack() {
                        @Override
                        public void Result(Object result, String type, boolean status) {
                            GlobalData.progressDialogKH(getActivity(), false);
                            if (status == true) {
                                // The success alert appears only for a non-null result. A null
                                // result on success closes the progress dialog and leaves the form
                                // as it is, with no message.
                                String resultStr = (String) result;
                                if (resultStr != null) {
                                    GlobalData.alertSuccess(getActivity(), "", getString(R.string.successfully_registered), new DCallBack() {
                                        @Override
                                        public void Result(Object result, String type, boolean status) {
                                            // Navigation happens only when the alert's callback
                                            // reports true. finishAffinity then removes this
                                            // screen and the earlier ones in the task, so Back
                                            // cannot return to the form.
                                            if (status == true) {
                                                Intent intent = new Intent(getActivity(), SignInActivity.class);
                                                startActivity(intent);
                                                getActivity().finishAffinity();
                                            }
                                        }
                                    });
                                }
                            } else {
                                // On failure the result is taken to be the message text and is
                                // shown as an error.
                                String response = (String) result;
                                GlobalData.alertError(getActivity(), "", response);
                            }
                        }
                    }).registerApi(identityNumberStr, passwordStr, fullNameStr, gender, nationality.iD, mCcp.getFullNumber(), emailStr);
                }

            }
        });

        mSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen, which returns to whatever activity started it.
                finish();
            }
        });


    }

    /**
     * Rebuilds the spinner from the server list with the placeholder first, using a new adapter.
     * On failure it shows the returned message and leaves the existing placeholder-only list in
     * place.
     */
    void getNationalities(){
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object result, String type, boolean status) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (status==true) {
                    List<Nationality> responseitems = (List<Nationality>) result;
                    nationalityList.clear();
                    // The placeholder is added again after the clear so that position 0 keeps id
                    // "0", which the sign-up validation depends on.
                    nationalityList.add(new Nationality("0", getString(R.string.choose_nationality)));
                    nationalityList.addAll(responseitems);
                    nationalityAdapter = new NationalityAdapter(getActivity(), nationalityList);
                    mNationalitySP.setAdapter(nationalityAdapter);
                }else {
                    String response = (String) result;
                    GlobalData.alertError(getActivity(), "", response);
                }
            }
        }).getNationalitiesApi();
    }

}
