/*
 * Runs the app's home screen, where a side drawer holds a RecyclerView menu and each menu tap
 * either swaps the fragment in content_frame or opens another activity. onCreate reads the user
 * token once, builds the menu from it, shows the home page, and then asks the server for the
 * latest app version. posSelect records which menu index is shown. selectItem sets it, and
 * onBackPressed reads it, so the back key first returns to the home page and only then asks to
 * close the app. A sign-in state of null or non-null decides whether the menu has a sign-in or
 * profile entry and whether it has a sign-out entry.
 */
package com.ralsavan.umrahapp.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Adapter.MenuAdapter;
import com.ralsavan.umrahapp.Classes.FragmentUtil;
import com.ralsavan.umrahapp.Classes.MenuModel;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Dialog.AppVersionDialog;
import com.ralsavan.umrahapp.Fragment.AboutFragment;
import com.ralsavan.umrahapp.Fragment.CalUsFragment;
import com.ralsavan.umrahapp.Fragment.HomeFragment;
import com.ralsavan.umrahapp.Fragment.MyProfileFragment;
import com.ralsavan.umrahapp.Fragment.PicturesFragment;
import com.ralsavan.umrahapp.Fragment.ServicesEvaluationFragment;
import com.ralsavan.umrahapp.Fragment.SubmitReportFragment;
import com.ralsavan.umrahapp.Fragment.VisitRequestsFragment;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.AppVersion.AppVersionModel;
import com.ralsavan.umrahapp.Network.Model.User.UserToken;
import com.ralsavan.umrahapp.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BActivity {

    private DrawerLayout mDrawerLayout;

    private ImageView mCloseMenuImg;
    private RecyclerView mMenuRV;

    private LinearLayout mMainLy;

    MenuAdapter menuAdapter;

    /**
     * Read once in onCreate, and null means no signed-in user. getMenuList is only called from
     * onCreate, so the menu keeps the state read then for the life of this activity.
     */
    UserToken userToken;
    /**
     * Menu index of the page now shown, where 0 is home. selectItem sets it and onBackPressed
     * resets it to 0.
     */
    int posSelect = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        isMainActivity = true;
        setTitle("");

        // Must run before getMenuList, because the token decides which entries the menu gets and
        // how position 1 behaves.
        userToken = UserAuth.getInstance().getUserToken();

        mDrawerLayout = findViewById(R.id.drawer_layout);

        mCloseMenuImg = findViewById(R.id.closeMenuImg);

        mMenuRV = findViewById(R.id.menuRV);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mMenuRV.setLayoutManager(mLayoutManager);
        mMenuRV.setNestedScrollingEnabled(false);
        mMenuRV.setHasFixedSize(true);

        mMainLy = findViewById(R.id.mainLy);

        // toolbar comes from the base activity. Its navigation icon is the only control here that
        // opens the drawer.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(GravityCompat.START, true);
            }
        });

        mCloseMenuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.closeDrawer(GravityCompat.START, true);
            }
        });

        // The menu is built before selectItem(0), so the drawer already has its entries when the
        // home page first appears.
        getMenuList();
        // Needs mMainLy, found above, because selectItem sets its background.
        selectItem(0);

        ApiConfig apiConfig = new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object object, String type, boolean success) {
                // On failure, or when the response has no android entry, nothing happens and no
                // error is shown.
                if (success) {
                    AppVersionModel appVersionModel = (AppVersionModel) object;
                    if (appVersionModel.android != null) {
                        try {
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            // Versions are compared as doubles, so "1.10" parses as 1.1 and is
                            // lower than "1.9" (1.9); a version with two dots such as "1.2.3", or
                            // no number at all, throws NumberFormatException and shows no dialog.
                            double oldVersion = Double.parseDouble(packageInfo.versionName);
                            double newVersion = Double.parseDouble(appVersionModel.android.getVersion());
                            // For example, installed 1.2 and server 1.3 gives 1.2 < 1.3, so the
                            // dialog appears. Equal or higher installed versions show nothing.
                            if (oldVersion < newVersion) {
                                new AppVersionDialog(getActivity(), appVersionModel.android);
                            }
                        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        apiConfig.getAppVersionApi();
    }

    /**
     * Builds the drawer entries in a fixed order: 0 home, 1 profile or sign in, 2 visit archive, 3
     * gallery, 4 evaluation, 5 report, 6 about, 7 settings, 8 call us, and 9 sign out only when
     * signed in. These indices must stay in step with the tap handler below and the cases in
     * selectItem.
     */
    void getMenuList() {
        List<MenuModel> menuModels = new ArrayList<>();

        menuModels.clear();
        menuModels.add(new MenuModel(R.drawable.ic_home, getString(R.string.home)));
        if (userToken != null) {
            menuModels.add(new MenuModel(R.drawable.ic_profile, getString(R.string.my_profile)));
        } else {
            menuModels.add(new MenuModel(R.drawable.ic_profile, getString(R.string.sign_in)));
        }
        menuModels.add(new MenuModel(R.drawable.ic_order, getString(R.string.archive_of_visiting_requests)));
        menuModels.add(new MenuModel(R.drawable.ic_gallery_menu, getString(R.string.photo_gallery)));
        menuModels.add(new MenuModel(R.drawable.ic_service_rate, getString(R.string.services_evaluation)));
        menuModels.add(new MenuModel(R.drawable.ic_report, getString(R.string.file_report)));
        menuModels.add(new MenuModel(R.drawable.ic_about, getString(R.string.about_app)));
        menuModels.add(new MenuModel(R.drawable.ic_setting, getString(R.string.settings)));
        menuModels.add(new MenuModel(R.drawable.ic_call_us, getString(R.string.call_us)));

        if (userToken != null) {
            menuModels.add(new MenuModel(R.drawable.ic_sign_out, getString(R.string.sign_out)));
        }

        menuAdapter = new MenuAdapter(getActivity(), menuModels, new DCallBack() {
            @Override
            public void Result(Object object, String type, boolean success) {
                if (success) {
                    // The adapter passes the tapped row's index as the result object.
                    int position = (int) object;

                    // Index 1 opens the profile page only for a signed-in user. Otherwise it
                    // starts SignInActivity and leaves the current page and posSelect as they are.
                    if (position == 1) {
                        mDrawerLayout.closeDrawer(GravityCompat.START, true);
                        if (userToken != null) {
                            selectItem(position);
                        } else {
                            Intent signIn = new Intent(getActivity(), SignInActivity.class);
                            startActivity(signIn);
                        }
                    } else if (position == 7) {
                        mDrawerLayout.closeDrawer(GravityCompat.START, true);
                        Intent settings = new Intent(getActivity(), SettingActivity.class);
                        startActivity(settings);
                    } else if (position == 9) {
                        mDrawerLayout.closeDrawer(GravityCompat.START, true);
                        signOutAlert();
                    } else {
                        // Covers indices 0, 2 to 6 and 8, which all map to fragments in
                        // selectItem.
                        selectItem(position);
                    }
                }
            }
        });
        mMenuRV.setAdapter(menuAdapter);
    }

    /**
     * Sets posSelect and the background before the switch. A transparent background is used for
     * home and a drawn shape for every other page. An index with no case, such as 7 or 9, still
     * updates posSelect and the background, but only logs an error and leaves the shown fragment
     * in place.
     */
    private void selectItem(int position) {
        posSelect = position;
        if (posSelect == 0) {
            mMainLy.setBackgroundResource(android.R.color.transparent);
        } else {
            mMainLy.setBackgroundResource(R.drawable.shape_main_view2);
        }
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                isHome(true, getString(R.string.home));
                break;
            case 1:
                fragment = new MyProfileFragment();
                isHome(false, getString(R.string.my_profile));
                break;
            case 2:
                fragment = new VisitRequestsFragment();
                isHome(false, getString(R.string.archive_of_visiting_requests));
                break;
            case 3:
                fragment = new PicturesFragment();
                isHome(false, getString(R.string.photo_gallery));
                break;
            case 4:
                fragment = new ServicesEvaluationFragment();
                isHome(false, getString(R.string.services_evaluation));
                break;
            case 5:
                fragment = new SubmitReportFragment();
                isHome(false, getString(R.string.file_report));
                break;
            case 6:
                fragment = new AboutFragment();
                isHome(false, getString(R.string.about_app));
                break;
            case 8:
                fragment = new CalUsFragment();
                isHome(false, getString(R.string.call_us));
                break;
            default:
                break;
        }

        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The transaction is not added to the back stack, so the back key never pops pages.
            // onBackPressed handles going back instead.
            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
            mDrawerLayout.closeDrawer(GravityCompat.START, true);
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

    @Override
    public void onBackPressed() {
        // The back key is used up in steps: first it closes an open drawer, then it returns from
        // any other page to home, and only on home does it ask whether to close the app.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START, true);
        } else if (!mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            if (posSelect > 0) {
                posSelect = 0;
                mMainLy.setBackgroundResource(android.R.color.transparent);
                // Returns to home through FragmentUtil rather than selectItem, so the posSelect
                // reset, the background and the title are set here by hand to match what
                // selectItem(0) would do.
                FragmentUtil.replaceFragment(getActivity(), new HomeFragment(), R.id.content_frame);
                isHome(true, getString(R.string.home));
            } else {
                confirmCloseApp();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Yes finishes this activity and No only dismisses the dialog. setCancelable(true) also lets
     * the back key or an outside tap dismiss it.
     */
    private void confirmCloseApp (){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(getActivity().getResources().getString(R.string.close_app_msg));

        builder.setCancelable(true);

        builder.setPositiveButton(getActivity().getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });

        builder.setNegativeButton(getActivity().getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.show();
    }

    /**
     * Only the title is used: it is written into the base activity's aTitle, and show has no
     * effect.
     */
    void isHome(boolean show, String title) {
        aTitle.setText(title);
    }

    /**
     * Confirming clears the stored user, starts SignInActivity and calls finishAffinity. That
     * finishes this activity and the ones below it in the task, so going back cannot return to
     * signed-in screens.
     */
    private void signOutAlert (){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(getActivity().getResources().getString(R.string.sign_out_msg));

        builder.setCancelable(true);

        builder.setPositiveButton(getActivity().getResources().getString(R.string.sign_out),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        UserAuth.getInstance().signOutUser();

                        Intent signIn = new Intent(getActivity(), SignInActivity.class);
                        startActivity(signIn);
                        getActivity().finishAffinity();
                    }
                });

        builder.setNegativeButton(getActivity().getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_public, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
