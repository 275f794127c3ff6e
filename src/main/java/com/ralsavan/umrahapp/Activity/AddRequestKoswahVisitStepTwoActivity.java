/*
 * Second step of a visit request form. It takes the first step's answers from intent extras and
 * lets the user pick a period type, a Hijri visit date and a time slot, then submits everything
 * with an attached file through ApiConfig. Period types load from the server into a spinner headed
 * by a placeholder with ID "0". Choosing a real type, or picking a date, reloads the slot grid
 * with a new PeriodVisitAdapter, and both reloads write the same field, so sending reads whichever
 * list arrived last. Each request shows a progress dialog first and hides it in its callback; a
 * successful send clears the task stack and opens MainActivity.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.alhazmy13.hijridatepicker.date.hijri.HijriDatePickerDialog;

public class AddRequestKoswahVisitStepTwoActivity extends BActivity {

    /**
     * Filled from intent extras in onCreate. getStringExtra yields null for any extra the previous
     * step did not put. The values go unchanged to addKoswahRequestApi, with file used as the path
     * of the attachment.
     */
    String organizationTypeId,organizationName,organizationAddress,personName,Telephone,
            mobile,nationalityID,email,numberOfVisitors,numberOfCars,file;


    private Spinner mPeriodSP;
    private EditText mVisitDateEt;
    private RecyclerView mPeriodVisitRv;
    private AppCompatButton mSendBtn;

    PeriodTypeAdapter periodTypeAdapter;
    /**
     * Backs the period type spinner; onCreate and getPeriodTypes both keep the placeholder with ID
     * "0" at index 0.
     */
    List<PeriodType> periodTypeList = new ArrayList<>();

    /**
     * Replaced, never updated, by getPeriods and getAvailableKoswaPeriodsByDate. It stays null
     * until one of them succeeds, and the send button's check relies on that.
     */
    PeriodVisitAdapter periodVisitAdapter;

    /**
     * Set only in the date picker callback, in dd/MM/yyyy form, and sent as the visit date. It
     * stays empty until a date is picked.
     */
    String hijriDateStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_request_koswah_visit_step_two_activity);
        setTitle(getString(R.string.request_to_visit_the_factory));

        Intent intent= getIntent();
        organizationTypeId= intent.getStringExtra("organizationTypeId");
        organizationName= intent.getStringExtra("organizationName");
        organizationAddress= intent.getStringExtra("organizationAddress");
        personName= intent.getStringExtra("personName");
        Telephone= intent.getStringExtra("Telephone");
        mobile= intent.getStringExtra("mobile");
        nationalityID= intent.getStringExtra("nationalityID");
        email= intent.getStringExtra("email");
        numberOfVisitors= intent.getStringExtra("numberOfVisitors");
        numberOfCars= intent.getStringExtra("numberOfCars");
        file= intent.getStringExtra("file");



        mPeriodSP= findViewById(R.id.periodSP);
        mVisitDateEt= findViewById(R.id.visitDateEt);
        mPeriodVisitRv= findViewById(R.id.periodVisitRv);
        mSendBtn= findViewById(R.id.sendBtn);


        // Time slots are laid out two per row.
        mPeriodVisitRv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen._5sdp);
        mPeriodVisitRv.addItemDecoration(itemDecoration);
        mPeriodVisitRv.setNestedScrollingEnabled(false);
        mPeriodVisitRv.setHasFixedSize(true);


        // The placeholder is shown at once so the spinner is not empty while getPeriodTypes waits
        // for the server.
        periodTypeList.clear();
        periodTypeList.add(new PeriodType("0",getString(R.string.choose_the_period_of_the_visit)));
        periodTypeAdapter = new PeriodTypeAdapter(getActivity(), periodTypeList);
        mPeriodSP.setAdapter(periodTypeAdapter);
        getPeriodTypes();
        mPeriodSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder is selected whenever an adapter is set, and the ID check stops
                // it from sending a periods request.
                PeriodType periodType= (PeriodType) mPeriodSP.getSelectedItem();
                if (periodType != null && !periodType.periodTypeID.equals("0")){
                    getPeriods(periodType.periodTypeID);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        mVisitDateEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's Hijri date, and setMinDate with a fresh calendar
                // blocks earlier dates.
                UmmalquraCalendar now = new UmmalquraCalendar();
                HijriDatePickerDialog calendarDatePickerDialog = HijriDatePickerDialog.newInstance(new HijriDatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(HijriDatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, so it is shifted by one and padded to
                        // two digits like the day. For example, year 1445, monthOfYear 2 and
                        // dayOfMonth 5 give "05/03/1445".
                        int monthConvert= monthOfYear+1;
                        String month="";
                        if (monthConvert<=9){
                            month="0"+monthConvert;
                        }else {
                            month=""+monthConvert;
                        }

                        String day="";
                        if (dayOfMonth<=9){
                            day="0"+dayOfMonth;
                        }else {
                            day=""+dayOfMonth;
                        }

                        hijriDateStr= day+"/"+month+"/"+year;
                        mVisitDateEt.setText(hijriDateStr);
                        // A chosen date reloads the slots by availability for that date and
                        // numberOfVisitors, replacing any list loaded from the spinner.
                        getAvailableKoswaPeriodsByDate(hijriDateStr);
                    }
                }, now.get(UmmalquraCalendar.YEAR), now.get(UmmalquraCalendar.MONTH), now.get(UmmalquraCalendar.DATE));
                calendarDatePickerDialog.setMinDate(new UmmalquraCalendar());
                calendarDatePickerDialog.show(getSupportFragmentManager(), "HijriDatePickerDialog");
            }
        });



        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date is checked before the slot, and the request is built only when both are
                // present, so getPeriodSelected is non-null below.
                if (mVisitDateEt.getText().toString().isEmpty()){
                    GlobalData.alertError(getActivity(),"",getString(R.string.visit_date));
                }else if (periodVisitAdapter== null || periodVisitAdapter.getPeriodSelected()== null ){
                    GlobalData.alertError(getActivity(),"",getString(R.string.choose_the_time_of_the_visit));
                }else {
                    GlobalData.progressDialogKH(getActivity(),true);
                    new ApiConfig(getActivity(), true, new DCallBack() {
                        @Override
                        public void Result(Object objItem, String type, boolean isDone) {
                            GlobalData.progressDialogKH(getActivity(),false);
                            if (isDone){
                                // Removes "[{", "}]" and quote characters so a JSON-like reply
                                // shows as plain text. For example, [{"Done"}] becomes Done.
                                String message = ((GlobalModel)objItem).getMessage().replace("[{","").replace("}]","").replace("\"","");
                                GlobalData.alertSuccess(getActivity(),"",message, new DCallBack() {
                                    @Override
                                    public void Result(Object objItem, String type, boolean isDone) {
                                        if(isDone){
                                            // finishAffinity closes this screen and the earlier
                                            // form steps below it, so Back does not return to the
                                            // submitted form.
                                            Intent intent = new Intent(getActivity(), MainActivity.class);
                                            startActivity(intent);
                                            finishAffinity();
                                        }
                                    }
                                });
                            }else {
                                String error = ((String)objItem).replace("[{","").replace("}]","").replace("\"","");
                                GlobalData.alertError(getActivity(),"",error);
                            }
                        }
                    }).addKoswahRequestApi(
                            new File(file),
                            organizationTypeId,
                                organizationName,
                                organizationAddress,
                                personName,
                                Telephone,
                                nationalityID,
                                mobile,
                                email,
                                hijriDateStr,
                                "0",
                                periodVisitAdapter.getPeriodSelected().periodNameAr,
                                numberOfVisitors,
                                numberOfCars);
                }
            }
        });

    }



    /**
     * Refills the shared list and sets a new adapter, which puts the spinner back on the
     * placeholder. On failure the spinner keeps only the placeholder and an alert shows the error
     * text.
     */
    void getPeriodTypes(){
        GlobalData.progressDialogKH(getActivity(),true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object objItem, String type, boolean isDone) {
                GlobalData.progressDialogKH(getActivity(),false);
                if (isDone){
                    List<PeriodType> listResult = (List<PeriodType>) objItem;
                    periodTypeList.clear();
                    periodTypeList.add(new PeriodType("0",getString(R.string.choose_the_period_of_the_visit)));
                    periodTypeList.addAll(listResult);
                    periodTypeAdapter = new PeriodTypeAdapter(getActivity(), periodTypeList);
                    mPeriodSP.setAdapter(periodTypeAdapter);
                }else {
                    String error = (String)objItem;
                    GlobalData.alertError(getActivity(),"",error);
                }
            }
        }).getPeriodTypesApi();
    }

    /**
     * Loads the time slots belonging to the chosen period type into a new grid adapter, discarding
     * any previous selection.
     */
    void getPeriods(String periodTypeId){
        GlobalData.progressDialogKH(getActivity(),true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object objItem, String type, boolean isDone) {
                GlobalData.progressDialogKH(getActivity(),false);
                if (isDone){
                    List listResult = (List) objItem;
                    periodVisitAdapter = new PeriodVisitAdapter(getActivity(), listResult);
                    mPeriodVisitRv.setAdapter(periodVisitAdapter);

                }else {
                    String error = (String)objItem;
                    GlobalData.alertError(getActivity(),"",error);
                }
            }
        }).getPeriodsApi(periodTypeId);
    }



    /**
     * Asks for the slots still open on the given date for numberOfVisitors people and shows them
     * in a new grid adapter.
     */
    void getAvailableKoswaPeriodsByDate(String date){
        GlobalData.progressDialogKH(getActivity(),true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object objItem, String type, boolean isDone) {
                GlobalData.progressDialogKH(getActivity(),false);
                if (isDone){
                    List listResult = (List) objItem;
                    periodVisitAdapter = new PeriodVisitAdapter(getActivity(), listResult);
                    mPeriodVisitRv.setAdapter(periodVisitAdapter);

                }else {
                    String error = (String)objItem;
                    // An empty error string means the server gave no text. In that case a fallback
                    // message that embeds the chosen date is shown instead.
                    if(!error.equals("")){
                        GlobalData.alertError(getActivity(),"",error);
                    }else {
                        GlobalData.alertError(getActivity(),"","عفواً، لا يمكنك تسجيل زيارة خلال هذه الفترة المحددة "+date+" لتجاوز العدد المتاح خلال الفترة الرجاء تحديد فترة أخرى");
                    }
                }
            }
        }).getAvailableKoswaPeriodsByDateApi(date,numberOfVisitors);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared public menu is inflated before the default handling runs.
        getMenuInflater().inflate(R.menu.menu_public, menu);

        return super.onCreateOptionsMenu(menu);
    }
}
