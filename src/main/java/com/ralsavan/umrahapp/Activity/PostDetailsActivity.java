/*
 * Shows one post fetched by its id. onCreate reads the "postId" extra, binds the views and calls
 * getNewsDetails, which asks ApiConfig for the post and fills the header image, title and body
 * from the PostDetailsModel it gets back. The content image and external link rows appear only
 * when the post carries them and are hidden otherwise. Tapping either image opens it full screen,
 * and tapping the link opens it through GlobalData. A progress dialog covers the screen from the
 * request until the callback runs, and failures show an error alert.
 */
package com.ralsavan.umrahapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.Posts.PostDetailsModel;
import com.ralsavan.umrahapp.R;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

public class PostDetailsActivity extends BActivity {

    private ImageView mImg;
    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mUrlTv;
    private ImageView mContentImg;
    /**
     * The post to load. It is 0 when the launching intent carries no "postId" extra, and that 0 is
     * still sent to the API.
     */
    int postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);
        setTitle("");

        postId = getIntent().getIntExtra("postId", 0);

        mImg = findViewById(R.id.img);
        mTitleTv = findViewById(R.id.titleTv);
        mContentTv = findViewById(R.id.contentTv);
        mContentImg = findViewById(R.id.contentImg);
        mUrlTv = findViewById(R.id.urlTv);

        getNewsDetails();

    }

    void getNewsDetails() {
        // The dialog opened here is closed as the first step of the callback, on both success and
        // failure.
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object response, String type, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (isSuccess) {
                    // On success the response object is the parsed PostDetailsModel; on failure it
                    // is a String message, handled in the else branch.
                    PostDetailsModel model = (PostDetailsModel) response;
                    // A response with no data leaves the views in their layout state and shows no
                    // error.
                    if (model.getData() != null) {
                        Picasso.get().load(model.getData().getImage()).into(mImg);
                        mTitleTv.setText(model.getData().getTitle());
                        mContentTv.setText(model.getData().getContent());

                        // The listener reads model when tapped, so it shows the same image URL
                        // that was loaded just above.
                        mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The viewer takes a list, so the single header URL goes in as a
                                // one-element list.
                                List<String> images = new ArrayList<>();
                                images.clear();
                                images.add(model.getData().getImage());
                                new ImageViewer.Builder(getActivity(), images)
                                        .setFormatter(new ImageViewer.Formatter<String>() {
                                            @Override
                                            public String format(String image) {
                                                return image;
                                            }
                                        })
                                        .show();
                            }
                        });
                        // Both null and "" count as having no content image. In that case the view
                        // is set GONE, which leaves no empty space and no click target.
                        if (model.getData().getContentImage() != null && !model.getData().getContentImage().equals("")) {
                            mContentImg.setVisibility(View.VISIBLE);
                            Picasso.get().load(model.getData().getContentImage()).into(mContentImg);
                            mContentImg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    List<String> images = new ArrayList<>();
                                    images.clear();
                                    images.add(model.getData().getContentImage());
                                    new ImageViewer.Builder(getActivity(), images)
                                            .setFormatter(new ImageViewer.Formatter<String>() {
                                                @Override
                                                public String format(String image) {
                                                    return image;
                                                }
                                            })
                                            .show();
                                }
                            });

                        } else {
                            mContentImg.setVisibility(View.GONE);
                        }

                        // The same rule applies to the external URL. The link row appears, shows
                        // the raw URL as its text and opens it on tap only when the string is
                        // non-null and non-empty.
                        if (model.getData().getExternalUrl() != null && !model.getData().getExternalUrl().equals("")) {

                            mUrlTv.setVisibility(View.VISIBLE);
                            mUrlTv.setText(model.getData().getExternalUrl());
                            mUrlTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    GlobalData.openWebUrl(getActivity(), model.getData().getExternalUrl());
                                }
                            });
                        } else {
                            mUrlTv.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Failure responses carry the error text as a String, which is shown in an
                    // alert with an empty title.
                    String message = (String) response;
                    GlobalData.alertError(getActivity(), "", message);
                }

            }
        }).getPostsDetailsApi(postId);
    }

}
