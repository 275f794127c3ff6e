/*
 * Shows the activity_new_password layout on the shared base activity, with no behaviour of its
 * own.
 */
package com.ralsavan.umrahapp.Activity;

import android.os.Bundle;

import com.ralsavan.umrahapp.R;

public class NewPasswordActivity extends BActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);

    }

}
