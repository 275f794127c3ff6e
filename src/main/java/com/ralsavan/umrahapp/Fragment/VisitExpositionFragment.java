/*
 * Shows the server page stored under the key "conditions_requesting_visit" in a WebView, with a
 * button below it that opens addRequestGalleryStepOnActivity. onViewCreated binds the views, sets
 * up the WebView, starts fetchData and wires the button. fetchData raises a progress dialog and
 * sends the request through ApiConfig. Its DCallBack then hides the dialog and either renders the
 * returned HTML or shows the error text.
 */
package com.ralsavan.umrahapp.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.ralsavan.umrahapp.Activity.addRequestGalleryStepOnActivity;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.Page.PageModel;
import com.ralsavan.umrahapp.R;

public class VisitExpositionFragment extends Fragment
{
	private WebView mWebView;
	private AppCompatButton mSaveBtn;


	public VisitExpositionFragment()
	{
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_visit_exposition, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		mWebView = view.findViewById(R.id.webView);
		mSaveBtn = view.findViewById(R.id.saveBtn);

		// JavaScript is enabled so scripts inside the returned page content can run. The
		// transparent background lets the fragment's own layout show behind the text.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		fetchData();


		mSaveBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), addRequestGalleryStepOnActivity.class);
				startActivity(intent);
			}
		});




	}


	void fetchData()
	{
		GlobalData.progressDialogKH(getActivity(), true);
		new ApiConfig(getActivity(), false, new DCallBack()
		{
			@Override
			public void Result(Object mObject, String requestType, boolean IsSucceed)
			{
				// The dialog is dismissed before branching, so it closes on success and on failure
				// alike.
				GlobalData.progressDialogKH(getActivity(), false);
				if (IsSucceed)
				{
					// The callback object is a PageModel when the request succeeds and a String
					// message when it fails, as the two casts require.
					PageModel page = (PageModel) mObject;

					// If either the data or its content is null, nothing is loaded and the WebView
					// stays empty.
					if (page.getData() != null && page.getData().getContent() != null)
					{
						String htmlText = "<html>" + page.getData().getContent() + "</html>";

						// For example, content "<p>Hi</p>" is loaded as "<html><p>Hi</p></html>"
						// with a null base URL and UTF-8 encoding.
						mWebView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
					}
				}
				else
				{
					String error = (String) mObject;
					GlobalData.alertError(getActivity(), "", error);
				}
			}
		}).getPageByKeyApi("conditions_requesting_visit");
	}





}
