/*
 * Shows a sign-in prompt to users without a stored token, and a two-tab list of visit requests to
 * users who have one. onViewCreated reads the token from UserAuth once and picks which panel is
 * visible. When signed in, it places OrderFragment(false) in the child container as the default
 * tab. Each tab's click listener restyles both tabs and replaces the child fragment, passing false
 * for the factory tab and true for the exhibition tab. The sign-in and sign-up buttons only launch
 * their activities.
 */
package com.ralsavan.umrahapp.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.ralsavan.umrahapp.Activity.SignInActivity;
import com.ralsavan.umrahapp.Activity.SignUpActivity;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Model.User.UserToken;
import com.ralsavan.umrahapp.R;

public class VisitRequestsFragment extends Fragment
{
	private LinearLayout mNoAuthLy, mDataLy, mVisitFactoryLy, mVisitExhibitionLy;
	private TextView mVisitFactoryTv, mVisitExhibitionTv;
	private AppCompatButton mSignInBtn, mSignUpBtn;
	UserToken userToken;


	public VisitRequestsFragment()
	{
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_visit_requests, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// The token is read only while the view is being created, so the panel reflects the login
		// state at that moment. A sign-in made in another activity shows here only once this view
		// is created again.
		userToken = UserAuth.getInstance().getUserToken();

		mNoAuthLy = view.findViewById(R.id.noAuthLy);
		mSignInBtn = view.findViewById(R.id.signInBtn);
		mSignUpBtn = view.findViewById(R.id.signUpBtn);
		mDataLy = view.findViewById(R.id.dataLy);
		mVisitFactoryLy = view.findViewById(R.id.visitFactoryLy);
		mVisitFactoryTv = view.findViewById(R.id.visitFactoryTv);
		mVisitExhibitionLy = view.findViewById(R.id.visitExhibitionLy);
		mVisitExhibitionTv = view.findViewById(R.id.visitExhibitionTv);


		// A non-null token hides the sign-in prompt and shows the tab area together with its
		// default child fragment. When the token is null, no child fragment is added.
		if (userToken != null)
		{
			mNoAuthLy.setVisibility(View.GONE);
			mDataLy.setVisibility(View.VISIBLE);
			// default
			getChildFragmentManager().beginTransaction().replace(R.id.container, new OrderFragment(false)).commit();
		}
		else
		{
			mNoAuthLy.setVisibility(View.VISIBLE);
			mDataLy.setVisibility(View.GONE);
		}


		// The tab listeners are attached even when the tab area is hidden, but they can only be
		// clicked once it is visible.
		mVisitFactoryLy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The selected tab gets a "#135555" background with white text, and the other tab
				// goes back to transparent with "#135555" text. The exhibition listener applies
				// the same pair of styles the other way round.
				mVisitFactoryLy.setBackgroundColor(Color.parseColor("#135555"));
				mVisitFactoryTv.setTextColor(Color.parseColor("#ffffff"));
				mVisitExhibitionLy.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				mVisitExhibitionTv.setTextColor(Color.parseColor("#135555"));
				// replace swaps whatever sits in R.id.container, so tapping tabs repeatedly keeps
				// a single child fragment rather than stacking them.
				getChildFragmentManager().beginTransaction().replace(R.id.container, new OrderFragment(false)).commit();
			}
		});


		mVisitExhibitionLy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mVisitExhibitionLy.setBackgroundColor(Color.parseColor("#135555"));
				mVisitExhibitionTv.setTextColor(Color.parseColor("#ffffff"));
				mVisitFactoryLy.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				mVisitFactoryTv.setTextColor(Color.parseColor("#135555"));
				// The exhibition tab is the only place that builds OrderFragment with true.
				getChildFragmentManager().beginTransaction().replace(R.id.container, new OrderFragment(true)).commit();
			}
		});


		// Sign-in and sign-up only start their activities and pass no extras.
		mSignInBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), SignInActivity.class);
				startActivity(intent);
			}
		});


		mSignUpBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(), SignUpActivity.class);
				startActivity(intent);
			}
		});


	}

}
