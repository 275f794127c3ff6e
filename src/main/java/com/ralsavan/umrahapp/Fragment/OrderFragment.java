/*
 * Lists the current user's requests of one of two kinds, gallery or Koswah, chosen by a boolean
 * flag. The flag is saved in the fragment arguments and read back in onViewCreated, where it
 * selects which request runs and which adapter is attached. Each request shows the progress
 * dialog, hides it in its callback, and shows errors as a toast.
 */
package com.ralsavan.umrahapp.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Adapter.OrderGalleryAdapter;
import com.ralsavan.umrahapp.Adapter.OrderKoswahAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.R;

import java.util.List;

public class OrderFragment extends Fragment {

    private RecyclerView mOrderRv;

    /**
     * The constructor sets this, but onViewCreated overwrites it from the arguments, so the
     * arguments decide the mode.
     */
    boolean isGallery;

    OrderGalleryAdapter orderGalleryAdapter;
    OrderKoswahAdapter orderKoswahAdapter;

    /**
     * The framework recreates the fragment through this constructor; the flag comes back from the
     * arguments.
     */
    public OrderFragment() {
    }

    /**
     * The flag is also kept in the arguments, so a fragment recreated by the framework gets it
     * back.
     */
    public OrderFragment(boolean isGallery) {
        this.isGallery = isGallery;
        Bundle arguments = new Bundle();
        arguments.putBoolean("isGallery", isGallery);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mOrderRv = view.findViewById(R.id.orderRv);

        LinearLayoutManager linear = new LinearLayoutManager(getActivity());
        linear.setOrientation(RecyclerView.VERTICAL);
        mOrderRv.setLayoutManager(linear);
        mOrderRv.setNestedScrollingEnabled(false);
        mOrderRv.setHasFixedSize(true);

        // requireArguments throws IllegalStateException if the fragment was created with the
        // no-argument constructor and given no arguments.
        isGallery = requireArguments().getBoolean("isGallery");
        if (isGallery)
            getMyRequestsGallery();
        else
            getMyRequestsKoswah();
    }

    /**
     * Fetches gallery requests. The second ApiConfig argument is true here and in the Koswah
     * request.
     */
    void getMyRequestsGallery() {
        GlobalData.progressDialogKH(getActivity(), true);
        ApiConfig apiConfig = new ApiConfig(getActivity(), true, new DCallBack() {
            @Override
            public void Result(Object result, String action, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (isSuccess) {
                    // The result is passed as a raw List, so its element type depends on what
                    // ApiConfig delivers for this call.
                    List models = (List) result;
                    orderGalleryAdapter = new OrderGalleryAdapter(getActivity(), models);
                    mOrderRv.setAdapter(orderGalleryAdapter);
                } else {
                    String error = (String) result;
                    // Errors here appear as a toast, not the alert dialog used by the other
                    // screens.
                    GlobalData.Toast(getActivity(), error);
                }
            }
        });
        apiConfig.getMyRequestsGalleryApi();
    }

    /**
     * Mirrors the gallery request but calls the Koswah endpoint and attaches OrderKoswahAdapter.
     */
    void getMyRequestsKoswah() {
        GlobalData.progressDialogKH(getActivity(), true);
        ApiConfig apiConfig = new ApiConfig(getActivity(), true, new DCallBack() {
            @Override
            public void Result(Object result, String action, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (isSuccess) {
                    List models = (List) result;
                    orderKoswahAdapter = new OrderKoswahAdapter(getActivity(), models);
                    mOrderRv.setAdapter(orderKoswahAdapter);
                } else {
                    String error = (String) result;
                    GlobalData.Toast(getActivity(), error);
                }
            }
        });
        apiConfig.getMyRequestsKoswahApi();
    }

}
