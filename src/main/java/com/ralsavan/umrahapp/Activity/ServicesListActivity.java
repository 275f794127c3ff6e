/*
 * Lists the service points of one category. onCreate reads the category, sets its name as the
 * title, prepares a vertical list and calls fetchData. The response then fills the list through
 * ServicesAdapter, with the default marker icon.
 */
package com.ralsavan.umrahapp.Activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Adapter.ServicesAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointsModel;
import com.ralsavan.umrahapp.Network.Model.Categories.Category;
import com.ralsavan.umrahapp.R;

/**
 * A plain list of the service points of the category passed as the "category" extra, without a
 * map.
 */
public class ServicesListActivity extends BActivity {

    private RecyclerView mPointsRv;

    Category category;

    ServicesAdapter servicesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the tracks list layout, which holds pointsRv.
        setContentView(R.layout.activity_tracks_list);

        category = (Category) getIntent().getSerializableExtra("category");

        mPointsRv = findViewById(R.id.pointsRv);

        // Goes through BActivity.setTitle, which also writes the name into the toolbar's own title
        // view.
        setTitle(category.getName());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPointsRv.setLayoutManager(linearLayoutManager);
        mPointsRv.setNestedScrollingEnabled(false);
        mPointsRv.setHasFixedSize(true);


        fetchData();

    }


    void fetchData() {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String type, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);

                if (isSuccess) {
                    AssemblyPointsModel model = (AssemblyPointsModel) response;
                    // An empty or missing list sets no adapter, so the screen stays blank without
                    // any message.
                    if (model.getData() != null && model.getData().size() > 0) {
                        // The icon is passed on to each row.
                        servicesAdapter = new ServicesAdapter(getActivity(), model.getData(), R.drawable.ic_marker_default);
                        mPointsRv.setAdapter(servicesAdapter);
                    }

                } else {
                    // On failure the response is the error text.
                    String error = (String) response;
                    GlobalData.alertError(getActivity(), "", error);
                }

            }
        }).getServicesApi(category.getId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu shared with the other public screens.
        getMenuInflater().inflate(R.menu.menu_public, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
