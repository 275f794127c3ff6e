/*
 * Second step of a visit-request form: it takes the details gathered earlier from intent extras,
 * then lets the user pick a period type, a Hijri visit date and a time slot before submitting
 * everything in one request. Choosing a spinner type calls getPeriods, and choosing a date calls
 * getAvailableGallaryPeriodsByDateApi. Both replace periodVisitAdapter with a fresh grid, so the
 * slot list and any selection reflect whichever response arrived last. The send button reads the
 * date text and the current adapter's selected period, so it depends on these earlier steps having
 * run.
 */
package com.ralsavan.umrahapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;
import com.ralsavan.umrahapp.Adapter.PeriodVisitAdapter;
import com.ralsavan.umrahapp.Adapter.Spinner.PeriodTypeAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.ItemOffsetDecoration;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;
import com.ralsavan.umrahapp.Network.Model.PeriodType;
import com.ralsavan.umrahapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.alhazmy13.hijridatepicker.date.hijri.HijriDatePickerDialog;

/**
 * Each network call shows the progress dialog before the request and hides it first thing in its
 * callback, whether the request succeeded or failed.
 */
public class AddRequestGalleryStepTwoActivityActivity extends BActivity {

    private Spinner mPeriodSP;
    private EditText mVisitDateEt;
    private RecyclerView mPeriodVisitRv;
    private AppCompatButton mSendBtn;
    PeriodTypeAdapter periodTypeAdapter;
    PeriodVisitAdapter periodVisitAdapter;
    /**
     * Backs the spinner. Index 0 is always a placeholder whose id is "0", and both onCreate and
     * getPeriodTypes rebuild the list with it first.
     */
    List<PeriodType> periodTypeList = new ArrayList<>();

    /**
     * Copied unchanged from the previous screen's extras and forwarded as-is to
     * addRequestKoswahGalleryApi. A missing extra leaves the field null.
     */
    String OrganizationTypeId, MemberShipId, OrganizationName, PersonName, Mobile,
            NationalityID, Email, NumberOfVisitors, NumberOfCars;

