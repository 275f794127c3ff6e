/*
 * Base for paged RecyclerView adapters: subclasses supply the page request, how to pull the
 * paginate and the items out of a response, and their row holder. The constructor hooks a scroll
 * listener that triggers loadMore. loadMore shows a loading row and asks loadPage for nextPage. On
 * the answer it removes that row, appends the page and stores its paginate, which decides whether
 * further scrolling asks again. isLoading keeps one request in flight at a time.
 */
package com.ralsavan.umrahapp.Adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.Paginate;
import com.ralsavan.umrahapp.R;

import java.util.List;

/**
 * Paged list, like NewsAdapter: a null entry at the end of the list stands for the loading row,
 * and the next page is fetched when the user scrolls near the bottom while the newest page names
 * a next one. Page 1 comes in through the constructor's list.
 */
abstract class PagedAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    /**
     * Number of rows from the end at which the next page is requested.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    final Activity activity;
    final List<T> items;
    private Paginate paginate;
    /**
     * Page 1 came with the constructor; the counter moves on only after a successful page, so a
     * failed page is requested again on the next scroll.
     */
    private int nextPage = 2;
    private boolean isLoading;

    PagedAdapter(Activity activity, RecyclerView recyclerView, Paginate paginate, List<T> items) {
        this.activity = activity;
        this.items = items;
        this.paginate = paginate;

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Removes every earlier scroll listener, including one left by an adapter this one
        // replaces, so only this adapter loads pages.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean hasNextPage = PagedAdapter.this.paginate != null
                        && PagedAdapter.this.paginate.getNextPageUrl() != null;
                // With 20 rows and the last visible row at position 15, 20 <= 15 + 5, so a load
                // starts; at position 14 it does not.
                if (hasNextPage && !isLoading && linearLayoutManager.getItemCount()
                        <= linearLayoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD) {
                    isLoading = true;
                    loadMore();
                }
            }
        });
    }

    /** Asks for one page; the callback gets the page's model or the error text. */
    abstract void loadPage(int page, DCallBack callBack);

    abstract Paginate paginateOf(Object model);

    abstract List<T> itemsOf(Object model);

    abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent);

    abstract void onBindItem(RecyclerView.ViewHolder holder, T item);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(activity)
                    .inflate(R.layout.item_loading, parent, false)) {
            };
        }
        return onCreateItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            onBindItem(holder, items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The null loading row gets its own view type, and onBindViewHolder skips it.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    private void loadMore() {
        // Adding the loading row is posted because RecyclerView does not allow adapter changes
        // from inside a scroll callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Guards against a second loading row.
                if (!items.contains(null)) {
                    items.add(null);
                    notifyItemInserted(items.size() - 1);
                }
            }
        });
        // Posted 50 ms later so the loading row is added before the request starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPage(nextPage, new DCallBack() {
                    @Override
                    public void Result(Object object, String type, boolean isSuccess) {
                        // Drops the loading row, the last entry, before anything is appended;
                        // after the removal, items.size() equals its old index.
                        items.remove(items.size() - 1);
                        notifyItemRemoved(items.size());
                        if (isSuccess) {
                            // The new paginate replaces the old one; a null next page URL in it
                            // stops further loads.
                            paginate = paginateOf(object);
                            nextPage += 1;
                            List<T> page = itemsOf(object);
                            if (page != null) {
                                int insertStart = items.size();
                                items.addAll(page);
                                notifyItemRangeInserted(insertStart, page.size());
                            }
                        } else {
                            GlobalData.alertError(activity, "", (String) object);
                        }
                        // Cleared on success and on failure, so later scrolling can trigger the
                        // next attempt.
                        isLoading = false;
                    }
                });
            }
        }, 50);
    }
}
