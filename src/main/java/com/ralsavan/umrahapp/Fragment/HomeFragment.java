/*
 * Builds the app's home screen. It fetches home data from the server, then fills an image slider,
 * a horizontal row of service shortcuts and a horizontal row of latest news. Service items from
 * the server are turned into local MainModel entries in modelList. That list and one shared
 * callback, dCallBack, feed both the horizontal row and the two-column grid in the services bottom
 * sheet, so a tap does the same thing from either place. dCallBack must be assigned before getHome
 * runs, because the services adapter is built with it. The azkar item makes a second request for a
 * URL and opens it outside the app.
 */
package com.ralsavan.umrahapp.Fragment;

import android.content.Intent;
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

import com.ralsavan.umrahapp.Activity.AssemblyPointsListActivity;
import com.ralsavan.umrahapp.Activity.CategoriesActivity;
import com.ralsavan.umrahapp.Activity.ChapelsListActivity;
import com.ralsavan.umrahapp.Activity.ContactBossActivity;
import com.ralsavan.umrahapp.Activity.EntrancesListActivity;
import com.ralsavan.umrahapp.Activity.NewsActivity;
import com.ralsavan.umrahapp.Activity.PostsActivity;
import com.ralsavan.umrahapp.Activity.SignInActivity;
import com.ralsavan.umrahapp.Activity.SupplicationsActivity;
import com.ralsavan.umrahapp.Activity.VisitExhibitionAndFactoryActivity;
import com.ralsavan.umrahapp.Adapter.HomeNewsAdapter;
import com.ralsavan.umrahapp.Adapter.HomeServicesAdapter;
import com.ralsavan.umrahapp.Adapter.HomeServicesGridAdapter;
import com.ralsavan.umrahapp.Adapter.HomeSliderAdapter;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.ItemOffsetDecoration;
import com.ralsavan.umrahapp.Classes.MainModel;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Api.ApiConfig;
import com.ralsavan.umrahapp.Network.Api.DCallBack;
import com.ralsavan.umrahapp.Network.Model.AzkarBook.AzkarBookModel;
import com.ralsavan.umrahapp.Network.Model.Home.HomeModel;
import com.ralsavan.umrahapp.Network.Model.Home.Slider;
import com.ralsavan.umrahapp.Network.Model.Settings.SettingsObj;
import com.ralsavan.umrahapp.Network.Model.User.UserToken;
import com.ralsavan.umrahapp.R;
import com.kennyc.bottomsheet.BottomSheet;
import com.opensooq.pluto.PlutoView;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {



    /**
     * Slider at the top of the screen; it gets its adapter only after the home request succeeds.
     */
    PlutoView mSliderView;
    HomeSliderAdapter homeSliderAdapter;
    /**
     * mVerticalServiceImg belongs to the bottom sheet layout and is looked up again each time the
     * sheet is built.
     */
    private ImageView mGridServiceImg,mVerticalServiceImg,mGridNewsImg,mPostsImg;
    RecyclerView mServicesRv;
    HomeServicesAdapter servicesAdapter;
    /**
     * Shared by the horizontal services adapter and the bottom sheet grid adapter. getHome clears
     * and refills it, so both lists show the same items in server order.
     */
    List<MainModel> modelList=new ArrayList<>();
    /**
     * Single click handler for service items from both lists. It receives the clicked MainModel
     * and chooses where to go by its local key.
     */
    DCallBack dCallBack;
    RecyclerView mLatestNewsRv;
    HomeNewsAdapter homeNewsAdapter;
    /**
     * Replaced with a new instance on every showBottomServices call; dCallBack checks it for null
     * before dismissing.
     */
    BottomSheet bottomSheet;
    /**
     * Snapshot of the settings taken when the view is created. Later changes are not seen until
     * the view is created again.
     */
    SettingsObj settingsObj;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragmnet_home,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // Read once here and used later by the two external-app cases in dCallBack.
        settingsObj= UserAuth.getInstance().getSettings();
        mSliderView=view.findViewById(R.id.slider_view);

        mGridServiceImg=view.findViewById(R.id.gridServiceImg);
        mServicesRv=view.findViewById(R.id.servicesRv);
        mGridNewsImg=view.findViewById(R.id.gridNewsImg);
        mLatestNewsRv=view.findViewById(R.id.latestNewsRv);


        // Both home lists scroll sideways. Disabling nested scrolling keeps them from taking part
        // in a parent's nested scrolling.
        mServicesRv.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false));
        mServicesRv.setNestedScrollingEnabled(false);
        mServicesRv.setHasFixedSize(true);

        mLatestNewsRv.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false));
        mLatestNewsRv.setNestedScrollingEnabled(false);
        mLatestNewsRv.setHasFixedSize(true);

        // Only successful results are handled; a false Success is ignored. mObj is cast to
        // MainModel, so callers must pass the clicked item. The switch matches the underscore keys
        // set in getHome, not the raw server keys. A key that matches no case does nothing.
        dCallBack=new DCallBack() {
            @Override
            public void Result(Object mObj, String type, boolean Success) {
                if (Success){
                    MainModel model= (MainModel) mObj;
                    // Closes the grid sheet when the tap came from it. Taps on the home row, with
                    // no sheet open, skip this.
                    if (bottomSheet!=null && bottomSheet.isShowing()){
                        bottomSheet.dismiss();
                    }
                    switch (model.key){

                        // Most cases pass the item's server name and description on to the target
                        // screen as "title" and "des".
                        case "contact_with_sheikh":
                            Intent intent=new Intent(getActivity(), ContactBossActivity.class);
                            intent.putExtra("title",model.name);
                            intent.putExtra("des",model.des);
                            startActivity(intent);

                            break;

                        case "assembly_points":
                            Intent intent2=new Intent(getActivity(), AssemblyPointsListActivity.class);
                            intent2.putExtra("title",model.name);
                            intent2.putExtra("des",model.des);
                            startActivity(intent2);

                            break;

                        case "chapels":
                            Intent intent3=new Intent(getActivity(), ChapelsListActivity.class);
                            intent3.putExtra("title",model.name);
                            intent3.putExtra("des",model.des);
                            startActivity(intent3);

                            break;

                        case "entrances":
                            Intent intent4=new Intent(getActivity(), EntrancesListActivity.class);
                            intent4.putExtra("title",model.name);
                            intent4.putExtra("des",model.des);
                            startActivity(intent4);

                            break;

                        // Same screen as "tracks" below; the isTracks extra is what tells the two
                        // apart.
                        case "services":
                            Intent intent5=new Intent(getActivity(), CategoriesActivity.class);
                            intent5.putExtra("isTracks",false);
                            intent5.putExtra("title",model.name);
                            intent5.putExtra("des",model.des);
                            startActivity(intent5);

                            break;

                        case "visit":
                            // The visit screen needs a stored user token. Without one, the user is
                            // sent to sign in, with no title or description. This code does not
                            // reopen the visit screen after signing in.
                            UserToken userToken=UserAuth.getInstance().getUserToken();
                            if (userToken!=null){
                                Intent intent6=new Intent(getActivity(), VisitExhibitionAndFactoryActivity.class);
                                intent6.putExtra("title",model.name);
                                intent6.putExtra("des",model.des);
                                startActivity(intent6);
                            }else{

                                Intent intent6=new Intent(getActivity(), SignInActivity.class);
                                startActivity(intent6);
                            }
                            break;

                        case "azkar_al_umrah":
                            // No screen is opened directly here; getAzkarBook fetches a URL and
                            // opens it once the response arrives.
                            getAzkarBook();
                            break;

                        case "supplications":
                            Intent intent7=new Intent(getActivity(), SupplicationsActivity.class);
                            intent7.putExtra("title",model.name);
                            intent7.putExtra("des",model.des);
                            startActivity(intent7);

                            break;

                        case "TANAQOL_application":

                            // Opens the configured link with ACTION_VIEW, letting the system pick
                            // an app or browser. Missing settings, a null URL or an empty URL make
                            // the tap do nothing. The catch stops the tap from crashing when
                            // starting the activity throws, for example when no installed app
                            // handles the URI.
                            if (settingsObj!=null && settingsObj.getTanaqolAndroidUrl() !=null && !settingsObj.getTanaqolAndroidUrl().equals("")){

                                try{
                                    Intent intent12=new Intent(Intent.ACTION_VIEW);
                                    intent12.setData(Uri.parse(settingsObj.getTanaqolAndroidUrl()));
                                    startActivity(intent12);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            break;

                        case "Quran_application":


                            // Same guard and fallback as the TANAQOL case, using the Quran URL
                            // from the settings.
                            if (settingsObj!=null && settingsObj.getQuranAndroidUrl() !=null && !settingsObj.getQuranAndroidUrl().equals("")){

                                try{
                                    Intent intent13=new Intent(Intent.ACTION_VIEW);
                                    intent13.setData(Uri.parse(settingsObj.getQuranAndroidUrl()));
                                    startActivity(intent13);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            break;

                        case "tracks":
                            Intent intent9=new Intent(getActivity(), CategoriesActivity.class);
                            intent9.putExtra("isTracks",true);

                            intent9.putExtra("title",model.name);
                            intent9.putExtra("des",model.des);
                            startActivity(intent9);

                            break;
                    }
                }
            }
        };


        // Runs after dCallBack is assigned, so the services adapter built inside getHome gets a
        // non-null callback.
        getHome();

        mGridNewsImg.setOnClickListener(v -> {
            Intent intent=new Intent(getActivity(),NewsActivity.class);
            startActivity(intent);
        });


        // Opens the full services grid. It shows whatever modelList holds at that moment, which is
        // empty until getHome has succeeded.
        mGridServiceImg.setOnClickListener(v -> showBottomServices());


    }


    /**
     * Shows a progress dialog and requests the home data through ApiConfig. The dialog is hidden
     * first thing in the callback, so it closes on success and on failure. On success the view is
     * filled from the response. On failure mObj holds an error message, which is shown in an
     * alert.
     */
    void getHome(){

        GlobalData.progressDialogKH(getActivity(),true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object mObj, String type, boolean Success) {
                GlobalData.progressDialogKH(getActivity(),false);
                if (Success){

                    HomeModel homeModel= (HomeModel) mObj;
                    // A successful response with null data fills nothing and shows no error, so
                    // the screen stays empty.
                    if (homeModel.getData()!=null){
                        homeSliderAdapter=new HomeSliderAdapter(homeModel.getData().getSlider());
                        // Passing the lifecycle ties the slider to this fragment's lifecycle.
                        mSliderView.create(homeSliderAdapter,getLifecycle());
                        // Slider taps branch on the item type. Type 1 opens the news list and type
                        // 2 opens posts, neither with extras. Any other type opens a full-screen
                        // image viewer over every slider item, starting at the tapped position.
                        // Example: tapping the third image of type 0 opens the viewer at position
                        // 2.
                        homeSliderAdapter.setOnItemClickListener((model, position) -> {

                            if (model.getType()==1){
                                Intent intent=new Intent(getActivity(),NewsActivity.class);
                                startActivity(intent);
                            }else if (model.getType()==2){
                                Intent intent=new Intent(getActivity(),PostsActivity.class);
                                startActivity(intent);
                            }else{
                                List<Slider> sliderList=homeModel.getData().getSlider();
                                new ImageViewer.Builder<>(getActivity(), sliderList)
                                        .setStartPosition(position)
                                        .setFormatter(new ImageViewer.Formatter<Slider>() {
                                            @Override
                                            public String format(Slider slider) {
                                                // The viewer shows images by URL, so each Slider is
                                                // reduced to its image string.
                                                return slider.getImage();
                                            }
                                        })
                                        .show();
                            }
                        });


                        // Cleared before refilling so a repeated successful load does not add each
                        // item twice.
                        modelList.clear();

                        // Map enabled screen items from the server to local keys and icons
                        for (int i=0;i<homeModel.getData().getScreenItems().size();i++) {

                            // Each server item is kept only if its status is true and its key
                            // matches one of the known strings exactly, case included. The loop
                            // swaps the key for the underscore form dCallBack expects and picks a
                            // local icon. Example: {key "visit request", status true} becomes key
                            // "visit" with ic_book_factory, while {key "chapels", status false}
                            // and any unknown key are dropped. The server's name and description
                            // are kept for the screen titles.
                            if (homeModel.getData().getScreenItems().get(i).isItemStatus() && homeModel.getData().getScreenItems().get(i).getItemKey().equals("assembly points")){
                                modelList.add(new MainModel(homeModel.getData().getScreenItems().get(i).isItemStatus(),"assembly_points",R.drawable.ic_assembly_points,homeModel.getData().getScreenItems().get(i).getItemName(),homeModel.getData().getScreenItems().get(i).getItemDescription()));

                            }else if (homeModel.getData().getScreenItems().get(i).isItemStatus() && homeModel.getData().getScreenItems().get(i).getItemKey().equals("entrances")){
                                modelList.add(new MainModel(homeModel.getData().getScreenItems().get(i).isItemStatus(), "entrances",R.drawable.ic_gathering_point,homeModel.getData().getScreenItems().get(i).getItemName(),homeModel.getData().getScreenItems().get(i).getItemDescription()));
                            }else if (homeModel.getData().getScreenItems().get(i).isItemStatus() && homeModel.getData().getScreenItems().get(i).getItemKey().equals("tracks")){

                                modelList.add(new MainModel(homeModel.getData().getScreenItems().get(i).isItemStatus(), "tracks",R.drawable.ic_paths_colors,homeModel.getData().getScreenItems().get(i).getItemName(),homeModel.getData().getScreenItems().get(i).getItemDescription()));
                            }else if (homeModel.getData().getScreenItems().get(i).isItemStatus() && homeModel.getData().getScreenItems().get(i).getItemKey().equals("contact with sheikh")){


                                modelList.add(new MainModel(homeModel.getData().getScreenItems().get(i).isItemStatus(), "contact_with_sheikh",R.drawable.ic_contact_boss,homeModel.getData().getScreenItems().get(i).getItemName(),homeModel.getData().getScreenItems().get(i).getItemDescription()));
                            }else if (homeModel.getData().getScreenItems().get(i).isItemStatus() && homeModel.getData().getScreenItems().get(i).getItemKey().equals("chapels")){

                                modelList.add(new MainModel(homeModel.getData().getScreenItems().get(i).isItemStatus(), "chapels",R.drawable.ic_locations_chapels,homeModel.getData().getScreenItems().get(i).getItemName(),homeModel.getData().getScreenItems().get(i).getItemDescription()));

                            }else if (homeModel.getData().getScreenItems().get(i).isItemStatus() && homeModel.getData().getScreenItems().get(i).getItemKey().equals("services")){

                                modelList.add(new MainModel(homeModel.getData().getScreenItems().get(i).isItemStatus(), "services",R.drawable.ic_service_sites,homeModel.getData().getScreenItems().get(i).getItemName(),homeModel.getData().getScreenItems().get(i).getItemDescription()));
                            }else if (homeModel.getData().getScreenItems().get(i).isItemStatus() && homeModel.getData().getScreenItems().get(i).getItemKey().equals("visit request")){

                                modelList.add(new MainModel(homeModel.getData().getScreenItems().get(i).isItemStatus(), "visit",R.drawable.ic_book_factory,homeModel.getData().getScreenItems().get(i).getItemName(),homeModel.getData().getScreenItems().get(i).getItemDescription()));
                            }else if (homeModel.getData().getScreenItems().get(i).isItemStatus() && homeModel.getData().getScreenItems().get(i).getItemKey().equals("azkar al umrah")){

                                modelList.add(new MainModel(homeModel.getData().getScreenItems().get(i).isItemStatus(), "azkar_al_umrah",R.drawable.ic_guide_umrah,homeModel.getData().getScreenItems().get(i).getItemName(),homeModel.getData().getScreenItems().get(i).getItemDescription()));
                            }else if (homeModel.getData().getScreenItems().get(i).isItemStatus() && homeModel.getData().getScreenItems().get(i).getItemKey().equals("supplications")){

                                modelList.add(new MainModel(homeModel.getData().getScreenItems().get(i).isItemStatus(), "supplications",R.drawable.ic_supplications,homeModel.getData().getScreenItems().get(i).getItemName(),homeModel.getData().getScreenItems().get(i).getItemDescription()));
                            }else if (homeModel.getData().getScreenItems().get(i).isItemStatus() && homeModel.getData().getScreenItems().get(i).getItemKey().equals("TANAQOL application")){

                                modelList.add(new MainModel(homeModel.getData().getScreenItems().get(i).isItemStatus(), "TANAQOL_application",R.drawable.ic_tanaqol,homeModel.getData().getScreenItems().get(i).getItemName(),homeModel.getData().getScreenItems().get(i).getItemDescription()));
                            }else if (homeModel.getData().getScreenItems().get(i).isItemStatus() && homeModel.getData().getScreenItems().get(i).getItemKey().equals("Quran application")){

                                modelList.add(new MainModel(homeModel.getData().getScreenItems().get(i).isItemStatus(), "Quran_application",R.drawable.ic_quran,homeModel.getData().getScreenItems().get(i).getItemName(),homeModel.getData().getScreenItems().get(i).getItemDescription()));
                            }
                        }

                        // A new adapter is made on every successful load, bound to the refreshed
                        // list and the shared click callback.
                        servicesAdapter=new HomeServicesAdapter(getActivity(),modelList,dCallBack);
                        mServicesRv.setAdapter(servicesAdapter);

                        // The news row only gets an adapter when the response has at least one
                        // news item. Otherwise it keeps whatever adapter it had before, or none.
                        if (homeModel.getData().getNews()!=null && homeModel.getData().getNews().size()>0){
                            homeNewsAdapter=new HomeNewsAdapter(getActivity(),homeModel.getData().getNews());
                            mLatestNewsRv.setAdapter(homeNewsAdapter);
                        }

                    }


                }else{
                    // On failure ApiConfig passes the error text as mObj, so this cast relies on
                    // that.
                    String error= (String) mObj;
                    GlobalData.alertError(getActivity(),"",error);
                }
            }
        }).getHomeApi();
    }

    /**
     * Requests the azkar book link with a progress dialog shown, and hides the dialog when the
     * response arrives. A usable URL is opened with ACTION_VIEW. A null or empty URL is skipped
     * silently. Request failures show the returned error text in an alert.
     */
    void getAzkarBook(){

        GlobalData.progressDialogKH(getActivity(),true);
        new ApiConfig(getActivity(), false, new DCallBack() {
            @Override
            public void Result(Object mObj, String type, boolean Success) {
                GlobalData.progressDialogKH(getActivity(),false);
                if (Success){
                   AzkarBookModel model= (AzkarBookModel) mObj;
                   if (model.getData()!=null && model.getData().getUrl()!=null && !model.getData().getUrl().equals("")){


                       // Catches a failure to start the viewer, such as no app able to open the
                       // link, so the fragment does not crash.
                       try{
                           Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getData().getUrl()));
                           startActivity(i);
                       }catch (Exception e){
                           e.printStackTrace();
                       }
                   }

                }else{
                    String error= (String) mObj;
                    GlobalData.alertError(getActivity(),"",error);
                }
            }
        }).getAzkarBookApi();

    }

    /**
     * Builds a new bottom sheet from the layout on every call, then fills its two-column grid with
     * the current modelList. The grid shares dCallBack with the home row, so a tap there also
     * dismisses this sheet before navigating.
     */
    public void showBottomServices(){
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.bottom_sheet_service_home,null);
        bottomSheet= new BottomSheet.Builder(getActivity()).setView(view).setStyle(R.style.MyBottomSheetStyle).create();

        // The sheet was just created and is not yet showing, so this branch shows it.
        if (bottomSheet.isShowing()){
            bottomSheet.dismiss();
        }else{
            bottomSheet.show();
        }

        // Views are looked up through the sheet, which holds the inflated layout, rather than
        // through the fragment's view.
        mVerticalServiceImg=bottomSheet.findViewById(R.id.verticalServiceImg);
        RecyclerView servicesRv=bottomSheet.findViewById(R.id.servicesRv);
        servicesRv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // The offset decoration goes on a freshly inflated RecyclerView each time, so offsets
        // never stack across repeated openings.
        servicesRv.addItemDecoration(new ItemOffsetDecoration(getActivity(), R.dimen._5sdp));
        servicesRv.setNestedScrollingEnabled(false);
        servicesRv.setHasFixedSize(true);
        // The adapter gets the same list instance the home row uses; later changes made to it by
        // getHome are not announced to this adapter.
        servicesRv.setAdapter(new HomeServicesGridAdapter(getActivity(),modelList,dCallBack));


        // The icon inside the sheet acts as a close button and only dismisses when the sheet is
        // showing.
        mVerticalServiceImg.setOnClickListener(v -> {
            if (bottomSheet.isShowing()){
                bottomSheet.dismiss();
            }
        });
    }
}
