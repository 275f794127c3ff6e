/*
 * Shows pictures in a two-column vertical staggered grid. onViewCreated sets up the grid and calls
 * fetchData, which makes one request and attaches an adapter built from the items in the reply.
 */
package com.ralsavan.umrahapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralsavan.umrahapp.Adapter.Pictures2Adapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.Pictures.PicturesModel;
import com.ralsavan.umrahapp.R;

public class PicturesFragment extends Fragment {

    private RecyclerView mPicturesRV;

    Pictures2Adapter pictures2Adapter;

    public PicturesFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pictures, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mPicturesRV = view.findViewById(R.id.picturesRV);
        // Two spans let items of different heights be placed side by side.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mPicturesRV.setLayoutManager(staggeredGridLayoutManager);
        // This strategy lets the layout move items between spans to close gaps left by differing
        // heights.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        fetchData();
    }

    void fetchData() {
        // The dialog is hidden in the callback on both the success and the error path.
        GlobalData.progressDialogKH(getActivity(), true);
        ApiConfig apiConfig = new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object result, String action, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (isSuccess) {
                    PicturesModel pictureModels = (PicturesModel) result;

                    // Precondition: a successful reply must carry non-null data, because
                    // getData().getItems() is read without a check.
                    pictures2Adapter = new Pictures2Adapter(getActivity(), pictureModels.getData().getItems());
                    mPicturesRV.setAdapter(pictures2Adapter);
                } else {
                    // On failure the result is a String message, shown in an alert with an empty
                    // title.
                    String error = (String) result;
                    GlobalData.alertError(getActivity(), "", error);
                }
            }
        });
        // fetchData makes a single request with the argument 1 and runs only from onViewCreated.
        apiConfig.getPicturesApi(1);
    }

}
