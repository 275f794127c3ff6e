/*
 * Lists the chapels fetched from the server and can show a one-time-style notice. onCreate reads
 * the title and notice text from the intent, sets up a vertical list and starts the request right
 * away. A successful response with a non-empty list is bound through ChapelsAdapter with the
 * chapel marker icon. The notice dialog is shown under the "chapels" key whenever the UserAuth
 * flag for chapels is false and the notice text is non-empty. A failure shows the returned
 * message.
 */
package com.ralsavan.umrahapp.Activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Adapter.ChapelsAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Dialog.ServicesMsgDialog;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointsModel;
import com.ralsavan.umrahapp.R;

public class ChapelsListActivity extends BActivity {
    private RecyclerView mPointsRv;
    ChapelsAdapter chapelsAdapter;

    String title, des;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapels_list);

        // Either extra may be absent. A null des simply skips the notice dialog.
        title = getIntent().getStringExtra("title");
        des = getIntent().getStringExtra("des");

        setTitle(title);

        mPointsRv = findViewById(R.id.pointsRv);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        mPointsRv.setLayoutManager(manager);
        mPointsRv.setNestedScrollingEnabled(false);
        mPointsRv.setHasFixedSize(true);

        // Unlike the details screen there is no map to wait for, so the fetch starts directly from
        // onCreate.
        fetchData();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_public, menu);
        return super.onCreateOptionsMenu(menu);
    }


    void fetchData() {

        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object obj, String type, boolean success) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (success) {
                    AssemblyPointsModel assemblyPointsModel = (AssemblyPointsModel) obj;

                    // A null or empty list leaves the RecyclerView without an adapter, so nothing
                    // is shown.
                    if (assemblyPointsModel.getData() != null && assemblyPointsModel.getData().size() > 0) {
                        chapelsAdapter = new ChapelsAdapter(getActivity(), assemblyPointsModel.getData(), R.drawable.ic_marker_chapels);
                        mPointsRv.setAdapter(chapelsAdapter);
                    }

                    // This check runs on every successful response, even when the list was empty.
                    if (!UserAuth.getInstance().getchapels() && des != null && !des.equals("")) {
                        new ServicesMsgDialog(getActivity(), des, "chapels");
                    }

                } else {
                    String message = (String) obj;
                    GlobalData.alertError(getActivity(), "", message);
                }
            }
        }).getChapelsApi();

    }

}
