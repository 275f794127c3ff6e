/*
 * Declares the Retrofit endpoints of the app's backend. Each relative path is resolved against the
 * base URL the Retrofit instance is built with. The account, notification and Gservices lookup
 * methods return Call<ResponseBody>, so callers get the raw body and parse it themselves. The
 * content, rating and Koswah/gallery methods return RxJava Singles that the configured converter
 * parses into model classes. Form-encoded methods send every map entry as a form field; multipart
 * methods send each RequestBody as a part named by its annotation, plus a separately built file
 * part.
 */
package com.ralsavan.umrahapp.Network.Api;

import com.ralsavan.umrahapp.Network.Model.AppVersion.AppVersionModel;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointDetailsModel;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointsModel;
import com.ralsavan.umrahapp.Network.Model.AzkarBook.AzkarBookModel;
import com.ralsavan.umrahapp.Network.Model.Categories.CategoriesModel;
import com.ralsavan.umrahapp.Network.Model.GalleryRequests;
import com.ralsavan.umrahapp.Network.Model.GeneralRates.AddGeneralRateModel;
import com.ralsavan.umrahapp.Network.Model.GeneralRates.GeneralRatesModel;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;
import com.ralsavan.umrahapp.Network.Model.Home.HomeModel;
import com.ralsavan.umrahapp.Network.Model.KoswahRequests;
import com.ralsavan.umrahapp.Network.Model.News.NewsModel;
import com.ralsavan.umrahapp.Network.Model.NewsDetailsModel;
import com.ralsavan.umrahapp.Network.Model.Page.PageModel;
import com.ralsavan.umrahapp.Network.Model.Pictures.PicturesModel;
import com.ralsavan.umrahapp.Network.Model.Posts.PostDetailsModel;
import com.ralsavan.umrahapp.Network.Model.Posts.PostsModel;
import com.ralsavan.umrahapp.Network.Model.ScreenItems.ScreenItemsModel;
import com.ralsavan.umrahapp.Network.Model.Settings.SettingsModel;
import com.ralsavan.umrahapp.Network.Model.Supplication.SupplicationModel;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface
{

	//****auth****//
	@FormUrlEncoded
	@POST("Token")
	Call<ResponseBody> login(@FieldMap Map<String, Object> map);


	@FormUrlEncoded
	@POST("Account/Register")
	Call<ResponseBody> register(@FieldMap Map<String, Object> map);

	/**
	 * A form-encoded twin of the multipart method below, with the same path, for requests that
	 * carry no file. The field names come from the map keys the caller supplies.
	 */
	@FormUrlEncoded
	@POST("NotificationWithOutRegister/AddRequestWithOutRegister")
	Call<ResponseBody> AddRequestWithOutRegisterWithoutFile(@FieldMap Map<String, Object> map);


	@Multipart
	@POST("NotificationWithOutRegister/AddRequestWithOutRegister")
	Call<ResponseBody> AddRequestWithOutRegister(
			@Part("DeptId") RequestBody DeptId,
			@Part("DeviceNo") RequestBody DeviceNo,
			@Part("Subject") RequestBody Subject,
			@Part("Description") RequestBody Description,
			@Part("Mobile") RequestBody Mobile,
			@Part("UserIdentity") RequestBody UserIdentity,
			@Part("FullName") RequestBody FullName,
			@Part("LocationId") RequestBody LocationId,
			@Part("Latitude") RequestBody Latitude,
			@Part("Longitude") RequestBody Longitude,
			@Part MultipartBody.Part image);


	/**
	 * Uses the same part names as AddRequestWithOutRegister minus UserIdentity, FullName, Latitude
	 * and Longitude, and posts to Notification/AddRequest.
	 */
	@Multipart
	@POST("Notification/AddRequest")
	Call<ResponseBody> addReportRequest(
			@Part("DeptId") RequestBody DeptId,
			@Part("DeviceNo") RequestBody DeviceNo,
			@Part("Subject") RequestBody Subject,
			@Part("Description") RequestBody Description,
			@Part("Mobile") RequestBody Mobile,
			@Part("LocationId") RequestBody LocationId,
			@Part MultipartBody.Part image);

	@FormUrlEncoded
	@POST("Account/ChangePassword")
	Call<ResponseBody> changePassword(@FieldMap Map<String, Object> map);


	@FormUrlEncoded
	@POST("Account/ResetPassword")
	Call<ResponseBody> resetPassword(@FieldMap Map<String, Object> map);


	/**
	 * Takes no parameters, so it is a bare GET, and the caller decodes the returned body.
	 */
	@GET("Account/GetUserInfo")
	Call<ResponseBody> getUserInfo();


	@POST("shikh_contact")
	Single<GlobalModel> shikhContact(@Body Map<Object, Object> params);


	@POST("contact_us")
	Single<GlobalModel> contactUs(@Body Map<Object, Object> params);


	@GET("settings")
	Single<SettingsModel> getSettings();


	@GET("app_version")
	Single<AppVersionModel> getAppVersion();	


	@GET("home")
	Single<HomeModel> getHome();

	@GET("azkar_book")
	Single<AzkarBookModel> getAzkarBook();

	/**
	 * The page number goes into the query string, so getSupplication(2) requests
	 * supplication?page=2.
	 */
	@GET("supplication")
	Single<SupplicationModel> getSupplication(@Query("page") int page);



	@GET("screen_items")
	Single<ScreenItemsModel> getScreenItems();



	@GET("news")
	Single<NewsModel> getNews(@Query("page") int page);


	@GET("news/{newsId}")
	Single<NewsDetailsModel> getNewsDetails(@Path("newsId") int newsId);



	/**
	 * Both values go into the query string, so getPictures(1, 20) requests
	 * pictures?page=1&perPage=20.
	 */
	@GET("pictures")
	Single<PicturesModel> getPictures(@Query("page") int page,
									  @Query("perPage") int perPage);


	@GET("posts")
	Single<PostsModel> getPosts(@Query("page") int page);


	@GET("posts/{postId}")
	Single<PostDetailsModel> getPostsDetails(@Path("postId") int postId);


	/**
	 * The list and details models declared here also serve as the return types for services,
	 * chapels, entrances and tracks below.
	 */
	@GET("assembly_points")
	Single<AssemblyPointsModel> getAssemblyPoints();


	@GET("assembly_points/{pointId}")
	Single<AssemblyPointDetailsModel> getAssemblyPointDetails(
			@Path("pointId") int pointId);


	@GET("service_categories")
	Single<CategoriesModel> getServiceCategories();


	/**
	 * The category id is sent as the query key category_id.
	 */
	@GET("services")
	Single<AssemblyPointsModel> getServices(
			@Query("category_id") int categoryId);


	@GET("services/{servicesId}")
	Single<AssemblyPointDetailsModel> getServicesDetails(
			@Path("servicesId") int servicesId);


	@GET("chapels")
	Single<AssemblyPointsModel> getChapels();


	@GET("chapels/{chapelsId}")
	Single<AssemblyPointDetailsModel> getChapelsDetails(
			@Path("chapelsId") int chapelsId);


	@GET("entrances")
	Single<AssemblyPointsModel> getEntrances();


	@GET("entrances/{entrancesId}")
	Single<AssemblyPointDetailsModel> getEntrancesDetails(
			@Path("entrancesId") int entrancesId);


	@GET("tracks_categories")
	Single<CategoriesModel> getTracksCategories();


	/**
	 * Here too, the category id is sent as category_id.
	 */
	@GET("tracks")
	Single<AssemblyPointsModel> getTracks(@Query("category_id") int
												  categoryId);


	@GET("tracks/{tracksId}")
	Single<AssemblyPointDetailsModel> getTrackDetails(
			@Path("tracksId") int tracksId);

	/**
	 * Sends thirteen named text parts plus one file part. Part names are case-sensitive as
	 * written, for example "Telephone" capitalized next to lowercase "mobile". Annotation order on
	 * the method does not affect the request.
	 */
	@POST("addRequestKoswahVisit")
	@Multipart
	Single<GlobalModel> addKoswahRequest(@Part("organizationTypeId") RequestBody organizationTypeId,
										 @Part("organizationName") RequestBody organizationName,
										 @Part("organizationAddress") RequestBody organizationAddress,
										 @Part("personName") RequestBody personName,
										 @Part("Telephone") RequestBody Telephone,
										 @Part("mobile") RequestBody mobile,
										 @Part("nationalityID") RequestBody nationalityID,
										 @Part("email") RequestBody email,
										 @Part("visitDate") RequestBody visitDate,
										 @Part("systemSeasonPeriodId") RequestBody systemSeasonPeriodId,
										 @Part("visitTime") RequestBody visitTime,
										 @Part("numberOfVisitors") RequestBody numberOfVisitors,
										 @Part("numberOfCars") RequestBody numberOfCars,
										 @Part MultipartBody.Part image);

	/**
	 * The Gservices lookups return raw bodies for the caller to parse.
	 */
	@GET("Gservices/GetOrganizationTypes")
	Call<ResponseBody> GetOrganizationTypes();


	@GET("Gservices/GetNationalities")
	Call<ResponseBody> GetNationalities();


	@GET("Gservices/GetPeriodTypes")
	Call<ResponseBody> GetPeriodTypes();


	/**
	 * The Java parameter is named systemSeasonId, but it is sent under the query key id.
	 */
	@GET("Gservices/GetPeriods")
	Call<ResponseBody> GetPeriods(@Query("id") String systemSeasonId);


	@GET("Gservices/GetMainLocations")
	Call<ResponseBody> getMainLocations(@Query("lang") String lang);

	/**
	 * Both arguments are sent as query keys, so getSubLocations("en", "7") requests
	 * Gservices/GetSubLocations?lang=en&id=7.
	 */
	@GET("Gservices/GetSubLocations")
	Call<ResponseBody> getSubLocations(@Query("lang") String lang,
									@Query("id") String id);


	/**
	 * A POST with no body, and the JSON response is parsed directly as a list.
	 */
	@POST("ArcGallery/GetMyRequests")
	Single<List<GalleryRequests>> getMyRequestsGallery();



	/**
	 * Returns the same list shape as the gallery request above, but is fetched with GET.
	 */
	@GET("KoswahVisit/GetMyRequests")
	Single<List<KoswahRequests>> getMyRequestsKoswah();


	@POST("addRequestKoswahGallery")
	Single<GlobalModel> addRequestKoswahGallery(@Body Map<Object, Object> params);


	/**
	 * Both values are strings that Retrofit sends as given, so any date formatting is up to the
	 * caller.
	 */
	@GET("Gservices/GetAvailableGallaryPeriodsByDate")
	Call<ResponseBody> GetAvailableGallaryPeriodsByDate(@Query("SelectedDate") String SelectedDate,
												 @Query("NoOfVisitor") String NoOfVisitor);


	@GET("Gservices/GetAvailableKoswaPeriodsByDate")
	Call<ResponseBody> GetAvailableKoswaPeriodsByDate(@Query("SelectedDate") String SelectedDate,
												 @Query("NoOfVisitor") String NoOfVisitor);

				
	@GET("general_rates")
	Single<GeneralRatesModel> getGeneralRates(@Query("page") int page);
	

	/**
	 * Combines a path id with a JSON body, so addGeneralRate(4, params) posts params to
	 * rate/general_rate/4.
	 */
	@POST("rate/general_rate/{generalRateId}")
	Single<AddGeneralRateModel> addGeneralRate(@Path("generalRateId") int generalRateId,
										@Body Map<Object, Object> params);


	/**
	 * The key is URL-encoded into the path, so the fragments' key "conditions_requesting_visit"
	 * becomes page/conditions_requesting_visit.
	 */
	@GET("page/{key}")
	Single<PageModel> getPageByKey(@Path("key") String key);

	/**
	 * The five rate endpoints differ only in path segment. Each posts a body map for a {pointId}
	 * and expects an AssemblyPointDetailsModel back.
	 */
	@POST("rate/assembly_point/{pointId}")
	Single<AssemblyPointDetailsModel> addRateAssemblyPoint(@Path("pointId") int pointId,
												  @Body Map<Object, Object> params);


	@POST("rate/service/{pointId}")
	Single<AssemblyPointDetailsModel> addRateService(@Path("pointId") int pointId,
													 @Body Map<Object, Object> params);


	@POST("rate/chapel/{pointId}")
	Single<AssemblyPointDetailsModel> addRateChapel(@Path("pointId") int pointId,
													@Body Map<Object, Object> params);


	@POST("rate/entrance/{pointId}")
	Single<AssemblyPointDetailsModel> addRateEntrance(@Path("pointId") int pointId,
													  @Body Map<Object, Object> params);


	@POST("rate/track/{pointId}")
	Single<AssemblyPointDetailsModel> addRateTrack(@Path("pointId") int pointId,
												   @Body Map<Object, Object> params);
	
}
