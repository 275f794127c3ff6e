/*
 * Shows the home screen's feature tiles in a RecyclerView and opens the screen that a chosen tile
 * stands for. onViewCreated builds one shared DCallBack and then asks the server which features
 * are enabled. getMainList turns that reply into MainModel entries and attaches an adapter that is
 * given the callback. The two header icons switch between a two-column grid and a vertical list by
 * building a new adapter over the same modelList. The "azkar_al_umrah" tile does not open an
 * in-app screen: it fetches a URL and hands it to a browser.
 */
package com.ralsavan.umrahapp.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsavan.umrahapp.Activity.AssemblyPointsActivity;
import com.ralsavan.umrahapp.Activity.CategoriesActivity;
import com.ralsavan.umrahapp.Activity.ChapelsActivity;
import com.ralsavan.umrahapp.Activity.ContactBossActivity;
import com.ralsavan.umrahapp.Activity.EntrancesActivity;
import com.ralsavan.umrahapp.Activity.SignInActivity;
import com.ralsavan.umrahapp.Activity.VisitExhibitionAndFactoryActivity;
import com.ralsavan.umrahapp.Adapter.MainAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.ItemOffsetDecoration;
import com.ralsavan.umrahapp.Classes.MainModel;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.AzkarBook.AzkarBookModel;
import com.ralsavan.umrahapp.Network.Model.ScreenItems.ScreenItems;
import com.ralsavan.umrahapp.Network.Model.ScreenItems.ScreenItemsModel;
import com.ralsavan.umrahapp.R;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment {

    /**
     * These are the two layout toggles; the active one is tinted with the highlight colour and the
     * other with white.
     */
    private ImageView mVerticalImg, mGridImg;
    private RecyclerView mRv;

    /**
     * Every MainAdapter built here receives this same list object; getMainList clears and refills
     * it in place.
     */
    List<MainModel> modelList = new ArrayList<>();

    /**
     * Stays null until getMainList runs, and the toggle listeners check it so they do nothing
     * before the screen items arrive.
     */
    MainAdapter mainAdapter;

    /**
     * Created once in onViewCreated and passed to each new adapter, so every layout mode routes
     * tile results through the same switch.
     */
    DCallBack dCallBack;

    public MainFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mVerticalImg = view.findViewById(R.id.verticalImg);
        mGridImg = view.findViewById(R.id.gridImg);

        mRv = view.findViewById(R.id.rv);

        // The default layout is a two-column grid, which matches the grid flag (true) used by
        // getMainList.
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen._5sdp);
        mRv.addItemDecoration(itemDecoration);
        mRv.setNestedScrollingEnabled(false);
        mRv.setHasFixedSize(true);

        dCallBack = new DCallBack() {
            @Override
            public void Result(Object result, String action, boolean isSuccess) {
                // Failed results are ignored. On success the result must be a MainModel, or the
                // cast throws ClassCastException.
                if (isSuccess) {
                    MainModel model = (MainModel) result;
                    // Keys must match the strings that getMainList assigns; an unknown key falls
                    // through the switch and does nothing.
                    switch (model.key) {
                        case "assembly_points": {
                            Intent intent = new Intent(getActivity(), AssemblyPointsActivity.class);
                            startActivity(intent);
                            break;
                        }
                        case "entrances": {
                            Intent intent = new Intent(getActivity(), EntrancesActivity.class);
                            startActivity(intent);
                            break;
                        }
                        case "tracks": {
                            // Tracks and services both open CategoriesActivity and are told apart
                            // only by the isTracks extra, which is true here and false for
                            // services.
                            Intent intent = new Intent(getActivity(), CategoriesActivity.class);
                            intent.putExtra("isTracks", true);
                            startActivity(intent);
                            break;
                        }
                        case "azkar_al_umrah": {
                            getAzkarBook();
                            break;
                        }
                        case "contact_with_sheikh": {
                            Intent intent = new Intent(getActivity(), ContactBossActivity.class);
                            startActivity(intent);
                            break;
                        }
                        case "chapels": {
                            Intent intent = new Intent(getActivity(), ChapelsActivity.class);
                            startActivity(intent);
                            break;
                        }
                        case "services": {
                            Intent intent = new Intent(getActivity(), CategoriesActivity.class);
                            intent.putExtra("isTracks", false);
                            startActivity(intent);
                            break;
                        }
                        case "visit": {
                            // The visit screen requires a stored user token; with a null token the
                            // sign-in screen opens instead.
                            if (UserAuth.getInstance().getUserToken() != null) {
                                Intent intent = new Intent(getActivity(), VisitExhibitionAndFactoryActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), SignInActivity.class);
                                startActivity(intent);
                            }
                            break;
                        }
                    }
                }
            }
        };

        // dCallBack is assigned before the request starts, so the adapter built from the reply
        // never receives a null callback.
        getScreenItems();

        mVerticalImg.setOnClickListener(view1 -> {
            // A tap made before the first adapter exists is ignored, so the layout cannot change
            // while modelList is still empty.
            if (mainAdapter != null) {
                mVerticalImg.setColorFilter(Color.parseColor("#D3BA77"), PorterDuff.Mode.SRC_ATOP);
                mGridImg.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);

                mRv.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                // The flag passed as false here, and as true in the grid branch, must agree with
                // the layout manager set just before it.
                mainAdapter = new MainAdapter(getActivity(), modelList, false, dCallBack);
                mRv.setAdapter(mainAdapter);
                mainAdapter.notifyDataSetChanged();
            }
        });

        mGridImg.setOnClickListener(view12 -> {
            if (mainAdapter != null) {
                mVerticalImg.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
                mGridImg.setColorFilter(Color.parseColor("#D3BA77"), PorterDuff.Mode.SRC_ATOP);

                mRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                mainAdapter = new MainAdapter(getActivity(), modelList, true, dCallBack);
                mRv.setAdapter(mainAdapter);
                mainAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the progress dialog and requests the screen items. The callback hides the dialog on
     * both paths before handling the result.
     */
    void getScreenItems() {
        GlobalData.progressDialogKH(getActivity(), true);
        ApiConfig apiConfig = new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object result, String action, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (isSuccess) {
                    ScreenItemsModel model = (ScreenItemsModel) result;
                    // A reply with null data leaves modelList unchanged and builds no adapter, so
                    // the layout toggles stay inactive.
                    if (model.getData() != null) {
                        getMainList(model.getData());
                    }
                } else {
                    // On failure the result is a String error message, which is shown in an alert
                    // with an empty title.
                    String error = (String) result;
                    GlobalData.alertError(getActivity(), "", error);
                }
            }
        });
        apiConfig.getScreenItemsApi();
    }

    /**
     * Rebuilds modelList in a fixed order and adds a tile only when its server flag is true. For
     * example, if only tracks and services are enabled, the list holds two entries: tracks, then
     * services.
     */
    void getMainList(ScreenItems items) {
        modelList.clear();
        if (items.isAssemblyPoints())
            modelList.add(new MainModel(items.isAssemblyPoints(), "assembly_points", R.drawable.ic_assembly_points, getString(R.string.assembly_points)));
        if (items.isEntrances())
            modelList.add(new MainModel(items.isEntrances(), "entrances", R.drawable.ic_gathering_point, getString(R.string.gathering_point)));
        if (items.isTracks())
            modelList.add(new MainModel(items.isTracks(), "tracks", R.drawable.ic_paths_colors, getString(R.string.paths_colors)));
        if (items.isContactWithSheikh())
            modelList.add(new MainModel(items.isContactWithSheikh(), "contact_with_sheikh", R.drawable.ic_contact_boss, getString(R.string.contact_his_excellency_the_president)));
        if (items.isChapels())
            modelList.add(new MainModel(items.isChapels(), "chapels", R.drawable.ic_locations_chapels, getString(R.string.locations_chapels)));
        if (items.isServices())
            modelList.add(new MainModel(items.isServices(), "services", R.drawable.ic_service_sites, getString(R.string.service_sites)));
        // One "visit" tile stands for both exhibition and factory and appears if either is
        // enabled. Its first argument carries only the exhibition flag, so with factory enabled
        // alone that argument is false.
        if (items.isVisitTheExhibition() || items.isVisitTheFactory())
            modelList.add(new MainModel(items.isVisitTheExhibition(), "visit", R.drawable.ic_book_factory, getString(R.string.book_factory)));
        if (items.isAzkarAlUmrah())
            modelList.add(new MainModel(items.isAzkarAlUmrah(), "azkar_al_umrah", R.drawable.ic_guide_umrah, getString(R.string.guide_umrah)));

        // A freshly loaded list always starts in grid mode, whatever toggle was last tapped.
        mainAdapter = new MainAdapter(getActivity(), modelList, true, dCallBack);
        mRv.setAdapter(mainAdapter);
    }

    /**
     * Fetches the Umrah book link and opens it with an ACTION_VIEW intent. A null data object or a
     * null or empty URL opens nothing and shows no message.
     */
    void getAzkarBook() {
        GlobalData.progressDialogKH(getActivity(), true);
        ApiConfig apiConfig = new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object result, String action, boolean isSuccess) {
                GlobalData.progressDialogKH(getActivity(), false);
                if (isSuccess) {
                    AzkarBookModel model = (AzkarBookModel) result;
                    if (model.getData() != null) {
                        if (model.getData().getUrl() != null && !model.getData().getUrl().equals("")) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getData().getUrl()));
                            startActivity(browserIntent);
                        }
                    }
                } else {
                    String error = (String) result;
                    GlobalData.alertError(getActivity(), "", error);
                }
            }
        });
        apiConfig.getAzkarBookApi();
    }

}
