/*
 * Lists the tracks of one category without a map. onCreate reads the category from the intent,
 * titles the screen with its name, sets up a vertical list and starts fetchData at once. The reply
 * fills the list through TracksAdapter or shows an error alert.
 */
package com.ralsavan.umrahapp.Activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Adapter.TracksAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointsModel;
import com.ralsavan.umrahapp.Network.Model.Categories.Category;
import com.ralsavan.umrahapp.R;

public class TracksListActivity extends BActivity {

    private RecyclerView mPointsRv;

    /**
     * Read from the "category" extra. Its name titles the screen and its id selects the tracks, so
     * the caller must supply it.
     */
    Category category;

    TracksAdapter tracksAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracks_list);

        category = (Category) getIntent().getSerializableExtra("category");

        mPointsRv = findViewById(R.id.pointsRv);

        setTitle(category.getName());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPointsRv.setLayoutManager(linearLayoutManager);
        mPointsRv.setNestedScrollingEnabled(false);
        mPointsRv.setHasFixedSize(true);


        fetchData();

    }


    /**
     * Same request as the map screen. A null or empty list leaves the list without an adapter, and
     * on failure the reply is used as the alert text.
     */
    void fetchData() {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String type, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);

                if (isSuccess) {
                    AssemblyPointsModel model = (AssemblyPointsModel) response;
                    if (model.getData() != null && model.getData().size() > 0) {
                        tracksAdapter = new TracksAdapter(getActivity(), model.getData(), R.drawable.ic_marker_tracks);
                        mPointsRv.setAdapter(tracksAdapter);
                    }

                } else {
                    String error = (String) response;
                    GlobalData.alertError(getActivity(), "", error);
                }

            }
        }).getTracksApi(category.getId());
    }

    /**
     * Inflates menu_public, then returns whatever the superclass returns.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_public, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
