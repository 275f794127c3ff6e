/*
 * Feeds supplications to PagedAdapter. Pages come from getSupplicationApi, and their paginate and
 * items are read from the response's data. Each row shows the title and text, with no tap action.
 */
package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.Paginate;
import com.ralsavan.umrahapp.Network.Model.Supplication.Supplication;
import com.ralsavan.umrahapp.Network.Model.Supplication.SupplicationModel;
import com.ralsavan.umrahapp.R;

import java.util.List;

/**
 * Paged supplications list; each row shows the supplication's title and text.
 */
public class SupplicationsAdapter extends PagedAdapter<Supplication> {

    public SupplicationsAdapter(Activity activity, RecyclerView recyclerView, SupplicationModel supplicationModel, List<Supplication> supplicationList) {
        // As in the other paged lists, no data means a null paginate and no more pages.
        super(activity, recyclerView, supplicationModel.getData() != null ? supplicationModel.getData().getPaginate() : null, supplicationList);
    }

    @Override
    void loadPage(int page, DCallBack callBack) {
        new ApiConfig(activity, false, callBack).getSupplicationApi(page);
    }

    @Override
    Paginate paginateOf(Object model) {
        SupplicationModel supplicationModel = (SupplicationModel) model;
        // A null paginate here stops further page loads.
        return supplicationModel.getData() != null ? supplicationModel.getData().getPaginate() : null;
    }

    @Override
    List<Supplication> itemsOf(Object model) {
        SupplicationModel supplicationModel = (SupplicationModel) model;
        // Null data adds nothing to the list.
        return supplicationModel.getData() != null ? supplicationModel.getData().getItems() : null;
    }

    @Override
    RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_supplication, parent, false));
    }

    @Override
    void onBindItem(RecyclerView.ViewHolder holder, Supplication supplication) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.mTitleTv.setText(supplication.getTitle());
        myHolder.mContentTv.setText(supplication.getContent());
    }

    /**
     * Static because the row needs nothing from the adapter; binding happens in onBindItem.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        private TextView mTitleTv;
        private TextView mContentTv;

        MyHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.titleTv);
            mContentTv = itemView.findViewById(R.id.contentTv);
        }
    }
}
