/*
 * Lists assembly points in a vertical RecyclerView under a title taken from the "title" intent
 * extra. onCreate prepares the list and starts fetchData at once. The callback fills the adapter
 * and may then show a ServicesMsgDialog built from the "des" extra. A failure shows an error alert
 * carrying the message string from the callback.
 */
package com.ralsavan.umrahapp.Activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Adapter.PointsAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Dialog.ServicesMsgDialog;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointsModel;
import com.ralsavan.umrahapp.R;

public class AssemblyPointsListActivity extends BActivity {
    PointsAdapter pointsAdapter;
    private RecyclerView mPointsRv;
    String title;
    String des;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assembly_points_list);
        // Either extra may be missing and come back null; des is null-checked before it is used.
        this.title = getIntent().getStringExtra("title");
        this.des = getIntent().getStringExtra("des");
        setTitle(this.title);
        this.mPointsRv = findViewById(R.id.pointsRv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mPointsRv.setLayoutManager(linearLayoutManager);
        this.mPointsRv.setNestedScrollingEnabled(false);
        this.mPointsRv.setHasFixedSize(true);
        fetchData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_public, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The progress dialog is shown before the request and hidden as the first step of the
     * callback, so it closes on both success and failure.
     */
    void fetchData() {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            public void Result(Object object, String req, boolean isSuccess) {
                GlobalData.progressDialogKH(AssemblyPointsListActivity.this.getActivity(), false);
                if (isSuccess) {
                    AssemblyPointsModel responseObj = (AssemblyPointsModel) object;
                    // With a null or empty list no adapter is set, so the RecyclerView stays
                    // blank.
                    if (responseObj.getData() != null && responseObj.getData().size() > 0) {
                        AssemblyPointsListActivity.this.pointsAdapter = new PointsAdapter(AssemblyPointsListActivity.this.getActivity(), responseObj.getData(), R.drawable.ic_map_site);
                        AssemblyPointsListActivity.this.mPointsRv.setAdapter(AssemblyPointsListActivity.this.pointsAdapter);
                    }
                    // Runs on every success, even with an empty list. The dialog appears only when
                    // UserAuth's assembly_points flag is false and des is non-empty, and it is
                    // given the text along with the key "assembly_points".
                    if (!UserAuth.getInstance().getassembly_points() && AssemblyPointsListActivity.this.des != null && !AssemblyPointsListActivity.this.des.equals("")) {
                        new ServicesMsgDialog(AssemblyPointsListActivity.this.getActivity(), AssemblyPointsListActivity.this.des, "assembly_points");
                        return;
                    }
                    return;
                }
                // Reached only on failure, where the callback object holds the error message as a
                // String.
                GlobalData.alertError(AssemblyPointsListActivity.this.getActivity(), "", (String) object);
            }
        }).getAssemblyPointsApi();
    }
}
