/*
 * Collects the first step of a factory visit request and hands its values to the step-two screen.
 * onCreate binds the form and seeds both spinners with a placeholder whose id is "0". When a token
 * exists, it also fills the person fields from the cached or fetched user and loads nationalities
 * from the API. The attach control asks for storage and camera permissions before opening an image
 * picker that stores the chosen Uri in filePath. The save button checks the fields in a fixed
 * order, stops at the first failure with an alert, and only then starts
 * AddRequestKoswahVisitStepTwoActivity with the values as string extras.
 */
package com.ralsavan.umrahapp.Activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import com.ralsavan.umrahapp.Adapter.Spinner.NationalityTwoAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.User.Nationality;
import com.ralsavan.umrahapp.Network.Model.User.User;
import com.ralsavan.umrahapp.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.hbb20.CountryCodePicker;

import gun0912.tedbottompicker.TedBottomPicker;
import gun0912.tedbottompicker.TedBottomSheetDialogFragment;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class AddRequestKoswahVisitStepOneActivity extends BActivity {
    private Spinner mTypeVisitSP;
    private EditText mOrganizationNameEt;
    private EditText mOrganizationAddressEt;
    private EditText mNameEt;
    private EditText mTelephoneEt;
    private EditText mMobileEt;
    private CountryCodePicker mCcp;
    private Spinner mNationalitySP;
    private EditText mEmailEt;
    private EditText mNumberVisitorsEt;
    private EditText mCarNumbersEt;
    private LinearLayout mAttachFileLy;
    private TextView mFileNameTv;
    private AppCompatButton mNamesVisitorsBtn;
    private AppCompatButton mSaveBtn;

    /**
     * Mirrors the picker's latest validity report for the number in mMobileEt; it starts false, so
     * save is refused until the picker reports a valid number.
     */
    boolean isValidNumberL;
    String mobile;
    /**
     * Backs the nationality spinner; every rebuild puts the placeholder with id "0" at index 0,
     * which save treats as no choice.
     */
    List<Nationality> nationalityList = new ArrayList<>();
    NationalityTwoAdapter nationalityAdapter;

    User user;

    /**
     * Uses the same Nationality model for organization types; after onCreate it is only rebuilt by
     * getOrganizationTypes.
     */
    List<Nationality> organizationTypeList = new ArrayList<>();
    NationalityTwoAdapter organizationAdapter;
    /**
     * Stays null until an image is picked, and save refuses to continue while it is null.
     */
    Uri filePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_request_koswah_visit_step_one);
        setTitle(getString(R.string.request_to_visit_the_factory));
        this.user = UserAuth.getInstance().getUser();


        mTypeVisitSP = findViewById(R.id.typeVisitSP);
        mOrganizationNameEt = findViewById(R.id.organizationNameEt);
        mOrganizationAddressEt = findViewById(R.id.organizationAddressEt);
        mNameEt = findViewById(R.id.nameEt);
        mTelephoneEt = findViewById(R.id.telephoneEt);
        mMobileEt = findViewById(R.id.mobileEt);
        mCcp = findViewById(R.id.ccp);
        mNationalitySP = findViewById(R.id.nationalitySP);
        mEmailEt = findViewById(R.id.emailEt);
        mNumberVisitorsEt = findViewById(R.id.numberVisitorsEt);
        mCarNumbersEt = findViewById(R.id.carNumbersEt);
        mAttachFileLy = findViewById(R.id.attachFileLy);
        mFileNameTv = findViewById(R.id.fileNameTv);
        mNamesVisitorsBtn = findViewById(R.id.namesVisitorsBtn);
        mSaveBtn = findViewById(R.id.saveBtn);

        // Registering the edit text lets the picker validate the typed digits and build
        // getFullNumber from them; SIM and network detection preselect the country code.
        mCcp.registerCarrierNumberEditText(mMobileEt);
        mCcp.detectSIMCountry(true);
        mCcp.detectNetworkCountry(true);
        mCcp.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValidNumber) {
                isValidNumberL = isValidNumber;
            }
        });

        nationalityList.clear();
        nationalityList.add(new Nationality("0", getString(R.string.choose_nationality)));
        nationalityAdapter = new NationalityTwoAdapter(getActivity(), nationalityList);
        mNationalitySP.setAdapter(nationalityAdapter);

        organizationTypeList.clear();
        organizationTypeList.add(new Nationality("0", getString(R.string.choose_organization_type)));
        organizationAdapter = new NationalityTwoAdapter(getActivity(), organizationTypeList);
        mTypeVisitSP.setAdapter(organizationAdapter);


        // Without a token nothing is fetched, so the nationality spinner keeps only its
        // placeholder and save cannot pass the nationality check.
        if (UserAuth.getInstance().getUserToken() != null) {
            if (user != null) {
                // The fields are filled before the fetch, so user is already set when the
                // nationalities arrive and their callback can preselect the user's nationality.
                getUserInfo(user);
                getNationalities();
            } else {
                // Both requests run at once here, so the nationality is preselected only if the
                // user-info callback sets user before the nationalities callback runs.
                getNationalities();
                new ApiConfig(getActivity(), true, new DCallBack() {
                    @Override
                    public void Result(Object response, String type, boolean status) {
                        if (status) {
                            user = (User) response;
                            if (user != null) {
                                UserAuth.getInstance().setUser(user);
                                getUserInfo(user);
                            }
                        } else {
                            // Hides the progress dialog, which may be the one getNationalities
                            // opened.
                            GlobalData.progressDialogKH(getActivity(), false);
                            // An empty type means there is nothing to show, so the alert is
                            // skipped.
                            if (type.equals("")) {
                            } else {
                                String stringMessage = (String) response;
                                GlobalData.alertError(getActivity(), "", stringMessage);
                            }
                        }
                    }
                }).getUserInfoApi();
            }
        }


        mAttachFileLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The cast needs the activity to be a FragmentActivity, because the bottom
                        // picker is shown as a dialog fragment.
                        TedBottomPicker.with((FragmentActivity) getActivity())
                                .setTitle(getString(R.string.select_image))
                                .show(new TedBottomSheetDialogFragment.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri uri) {
                                        filePath = uri;
                                        // Shows only the last path segment, so a Uri ending in
                                        // /IMG_1.jpg displays IMG_1.jpg.
                                        mFileNameTv.setText(filePath.getLastPathSegment());
                                    }
                                });
                    }

                    // Denial leaves filePath as it was, so an earlier pick still counts at save
                    // time.
                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                    }
                };

                TedPermission.create()
                        .setPermissionListener(permissionlistener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .check();


            }
        });


        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String organizationName = mOrganizationNameEt.getText().toString();
                String organizationAddress = mOrganizationAddressEt.getText().toString();
                String name = mNameEt.getText().toString();
                String telephone = mTelephoneEt.getText().toString();
                mobile = mMobileEt.getText().toString();
                Nationality nationality = (Nationality) mNationalitySP.getSelectedItem();
                String email = mEmailEt.getText().toString();
                String numberVisitors = mNumberVisitorsEt.getText().toString();
                String carNumbers = mCarNumbersEt.getText().toString();

                // The checks run top to bottom and stop at the first failure; organization name,
                // address and telephone are read but never checked.
                if (name.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_person_name));
                    return;
                }
                if (!isValidNumberL) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.mobile_number_valid));
                    return;
                }


                // A null selection or the placeholder id "0" both mean no nationality was chosen.
                if (nationality == null || nationality.iD.equals("0")) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.choose_nationality));
                    return;
                }
                // Email is optional, so its format is checked only when something was typed.
                if (!email.isEmpty()) {
                    if (!GlobalData.isEmailValid(email)) {
                        GlobalData.alertError(getActivity(), "", getString(R.string.invalid_email_address));
                        return;
                    }
                }
                if (numberVisitors.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_number_of_visitors));
                    return;
                }
                if (carNumbers.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_car_numbers));
                    return;
                }
                BigInteger visitorCount = new BigInteger(numberVisitors);
                BigInteger carCount = new BigInteger(carNumbers);
                // Both counts are parsed only after the empty checks, as whole numbers of any
                // size (the fields take digits only); equal counts pass, so 3 visitors with 3 cars
                // is accepted and 3 with 4 is rejected.
                if (carCount.compareTo(visitorCount) > 0) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.the_number_of_cars_cannot_be_greater_than_the_number_of_visitors));
                    return;
                }
                if (filePath == null) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.attach_a_visit_letter));
                    return;
                }
                Intent intent = new Intent(getActivity(), AddRequestKoswahVisitStepTwoActivity.class);
                // The type id and the organization name and address are sent as fixed strings, not
                // taken from the type spinner or the two organization fields.
                intent.putExtra("organizationTypeId", "4");

                intent.putExtra("organizationName", "Null");
                intent.putExtra("organizationAddress", "Null");
                intent.putExtra("personName", name);
                intent.putExtra("Telephone", telephone);
                // Sends the picker's full number, country code plus digits, rather than the raw
                // text kept in mobile.
                intent.putExtra("mobile", mCcp.getFullNumber());
                intent.putExtra("nationalityID", nationality.iD);
                intent.putExtra("email", email);
                intent.putExtra("numberOfVisitors", numberVisitors);
                intent.putExtra("numberOfCars", carNumbers);
                // Only the Uri's path string travels to the next screen, not the Uri itself.
                intent.putExtra("file", filePath.getPath());
                startActivity(intent);

            }
        });
    }

    /**
     * Opens the progress dialog and requests organization types. Whatever the outcome, the
     * callback then chains into getNationalities, which opens the dialog again and closes it in
     * its own callback. On success the spinner list is rebuilt with the placeholder first; on
     * failure the dialog is closed and the message is shown.
     */
    void getOrganizationTypes() {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String type, boolean status) {
                // Called before the status check, so nationalities still load when the
                // organization types request fails.
                getNationalities();
                if (status) {
                    // The cast assumes a successful response carries a list of Nationality.
                    List<Nationality> list = (List<Nationality>) response;
                    organizationTypeList.clear();
                    organizationTypeList.add(new Nationality("0", getString(R.string.choose_organization_type)));
                    organizationTypeList.addAll(list);
                    organizationAdapter = new NationalityTwoAdapter(getActivity(), organizationTypeList);
                    mTypeVisitSP.setAdapter(organizationAdapter);
                } else {
                    GlobalData.progressDialogKH(getActivity(), false);
                    String stringMessage = (String) response;
                    GlobalData.alertError(getActivity(), "", stringMessage);
                }
            }
        }).getOrganizationTypesApi(true);
    }

    /**
     * Replaces the nationality list with the placeholder plus the server's entries, then, if a
     * user is known, selects the entry whose display name equals the user's nationality. On
     * failure it shows the server's message in an alert.
     */
    void getNationalities() {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String type, boolean status) {
                // The dialog is closed before branching, so it closes on both success and failure.
                GlobalData.progressDialogKH(getActivity(), false);
                if (status) {
                    List<Nationality> list = (List<Nationality>) response;
                    nationalityList.clear();
                    nationalityList.add(new Nationality("0", getString(R.string.choose_nationality)));
                    nationalityList.addAll(list);
                    nationalityAdapter = new NationalityTwoAdapter(getActivity(), nationalityList);
                    mNationalitySP.setAdapter(nationalityAdapter);

                    if (user != null) {
                        // Matches by display name, not by id; the first match wins and the return
                        // ends the scan, and with no match the placeholder stays selected.
                        for (int i = 0; i < nationalityList.size(); i++) {
                            if (user.nationality.equals(nationalityList.get(i).name)) {
                                mNationalitySP.setSelection(i);
                                return;
                            }
                        }
                    }
                } else {
                    String stringMessage = (String) response;
                    GlobalData.alertError(getActivity(), "", stringMessage);
                }
            }
        }).getNationalitiesApi();
    }

    /**
     * Copies name, email and mobile from the user into the form; a null user changes nothing.
     */
    void getUserInfo(User user) {
        if (user != null) {
            mNameEt.setText(user.fullName);
            mEmailEt.setText(user.email);
            // Set through the picker rather than the edit text, so the country code and the local
            // digits are filled together.
            mCcp.setFullNumber(user.mobileNo);
        }
    }

    /**
     * Inflates the shared menu_public menu; this class adds no item handling of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_public, menu);

        return super.onCreateOptionsMenu(menu);
    }
}
