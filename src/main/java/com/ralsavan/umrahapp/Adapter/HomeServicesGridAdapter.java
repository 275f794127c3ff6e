/*
 * Shows entries as grid cells, each with an icon and a name. A tapped entry is passed to the
 * caller's callback with an empty type string and status true. Binding and clicks both read the
 * list given to the constructor, by position.
 */
package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Classes.MainModel;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.R;

import java.util.List;

public class HomeServicesGridAdapter extends RecyclerView.Adapter<HomeServicesGridAdapter.MyHolder> {

    View view;
    /**
     * This instance's own list; click handlers read from it.
     */
    List<MainModel> categoriesList;
    private final Activity activity;

    /**
     * Receives the tapped MainModel, an empty type string and true.
     */
    DCallBack dCallBack;

    public HomeServicesGridAdapter(Activity activity, List<MainModel> categoriesList, DCallBack dCallBack) {
        this.categoriesList = categoriesList;
        this.activity = activity;
        this.dCallBack = dCallBack;

    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Each cell uses the grid item layout and is inflated with no parent, so the root's
        // layout_ attributes are dropped.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_grid, null, false);


        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {

        MainModel mainModel = categoriesList.get(i);
        // icon is used as a drawable resource id, and name becomes the cell's label.
        myHolder.mImg.setImageResource(mainModel.icon);
        myHolder.mNameTxt.setText(mainModel.name);

    }


    @Override
    public int getItemCount() {
        return categoriesList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView mImg;
        private TextView mNameTxt;

        public MyHolder(@NonNull View view1) {
            super(view1);
            mImg = view1.findViewById(R.id.img);
            mNameTxt = view1.findViewById(R.id.nameTxt);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry is found at the holder's adapter position when the tap happens, so
                    // it matches what the cell shows then.
                    dCallBack.Result(categoriesList.get(getAdapterPosition()), "", true);
                }
            });

        }
    }

}
