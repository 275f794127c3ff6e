/*
 * Hosts two tabs, factory visit and exhibition visit, each backed by its own fragment in
 * R.id.container. The title and an optional message come from the "title" and "des" extras. The
 * factory fragment loads on start, and each tab tap restyles both tabs and replaces the container
 * with a new fragment instance.
 */
package com.ralsavan.umrahapp.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Dialog.ServicesMsgDialog;
import com.ralsavan.umrahapp.Fragment.VisitExpositionFragment;
import com.ralsavan.umrahapp.Fragment.VisitFactoryFragment;
import com.ralsavan.umrahapp.R;

public class VisitExhibitionAndFactoryActivity extends BActivity {

    private LinearLayout mVisitFactoryLy;
    private TextView mVisitFactoryTv;
    private LinearLayout mVisitExhibitionLy;
    private TextView mVisitExhibitionTv;

    String title;
    String des;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_exhibition_and_factory);

        title = getIntent().getStringExtra("title");
        des = getIntent().getStringExtra("des");

        setTitle(title);

        mVisitFactoryLy = findViewById(R.id.visitFactoryLy);
        mVisitFactoryTv = findViewById(R.id.visitFactoryTv);
        mVisitExhibitionLy = findViewById(R.id.visitExhibitionLy);
        mVisitExhibitionTv = findViewById(R.id.visitExhibitionTv);

        // The message dialog appears only when UserAuth's getvisit flag is false. A null or empty
        // des skips it even then.
        if (!UserAuth.getInstance().getvisit()) {
            if (des != null && !des.equals("")) {
                new ServicesMsgDialog(getActivity(), des, "visit");
            }
        }


        // The factory fragment is the content shown before any tab is tapped.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new VisitFactoryFragment())
                .commit();


        mVisitFactoryLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected tab gets a filled #135555 background with white text. The other tab
                // goes transparent with #135555 text, so the two always look opposite after a tap.
                mVisitFactoryLy.setBackgroundColor(Color.parseColor("#135555"));
                mVisitFactoryTv.setTextColor(Color.parseColor("#ffffff"));

                mVisitExhibitionLy.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                mVisitExhibitionTv.setTextColor(Color.parseColor("#135555"));

                // A new fragment is created on every tap, so tapping the tab already shown reloads
                // it.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new VisitFactoryFragment())
                        .commit();
            }
        });

        // Mirror of the factory handler, with the roles of the two tabs swapped.
        mVisitExhibitionLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVisitExhibitionLy.setBackgroundColor(Color.parseColor("#135555"));
                mVisitExhibitionTv.setTextColor(Color.parseColor("#ffffff"));

                mVisitFactoryLy.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                mVisitFactoryTv.setTextColor(Color.parseColor("#135555"));

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, new VisitExpositionFragment())
                        .commit();
            }
        });

    }

    /**
     * Inflates the same menu_public as the other screens and returns whatever the superclass
     * returns.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_public, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
