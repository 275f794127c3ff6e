/*
 * Shows the app's about page, whose HTML comes from the server rather than from local resources.
 * Once the view exists, onViewCreated binds and configures the WebView, then calls fetchData.
 * fetchData requests the page stored under the key "about_app" and, on success, renders its
 * content inline in the WebView.
 */
package com.ralsavan.umrahapp.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.Page.PageModel;
import com.ralsavan.umrahapp.R;

public class AboutFragment extends Fragment {

    private TextView mInfoTv;
    private WebView mWebView;

    public AboutFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mInfoTv =  view.findViewById(R.id.infoTv);
        mWebView =  view.findViewById(R.id.webView);
        // JavaScript is enabled so that any scripts in the fetched HTML run. The transparent
        // background lets the fragment's layout show behind the page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        // The fetch starts only after mWebView is bound, because the response callback writes into
        // it.
        fetchData();
    }

    void fetchData() {
        // The progress indicator is hidden first thing in the callback, on both success and
        // failure.
        GlobalData.progressDialogKH(getActivity(), true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object object, String type, boolean status) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (status) {
                    PageModel pageModel = (PageModel) object;
                    // If the response has no data or no content, the WebView stays blank and no
                    // message is shown.
                    if (pageModel.getData() != null && pageModel.getData().getContent() != null) {
                        // The content is wrapped in html tags and loaded inline as UTF-8 text,
                        // with no base URL, so no character of it is read as URL encoding.
                        mWebView.loadDataWithBaseURL(null, "<html>"+pageModel.getData().getContent()+"</html>", "text/html", "UTF-8", null);
                    }
                } else {
                    // On failure the callback object is treated as the error message text and
                    // shown in an alert.
                    String err = (String) object;
                    GlobalData.alertError(getActivity(), "", err);
                }
            }
        }).getPageByKeyApi("about_app");
    }
}
