/*
 * Shows a list of supplications fetched from the API in a vertical RecyclerView. The screen title
 * and an optional message text arrive as intent extras named "title" and "des". After a successful
 * fetch, the list is filled only if items exist, and a message dialog may then appear, depending
 * on a UserAuth flag and whether the message text is present. A failed fetch shows the returned
 * message as an error alert.
 */
package com.ralsavan.umrahapp.Activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Adapter.SupplicationsAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Dialog.ServicesMsgDialog;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.Supplication.SupplicationModel;
import com.ralsavan.umrahapp.R;

public class SupplicationsActivity extends BActivity {

    private RecyclerView mPointsRv;
    SupplicationsAdapter supplicationsAdapter;
    String title,des;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplications);
        // "title" only sets the screen title, and "des" is used only as the text of the dialog
        // shown after loading. Either extra can be absent.
        title =getIntent().getStringExtra("title");
        des =getIntent().getStringExtra("des");
        setTitle(title);

        mPointsRv = findViewById(R.id.pointsRv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mPointsRv.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off and the size is declared fixed, so content changes do not
        // make the RecyclerView re-measure itself.
        mPointsRv.setNestedScrollingEnabled(false);
        mPointsRv.setHasFixedSize(true);

        //------- Fetch Data ---------//
        fetchData();

    }

    void fetchData(){
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object result, String type, boolean status) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (status==true) {
                    SupplicationModel supplicationModel = (SupplicationModel) result;
                    // The adapter is attached only when the data, the item list and at least one
                    // item are present. Otherwise the list stays empty and no message explains
                    // why.
                    if (supplicationModel.getData()!=null && supplicationModel.getData().getItems()!=null){
                        if (supplicationModel.getData().getItems().size()>0){
                            // The adapter receives the RecyclerView, the whole response model and
                            // its item list.
                            supplicationsAdapter = new SupplicationsAdapter(getActivity(), mPointsRv, supplicationModel, supplicationModel.getData().getItems());
                            mPointsRv.setAdapter(supplicationsAdapter);
                        }
                    }


                    // This check runs after any successful fetch, even one with no items. The
                    // dialog opens only when getSupplication() is false and des is non-empty, and
                    // it receives the key "supplications".
                    if (!UserAuth.getInstance().getSupplication()){
                        if (des!=null && !des.equals("")){
                            new ServicesMsgDialog(getActivity(), des, "supplications");
                        }
                    }

                }else {
                    String response = (String) result;
                    GlobalData.alertError(getActivity(), "", response);
                }
            }
        }).getSupplicationApi(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared public menu, then returns the superclass result, which decides
        // whether the menu is shown.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_public, menu);
        return super.onCreateOptionsMenu(menu);
    }

}
