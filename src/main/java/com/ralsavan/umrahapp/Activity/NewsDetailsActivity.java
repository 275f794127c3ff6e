/*
 * Shows one news item, whose id arrives in the launching intent. It fetches the item's details
 * from the server with a progress dialog up, then fills the image, title and content. Tapping the
 * image opens it full screen in a viewer. Nothing is filled, and the image has no tap handler,
 * until a successful response with data arrives.
 */
package com.ralsavan.umrahapp.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.NewsDetailsModel;
import com.ralsavan.umrahapp.R;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailsActivity extends BActivity {

    private ImageView mImg;
    private TextView mTitleTv, mContentTv;

    /**
     * Falls back to 0 when the intent has no "newsId" extra, and that 0 is sent to the server as
     * is.
     */
    int newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);

        setTitle("");

        newsId = getIntent().getIntExtra("newsId", 0);

        mImg = findViewById(R.id.img);
        mTitleTv = findViewById(R.id.titleTv);
        mContentTv = findViewById(R.id.contentTv);

        getNewsDetails();
    }

    void getNewsDetails() {
        // Shown before the request and hidden first thing in the callback, on both success and
        // failure.
        GlobalData.progressDialogKH(getActivity(), true);
        ApiConfig apiConfig = new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object object, String type, boolean success) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (success) {
                    NewsDetailsModel model = (NewsDetailsModel) object;
                    // A successful response without data leaves every view empty and adds no tap
                    // handler.
                    if (model.getData() != null) {
                        // An empty image path loads nothing, as a missing one does.
                        Picasso.get()
                                .load(TextUtils.isEmpty(model.getData().getImage()) ? null : model.getData().getImage())
                                .into(mImg);
                        mTitleTv.setText(model.getData().getTitle());
                        mContentTv.setText(model.getData().getContent());

                        // Added only after data arrives, so taps on the image before then do
                        // nothing.
                        mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<String> list = new ArrayList<>();
                                list.clear();
                                // The viewer gets a one-item list holding the same image path that
                                // Picasso loaded.
                                list.add(model.getData().getImage());
                                ImageViewer.Builder<String> builder = new ImageViewer.Builder(getActivity(), list)
                                        .setFormatter(new ImageViewer.Formatter<String>() {
                                            @Override
                                            public String format(String customImage) {
                                                return customImage;
                                            }
                                        });
                                builder.show();
                            }
                        });
                    }
                } else {
                    GlobalData.alertError(getActivity(), "", (String) object);
                }
            }
        });
        apiConfig.getNewsDetailsApi(newsId);
    }
}