    /**
     * Set only in the date picker callback, so it stays empty until a date is chosen. The send
     * check reads the EditText, not this field.
     */
    String hijriDateStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_request_gallery_step_two_activity);
        setTitle(getString(R.string.request_to_visit_exhibition));

        Intent intent = getIntent();

        OrganizationTypeId = intent.getStringExtra("OrganizationTypeId");
        MemberShipId = intent.getStringExtra("MemberShipId");
        OrganizationName = intent.getStringExtra("OrganizationName");
        PersonName = intent.getStringExtra("PersonName");
        Mobile = intent.getStringExtra("Mobile");
        NationalityID = intent.getStringExtra("NationalityID");
        Email = intent.getStringExtra("Email");
        NumberOfVisitors = intent.getStringExtra("NumberOfVisitors");
        NumberOfCars = intent.getStringExtra("NumberOfCars");

        mPeriodSP = findViewById(R.id.periodSP);
        mVisitDateEt = findViewById(R.id.visitDateEt);
        mPeriodVisitRv = findViewById(R.id.periodVisitRv);
        mSendBtn = findViewById(R.id.sendBtn);

        // Shows the time slots in a two-column grid. Nested scrolling is off so the list scrolls
        // with its parent.
        mPeriodVisitRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen._5sdp);
        mPeriodVisitRv.addItemDecoration(itemDecoration);
        mPeriodVisitRv.setNestedScrollingEnabled(false);
        mPeriodVisitRv.setHasFixedSize(true);

        // Seeds the placeholder before any network call, so the spinner has an item to show while
        // getPeriodTypes is loading.
        periodTypeList.clear();
        periodTypeList.add(new PeriodType("0", getString(R.string.choose_the_period_of_the_visit)));
        periodTypeAdapter = new PeriodTypeAdapter(getActivity(), periodTypeList);
        mPeriodSP.setAdapter(periodTypeAdapter);
        getPeriodTypes();


        // Slots are fetched only when a real type is chosen. The placeholder has id "0", so
        // selecting it triggers no request, including the spinner's initial selection.
        mPeriodSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Reads the item from the spinner itself rather than from the position argument.
                // The result is the PeriodType instance held in periodTypeList.
                PeriodType periodType = (PeriodType) mPeriodSP.getSelectedItem();
                if (periodType != null)
                    if (!periodType.periodTypeID.equals("0")) {

                        getPeriods(periodType.periodTypeID);
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        mVisitDateEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The current Hijri date seeds the picker's opening position and, through
                // setMinDate, blocks choosing past days.
                UmmalquraCalendar ummalquraCalendar = new UmmalquraCalendar();
                HijriDatePickerDialog datePickerDialog = HijriDatePickerDialog.newInstance(new HijriDatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(HijriDatePickerDialog dialog, int year, int month, int day) {

                        // The month arrives zero-based, matching the Calendar.MONTH value passed
                        // in. Example: day 5, month 10 becomes "05", then 11 becomes "11", giving
                        // "05/11/" plus the year.
                        month += 1;

                        String monthStr = "";
                        if (month <= 9)
                            monthStr = "0" + month;
                        else
                            monthStr = String.valueOf(month);

                        String dayStr = "";
                        if (day <= 9)
                            dayStr = "0" + day;
                        else
                            dayStr = day + "";

                        // dd/MM/yyyy الشكل المطلوب
                        hijriDateStr = dayStr + "/" + monthStr + "/" + year;
                        mVisitDateEt.setText(hijriDateStr);

                        // Each new date refetches availability for that date and the visitor
                        // count. This discards any slot picked from an earlier adapter.
                        getAvailableGallaryPeriodsByDateApi(hijriDateStr);
                    }
                }, ummalquraCalendar.get(Calendar.YEAR), ummalquraCalendar.get(Calendar.MONTH), ummalquraCalendar.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.setMinDate(new UmmalquraCalendar());
                datePickerDialog.show(getSupportFragmentManager(), "HijriDatePickerDialog");
            }
        });

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // An empty field means no date was picked, since the text is set only by the
                // picker callback.
                if (mVisitDateEt.getText().toString().isEmpty())
                    GlobalData.alertError(getActivity(), "", getString(R.string.visit_date));
                else {
                    // The adapter may have come from either getPeriods or the date lookup. Without
                    // one, or without a selected slot, an error is shown and nothing is sent.
                    if (periodVisitAdapter != null && periodVisitAdapter.getPeriodSelected() != null) {
                        GlobalData.progressDialogKH(getActivity(), true);
                        new ApiConfig(getActivity(), true, new DCallBack() {
                            @Override
                            public void Result(Object data, String type, boolean success) {
                                GlobalData.progressDialogKH(getActivity(), false);
                                if (success) {
                                    GlobalModel globalModel = (GlobalModel) data;
                                    // Strips JSON-like wrapping from the server message before
                                    // showing it. For example, [{"Done"}] becomes Done.
                                    String returnResult = globalModel.getMessage().replace("[{", "").replace("}]", "").replace("\"", "");
                                    GlobalData.alertSuccess(getActivity(), "", returnResult, new DCallBack() {
                                        @Override
                                        public void Result(Object data, String type, boolean success) {
                                            if (success) {

                                                // Runs only when the success alert reports success.
                                                // finishAffinity closes this task's activities, so
                                                // Back cannot return to the completed form.
                                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                                startActivity(intent);
                                                finishAffinity();
                                            }
                                        }
                                    });
                                } else {
                                    // On failure the callback data is expected to be the error
                                    // text, and it gets the same bracket and quote stripping as a
                                    // success message.
                                    String error = (String) data;
                                    error = error.replace("[{", "").replace("}]", "").replace("\"", "");
                                    GlobalData.alertError(getActivity(), "", error);
                                }
                            }
                        }).addRequestKoswahGalleryApi
                                (OrganizationTypeId, MemberShipId, OrganizationName, PersonName, Mobile,
                                        NationalityID, Email, hijriDateStr, "0", NumberOfVisitors,
                                        NumberOfCars, periodVisitAdapter.getPeriodSelected().periodNameAr);
                    } else
                        GlobalData.alertError(getActivity(), "", getString(R.string.choose_the_time_of_the_visit));
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_public, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Loads the period types and rebuilds the spinner from scratch, with the placeholder first and
     * the server's types after it. This runs once, from onCreate.
     */
    void getPeriodTypes() {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object data, String type, boolean success) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (success) {
                    // Unchecked cast. The callback is assumed to deliver a List of PeriodType on
                    // success.
                    List<PeriodType> periodTypes = (List<PeriodType>) data;

                    periodTypeList.clear();
                    periodTypeList.add(new PeriodType("0", getString(R.string.choose_the_period_of_the_visit)));
                    periodTypeList.addAll(periodTypes);

                    // A new adapter is set instead of notifying the old one. This resets the
                    // spinner to the placeholder, which triggers no slot request.
                    periodTypeAdapter = new PeriodTypeAdapter(getActivity(), periodTypeList);
                    mPeriodSP.setAdapter(periodTypeAdapter);
                } else {
                    String error = (String) data;
                    GlobalData.alertError(getActivity(), "", error);
                }
            }
        }).getPeriodTypesApi();
    }

    /**
     * Fetches the slots for one period type and shows them in the grid. This replaces any grid
     * built by the date lookup.
     */
    void getPeriods(String periodTypeID) {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object data, String type, boolean success) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (success) {
                    List periodList = (List) data;
                    periodVisitAdapter = new PeriodVisitAdapter(getActivity(), periodList);
                    mPeriodVisitRv.setAdapter(periodVisitAdapter);
                } else {
                    String error = (String) data;
                    GlobalData.alertError(getActivity(), "", error);
                }
            }
        }).getPeriodsApi(periodTypeID);
    }

    /**
     * Fetches the slots still open on the given date for NumberOfVisitors people. On success the
     * grid is replaced the same way as in getPeriods.
     */
    void getAvailableGallaryPeriodsByDateApi(String dateStr) {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object data, String type, boolean success) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (success) {
                    List periodList = (List) data;
                    periodVisitAdapter = new PeriodVisitAdapter(getActivity(), periodList);
                    mPeriodVisitRv.setAdapter(periodVisitAdapter);
                } else {
                    String error = (String) data;
                    // An empty error string gets a fixed Arabic message naming the chosen date
                    // instead of an empty alert.
                    if (!error.equals(""))
                        GlobalData.alertError(getActivity(), "", error);
                    else
                        GlobalData.alertError(getActivity(), "",
                                "عفواً، لا يمكنك تسجيل زيارة خلال هذه الفترة المحددة " + dateStr +
                                        " لتجاوز العدد المتاح خلال الفترة الرجاء تحديد فترة أخرى");
                }
            }
        }).getAvailableGallaryPeriodsByDateApi(dateStr, NumberOfVisitors);
    }

}
