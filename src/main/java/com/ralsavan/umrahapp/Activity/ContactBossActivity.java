/*
 * Sends a message form to the server after checking the fields locally. onCreate reads the title
 * and notice text from the intent, wires the phone picker to the mobile field, and may show the
 * notice dialog under the "contact_with_sheikh" key. For signed-in users it prefills the form,
 * from the cached user or from a fetched user that is then cached. The send button checks the
 * fields in a fixed order, posts them, and closes the screen once the success alert reports
 * success.
 */
package com.ralsavan.umrahapp.Activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Dialog.ServicesMsgDialog;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;
import com.ralsavan.umrahapp.Network.Model.User.User;
import com.ralsavan.umrahapp.R;
import com.hbb20.CountryCodePicker;

public class ContactBossActivity extends BActivity {
    private EditText mNameEt;
    private EditText mIdentityNumEt;
    private EditText mMobileEt;
    private CountryCodePicker mCcp;
    private EditText mEmailEt;
    private EditText mTitleEt;
    private EditText mDescriptionEt;
    private EditText mNotesEt;
    private AppCompatButton mSendBtn;
    /**
     * Changed only by the picker's validity listener. It starts false, so sending is refused until
     * the picker has reported a valid number.
     */
    boolean isValidNumberL = false;
    User user;
    String title, des;
    String mobile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_boss);

        setTitle(getString(R.string.contact_his_excellency_the_president));

        title = getIntent().getStringExtra("title");
        des = getIntent().getStringExtra("des");

        // The intent's title replaces the resource title set just above.
        setTitle(title);

        user = UserAuth.getInstance().getUser();

        mNameEt = findViewById(R.id.nameEt);
        mIdentityNumEt = findViewById(R.id.identityNumEt);
        mMobileEt = findViewById(R.id.mobileEt);
        mCcp = findViewById(R.id.ccp);
        mEmailEt = findViewById(R.id.emailEt);
        mTitleEt = findViewById(R.id.titleEt);
        mDescriptionEt = findViewById(R.id.descriptionEt);
        mNotesEt = findViewById(R.id.notesEt);
        mSendBtn = findViewById(R.id.sendBtn);

        // Registering the mobile field lets the picker validate what is typed in it. The country
        // is taken from the SIM, then the network, when they can be detected.
        mCcp.registerCarrierNumberEditText(mMobileEt);
        mCcp.detectSIMCountry(true);
        mCcp.detectNetworkCountry(true);
        mCcp.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValidNumber) {
                isValidNumberL = isValidNumber;
            }
        });

        // Same notice rule as the chapels list: the dialog shows only when the stored flag is
        // false and the text is non-empty.
        if (!UserAuth.getInstance().getcontact_with_sheikh()&& des != null && !des.equals("")) {
            new ServicesMsgDialog(getActivity(), des,"contact_with_sheikh");
        }


        // Prefill happens only when a token exists. A cached user is used directly; otherwise the
        // user is fetched, cached with setUser, and then applied.
        if (UserAuth.getInstance().getUserToken() != null) {

            if (user != null) {
                getUserInfo(user);
            } else {
                GlobalData.progressDialogKH(getActivity(), true);
                new ApiConfig(getActivity(), true, new DCallBack() {
                    @Override
                    public void Result(Object obj, String type, boolean success) {
                        GlobalData.progressDialogKH(getActivity(), false);
                        if (success) {
                            User user = (User) obj;
                            if (user != null) {
                                UserAuth.getInstance().setUser(user);
                                getUserInfo(user);
                            }
                        } else {
                            // A failure with an empty type shows no alert.
                            if (!type.equals("")) {
                                String message = (String) obj;
                                GlobalData.alertError(getActivity(), "", message);
                            }
                        }
                    }
                }).getUserInfoApi();
            }

        }


        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = mNameEt.getText().toString();
                String identityNum = mIdentityNumEt.getText().toString();
                mobile = mMobileEt.getText().toString();
                String email = mEmailEt.getText().toString();
                String msgTitle = mTitleEt.getText().toString();
                String description = mDescriptionEt.getText().toString();
                String notes = mNotesEt.getText().toString();
                // The checks run in order and the first failure shows its message and stops. For
                // example, an identity number "12345" passes the empty check but fails the length
                // check, which requires exactly 10 characters.
                if (name.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_full_name));
                    return;
                }
                if (identityNum.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_identity_number));
                    return;
                }
                if (identityNum.length() != 10) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.the_id_number));
                    return;
                }
                if (!isValidNumberL) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.mobile_number_valid));
                    return;
                }
                // Email is optional: an empty value passes, and only a non-empty value is
                // format-checked.
                if (!email.isEmpty() && !GlobalData.isEmailValid(email)) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.invalid_email_address));
                    return;
                }
                if (msgTitle.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_message_title));
                    return;
                }
                if (description.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_text_message));
                    return;
                }

                // The number sent comes from the picker with a plus and the country code (for
                // example "+" + "966" + "501234567" gives "+966501234567"), not from the raw
                // mobile field.
                GlobalData.progressDialogKH(getActivity(), true);
                new ApiConfig(getActivity(), false, new DCallBack() {
                    @Override
                    public void Result(Object obj, String type, boolean success) {
                        GlobalData.progressDialogKH(getActivity(), false);
                        if (success) {
                            GlobalModel globalModel = (GlobalModel) obj;
                            GlobalData.alertSuccess(getActivity(), "", globalModel.getMessage(), new DCallBack() {
                                @Override
                                public void Result(Object obj, String type, boolean success) {
                                    // The screen closes only when the success alert's callback
                                    // reports success.
                                    if (success) {
                                        finish();
                                    }
                                }
                            });
                        } else {
                            String message = (String) obj;
                            GlobalData.alertError(getActivity(), "", message);
                        }
                    }
                }).shikhContactApi(name, email, mCcp.getFullNumberWithPlus(), identityNum, msgTitle, description, notes);

            }
        });

    }


    /**
     * Each non-empty field of the user is written into the form and locked by turning off focus.
     * Empty or null fields stay editable.
     */
    void getUserInfo(User user) {
        if (user != null) {
            if (user.fullName != null && !user.fullName.equals("")) {
                mNameEt.setText(user.fullName);
                mNameEt.setFocusable(false);
            }

            if (user.userIdentity != null && !user.userIdentity.equals("")) {
                mIdentityNumEt.setText(user.userIdentity);
                mIdentityNumEt.setFocusable(false);
            }

            if (user.email != null && !user.email.equals("")) {
                mEmailEt.setText(user.email);
                mEmailEt.setFocusable(false);
            }

            if (user.mobileNo != null && !user.mobileNo.equals("")) {
                // The stored full number is set on the picker, and the picker's country choice is
                // locked along with the mobile field.
                mCcp.setFullNumber(user.mobileNo);
                mCcp.setCcpClickable(false);
                mMobileEt.setFocusable(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the shared public menu.
        getMenuInflater().inflate(R.menu.menu_public, menu);
        return super.onCreateOptionsMenu(menu);
    }

}
