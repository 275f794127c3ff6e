/*
 * Implements a contact form that collects a name, a mobile number, an email and a message, then
 * posts them through contactUsApi. The mobile field is registered with a country code picker. The
 * picker reports validity changes through a listener into isValidNumberL, which the send button
 * reads. The send handler checks each field in a fixed order and stops at the first failure with a
 * single alert. On a successful send it shows a success alert, and clears the form when that
 * alert's callback reports true.
 */
package com.ralsavan.umrahapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;
import com.ralsavan.umrahapp.R;
import com.hbb20.CountryCodePicker;

public class CalUsFragment extends Fragment {

    private EditText mNameEt, mMobileEt,mEmailEt,mDescriptionEt;
    private CountryCodePicker mCcp;
    /**
     * Updated by the picker's validity listener each time the typed number becomes valid or
     * invalid. It starts false, so sending is blocked until the picker has accepted the number at
     * least once.
     */
    boolean isValidNumberL;

    private AppCompatButton mSendBtn;
    String mobile;

    public CalUsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_call_us, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        mNameEt =  view.findViewById(R.id.nameEt);
        mMobileEt =  view.findViewById(R.id.mobileEt);
        mCcp =  view.findViewById(R.id.ccp);
        mEmailEt =  view.findViewById(R.id.emailEt);
        mDescriptionEt =  view.findViewById(R.id.descriptionEt);
        mSendBtn =  view.findViewById(R.id.sendBtn);

        // Registering the field lets the picker read and validate the typed digits. The picker
        // also uses them to build the full international number that is sent.
        mCcp.registerCarrierNumberEditText(mMobileEt);

        // The default country code is taken from the SIM and the network when they are available,
        // so users often need not pick one by hand.
        mCcp.detectSIMCountry(true);
        mCcp.detectNetworkCountry(true);
        mCcp.setPhoneNumberValidityChangeListener(isValidNumber -> isValidNumberL = isValidNumber);
        mSendBtn.setOnClickListener(view1 -> {
            String name = mNameEt.getText().toString();
            mobile = mMobileEt.getText().toString();

            String email = mEmailEt.getText().toString();
            String description = mDescriptionEt.getText().toString();

            // Validation order is name, mobile validity, empty email, email format, then message.
            // Only the first failing check shows its alert.
            if (name.isEmpty()) {
                GlobalData.alertError(getActivity(), "", getString(R.string.enter_name));
                return;
            }
            // Uses the picker's stored validity state rather than the raw text. The mobile text
            // read above plays no part in this check.
            if (!isValidNumberL) {
                GlobalData.alertError(getActivity(), "", getString(R.string.mobile_number_valid));
                return;
            }
            if (email.isEmpty()) {
                GlobalData.alertError(getActivity(), "", getString(R.string.enter_email));
                return;
            }
            // Runs after the empty check, so a blank email gets its own prompt rather than the
            // invalid-format message.
            if (!GlobalData.isEmailValid(email)) {
                GlobalData.alertError(getActivity(), "", getString(R.string.invalid_email_address));
                return;
            }
            if (description.isEmpty()) {
                GlobalData.alertError(getActivity(), "", getString(R.string.enter_text_message));
                return;
            }
            GlobalData.progressDialogKH(getActivity(), true);
            new ApiConfig(getActivity(), false, new DCallBack() {
                @Override
                public void Result(Object object, String type, boolean status) {
                    GlobalData.progressDialogKH(getActivity(), false);
                    if (status) {
                        GlobalModel globalModel = (GlobalModel) object;

                        GlobalData.alertSuccess(getActivity(), "", globalModel.getMessage(), new DCallBack() {
                            @Override
                            public void Result(Object object, String type, boolean status) {
                                // The form is cleared only when the success alert's callback
                                // reports true. Otherwise the entered values stay in place.
                                if (status) {
                                    mNameEt.setText("");
                                    mMobileEt.setText("");
                                    mEmailEt.setText("");
                                    mDescriptionEt.setText("");
                                }
                            }
                        });
                    } else {
                        // On failure the callback object is cast to a String and shown as the
                        // error.
                        String err = (String) object;
                        GlobalData.alertError(getActivity(), "", err);
                    }
                }
            }).contactUsApi(name, mCcp.getFullNumberWithPlus(), email, description);
        });

    }

}
