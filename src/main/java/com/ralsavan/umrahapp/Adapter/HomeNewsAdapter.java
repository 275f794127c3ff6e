/*
 * Shows news items as rows with a title and an image. Tapping a row opens NewsDetailsActivity and
 * passes the item's id in the "newsId" extra. Binding and clicks both read the list given to the
 * constructor, by position.
 */
package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Activity.NewsDetailsActivity;
import com.ralsavan.umrahapp.Network.Model.Home.News;
import com.ralsavan.umrahapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeNewsAdapter extends RecyclerView.Adapter<HomeNewsAdapter.MyHolder> {

    View view;
    /**
     * The caller's list; binding reads it by bind position and clicks by the holder's current
     * adapter position.
     */
    List<News> newsList;
    private final Activity activity;

    public HomeNewsAdapter(Activity activity, List<News> newsList) {
        this.newsList = newsList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflated with a null parent, so the layout_ attributes on the row's root view are not
        // applied by LayoutInflater.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.it_news, null, false);


        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int i) {

        News news = newsList.get(i);
        myHolder.mTitleTv.setText(news.getTitle());
        // Picasso loads the image into the row's ImageView; an empty path loads nothing, as a
        // missing one does.
        Picasso.get().load(TextUtils.isEmpty(news.getImage()) ? null : news.getImage()).into(myHolder.mImg);
    }


    @Override
    public int getItemCount() {
        return newsList.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView mImg;
        private TextView mTitleTv;

        public MyHolder(@NonNull View view1) {
            super(view1);
            mImg = view1.findViewById(R.id.img);
            mTitleTv = view1.findViewById(R.id.titleTv);
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity, NewsDetailsActivity.class);
                    // The position is read when the tap happens, so the id belongs to the item
                    // shown in that row at the time of the tap.
                    intent.putExtra("newsId",newsList.get(getAdapterPosition()).getId());
                    activity.startActivity(intent);
                }
            });

        }
    }
}
