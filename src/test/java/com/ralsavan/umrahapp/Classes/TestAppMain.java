package com.ralsavan.umrahapp.Classes;

import com.google.firebase.provider.FirebaseInitProvider;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * Robolectric's stand-in for AppMain (it takes Test + the application's name): the host starts no
 * content providers of the manifest, so TedPermission's, Picasso's and Firebase's providers are
 * started here, before the app.
 */
public class TestAppMain extends AppMain {

    /**
     * Last, so the app's own startup finds the three providers already set up, as on a device,
     * where providers start before Application.onCreate.
     */
    @Override
    public void onCreate() {
        Robolectric.setupContentProvider(TedPermissionProvider.class,
                "com.ralsavan.umrahapp.tedpermissionprovider");
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.ralsavan.umrahapp.com.squareup.picasso");
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.ralsavan.umrahapp.firebaseinitprovider");
        super.onCreate();
    }
}
