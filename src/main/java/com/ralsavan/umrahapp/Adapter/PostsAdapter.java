package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Activity.PostDetailsActivity;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.OnLoadMoreListener;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.Posts.Post;
import com.ralsavan.umrahapp.Network.Model.Posts.PostsModel;
import com.ralsavan.umrahapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Paged posts list, like NewsAdapter: a null entry at the end of the list stands for the loading
 * row, and the next page is fetched when the user scrolls near the bottom. A tap opens the post's
 * details.
 */
public class PostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    View view;
    PostsModel postsModel;
    List<Post> postList;

    private int visibleThreshold = 5;
    private boolean isLoading;
    private int lastVisibleItem;
    private int totalItemCount;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Page 1 comes in through the constructor's list.
     */
    private int nextPage = 2;
    private boolean show_loading = false;

    OnLoadMoreListener mOnLoadMoreListener;

    public PostsAdapter(Activity activity, RecyclerView recyclerView, PostsModel postsModel, List<Post> postList) {
        this.postList = postList;
        this.postsModel = postsModel;
        this.activity = activity;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                showLoadMore();

                if (show_loading && !isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    isLoading = true;
                }
            }
        });

        setOnloadListener();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        view = LayoutInflater.from(activity).inflate(R.layout.item_news, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            Post post = postList.get(position);
            myHolder.mTitleTv.setText(post.getTitle());
            Picasso.get().load(post.getImage()).into(myHolder.mImg);
        }
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return postList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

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
                    goDetails.putExtra("postId", postList.get(getAdapterPosition()).getId());
                    activity.startActivity(goDetails);
                }
            });
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    private void setLoaded() {
        isLoading = false;
    }

    private void setOnloadListener() {
        mOnLoadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!postList.contains(null)) {
                            postList.add(null);
                            notifyItemInserted(postList.size() - 1);
                        }
                    }
                });

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadData();
                    }
                }, 50);
            }
        };
    }

    private void showLoadMore() {
        show_loading = postsModel.getData() != null
                && postsModel.getData().getPaginate() != null
                && postsModel.getData().getPaginate().getNextPageUrl() != null;
    }

    private void LoadData() {
        new ApiConfig(activity, false, new DCallBack() {
            @Override
            public void Result(Object object, String msg, boolean isSuccess) {
                postList.remove(postList.size() - 1);
                notifyItemRemoved(postList.size());

                if (isSuccess) {
                    PostsModel model = (PostsModel) object;
                    postsModel = model;
                    nextPage += 1;

                    if (model.getData() != null && model.getData().getItems() != null) {
                        int insertStart = postList.size();
                        postList.addAll(model.getData().getItems());
                        notifyItemRangeInserted(insertStart, postList.size() - insertStart);
                    }
                } else {
                    GlobalData.alertError(activity, "", (String) object);
                }

                setLoaded();
            }
        }).getPostsApi(nextPage);
    }
}
