/*
 * Shows news rows with endless scrolling. A scroll listener notices when the user nears the end, a
 * load-more callback appends a null placeholder row and then fetches the next page, and the API
 * result replaces that placeholder with the new items. A null entry in newsList is the loading
 * row. isLoading blocks new requests from the moment one starts until setLoaded runs in either
 * branch of the API callback. Whether more pages exist is read from the next page URL of the
 * latest NewsModel, and each successful load replaces that model.
 */
package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Activity.NewsDetailsActivity;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.OnLoadMoreListener;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.Home.News;
import com.ralsavan.umrahapp.Network.Model.News.NewsModel;
import com.ralsavan.umrahapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    View view;
    NewsModel newsModel;
    List<News> newsList;

    //---------------------------

    private int visibleThreshold = 5;//load data if left 5

    private boolean isLoading;
    private int lastVisibleItem;
    private int totalItemCount;
    private final int VIEW_TYPE_ITEM = 0;//check for view type
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * The first scroll-triggered request asks for page 2. Only a successful load advances the
     * page, so after a failed load the next attempt asks for the same page again.
     */
    private int nextPage = 2;
    private boolean show_loading = false;
    int lastPos = -1;

    OnLoadMoreListener mOnLoadMoreListener;

    //---------------------------

    public NewsAdapter(Activity activity, RecyclerView recyclerView, NewsModel newsModel, List<News> newsList) {
        this.newsList = newsList;
        this.newsModel = newsModel;
        this.activity = activity;

        // The RecyclerView must already have a LinearLayoutManager before this adapter is built.
        // The cast fails on any other manager, and the manager is captured once here for every
        // later scroll event.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Removing earlier listeners stops a RecyclerView that is given a new NewsAdapter from
        // also running an old adapter's load trigger.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                showLoadMore();

                // Example: with 20 rows, the trigger fires once the last visible position reaches
                // 15, since 20 <= 15 + 5. isLoading then stays true until the request finishes, so
                // further scrolling does not fire it again.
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

    //----------

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {

            view = LayoutInflater.from(activity).inflate(R.layout.item_news, parent, false);
            return new MyHolder(view);

        } else if (viewType == VIEW_TYPE_LOADING) {

            view = LayoutInflater.from(activity).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MyHolder) {

            final MyHolder myHolder = (MyHolder) holder;

            News news = newsList.get(position);

            myHolder.mTitleTv.setText(news.getTitle());

            // An empty image path loads nothing, as a missing one does.
            Picasso.get().load(TextUtils.isEmpty(news.getImage()) ? null : news.getImage()).into(myHolder.mImg);
        }
    }

    //----------


    @Override
    public int getItemCount() {
        return newsList.size();
    }

    //----------

    //----------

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
                    Intent goDetails = new Intent(activity, NewsDetailsActivity.class);
                    goDetails.putExtra("newsId", newsList.get(getAdapterPosition()).getId());
                    activity.startActivity(goDetails);
                }
            });
        }
    }

    //----------

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    //----------

    private void setLoaded() {
        isLoading = false;
    }

    private void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    //----------

    @Override
    public int getItemViewType(int position) {
        // A null entry is the placeholder added by the load-more listener and stands for the
        // bottom loading row.
        return newsList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    private void setOnloadListener() {
        getAdapter().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                //add null , so the adapter will check view_type and show progress bar at bottom
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The contains check keeps the list to at most one placeholder row.
                        if (newsList.contains(null)) {
                            //Added just for safety
                        } else {
                            newsList.add(null);
                            notifyItemInserted(newsList.size() - 1);
                        }
                    }
                });

                //  load the next page
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadData();
                    }
                }, 50);
            }
        });
    }

    //----------

    private void showLoadMore() {

        // This runs on every scroll event. A null next page URL in the latest model stops any
        // further loads.
        show_loading = newsModel.getData().getPaginate().getNextPageUrl() != null;
    }

    //----------

    private void LoadData() {

        new ApiConfig(activity, false, new DCallBack() {
            @Override
            public void Result(Object object, String type, boolean isSuccess) {
                if (isSuccess) {

                    NewsModel newsModel = (NewsModel) object;
                    // Storing the new model lets showLoadMore read this page's next page URL.
                    NewsAdapter.this.newsModel = newsModel;

                    // The placeholder is the last element. After it is removed, the list size
                    // equals its old index, so with 11 entries notifyItemRemoved gets 10.
                    newsList.remove(newsList.size() - 1);
                    notifyItemRemoved(newsList.size());

                    nextPage += 1;

                    // Example: 10 rows plus 15 new items gives insertStart 10, so rows 10 to 24
                    // are reported as inserted.
                    int insertStart = newsList.size();
                    newsList.addAll(newsModel.getData().getItems());
                    notifyItemRangeInserted(insertStart, newsList.size() - insertStart);

                } else {

                    // On failure the placeholder is still removed, and the returned object is the
                    // error text shown in the alert.
                    newsList.remove(newsList.size() - 1);
                    notifyItemRemoved(newsList.size());

                    String response = (String) object;
                    GlobalData.alertError(activity, "", response);
                }

                // This runs in both branches, so the next scroll near the end can request again.
                setLoaded();

            }
        }).getNewsApi(nextPage);
    }

    //----------

    public NewsAdapter getAdapter() {
        return this;
    }

    //----------

}
