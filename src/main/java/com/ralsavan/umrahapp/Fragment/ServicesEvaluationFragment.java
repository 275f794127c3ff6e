/*
 * Shows a pull-to-refresh list of general service ratings and lets the user rate an item or view
 * the rating already given. onViewCreated sets up the vertical list and calls fetchData, which
 * also runs on every pull-to-refresh and after each successful submission. The adapter reports a
 * tapped GeneralRate through a DCallBack. An item that already has a rate opens a read-only bottom
 * sheet; otherwise an input sheet opens, and its send button leads to addGeneralRate. The sheet
 * view fields are reassigned each time a sheet opens, so they always refer to the most recently
 * opened sheet.
 */
package com.ralsavan.umrahapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralsavan.umrahapp.Adapter.GeneralRatesAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.GeneralRates.AddGeneralRateModel;
import com.ralsavan.umrahapp.Network.Model.GeneralRates.GeneralRate;
import com.ralsavan.umrahapp.Network.Model.GeneralRates.GeneralRatesModel;
import com.ralsavan.umrahapp.R;
import com.kennyc.bottomsheet.BottomSheet;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

public class ServicesEvaluationFragment extends Fragment {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mServicesRv;
    GeneralRatesAdapter adapter;
    /**
     * Each sheet is built anew on every tap, and these fields keep only the latest one; the send
     * handler dismisses bottomSheetAddRate through this field.
     */
    BottomSheet bottomSheetAddRate,bottomSheetDisplayRate;
    /**
     * Views of the input sheet, looked up again in each showBottomAddRate call.
     */
    private ScaleRatingBar mRate;
    private EditText mNotesEt;
    private AppCompatButton mSendBtn;
    private TextView mTitleTv;
    /**
     * Views of the read-only sheet, looked up again in each showBottomDisplayRate call.
     */
    private ScaleRatingBar mRated;
    private TextView mNotesTv;
    private TextView mTitleDisplayTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_services_evaluation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mServicesRv = view.findViewById(R.id.servicesRv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mServicesRv.setLayoutManager(linearLayoutManager);
        mServicesRv.setNestedScrollingEnabled(false);
        mServicesRv.setHasFixedSize(true);
        // This call must come after mSwipeRefreshLayout is found, because fetchData turns the
        // refresh spinner on at once.
        fetchData();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
               fetchData();
            }
        });
    }

    /**
     * Turns the refresh spinner on and calls getGeneralRatesApi(1). Each success replaces the
     * adapter with a new one built from the returned model.
     */
    void fetchData(){
        mSwipeRefreshLayout.setRefreshing(true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object result, String type, boolean success) {
                // The spinner is stopped before the outcome is checked, so it stops on both
                // success and failure.
                mSwipeRefreshLayout.setRefreshing(false);
                if (success) {
                    GeneralRatesModel model = (GeneralRatesModel) result;

                    // Only a non-empty item list gets an adapter. A null or empty list sets a null
                    // adapter, which clears rows left from an earlier load.
                    if (model.getData().getItems()!=null && model.getData().getItems().size()>0) {
                        adapter = new GeneralRatesAdapter(getActivity(), mServicesRv, model, model.getData().getItems(), new DCallBack() {
                            @Override
                            public void Result(Object result, String type, boolean success) {
                                if (success) {
                                    GeneralRate generalRate=(GeneralRate) result;
                                    // A non-null rate means the item was already rated, so it
                                    // opens read-only; an item without one opens the input sheet.
                                    if (generalRate.getRate()!=null){
                                        showBottomDisplayRate(generalRate);

                                    }else{
                                        showBottomAddRate(generalRate);
                                    }

                                }
                            }
                        });
                        mServicesRv.setAdapter(adapter);
                    }else{
                        mServicesRv.setAdapter(null);
                    }

                }else{
                    // On failure the callback's result is the error message string.
                    String error_message = (String) result;
                    GlobalData.alertError(getActivity(),"", error_message);
                }
            }
        }).getGeneralRatesApi(1);
    }

    /**
     * Inflates a fresh layout, builds and shows a new sheet, then binds its views and handlers to
     * the given item.
     */
    public void showBottomAddRate(GeneralRate generalRate) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_sheet_add_rate, null);

        bottomSheetAddRate = new BottomSheet.Builder(getActivity())
                .setView(view)
                .setStyle(R.style.MyBottomSheetStyle)
                .create();

        if (bottomSheetAddRate.isShowing()) {
            bottomSheetAddRate.dismiss();
        } else {
            bottomSheetAddRate.show();
        }
        // The lookups run on the new sheet after show(), replacing any views kept from an earlier
        // sheet.
        mTitleTv = bottomSheetAddRate.findViewById(R.id.titleTv);
        mRate = bottomSheetAddRate.findViewById(R.id.rate);
        mNotesEt = bottomSheetAddRate.findViewById(R.id.notesEt);
        mSendBtn = bottomSheetAddRate.findViewById(R.id.sendBtn);

        mTitleTv.setText(generalRate.getContent());

        // The notes field is needed only for low ratings: for example, 2.5 or 3 shows it and 3.5
        // or higher hides it.
        mRate.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                if (rating<=3){
                    mNotesEt.setVisibility(View.VISIBLE);
                }else{
                    mNotesEt.setVisibility(View.GONE);
                }
            }
        });

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure stops the send. A zero rating is
                // refused. A rating of 3 or less needs notes, so 3 with blank notes is refused,
                // while 4 with blank notes passes. The stars are sent as the float's text, e.g.
                // 4.0 becomes "4.0", and the notes text is sent as it stands even when the field
                // is hidden.
                if (mRate.getRating() == 0f){
                    GlobalData.alertError(getActivity(),"", getString(R.string.choose_rate));
                }else if(mRate.getRating()<=3.0 && mNotesEt.getText().toString().isEmpty()){
                    GlobalData.alertError(getActivity(),"", getActivity().getString(R.string.enter_notes));
                }else{
                    if (bottomSheetAddRate.isShowing()){
                        bottomSheetAddRate.dismiss();
                    }
                    addGeneralRate(generalRate.getId(),mRate.getRating()+"",mNotesEt.getText().toString());
                }
            }
        });
    }


    /**
     * Precondition: generalRate.getRate() is non-null. The tap callback only routes items with a
     * rate here.
     */
    public void showBottomDisplayRate(GeneralRate generalRate) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_sheet_display_rate, null);

        bottomSheetDisplayRate = new BottomSheet.Builder(getActivity())
                .setView(view)
                .setStyle(R.style.MyBottomSheetStyle)
                .create();

        if (bottomSheetDisplayRate.isShowing()) {
            bottomSheetDisplayRate.dismiss();
        } else {
            bottomSheetDisplayRate.show();
        }
        mTitleDisplayTv = bottomSheetDisplayRate.findViewById(R.id.titleDisplayTv);
        mRated = bottomSheetDisplayRate.findViewById(R.id.rated);
        mNotesTv = bottomSheetDisplayRate.findViewById(R.id.notesTv);

        mTitleDisplayTv.setText(generalRate.getContent());
        mRated.setRating(generalRate.getRate().getRate());
        // The comment row is shown only for a non-null, non-empty comment; otherwise it is hidden.
        if (generalRate.getRate().getComment()!=null && !generalRate.getRate().getComment().equals("")){
            mNotesTv.setVisibility(View.VISIBLE);
            mNotesTv.setText(generalRate.getRate().getComment());
        }else{
            mNotesTv.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a progress dialog, sends the rating, and hides the dialog again in the callback on
     * both outcomes.
     */
    void addGeneralRate(int rateId,String stars,String comment){
        GlobalData.progressDialogKH(getActivity(),true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object result, String type, boolean success) {
                GlobalData.progressDialogKH(getActivity(),false);
                if (success){
                    AddGeneralRateModel model=(AddGeneralRateModel) result;
                    GlobalData.Toast(getActivity(),model.getMessage());
                    // After a success message, the list is reloaded so the item is fetched again
                    // with its new rating.
                    fetchData();
                }else{
                    String error_message = (String) result;
                    GlobalData.alertError(getActivity(),"", error_message);
                }
            }
        }).addGeneralRateApi(rateId,stars,comment);
    }

}
