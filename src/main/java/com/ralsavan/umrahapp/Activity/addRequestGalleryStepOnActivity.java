/*
 * Collects one visitor's details for an exhibition visit request, checks them in a fixed order,
 * and passes them to AddRequestGalleryStepTwoActivityActivity as intent extras. onCreate binds the
 * form and puts an id "0" prompt entry in both spinners. When a login token exists, it fills name,
 * email and mobile from the cached or freshly fetched User, while getNationalities replaces the
 * nationality list. The phone picker's validity listener writes isValidNumberL, which the save
 * handler reads. The user field is shared with getNationalities so that callback can preselect the
 * user's nationality.
 */
package com.ralsavan.umrahapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatButton;

import com.ralsavan.umrahapp.Adapter.Spinner.NationalityTwoAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.User.Nationality;
import com.ralsavan.umrahapp.Network.Model.User.User;
import com.ralsavan.umrahapp.R;
import com.hbb20.CountryCodePicker;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class addRequestGalleryStepOnActivity extends BActivity {


    private Spinner mTypeVisitSP;
    private EditText mOrganizationNameEt;
    private EditText mMemberShipIdEt;
    private EditText mNameEt;
    private EditText mMobileEt;
    CountryCodePicker mCcp;
    private Spinner mNationalitySP;
    private EditText mEmailEt;
    private EditText mNumberVisitorsEt;
    private EditText mCarNumbersEt;

    /**
     * Last validity the country code picker reported for the mobile field; it starts false and
     * stays false until the picker reports a valid number, so save is refused before then.
     */
    boolean isValidNumberL;

    /**
     * Raw mobile text from the last save tap; the request itself sends mCcp.getFullNumber()
     * instead.
     */
    String mobile;

    /**
     * Backing lists for the two spinners; each load clears the list and puts the id "0" prompt
     * back at index 0 before any fetched items.
     */
    List<Nationality> nationalityList = new ArrayList<>();
    List<Nationality> organizationTypeList = new ArrayList<>();

    NationalityTwoAdapter organizationAdapter;
    NationalityTwoAdapter nationalityAdapter;
    /**
     * Cached or fetched logged-in user; getNationalities reads it to preselect a nationality, so
     * it only takes effect if set before that callback runs.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_request_gallery_step_on);
        setTitle(getString(R.string.request_to_visit_exhibition));

        user = UserAuth.getInstance().getUser();

        mTypeVisitSP = findViewById(R.id.typeVisitSP);
        mOrganizationNameEt = findViewById(R.id.organizationNameEt);
        mMemberShipIdEt = findViewById(R.id.memberShipIdEt);
        mNameEt = findViewById(R.id.nameEt);
        mMobileEt = findViewById(R.id.mobileEt);
        mCcp = findViewById(R.id.ccp);
        mNationalitySP = findViewById(R.id.nationalitySP);
        mEmailEt = findViewById(R.id.emailEt);
        mNumberVisitorsEt = findViewById(R.id.numberVisitorsEt);
        mCarNumbersEt = findViewById(R.id.carNumbersEt);
        AppCompatButton namesVisitorsBtn = findViewById(R.id.namesVisitorsBtn);
        AppCompatButton saveBtn = findViewById(R.id.saveBtn);


        // Binding the edit text lets the picker check what is typed against the selected country,
        // and SIM and network detection let it pick the starting country.
        mCcp.registerCarrierNumberEditText(mMobileEt);
        mCcp.detectSIMCountry(true);
        mCcp.detectNetworkCountry(true);


        mCcp.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValidNumber) {
                isValidNumberL = isValidNumber;
            }
        });

        // Prompt entries are set before any network call so each spinner has a selection at once;
        // id "0" is what the save check treats as no choice made.
        nationalityList.clear();
        nationalityList.add(new Nationality("0", getString(R.string.choose_nationality)));
        nationalityAdapter = new NationalityTwoAdapter(getActivity(), nationalityList);
        mNationalitySP.setAdapter(nationalityAdapter);

        organizationTypeList.clear();
        organizationTypeList.add(new Nationality("0", getString(R.string.choose_organization_type)));
        organizationAdapter = new NationalityTwoAdapter(getActivity(), organizationTypeList);
        mTypeVisitSP.setAdapter(organizationAdapter);

        // Without a token nothing is fetched, so the nationality spinner keeps only its prompt and
        // every save stops at the choose-nationality alert.
        if (UserAuth.getInstance().getUserToken() != null) {

            // A cached user fills the form at once. Otherwise nationalities and the user load side
            // by side; if the nationality reply comes first, user is still null and no nationality
            // is preselected.
            if (user != null) {
                getUserInfo(user);
                getNationalities();
            } else {
                getNationalities();
                new ApiConfig(getActivity(), true, new DCallBack() {
                    @Override
                    public void Result(Object obj, String type, boolean isSuccess) {

                        if (isSuccess) {
                            // The chained assignment also stores the result in the user field, so
                            // a nationality reply that arrives later can still preselect.
                            User fetchedUser = user = (User) obj;
                            if (fetchedUser != null) {

                                UserAuth.getInstance().setUser(fetchedUser);
                                getUserInfo(fetchedUser);
                            }
                        } else {
                            // Only this failure path hides the progress dialog here;
                            // getNationalities shows and hides its own.
                            GlobalData.progressDialogKH(getActivity(), false);
                            // The error object is cast to String only when the type is
                            // non-empty; an empty type shows no alert.
                            if (!type.equals("")) {
                                String messageStr = (String) obj;
                                GlobalData.alertError(getActivity(), "", messageStr);
                            }
                        }
                    }
                }).getUserInfoApi();
            }
        }


        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String organizationName = mOrganizationNameEt.getText().toString();
                String memberShipId = mMemberShipIdEt.getText().toString();

                String nameStr = mNameEt.getText().toString();
                mobile = mMobileEt.getText().toString();
                Nationality nationality = (Nationality) mNationalitySP.getSelectedItem();
                String emailStr = mEmailEt.getText().toString();

                String numberVisitorsStr = mNumberVisitorsEt.getText().toString();
                String carNumbers = mCarNumbersEt.getText().toString();

                    // Checks run in this order and only the first failure is shown; email may be
                    // left empty.
                    if (nameStr.isEmpty()) {
                        GlobalData.alertError(getActivity(), "", getString(R.string.enter_person_name));
                    } else if (!isValidNumberL) {
                        GlobalData.alertError(getActivity(), "", getString(R.string.mobile_number_valid));
                    } else if (nationality == null || nationality.iD.equals("0")) {
                        GlobalData.alertError(getActivity(), "", getString(R.string.choose_nationality));
                    } else if (numberVisitorsStr.isEmpty()) {
                        GlobalData.alertError(getActivity(), "", getString(R.string.enter_number_of_visitors));
                    } else if (carNumbers.isEmpty()) {
                        GlobalData.alertError(getActivity(), "", getString(R.string.enter_car_numbers));
                    } else if (new BigInteger(carNumbers).compareTo(new BigInteger(numberVisitorsStr)) > 0) {
                        GlobalData.alertError(getActivity(), "", getString(R.string.the_number_of_cars_cannot_be_greater_than_the_number_of_visitors));
                    } else {
                        // Organization type, membership id and organization name go out as fixed
                        // values. The person fields go out as entered, and mobile is the picker's
                        // full number with country code.
                        Intent intent = new Intent(getActivity(), AddRequestGalleryStepTwoActivityActivity.class);
                        intent.putExtra("OrganizationTypeId", "4");
                        intent.putExtra("MemberShipId", "Null");
                        intent.putExtra("OrganizationName", "Null");
                        intent.putExtra("PersonName", nameStr);
                        intent.putExtra("Mobile", mCcp.getFullNumber());
                        intent.putExtra("NationalityID", nationality.iD);
                        intent.putExtra("Email", emailStr);
                        intent.putExtra("NumberOfVisitors", numberVisitorsStr);
                        intent.putExtra("NumberOfCars", carNumbers);
                        startActivity(intent);
                    }
            }
        });

    }


    /**
     * Shows the progress dialog, loads organization types and rebuilds the type spinner behind its
     * prompt entry. getNationalities starts at the top of the callback on success and failure
     * alike, and on success that call is what later hides the dialog.
     */
    void getOrganizationTypes() {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object obj, String type, boolean isSuccess) {

                getNationalities();

                if (isSuccess) {
                    List<Nationality> organizationList = (List<Nationality>) obj;
                    System.out.println("Log getOrganizationTypesApi size " + organizationList.size());
                    organizationTypeList.clear();
                    organizationTypeList.add(new Nationality("0", getString(R.string.choose_organization_type)));
                    organizationTypeList.addAll(organizationList);
                    organizationAdapter = new NationalityTwoAdapter(getActivity(), organizationTypeList);
                    mTypeVisitSP.setAdapter(organizationAdapter);
                } else {
                    GlobalData.progressDialogKH(getActivity(), false);
                    String messageStr = (String) obj;
                    GlobalData.alertError(getActivity(), "", messageStr);
                }
            }
        }).getOrganizationTypesApi(false);
    }

    /**
     * Loads nationalities, rebuilds the spinner behind its prompt and hides the progress dialog on
     * either outcome. When user is set, the first entry whose name equals user.nationality is
     * selected; matching is by name, not id, and with no match the prompt stays selected.
     */
    void getNationalities() {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object obj, String type, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (isSuccess) {
                    List<Nationality> nationalities = (List<Nationality>) obj;
                    nationalityList.clear();
                    nationalityList.add(new Nationality("0", getString(R.string.choose_nationality)));
                    nationalityList.addAll(nationalities);
                    nationalityAdapter = new NationalityTwoAdapter(getActivity(), nationalityList);
                    mNationalitySP.setAdapter(nationalityAdapter);
                    if (user != null) {

                        // preselect the user's own nationality
                        for (int i = 0; i < nationalityList.size(); i++) {
                            if (user.nationality.equals(nationalityList.get(i).name)) {
                                mNationalitySP.setSelection(i);
                                break;
                            }
                        }
                    }
                } else {
                    String messageStr = (String) obj;
                    GlobalData.alertError(getActivity(), "", messageStr);
                }
            }
        }).getNationalitiesApi();
    }

    /**
     * Fills name and email and hands the stored mobile to the picker, which writes it into the
     * bound mobile field.
     */
    void getUserInfo(User user) {
        if (user != null) {

            mNameEt.setText(user.fullName);
            mEmailEt.setText(user.email);
            mCcp.setFullNumber(user.mobileNo);

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared public menu, then returns the base class's answer.
        getMenuInflater().inflate(R.menu.menu_public, menu);
        return super.onCreateOptionsMenu(menu);
    }


}
