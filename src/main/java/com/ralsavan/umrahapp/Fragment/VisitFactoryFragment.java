/*
 * Loads the server page stored under the key "conditions_requesting_visit_factory" into a WebView
 * and offers a button that opens AddRequestKoswahVisitStepOneActivity. onViewCreated configures
 * the WebView and attaches the button listener, and then calls fetchData. fetchData shows a
 * progress dialog while ApiConfig runs the request. The DCallBack closes the dialog, then wraps
 * the page content in html tags and loads it, or passes the failure message to
 * GlobalData.alertError.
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

import com.ralsavan.umrahapp.Activity.AddRequestKoswahVisitStepOneActivity;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.Page.PageModel;
import com.ralsavan.umrahapp.R;

public class VisitFactoryFragment extends Fragment
{
	private WebView mWebView;
	private AppCompatButton mSaveBtn;


	public VisitFactoryFragment()
	{
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_visit_factory, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		mWebView = view.findViewById(R.id.webView);
		mSaveBtn = view.findViewById(R.id.saveBtn);

		// JavaScript is turned on for scripts embedded in the page HTML. The cleared background
		// keeps the surrounding layout visible behind the text.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setBackgroundColor(Color.TRANSPARENT);


		mSaveBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), AddRequestKoswahVisitStepOneActivity.class);
				startActivity(intent);
			}
		});

		fetchData();


	}


	void fetchData()
	{
		GlobalData.progressDialogKH(getActivity(), true);
		new ApiConfig(getActivity(), false, new DCallBack()
		{
			@Override
			public void Result(Object mObject, String requestType, boolean IsSucceed)
			{
				// Hiding the progress dialog first means it closes on both outcomes of the
				// request.
				GlobalData.progressDialogKH(getActivity(), false);
				if (IsSucceed)
				{
					// On success mObject holds a PageModel; on failure it holds the error String
					// read in the else branch.
					PageModel page = (PageModel) mObject;

					// A null data object or null content leaves the WebView blank, with no error
					// shown.
					if (page.getData() != null && page.getData().getContent() != null)
					{
						String htmlText = "<html>" + page.getData().getContent() + "</html>";

						// Content "<b>Rules</b>", for example, becomes "<html><b>Rules</b></html>"
						// and is loaded as text/html with a null base URL.
						mWebView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);
					}
				}
				else
				{
					String error = (String) mObject;
					GlobalData.alertError(getActivity(), "", error);
				}
			}
		}).getPageByKeyApi("conditions_requesting_visit_factory");
	}







}
