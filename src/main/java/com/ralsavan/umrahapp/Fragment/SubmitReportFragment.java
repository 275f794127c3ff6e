/*
 * Collects a report form and sends it with the device id and the latest known coordinates. The
 * form holds a location, a full name, a 10-character identity number, a phone number, a subject, a
 * description and an optional image. onViewCreated binds the views, seeds the main spinner with a
 * placeholder whose id is "0", and loads the main locations. Picking a real main location loads
 * its sub-locations, which either fill and show the sub spinner or hide it. EasyWayLocation starts
 * in onResume and stops in onPause and onDestroy, and its currentLocation callback updates lat and
 * lng. After a successful send, the user is taken to MainActivity and the current activity stack
 * is finished.
 */
package com.ralsavan.umrahapp.Fragment;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.example.easywaylocation.EasyWayLocation;
import com.example.easywaylocation.Listener;
import com.ralsavan.umrahapp.Activity.MainActivity;
import com.ralsavan.umrahapp.Adapter.Spinner.MainLocationAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.MainLocation;
import com.ralsavan.umrahapp.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.hbb20.CountryCodePicker;

import gun0912.tedbottompicker.TedBottomPicker;
import gun0912.tedbottompicker.TedBottomSheetDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubmitReportFragment extends Fragment implements Listener {

    private Spinner mMainLocationsSP;
    private Spinner mSubLocationsSP;
    private EditText mFullNameEt;
    private EditText mIdentityNumEt;

    private EditText mMobileEt;
    private CountryCodePicker mCcp;

    private EditText mSubjectEt;
    private EditText mDescriptionEt;
    private LinearLayout mAttachFileLy;

    MainLocationAdapter mainLocationAdapter;
    MainLocationAdapter subLocationAdapter;

    /**
     * Index 0 of mainLocationList is always the placeholder with id "0". Both places that fill the
     * list add it first. subLocationList holds only server items.
     */
    List<MainLocation> mainLocationList = new ArrayList<>();
    List<MainLocation> subLocationList = new ArrayList<>();

    /**
     * Stays null until an image is picked. The send passes a File built from its path, or null.
     */
    Uri filePath = null;

    private TextView mFileNameTv;
    private AppCompatButton mSendBtn;
    /**
     * Set only by the picker's validity listener. It starts false, so sending is refused until the
     * picker reports a valid number.
     */
    boolean isValidNumberL = false;
    /**
     * Read from the field at send time; the picker's country code is prepended only in the
     * request.
     */
    String mobile;
    String android_id;

    LocationManager locationManager;
    LocationListener locationListener;

    EasyWayLocation easyWayLocation;

    /**
     * Remain empty strings until the first location fix; each new fix overwrites them.
     */
    String lat = "";
    String lng = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_submit_report, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {


        // Read once per view creation and sent with every report from this screen.
        android_id = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Created here with this fragment as its Listener, so onResume can start it.
        easyWayLocation = new EasyWayLocation(getActivity(), false, this);

        mMainLocationsSP = view.findViewById(R.id.mainLocationsSP);
        mSubLocationsSP = view.findViewById(R.id.subLocationsSP);
        mFullNameEt = view.findViewById(R.id.fullNameEt);
        mIdentityNumEt = view.findViewById(R.id.identityNumEt);
        mMobileEt = view.findViewById(R.id.mobileEt);
        mCcp = view.findViewById(R.id.ccp);
        mSubjectEt = view.findViewById(R.id.subjectEt);
        mDescriptionEt = view.findViewById(R.id.descriptionEt);
        mAttachFileLy = view.findViewById(R.id.attachFileLy);
        mFileNameTv = view.findViewById(R.id.fileNameTv);
        mSendBtn = view.findViewById(R.id.sendBtn);

        // Ties the mobile field to the picker, which then reports validity through the listener
        // below. SIM and network detection preset the country.
        mCcp.registerCarrierNumberEditText(mMobileEt);
        mCcp.detectSIMCountry(true);
        mCcp.detectNetworkCountry(true);

        // The list is cleared before the placeholder is added. A re-created view then keeps a
        // single placeholder, because the field lists outlive the view.
        mainLocationList.clear();
        mainLocationList.add(new MainLocation("0", getString(R.string.choose_location)));
        mainLocationAdapter = new MainLocationAdapter(getActivity(), mainLocationList);
        mMainLocationsSP.setAdapter(mainLocationAdapter);

        mCcp.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValid) {
                isValidNumberL = isValid;
            }
        });

        getMainLocations();
        mMainLocationsSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MainLocation mainLocation = (MainLocation) mMainLocationsSP.getItemAtPosition(position);
                // The placeholder triggers no request, so going back to it leaves the sub spinner
                // as it was.
                if (mainLocation != null && !mainLocation.iD.equals("0")) {
                    getSubLocations(mainLocation.iD);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mAttachFileLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On grant, opens the image picker. On denial nothing runs here beyond the
                // permission library's own message.
                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        TedBottomPicker.with(getActivity())
                                .setTitle(getString(R.string.select_image))
                                .show(new TedBottomSheetDialogFragment.OnImageSelectedListener() {
                                    @Override
                                    public void onImageSelected(Uri myfilePath) {
                                        // here is selected image filePath
                                        filePath = myfilePath;
                                        // Only the last path segment is shown as the file name;
                                        // the full Uri is kept in filePath.
                                        mFileNameTv.setText(filePath.getLastPathSegment());
                                    }
                                });
                    }

                    @Override
                    public void onPermissionDenied(List<String> list) {

                    }
                };

                // The storage and camera permissions must be granted before the picker opens.
                TedPermission.create()
                        .setPermissionListener(permissionListener)
                        .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .check();

            }
        });
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the sub spinner is hidden, its stale adapter is ignored and the main
                // location's id is sent instead.
                MainLocation mainLocation = (MainLocation) mMainLocationsSP.getSelectedItem();
                // A main location without sub-locations hides the sub spinner and is itself the
                // report's location.
                MainLocation subLocation = mSubLocationsSP.getVisibility() == View.VISIBLE
                        ? (MainLocation) mSubLocationsSP.getSelectedItem() : mainLocation;
                mobile = mMobileEt.getText().toString();
                String fullName = mFullNameEt.getText().toString();
                String identityNum = mIdentityNumEt.getText().toString();
                String subject = mSubjectEt.getText().toString();
                String description = mDescriptionEt.getText().toString();

                // Both spinners share the same "choose location" message.
                if (mainLocation == null || mainLocation.iD.equals("0")) {
                    // Checks run in order and only the first failure is shown. For example, an
                    // identity number "12345" passes the empty check but fails the length check (5
                    // is not 10). The mobile check uses the picker's validity flag, not the text.
                    GlobalData.alertError(getActivity(), "", getString(R.string.choose_location));
                } else if (subLocation == null || subLocation.iD.equals("0")) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.choose_location));
                } else if (fullName.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_full_name));
                } else if (identityNum.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_identity_number));
                } else if (identityNum.length() != 10) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.the_id_number));
                } else if (!isValidNumberL) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.mobile_number_valid));
                } else if (subject.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_subject));
                } else if (description.isEmpty()) {
                    GlobalData.alertError(getActivity(), "", getString(R.string.enter_text_message));
                } else {
                    // Progress stays up until the callback hides it, before any other step on
                    // either outcome.
                    GlobalData.progressDialogKH(getActivity(), true);
                    // The request's department id is the logged-in user's deptID, or "0" with no
                    // user. The mobile number is the country code joined to the typed digits, e.g.
                    // "20" and "1001234567" give "201001234567". lat and lng may still be empty.
                    new ApiConfig(getActivity(), false, new DCallBack() {
                        @Override
                        public void Result(Object result, String type, boolean success) {
                            GlobalData.progressDialogKH(getActivity(), false);
                            // The dialog is hidden first, then the callback stops if the fragment
                            // has already left its activity.
                            if (!isAdded()) {
                                return;
                            }
                            if (success) {
                                // A successful result is a string; a null string shows no
                                // confirmation and leaves the form as it is.
                                String data = (String) result;
                                if (data != null) {
                                    GlobalData.alertSuccess(getActivity(), "", getString(R.string.the_report_was_sent_successfully), new DCallBack() {
                                        @Override
                                        public void Result(Object result, String type, boolean success) {
                                            // Only a positive answer from the success dialog
                                            // restarts at MainActivity; finishAffinity then closes
                                            // the current activity stack.
                                            if (success) {
                                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                                startActivity(intent);
                                                getActivity().finishAffinity();
                                            }
                                        }
                                    });
                                }

                            } else {
                                String error_message = (String) result;
                                GlobalData.alertError(getActivity(), "", error_message);
                            }
                        }
                    }).addRequestWithOutRegisterApi(filePath != null ? new File(filePath.getPath()) : null, UserAuth.getInstance().getUser() != null ? UserAuth.getInstance().getUser().deptID : "0", android_id, subject, description, mCcp.getSelectedCountryCode() + mobile, identityNum, fullName, subLocation.iD,lat,lng);
                }

            }
        });

    }


    /**
     * Rebuilds the list as the placeholder followed by the server items, and sets a new adapter so
     * the spinner starts again at the placeholder.
     */
    void getMainLocations() {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object result, String type, boolean success) {
                GlobalData.progressDialogKH(getActivity(), false);
                // The user may have left the screen before the answer came.
                if (!isAdded()) {
                    return;
                }
                if (success) {
                    List<MainLocation> mainLocationListTemp = (List<MainLocation>) result;
                    mainLocationList.clear();
                    mainLocationList.add(new MainLocation("0", getString(R.string.choose_location)));
                    mainLocationList.addAll(mainLocationListTemp);
                    mainLocationAdapter = new MainLocationAdapter(getActivity(), mainLocationList);
                    mMainLocationsSP.setAdapter(mainLocationAdapter);
                } else {
                    String error_message = (String) result;
                    GlobalData.alertError(getActivity(), "", error_message);
                }
            }
        }).getMainLocationsApi();
    }

    /**
     * Loads the children of the chosen main location. The sub spinner's visibility afterwards
     * decides which id the send uses.
     */
    void getSubLocations(String idParent) {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object result, String type, boolean success) {
                GlobalData.progressDialogKH(getActivity(), false);
                // The user may have left the screen before the answer came.
                if (!isAdded()) {
                    return;
                }
                if (success) {
                    List<MainLocation> mainLocationListTemp = (List<MainLocation>) result;

                    // An empty or null result hides the sub spinner. Its old adapter and selection
                    // stay, but the send check reads them only while it is shown.
                    if (mainLocationListTemp != null && mainLocationListTemp.size() > 0) {
                        // The sub list has no placeholder, so a real sub-location is selected as
                        // soon as it is shown.
                        mSubLocationsSP.setVisibility(View.VISIBLE);
                        subLocationList.clear();
                        subLocationList.addAll(mainLocationListTemp);
                        subLocationAdapter = new MainLocationAdapter(getActivity(), subLocationList);
                        mSubLocationsSP.setAdapter(subLocationAdapter);
                    } else {
                        mSubLocationsSP.setVisibility(View.GONE);
                    }
                } else {
                    String error_message = (String) result;
                    GlobalData.alertError(getActivity(), "", error_message);
                }
            }
        }).getSubLocationsApi(idParent);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code used by EasyWayLocation for the location settings dialog
        if (requestCode == 5) {
            easyWayLocation.onActivityResult(resultCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates start on every resume and stop in onPause, so location is tracked only while the
        // screen is in front.
        easyWayLocation.startLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null checks guard against endUpdates running when onViewCreated never created the
        // location helper.
        if(easyWayLocation!=null){
            easyWayLocation.endUpdates();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(easyWayLocation!=null){
            easyWayLocation.endUpdates();
        }
    }

    @Override
    public void locationOn() {
        Toast.makeText(getActivity(),"Location ON",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void currentLocation(Location location) {
        // Coordinates are stored as their decimal text, e.g. 12.5 becomes "12.5", and are sent
        // unchanged in the next report.
        lat=location.getLatitude()+"";
        lng=location.getLongitude()+"";
        System.out.println("Log location "+location.getLatitude()+"|"+location.getLongitude());
    }

    @Override
    public void locationCancelled() {
        // Only a toast is shown. lat and lng keep their last values, which may still be empty.
        Toast.makeText(getActivity(),"Location Cancelled",Toast.LENGTH_SHORT).show();
    }
}
