/*
 * Feeds posts to PagedAdapter. Each page comes from getPostsApi, and its paginate and items are
 * read from the response's data. Rows use the news item layout, and a tap opens
 * PostDetailsActivity with the post's id as the postId extra.
 */
package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Activity.PostDetailsActivity;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.Paginate;
import com.ralsavan.umrahapp.Network.Model.Posts.Post;
import com.ralsavan.umrahapp.Network.Model.Posts.PostsModel;
import com.ralsavan.umrahapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Paged posts list; a tap opens the post's details.
 */
public class PostsAdapter extends PagedAdapter<Post> {

    public PostsAdapter(Activity activity, RecyclerView recyclerView, PostsModel postsModel, List<Post> postList) {
        // The first page's paginate comes from the given model; with no data it is null, and no
        // further page is ever requested.
        super(activity, recyclerView, postsModel.getData() != null ? postsModel.getData().getPaginate() : null, postList);
    }

    @Override
    void loadPage(int page, DCallBack callBack) {
        new ApiConfig(activity, false, callBack).getPostsApi(page);
    }

    @Override
    Paginate paginateOf(Object model) {
        PostsModel postsModel = (PostsModel) model;
        // Null data gives a null paginate, which ends paging.
        return postsModel.getData() != null ? postsModel.getData().getPaginate() : null;
    }

    @Override
    List<Post> itemsOf(Object model) {
        PostsModel postsModel = (PostsModel) model;
        // With null data the base class appends nothing.
        return postsModel.getData() != null ? postsModel.getData().getItems() : null;
    }

    @Override
    RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        return new MyHolder(LayoutInflater.from(activity).inflate(R.layout.item_news, parent, false));
    }

    @Override
    void onBindItem(RecyclerView.ViewHolder holder, Post post) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.mTitleTv.setText(post.getTitle());
        // Picasso loads the image URL asynchronously into the reused row image.
        Picasso.get().load(post.getImage()).into(myHolder.mImg);
    }

    /**
     * Inner class so the click listener can reach the adapter's activity and items.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView mImg;
        private TextView mTitleTv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mImg = itemView.findViewById(R.id.img);
            mTitleTv = itemView.findViewById(R.id.titleTv);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent goDetails = new Intent(activity, PostDetailsActivity.class);
                    // The post is read at the holder's current adapter position when tapped,
                    // rather than at a position fixed when the row was bound.
                    goDetails.putExtra("postId", items.get(getAdapterPosition()).getId());
                    activity.startActivity(goDetails);
                }
            });
        }
    }
}
