package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.OnLoadMoreListener;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.Supplication.Supplication;
import com.ralsavan.umrahapp.Network.Model.Supplication.SupplicationModel;
import com.ralsavan.umrahapp.R;

import java.util.List;

/**
 * Paged supplications list, like NewsAdapter: a null entry at the end of the list stands for the
 * loading row, and the next page is fetched when the user scrolls near the bottom. Each row shows
 * the supplication's title and text.
 */
public class SupplicationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    View view;
    SupplicationModel supplicationModel;
    List<Supplication> supplicationList;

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

    public SupplicationsAdapter(Activity activity, RecyclerView recyclerView, SupplicationModel supplicationModel, List<Supplication> supplicationList) {
        this.supplicationList = supplicationList;
        this.supplicationModel = supplicationModel;
        this.activity = activity;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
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
        view = LayoutInflater.from(activity).inflate(R.layout.item_supplication, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            Supplication supplication = supplicationList.get(position);
            myHolder.mTitleTv.setText(supplication.getTitle());
            myHolder.mContentTv.setText(supplication.getContent());
        }
    }

    @Override
    public int getItemCount() {
        return supplicationList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return supplicationList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView mTitleTv;
        private TextView mContentTv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            mTitleTv = itemView.findViewById(R.id.titleTv);
            mContentTv = itemView.findViewById(R.id.contentTv);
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
                        if (!supplicationList.contains(null)) {
                            supplicationList.add(null);
                            notifyItemInserted(supplicationList.size() - 1);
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
        show_loading = supplicationModel.getData() != null
                && supplicationModel.getData().getPaginate() != null
                && supplicationModel.getData().getPaginate().getNextPageUrl() != null;
    }

    private void LoadData() {
        new ApiConfig(activity, false, new DCallBack() {
            @Override
            public void Result(Object object, String msg, boolean isSuccess) {
                supplicationList.remove(supplicationList.size() - 1);
                notifyItemRemoved(supplicationList.size());

                if (isSuccess) {
                    SupplicationModel model = (SupplicationModel) object;
                    supplicationModel = model;
                    nextPage += 1;

                    if (model.getData() != null && model.getData().getItems() != null) {
                        int insertStart = supplicationList.size();
                        supplicationList.addAll(model.getData().getItems());
                        notifyItemRangeInserted(insertStart, supplicationList.size() - insertStart);
                    }
                } else {
                    GlobalData.alertError(activity, "", (String) object);
                }

                setLoaded();
            }
        }).getSupplicationApi(nextPage);
    }
}
