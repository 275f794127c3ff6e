/*
 * Shows the signed-in user's profile. It first fills the form from the user cached in UserAuth,
 * then refreshes it from the server and loads nationalities for the spinner. One progress dialog
 * covers both requests, and each callback hides it. The profile callback stores the fresh user in
 * UserAuth, and the nationality callback reads UserAuth to pick the matching spinner entry, so the
 * two share that state. Which request finishes first is not fixed. The password button opens the
 * password change screen.
 */
package com.ralsavan.umrahapp.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.ralsavan.umrahapp.Activity.PasswordChangeActivity;
import com.ralsavan.umrahapp.Adapter.Spinner.NationalityAdapter;
import com.ralsavan.umrahapp.Classes.Constants;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.User.Nationality;
import com.ralsavan.umrahapp.Network.Model.User.User;
import com.ralsavan.umrahapp.R;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.List;

public class MyProfileFragment extends Fragment {

    private LinearLayout mMaleLy, mFemaleLy;
    private AppCompatImageView mMaleImg, mFemaleImg;
    private TextView mMaleTv, mFemaleTv;
    private AppCompatButton mEditBtn;

    private AppCompatButton mPassChangeBtn;

    private EditText mFullNameEt;
    private EditText mIdentityNumEt;
    private EditText mNationalityEt, mMobileEt, mEmailEt;

    private CountryCodePicker mCcp;

    private Spinner mNationalitySP;
    NationalityAdapter nationalityAdapter;

    /**
     * This holds the cached user read at view creation; later server data goes to UserAuth and the
     * form, not to this field.
     */
    User user;
    List<Nationality> nationalityList = new ArrayList<>();

    public MyProfileFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The cached user may be null; the form then stays empty until the server reply fills it.
        user = UserAuth.getInstance().getUser();

        mFullNameEt = view.findViewById(R.id.fullNameEt);
        mIdentityNumEt = view.findViewById(R.id.identityNumEt);
        mMobileEt = view.findViewById(R.id.mobileEt);
        mCcp = view.findViewById(R.id.ccp);
        mEmailEt = view.findViewById(R.id.emailEt);
        mNationalitySP = view.findViewById(R.id.nationalitySP);
        mMaleLy = view.findViewById(R.id.maleLy);
        mMaleImg = view.findViewById(R.id.maleImg);
        mMaleTv = view.findViewById(R.id.maleTv);
        mFemaleLy = view.findViewById(R.id.femaleLy);
        mFemaleImg = view.findViewById(R.id.femaleImg);
        mFemaleTv = view.findViewById(R.id.femaleTv);
        mEditBtn = view.findViewById(R.id.editBtn);
        mPassChangeBtn = view.findViewById(R.id.passChangeBtn);

        mNationalityEt = view.findViewById(R.id.nationalityEt);

        // Linking the mobile field lets setFullNumber place the country code in the picker and the
        // rest of the number in the field.
        mCcp.registerCarrierNumberEditText(mMobileEt);
        mCcp.detectSIMCountry(true);
        mCcp.detectNetworkCountry(true);

        // Email text is aligned right when the app language is Arabic and left otherwise.
        if (Constants.LANGUAGE.equals("ar"))
            mEmailEt.setGravity(Gravity.RIGHT);
        else
            mEmailEt.setGravity(Gravity.LEFT);

        if (user != null)
            getUserInfo(user);

        mPassChangeBtn.setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), PasswordChangeActivity.class);
            startActivity(intent);
        });

        // The dialog is shown once here for both requests below, and whichever callback runs hides
        // it.
        GlobalData.progressDialogKH(getActivity(), true);
        ApiConfig apiConfig = new ApiConfig(getActivity(), true, new DCallBack() {
            @Override
            public void Result(Object result, String action, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (isSuccess) {
                    User model = (User) result;
                    if (model != null) {
                        // The fresh user is stored before the form is filled, so a later
                        // nationality callback matches against the refreshed nationality.
                        UserAuth.getInstance().setUser(model);
                        getUserInfo(model);
                    }
                } else if (!action.equals("")) {
                    String error = (String) result;
                    GlobalData.alertError(getActivity(), "", error);
                }
            }
        });
        apiConfig.getUserInfoApi();
        getNationalities();

    }

    /**
     * Copies the user's fields into the form. Precondition: nationality and gender must be
     * non-null, since trim and equals are called on them directly.
     */
    void getUserInfo(User user) {
        mFullNameEt.setText(user.fullName);
        mEmailEt.setText(user.email);
        mIdentityNumEt.setText(user.userIdentity);

        mNationalityEt.setText(user.nationality.trim());
        mCcp.setFullNumber(user.mobileNo);

        // Gender is matched against Arabic and English spellings. Any other value leaves both
        // toggles styled as the layout defines them.
        if (user.gender.equals("ذكر") || user.gender.equals("male") || user.gender.equals("Male")) {
            mMaleLy.setBackgroundResource(R.drawable.shape_view_selected_lang);
            mMaleTv.setTextColor(Color.parseColor("#ffffff"));
            mMaleImg.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);

            mFemaleLy.setBackgroundResource(R.drawable.shape_view_un_selected_lang);
            mFemaleTv.setTextColor(Color.parseColor("#135555"));
            mFemaleImg.setColorFilter(Color.parseColor("#CAB176"), PorterDuff.Mode.SRC_ATOP);
        } else if (user.gender.equals("أنثى") || user.gender.equals("female") || user.gender.equals("Female")) {
            mFemaleLy.setBackgroundResource(R.drawable.shape_view_selected_lang);
            mFemaleTv.setTextColor(Color.parseColor("#ffffff"));
            mFemaleImg.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);

            mMaleLy.setBackgroundResource(R.drawable.shape_view_un_selected_lang);
            mMaleTv.setTextColor(Color.parseColor("#135555"));
            mMaleImg.setColorFilter(Color.parseColor("#CAB176"), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Loads the nationality list into the spinner. Its callback also hides the progress dialog
     * shown in onViewCreated.
     */
    void getNationalities() {
        ApiConfig apiConfig = new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object result, String action, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (isSuccess) {
                    List<Nationality> models = (List<Nationality>) result;
                    nationalityList.clear();
                    // A placeholder with id "0" occupies index 0, so server entries start at index
                    // 1.
                    nationalityList.add(new Nationality("0", getString(R.string.choose_nationality)));
                    nationalityList.addAll(models);
                    nationalityAdapter = new NationalityAdapter(getActivity(), nationalityList);
                    mNationalitySP.setAdapter(nationalityAdapter);

                    // The user is read from UserAuth rather than from the field, so a refresh that
                    // finished first is used.
                    User user = UserAuth.getInstance().getUser();
                    if (user != null) {
                        // Matches by exact, untrimmed name. If the user's nationality equals the
                        // third server entry, selection becomes 3 because of the placeholder. With
                        // no match, the spinner stays at the placeholder.
                        for (int i = 0; i < nationalityList.size(); i++) {
                            if (user.nationality.equals(nationalityList.get(i).name)) {
                                mNationalitySP.setSelection(i);
                                break;
                            }
                        }
                    }
                } else {
                    String error = (String) result;
                    GlobalData.alertError(getActivity(), "", error);
                }
            }
        });
        apiConfig.getNationalitiesApi();
    }

}
