/*
 * Lists posts in a RecyclerView. fetchData loads them through ApiConfig on create and again on
 * every swipe-to-refresh. Each successful response replaces the adapter with a new PostsAdapter
 * built from the returned items. The refresh spinner marks the request as in flight and is cleared
 * in the callback before the result is handled.
 */
package com.ralsavan.umrahapp.Activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralsavan.umrahapp.Adapter.PostsAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.Posts.PostsModel;
import com.ralsavan.umrahapp.R;

public class PostsActivity extends BActivity {

        private RecyclerView mNewsRv;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    PostsAdapter newsAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts);
        setTitle(getString(R.string.precautionary_measures_for_visitors_to_the_two_holy_mosques));

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        mNewsRv = findViewById(R.id.newsRv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mNewsRv.setLayoutManager(layoutManager);
        mNewsRv.setNestedScrollingEnabled(false);
        // Fixed size tells the RecyclerView that its own bounds do not change with the adapter
        // contents, so item changes do not trigger a relayout of the list itself.
        mNewsRv.setHasFixedSize(true);
        fetchData();

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        fetchData();
                    }
                }
        );
    }


    void fetchData(){
        // The spinner is set by hand because the first load comes from onCreate, not from a pull
        // gesture.
        mSwipeRefreshLayout.setRefreshing(true);
        // Every request passes 1 to getPostsApi, so a refresh repeats the same request and
        // replaces the list rather than adding to it.
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String type, boolean isSuccess) {
                mSwipeRefreshLayout.setRefreshing(false);
                if (isSuccess) {
                    PostsModel model = (PostsModel) response;
                    // A null or empty item list clears the adapter, so rows from an earlier
                    // refresh do not stay on screen.
                    if (model.getData().getItems() != null && model.getData().getItems().size() > 0) {

                        newsAdapter = new PostsAdapter(getActivity(), mNewsRv, model, model.getData().getItems());
                        mNewsRv.setAdapter(newsAdapter);
                    } else {
                        mNewsRv.setAdapter(null);
                    }
                } else {
                    String message = (String) response;
                    GlobalData.alertError(getActivity(), "", message);
                }

            }
        }).getPostsApi(1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu_public items, then lets the base class finish building the options menu.
        getMenuInflater().inflate(R.menu.menu_public, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
