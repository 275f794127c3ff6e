/*
 * Shows the entrance points as a plain vertical list without a map. onCreate sets the screen title
 * from the "title" extra and, through action, configures the RecyclerView and starts fetchData
 * right away, since no map has to be ready first. Response handling matches EntrancesActivity
 * without the markers: a non-empty list gets an EntrancesAdapter, and the message dialog depends
 * on getentrances() and the "des" extra.
 */
package com.ralsavan.umrahapp.Activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Adapter.EntrancesAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Dialog.ServicesMsgDialog;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointsModel;
import com.ralsavan.umrahapp.R;

public class EntrancesListActivity extends BActivity {

    private RecyclerView mPointsRv;

    String title,des;
    EntrancesAdapter entrancesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entrances_list);

        title = getIntent().getStringExtra("title");
        des = getIntent().getStringExtra("des");

        setTitle(title);

        findViewById();
        action();
    }

    void findViewById(){

        mPointsRv = findViewById(R.id.pointsRv);
    }

    void action(){

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mPointsRv.setLayoutManager(linearLayoutManager);
        mPointsRv.setNestedScrollingEnabled(false);
        mPointsRv.setHasFixedSize(true);

        // Loading begins as soon as the list is configured, so the adapter can be set whenever the
        // response arrives.
        fetchData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_public, menu);

        return super.onCreateOptionsMenu(menu);
    }

    void fetchData(){
        // Shown before the request; the callback hides it on every outcome.
        GlobalData.progressDialogKH(getActivity(), true);
        ApiConfig apiConfig = new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String type, boolean status) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (status){
                    AssemblyPointsModel model = (AssemblyPointsModel) response;
                    // With a null or empty list no adapter is set and the list stays blank; the
                    // dialog check below still runs.
                    if (model.getData()!=null && model.getData().size()>0) {
                        entrancesAdapter = new EntrancesAdapter(getActivity(), model.getData(),R.drawable.ic_marker_entrances);
                        mPointsRv.setAdapter(entrancesAdapter);
                    }

                    if (!UserAuth.getInstance().getentrances() && des!=null && !des.equals(""))
                        new ServicesMsgDialog(getActivity(),des,"entrances");

                }else{
                    // The failure response is cast to String for the error alert, so the API must
                    // supply a message string on failure.
                    GlobalData.alertError(getActivity(),"",(String) response);
                }
            }
        });
        apiConfig.getEntrancesApi();
    }
}
