/*
 * Lists news items in a RecyclerView, loading them when the screen opens and again on each
 * swipe-to-refresh. fetchData turns the refresh spinner on, requests the first page, and in its
 * callback turns the spinner off. It then sets a new adapter, clears the list, or shows the error.
 */
package com.ralsavan.umrahapp.Activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralsavan.umrahapp.Adapter.NewsAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.News.NewsModel;
import com.ralsavan.umrahapp.R;

public class NewsActivity extends BActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mNewsRv;

    NewsAdapter newsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        setTitle(getString(R.string.latest_news));

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        mNewsRv = findViewById(R.id.newsRv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mNewsRv.setLayoutManager(mLayoutManager);
        mNewsRv.setNestedScrollingEnabled(false);
        mNewsRv.setHasFixedSize(true);

        fetchData();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchData();
            }
        });

    }

    /**
     * Each call builds a fresh adapter from the response, so refreshing replaces the whole list
     * rather than adding to it.
     */
    void fetchData (){
        // Set here by hand because fetchData is also called from onCreate, where no swipe has
        // started the spinner.
        mSwipeRefreshLayout.setRefreshing(true);
        ApiConfig apiConfig = new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object object, String type, boolean success) {
                // Turned off before the success check, so the spinner stops on failure as well.
                mSwipeRefreshLayout.setRefreshing(false);
                if (success) {
                    NewsModel newsModel = (NewsModel) object;
                    // A null or empty item list clears the RecyclerView, so stale news does not
                    // stay on screen after a refresh.
                    if (newsModel.getData().getItems() != null && newsModel.getData().getItems().size() > 0) {
                        newsAdapter = new NewsAdapter(getActivity(), mNewsRv, newsModel, newsModel.getData().getItems());
                        mNewsRv.setAdapter(newsAdapter);
                    } else {
                        mNewsRv.setAdapter(null);
                    }
                } else {
                    // On failure the result object carries the error message as a String.
                    GlobalData.alertError(getActivity(), "", (String) object);
                }
            }
        });
        // Always requests page 1, so a refresh reloads only the first page.
        apiConfig.getNewsApi(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_public, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
