/*
 * Builds drawer menu rows, each showing a model's name and icon. A tap reports the row's position
 * to the callback, not the model, with an empty type string and status true. Binding reads the
 * list given to the constructor by position.
 */
package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Classes.MenuModel;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.R;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MyHolder> {


    LayoutInflater layoutInflater;

    /**
     * Read only when binding; clicks report positions, so the receiver must look up the entry in
     * its own copy of this list.
     */
    List<MenuModel> models ;
    View view;
    DCallBack dCallBack;



    private final Activity context;

    public MenuAdapter(Activity context, List<MenuModel> models, DCallBack dCallBack) {
        this.models = models;
        this.context = context;
        this.dCallBack = dCallBack;


    }


    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Rows are inflated from drawer_item with no parent, so the root's layout_ attributes are
        // dropped.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drawer_item, null, false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {
        // Only the title and icon are set here; the counter and divider views found by the holder
        // keep whatever the layout gives them.
        myHolder.mItemTitle.setText(models.get(i).name);
        myHolder.mIconImg.setImageResource(models.get(i).icon);
    }


    @Override
    public int getItemCount() {
        return models.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout mDataLy;
        private TextView mItemCounter;
        private ImageView mIconImg;
        private TextView mItemTitle;
        private LinearLayout mDividerLy;

        public MyHolder(@NonNull View view1) {
            super(view1);
            // The data layout, counter and divider are looked up here but never changed by this
            // adapter.
            mDataLy = view1.findViewById(R.id.dataLy);
            mItemCounter = view1.findViewById(R.id.item_counter);
            mIconImg = view1.findViewById(R.id.iconImg);
            mItemTitle = view1.findViewById(R.id.item_title);
            mDividerLy = view1.findViewById(R.id.dividerLy);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read when the tap happens and passed to the callback, boxed
                    // as an Integer.
                    dCallBack.Result(getAdapterPosition(), "", true);


                }
            });
        }
    }
}
