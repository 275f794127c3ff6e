/*
 * Shows a two-column grid of categories, fetching either tracks or services depending on the
 * boolean "isTracks" extra. onCreate sets up the grid and calls exactly one of getTracksCategories
 * or getServiceCategories. Both follow the same path: show progress, call their endpoint, hide
 * progress, fill a CategoriesAdapter on success, and possibly show a ServicesMsgDialog with the
 * "des" text. The isTracks value is also passed to the adapter.
 */
package com.ralsavan.umrahapp.Activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Adapter.CategoriesAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.ItemOffsetDecoration;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Dialog.ServicesMsgDialog;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.Categories.CategoriesModel;
import com.ralsavan.umrahapp.R;

public class CategoriesActivity extends BActivity {
    CategoriesAdapter categoriesAdapter;
    private RecyclerView mCategoriesRv;
    String title;
    String des;
    boolean isTracks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        this.title = getIntent().getStringExtra("title");
        this.des = getIntent().getStringExtra("des");
        // Defaults to false when the extra is absent, which selects the services branch.
        this.isTracks = getIntent().getBooleanExtra("isTracks", false);
        this.mCategoriesRv = findViewById(R.id.categoriesRv);
        // Two columns, with ItemOffsetDecoration spacing the cells by the _5sdp dimension
        // resource.
        this.mCategoriesRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen._5sdp);
        this.mCategoriesRv.addItemDecoration(itemDecoration);
        this.mCategoriesRv.setNestedScrollingEnabled(false);
        this.mCategoriesRv.setHasFixedSize(true);
        // Both branches set the same title and differ only in the endpoint. The early return keeps
        // the services request from also running.
        if (this.isTracks) {
            setTitle(this.title);
            getTracksCategories();
            return;
        }
        setTitle(this.title);
        getServiceCategories();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_public, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Shows progress and requests track categories. The callback hides progress first, then fills
     * the grid only when at least one category arrives; a null or empty list leaves the grid
     * blank.
     */
    void getTracksCategories() {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            public void Result(Object object, String req, boolean isSuccess) {
                GlobalData.progressDialogKH(CategoriesActivity.this.getActivity(), false);
                if (isSuccess) {
                    CategoriesModel responseObj = (CategoriesModel) object;
                    if (responseObj.getData() != null && responseObj.getData().size() > 0) {
                        CategoriesActivity.this.categoriesAdapter = new CategoriesAdapter(CategoriesActivity.this.getActivity(), responseObj.getData(), CategoriesActivity.this.isTracks);
                        CategoriesActivity.this.mCategoriesRv.setAdapter(CategoriesActivity.this.categoriesAdapter);
                    }
                    // Checked on every success, even when no categories came back. The dialog
                    // appears only when UserAuth's tracks flag is false and des is non-empty, and
                    // it is given the key "tracks".
                    if (!UserAuth.getInstance().gettracks() && CategoriesActivity.this.des != null && !CategoriesActivity.this.des.equals("")) {
                        new ServicesMsgDialog(CategoriesActivity.this.getActivity(), CategoriesActivity.this.des, "tracks");
                        return;
                    }
                    return;
                }
                // Failure path: the callback object is the error message String.
                GlobalData.alertError(CategoriesActivity.this.getActivity(), "", (String) object);
            }
        }).getTracksCategoriesApi();
    }

    /**
     * Mirrors getTracksCategories, but calls the service categories endpoint, checks UserAuth's
     * services flag and passes the key "services" to the dialog.
     */
    void getServiceCategories() {
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            public void Result(Object object, String req, boolean isSuccess) {
                GlobalData.progressDialogKH(CategoriesActivity.this.getActivity(), false);
                if (isSuccess) {
                    CategoriesModel responseObj = (CategoriesModel) object;
                    if (responseObj.getData() != null && responseObj.getData().size() > 0) {
                        CategoriesActivity.this.categoriesAdapter = new CategoriesAdapter(CategoriesActivity.this.getActivity(), responseObj.getData(), CategoriesActivity.this.isTracks);
                        CategoriesActivity.this.mCategoriesRv.setAdapter(CategoriesActivity.this.categoriesAdapter);
                    }
                    if (!UserAuth.getInstance().getservices() && CategoriesActivity.this.des != null && !CategoriesActivity.this.des.equals("")) {
                        new ServicesMsgDialog(CategoriesActivity.this.getActivity(), CategoriesActivity.this.des, "services");
                        return;
                    }
                    return;
                }
                // Failure path: the callback object is the error message String.
                GlobalData.alertError(CategoriesActivity.this.getActivity(), "", (String) object);
            }
        }).getServiceCategoriesApi();
    }
}
