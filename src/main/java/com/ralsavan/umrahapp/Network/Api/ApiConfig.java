/*
 * Sends the app's requests to its REST services and hands the outcomes to one DCallBack as
 * Result(payload, tag, success), where the payload is a parsed model or list on success and mostly
 * a message string on failure. One group of endpoints uses Retrofit Call.enqueue on a raw
 * ResponseBody, and each handler branches on the HTTP status code itself, reading the JSON by hand
 * with org.json and Gson. The other group returns RxJava Singles of typed models that are
 * subscribed on the io scheduler and observed on the Android main thread, and the model's own flag
 * decides success. Both groups share the Activity, which supplies string resources, owns the alert
 * dialogs and starts SignInActivity after an unauthorized answer, and both turn transport errors
 * into text through showError. The tag lets a caller that shares one callback across several
 * requests tell the answers apart.
 */
package com.ralsavan.umrahapp.Network.Api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralsavan.umrahapp.Activity.SignInActivity;
import com.ralsavan.umrahapp.Classes.GlobalData;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Model.AppVersion.AppVersionModel;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointDetailsModel;
import com.ralsavan.umrahapp.Network.Model.AssemblyPoints.AssemblyPointsModel;
import com.ralsavan.umrahapp.Network.Model.Categories.CategoriesModel;
import com.ralsavan.umrahapp.Network.Model.GalleryRequests;
import com.ralsavan.umrahapp.Network.Model.GeneralRates.AddGeneralRateModel;
import com.ralsavan.umrahapp.Network.Model.GeneralRates.GeneralRatesModel;
import com.ralsavan.umrahapp.Network.Model.GlobalModel;
import com.ralsavan.umrahapp.Network.Model.Home.HomeModel;
import com.ralsavan.umrahapp.Network.Model.KoswahRequests;
import com.ralsavan.umrahapp.Network.Model.MainLocation;
import com.ralsavan.umrahapp.Network.Model.News.NewsModel;
import com.ralsavan.umrahapp.Network.Model.NewsDetailsModel;
import com.ralsavan.umrahapp.Network.Model.Page.PageModel;
import com.ralsavan.umrahapp.Network.Model.Period;
import com.ralsavan.umrahapp.Network.Model.PeriodType;
import com.ralsavan.umrahapp.Network.Model.Pictures.PicturesModel;
import com.ralsavan.umrahapp.Network.Model.Posts.PostDetailsModel;
import com.ralsavan.umrahapp.Network.Model.Posts.PostsModel;
import com.ralsavan.umrahapp.Network.Model.ScreenItems.ScreenItemsModel;
import com.ralsavan.umrahapp.Network.Model.Settings.SettingsModel;
import com.ralsavan.umrahapp.Network.Model.Supplication.SupplicationModel;
import com.ralsavan.umrahapp.Network.Model.User.Nationality;
import com.ralsavan.umrahapp.Network.Model.User.User;
import com.ralsavan.umrahapp.Network.Model.User.UserToken;
import com.ralsavan.umrahapp.R;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance binds one screen to one callback, and any answer to a request started through it
 * goes to that same callback. Enqueued calls and Singles finish in whatever order the network
 * answers, so a caller that starts several requests at once must switch on the tag argument rather
 * than rely on the order of the calls.
 */
public class ApiConfig {

    /**
     * Read from inside the callbacks for getString, for the GlobalData dialogs and for starting
     * SignInActivity. It is the Activity passed to the constructor, not whichever screen is in
     * front when the answer arrives.
     */
    private Activity activity;
    /**
     * Receives every reported result. On success the payload is a model, a list or, for the create
     * endpoints, a trimmed body string; on failure it is mostly a message string meant for
     * display.
     */
    private DCallBack callBack;
    /**
     * Built with ApiClient index 1 and used by the enqueue-style methods (login, registration,
     * passwords, lookups, request submission) and by the two my-requests Singles.
     */
    private ApiInterface apiService;
    /**
     * Built with ApiClient index 2 and used by the Single-based contact, visit request, rating,
     * page, assembly point, entrance, chapel, track, service, category, version and settings
     * methods.
     */
    private ApiInterface apiServiceV2;
    /**
     * Built with ApiClient index 3 and used by the Single-based news, posts, supplication,
     * pictures and home methods and by the news and post detail lookups.
     */
    private ApiInterface apiServiceV2V2;

    /**
     * Each Single chain does its network work on the io pool and delivers onSuccess and onError on
     * the Android main thread, so callback code may touch views and show dialogs directly.
     */
    private Scheduler subscribeOn;
    private Scheduler observeOn;
    /**
     * Set by addRequestWithOutRegisterApi just before it is enqueued. Both the multipart form and
     * the map form of that request are stored here, and each new call replaces the reference left
     * by the previous one.
     */
    Call<ResponseBody> addRequestWithOutRegisterCall;

    /**
     * All three services are created here with the same showDialog flag, whether or not the caller
     * uses them. The flag is handed only to ApiClient, and nothing else in this class reads it.
     */
    public ApiConfig(Activity activity, boolean showDialog, DCallBack callBack) {

        this.activity = activity;
        this.callBack = callBack;
        this.apiService = ApiClient.getClient(showDialog, 1).create(ApiInterface.class);
        this.apiServiceV2 = ApiClient.getClient(showDialog, 2).create(ApiInterface.class);
        this.apiServiceV2V2 = ApiClient.getClient(showDialog, 3).create(ApiInterface.class);
        subscribeOn = Schedulers.io();
        observeOn = AndroidSchedulers.mainThread();
    }

    /**
     * Sends the national ID and password as a form shaped like an OAuth 2 password grant, and a
     * 200 answer is delivered as a UserToken. A 400 carries the server's error_description text.
     * An unreadable 400 body falls back to the incorrect-identity-or-password string, and any
     * other code reports the HTTP reason text under the tag message.
     */
    public void loginApi(String nationalId, String password) {

        // The three keys are the server's form field names and must stay exactly as written;
        // nationalId is sent under username.
        Map<String, Object> map = new HashMap<>();
        map.put("grant_type", "password");
        map.put("username", nationalId);
        map.put("password", password);

        apiService.login(map).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // The cast needs error_description to be a JSON string. If the key is missing,
                // JSONObject.get throws JSONException and the catch reports the fixed credentials
                // message. For example, {"error_description":"locked"} gives Result("locked",
                // "loginApi", false).
                if (response.code() == 400) {

                    try {

                        String result = response.errorBody().string();
                        String error_description = (String) new JSONObject(result).get("error_description");

                        callBack.Result(error_description, "loginApi", false);
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                        callBack.Result(activity.getString(R.string.the_identity_number_or_password_is_incorrect), "loginApi", false);
                    }

                } else if (response.code() == 200) {
                    // If reading the body throws here, the caller is told that something went
                    // wrong.
                    try {
                        String response_data = response.body().string();

                        Gson gson = new Gson();
                        // Gson maps the whole body onto UserToken and leaves any field missing
                        // from the JSON at its default instead of failing, so a 200 of an
                        // unexpected shape is still reported as success.
                        UserToken user_data = gson.fromJson(response_data, UserToken.class);
                        callBack.Result(user_data, "loginApi", true);

                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.Result(activity.getString(R.string.something_went_wrong), "loginApi", false);
                    }

                } else {

                    try {

                        // ResponseBody.string() consumes the stream, so the error body is read
                        // once for the log, and the caller receives response.message(), the reason
                        // text from the status line.
                        Log.v("Log", "Log loginApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Reached when no HTTP answer arrived at all, for example on a lost connection or
                // a timeout. showError turns an IOException into the no-internet string, and the
                // result is reported under the tag fail.
                t.printStackTrace();

                callBack.Result(showError(t), "fail", false);

            }

        });
    }

    /**
     * Posts a report as multipart: six text parts plus the image under the form field file. The
     * interface takes the parts by position, so part1 to part6 must keep the order deptId,
     * deviceNo, subject, description, mobile, locationId. imageFile must be non-null, because its
     * name is read before anything is sent.
     */
    public void addReportRequestApi(File imageFile, String deptId, String deviceNo, String subject,
            String description, String mobile, String locationId) {

        // Concatenating with an empty string turns every argument into text, null included, so a
        // null deptId is sent as the four characters null rather than being left out.
        RequestBody part1 = RequestBody.create("" + deptId, MediaType.parse("text/plain"));
        RequestBody part2 = RequestBody.create("" + deviceNo, MediaType.parse("text/plain"));
        RequestBody part3 = RequestBody.create("" + subject, MediaType.parse("text/plain"));
        RequestBody part4 = RequestBody.create("" + description, MediaType.parse("text/plain"));
        RequestBody part5 = RequestBody.create("" + mobile, MediaType.parse("text/plain"));
        RequestBody part6 = RequestBody.create("" + locationId, MediaType.parse("text/plain"));

        // OkHttp reads a file body from disk when the request is written, not here, so the file
        // must still exist when the enqueued call runs.
        RequestBody reqBodyForImg = RequestBody.create(imageFile, MediaType.parse("multipart/form-data")); // binary

        MultipartBody.Part partForImage = null;
        try {
            // The file name is URL-encoded, so my photo.jpg is sent as my+photo.jpg. Every Java
            // platform supports UTF-8, so the catch is not expected to run; if it did,
            // partForImage would stay null.
            partForImage = MultipartBody.Part
                    .createFormData("file", URLEncoder.encode(imageFile.getName(), "utf-8"), reqBodyForImg);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        apiService.addReportRequest(part1, part2, part3, part4, part5, part6, partForImage)
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // A 400 passes the raw error body text through unparsed, so the caller
                        // receives whatever format the server chose.
                        if (response.code() == 400) {
                            try {

                                String result = response.errorBody().string();
                                callBack.Result(result, "changePasswordApi", false);
                            } catch (IOException e) {
                                e.printStackTrace();

                            }

                        } else if (response.code() == 201) {

                            // 201 is the only success code here. The body is a one-element JSON
                            // array, and removing [{ and }] leaves the inner members as plain
                            // text, so [{"Id":7}] becomes "Id":7. replace removes every occurrence
                            // of those pairs, not only the outer ones.
                            try {

                                String result = response.body().string();

                                callBack.Result(result.replace("[{", "").replace("}]", ""), "registerApi", true);

                            } catch (IOException e) {

                                e.printStackTrace();
                                callBack.Result(activity.getString(R.string.something_went_wrong), "addRequestWithOutRegisterCall", false);
                            }
                        } else if (response.code() == 302) {

                            // A 302 is read from the error body as a JSON array whose first object
                            // holds Message, so [{"Message":"Duplicate"}] reports Duplicate with
                            // success false. An empty array or a missing Message key throws
                            // JSONException, and the generic message is sent instead.
                            try {
                                String result = response.errorBody().string();

                                JSONArray jarray = new JSONArray(result);
                                JSONObject jObject = new JSONObject(jarray.get(0).toString());

                                callBack.Result(jObject.get("Message").toString(), "addReportRequestApi", false);

                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                callBack.Result(activity.getString(R.string.something_went_wrong), "addRequestWithOutRegisterCall", false);
                            }
                        } else {
                            // Any other status logs the error body and reports the reason text
                            // from the status line.
                            try {
                                Log.v("Log", "Log registerApi " + response.errorBody().string());
                                callBack.Result(response.message(), "addReportRequestApi", false);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport failures become text through showError and are reported under
                        // the tag fail.
                        t.printStackTrace();
                        callBack.Result(showError(t), "fail", false);
                    }

                });

    }

    /**
     * Submits a request with or without an image. With a file, ten text parts and the image go out
     * as multipart; without one, the same ten values go out in a map keyed DeptId through
     * Longitude. Either way the call is stored in addRequestWithOutRegisterCall and enqueued once
     * below, with one shared handler.
     */
    public void addRequestWithOutRegisterApi(File imageFile, String deptId, String deviceNo, String subject,
            String description, String mobile, String userIdentity, String fullName, String locationId, String lat,
            String longt) {
        // A null imageFile selects the map form, so callers may leave out the picture here, which
        // addReportRequestApi does not allow.
        if (imageFile != null) {
            // The part order follows the interface's positional parameters: department, device,
            // subject, description, mobile, identity, full name, location, latitude and longitude.
            // Each value goes through empty-string concatenation, so a null arrives as the text
            // null.
            RequestBody part1 = RequestBody.create("" + deptId, MediaType.parse("text/plain"));
            RequestBody part2 = RequestBody.create("" + deviceNo, MediaType.parse("text/plain"));
            RequestBody part3 = RequestBody.create("" + subject, MediaType.parse("text/plain"));
            RequestBody part4 = RequestBody.create("" + description, MediaType.parse("text/plain"));
            RequestBody part5 = RequestBody.create("" + mobile, MediaType.parse("text/plain"));
            RequestBody part6 = RequestBody.create("" + userIdentity, MediaType.parse("text/plain"));
            RequestBody part7 = RequestBody.create("" + fullName, MediaType.parse("text/plain"));
            RequestBody part8 = RequestBody.create("" + locationId, MediaType.parse("text/plain"));
            RequestBody part9 = RequestBody.create("" + lat, MediaType.parse("text/plain"));
            RequestBody part10 = RequestBody.create("" + longt, MediaType.parse("text/plain"));

            RequestBody reqBodyForImg = RequestBody.create(imageFile, MediaType.parse("multipart/form-data")); // binary

            MultipartBody.Part partForImage = null;
            try {
                // The file name is encoded as in the report upload, so spaces become plus signs,
                // and the part would stay null only if UTF-8 were unsupported.
                partForImage = MultipartBody.Part
                        .createFormData("file", URLEncoder.encode(imageFile.getName(), "utf-8"), reqBodyForImg);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            addRequestWithOutRegisterCall = apiService
                    .AddRequestWithOutRegister(part1, part2, part3, part4, part5, part6, part7, part8, part9, part10,
                            partForImage);
        } else {

            // The keys are the server's field names, so renaming one changes the request; lat and
            // longt go out as Latitude and Longitude. The values are put in exactly as given,
            // nulls included.
            Map<String, Object> map = new HashMap<>();
            map.put("DeptId", deptId);
            map.put("DeviceNo", deviceNo);
            map.put("Subject", subject);
            map.put("Description", description);
            map.put("Mobile", mobile);
            map.put("UserIdentity", userIdentity);
            map.put("FullName", fullName);
            map.put("LocationId", locationId);
            map.put("Latitude", lat);
            map.put("Longitude", longt);
            addRequestWithOutRegisterCall = apiService.AddRequestWithOutRegisterWithoutFile(map);
        }

        // Both branches above assign the field before this line, so one enqueue and one handler
        // serve both request shapes.
        addRequestWithOutRegisterCall.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // The raw 400 body text goes to the caller, and if it cannot be read, the generic
                // failure message is sent instead.
                if (response.code() == 400) {
                    try {

                        String result = response.errorBody().string();
                        callBack.Result(result, "addRequestWithOutRegisterCall", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.Result(activity.getString(R.string.something_went_wrong), "addRequestWithOutRegisterCall", false);
                    }

                } else if (response.code() == 201) {

                    // 201 means created. The array brackets are stripped as in the report upload,
                    // and the trimmed text is reported with success true.
                    try {

                        String result = response.body().string();

                        callBack.Result(result.replace("[{", "").replace("}]", ""), "registerApi", true);

                    } catch (IOException e) {

                        e.printStackTrace();
                        callBack.Result(activity.getString(R.string.something_went_wrong), "addRequestWithOutRegisterCall", false);
                    }
                } else if (response.code() == 302) {

                    // A 302 is an error answer carrying a [{"Message":...}] array, and the first
                    // element's Message is what the user sees.
                    try {

                        String result = response.errorBody().string();

                        JSONArray jarray = new JSONArray(result);
                        JSONObject jObject = new JSONObject(jarray.get(0).toString());

                        callBack.Result(jObject.get("Message").toString(), "addRequestWithOutRegisterCall", false);

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        callBack.Result(activity.getString(R.string.something_went_wrong), "addRequestWithOutRegisterCall", false);
                    }
                } else {
                    // Any other status logs the body and reports the reason text from the status
                    // line.
                    try {
                        Log.v("Log", "Log registerApi " + response.errorBody().string());
                        callBack.Result(response.message(), "addRequestWithOutRegisterCall", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // No HTTP answer arrived, so the text comes from showError.
                t.printStackTrace();
                callBack.Result(showError(t), "fail", false);
            }

        });
    }

    /**
     * Creates an account from seven fields sent as a map under the server's key names. The answers
     * follow the same scheme as the request submissions: 201 is success with the bracket-stripped
     * body, 400 passes the raw error text, 302 carries a Message array, and any other code reports
     * the reason text under the tag message.
     */
    public void registerApi(String userIdentity, String password, String fullName, String genderId, String nationalityID, String mobileNo, String email) {

        // The keys must match the server's field names exactly, including the upper-case ID
        // endings. Values are passed through unchecked, so an empty string reaches the server as
        // it is.
        Map<String, Object> map = new HashMap<>();
        map.put("UserIdentity", userIdentity);
        map.put("Password", password);
        map.put("FullName", fullName);
        map.put("GenderID", genderId);
        map.put("NationalityID", nationalityID);
        map.put("MobileNo", mobileNo);
        map.put("Email", email);

        apiService.register(map).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // A 400 body is handed over as raw text, and how it is shown is left to the
                // caller.
                if (response.code() == 400) {
                    try {

                        String result = response.errorBody().string();
                        callBack.Result(result, "registerApi", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.Result(activity.getString(R.string.something_went_wrong), "registerApi", false);
                    }

                } else if (response.code() == 201) {

                    // Success removes the [{ and }] pairs from the body, so [{"UserId":3}] reaches
                    // the caller as "UserId":3.
                    try {

                        String result = response.body().string();

                        callBack.Result(result.replace("[{", "").replace("}]", ""), "registerApi", true);

                    } catch (IOException e) {

                        e.printStackTrace();
                        callBack.Result(activity.getString(R.string.something_went_wrong), "addRequestWithOutRegisterCall", false);
                    }
                } else if (response.code() == 302) {

                    // A 302 reports the first array element's Message as a failure. An empty array
                    // or a missing key ends in the catch and the generic message.
                    try {

                        String result = response.errorBody().string();

                        JSONArray jarray = new JSONArray(result);
                        JSONObject jObject = new JSONObject(jarray.get(0).toString());

                        callBack.Result(jObject.get("Message").toString(), "registerApi", false);

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        callBack.Result(activity.getString(R.string.something_went_wrong), "addRequestWithOutRegisterCall", false);
                    }
                } else {
                    // Other codes log the body, and the reason text goes out with the tag message.
                    try {
                        Log.v("Log", "Log registerApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // A transport failure becomes text through showError and is reported with the tag
                // fail.
                t.printStackTrace();

                callBack.Result(showError(t), "fail", false);

            }

        });
    }

    /**
     * Changes the password for an identity. Success is a 200 whose JSON array holds the
     * confirmation text in its first object's Message. A 403 or 404 carries the same array shape
     * as a failure. A 401 tells the caller first and then shows a dialog that, on confirmation,
     * signs the user out and returns to sign-in.
     */
    public void changePasswordApi(String userIdentity, String oldPassword, String newPassword) {

        Map<String, Object> map = new HashMap<>();
        map.put("UserIdentity", userIdentity);
        map.put("OldPassword", oldPassword);
        map.put("NewPassword", newPassword);

        apiService.changePassword(map).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 400 body goes to the caller as raw text, with the generic message as the
                // fallback when it cannot be read.
                if (response.code() == 400) {

                    try {

                        String result = response.errorBody().string();
                        callBack.Result(result, "changePasswordApi", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.Result(activity.getString(R.string.something_went_wrong), "changePasswordApi", false);
                    }

                } else if (response.code() == 200) {

                    // The first element's Message goes to the caller with success true, so
                    // [{"Message":"Done"}] reports Done. A body that is not such an array ends in
                    // the catch, which only prints the trace, so the caller gets no callback in
                    // that case.
                    try {

                        String result = response.body().string();

                        JSONArray jarray = new JSONArray(result);
                        JSONObject jObject = new JSONObject(jarray.get(0).toString());

                        callBack.Result(jObject.get("Message").toString(), "changePasswordApi", true);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                } else if (response.code() == 404) {

                    // The 404 body is printed to standard output and then parsed like the 200
                    // body, and its Message is reported with success false.
                    try {

                        String result = response.errorBody().string();
                        System.out.println("Log 404 result " + result);

                        JSONArray jarray = new JSONArray(result);
                        JSONObject jObject = new JSONObject(jarray.get(0).toString());

                        callBack.Result(jObject.get("Message").toString(), "changePasswordApi", false);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                } else if (response.code() == 403) {

                    // A 403 has the same array shape, and its Message is reported as a failure.
                    try {

                        String result = response.errorBody().string();

                        JSONArray jarray = new JSONArray(result);
                        JSONObject jObject = new JSONObject(jarray.get(0).toString());

                        callBack.Result(jObject.get("Message").toString(), "changePasswordApi", false);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                } else if (response.code() == 401) {

                    // Here the body is a single JSON object rather than an array, so Message is
                    // read straight from it.
                    try {

                        String result = response.errorBody().string();

                        String Message = (String) new JSONObject(result).get("Message");

                        // The caller is told, with an empty tag, before the dialog appears, so its
                        // own handling runs at once while the sign-out waits for the user.
                        callBack.Result(Message, "", false);

                        // alertSuccess reports the user's choice through success, and only a true
                        // answer signs out, starts SignInActivity and calls finishAffinity.
                        // finishAffinity finishes this activity and those below it in the task
                        // with the same affinity, so Back cannot return to a screen that needs the
                        // old session.
                        GlobalData
                                .alertSuccess(activity, "", Message, new DCallBack() {

                                    @Override
                                    public void Result(Object obj, String type, boolean success) {

                                        if (success) {

                                            UserAuth.getInstance().signOutUser();

                                            Intent intent_main = new Intent(activity, SignInActivity.class);
                                            activity.startActivity(intent_main);
                                            activity.finishAffinity();
                                        }
                                    }
                                });
                    } catch (IOException | JSONException e) {
                        // When the 401 body cannot be read or lacks Message, only the dialog
                        // appears, with the unauthorized string, and the caller's callback is not
                        // called on this path.
                        e.printStackTrace();
                        GlobalData
                                .alertSuccess(activity, "", activity.getString(R.string.unauthorized), new DCallBack() {

                                    @Override
                                    public void Result(Object obj, String type, boolean success) {

                                        if (success) {

                                            UserAuth.getInstance().signOutUser();

                                            Intent intent_main = new Intent(activity, SignInActivity.class);
                                            activity.startActivity(intent_main);
                                            activity.finishAffinity();
                                        }
                                    }
                                });
                    }

                } else {
                    // Any other status logs the body and reports the reason text.
                    try {

                        Log.v("Log", "Log loginApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures become text through showError.
                t.printStackTrace();
                callBack.Result(showError(t), "fail", false);
            }

        });
    }

    /**
     * Asks the server to reset the password for a national ID and phone number, sent as
     * UserIdentity and MobileNo. The statuses are handled as in changePasswordApi: a 200 and its
     * Message mean success, a 403 or 404 is an array-shaped failure, a 400 is raw text, and a 401
     * leads to the sign-out dialog.
     */
    public void resetPasswordApi(String nationalId, String phone) {

        Map<String, Object> map = new HashMap<>();
        map.put("UserIdentity", nationalId);
        map.put("MobileNo", phone);

        apiService.resetPassword(map).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 400 body is raw text passed through, and the generic message is sent if it
                // cannot be read.
                if (response.code() == 400) {
                    try {

                        String result = response.errorBody().string();
                        callBack.Result(result, "resetPasswordApi", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.Result(activity.getString(R.string.something_went_wrong), "resetPasswordApi", false);
                    }

                } else if (response.code() == 200) {
                    // Only the first element of the array is read, and any further elements are
                    // ignored.
                    try {

                        String result = response.body().string();

                        JSONArray jarray = new JSONArray(result);
                        JSONObject jObject = new JSONObject(jarray.get(0).toString());

                        callBack.Result(jObject.get("Message").toString(), "resetPasswordApi", true);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                } else if (response.code() == 404) {

                    // A 404 body is echoed to standard output before its first Message is reported
                    // as a failure.
                    try {

                        String result = response.errorBody().string();
                        System.out.println("Log 404 result " + result);

                        JSONArray jarray = new JSONArray(result);
                        JSONObject jObject = new JSONObject(jarray.get(0).toString());

                        callBack.Result(jObject.get("Message").toString(), "resetPasswordApi", false);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                } else if (response.code() == 403) {

                    // A 403 is parsed exactly like the 404, first array element and its Message.
                    try {

                        String result = response.errorBody().string();

                        JSONArray jarray = new JSONArray(result);
                        JSONObject jObject = new JSONObject(jarray.get(0).toString());

                        callBack.Result(jObject.get("Message").toString(), "resetPasswordApi", false);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                } else if (response.code() == 401) {

                    // As in changePasswordApi, the 401 body is a plain object, the caller is told
                    // with an empty tag, and a confirmed dialog signs out and restarts at
                    // SignInActivity.
                    try {

                        String result = response.errorBody().string();

                        String Message = (String) new JSONObject(result).get("Message");

                        callBack.Result(Message, "", false);

                        GlobalData
                                .alertSuccess(activity, "", Message, new DCallBack() {

                                    @Override
                                    public void Result(Object obj, String type, boolean success) {

                                        if (success) {

                                            UserAuth.getInstance().signOutUser();

                                            Intent intent_main = new Intent(activity, SignInActivity.class);
                                            activity.startActivity(intent_main);
                                            activity.finishAffinity();
                                        }
                                    }
                                });
                    } catch (IOException | JSONException e) {
                        // An unreadable 401 body shows the unauthorized string in the dialog, with
                        // no callback to the caller.
                        e.printStackTrace();
                        GlobalData
                                .alertSuccess(activity, "", activity.getString(R.string.unauthorized), new DCallBack() {

                                    @Override
                                    public void Result(Object obj, String type, boolean success) {

                                        if (success) {

                                            UserAuth.getInstance().signOutUser();

                                            Intent intent_main = new Intent(activity, SignInActivity.class);
                                            activity.startActivity(intent_main);
                                            activity.finishAffinity();
                                        }
                                    }
                                });
                    }

                } else {
                    // Any other status logs the body and reports the reason text.
                    try {
                        Log.v("Log", "Log resetPasswordApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                callBack.Result(showError(t), "fail", false);
            }

        });
    }

    /**
     * Fetches the current user's profile and takes no arguments. The 200 body is a JSON array
     * whose first element is mapped to User. A 400 reports error_description, a 401 runs the same
     * sign-out dialog as the password calls, and any other code reports the reason text.
     */
    public void getUserInfoApi() {

        apiService.getUserInfo().enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // The 400 body is an object with error_description; if that key is missing or the
                // body is not JSON, the generic message is sent.
                if (response.code() == 400) {

                    try {

                        String result = response.errorBody().string();

                        String error_description = (String) new JSONObject(result).get("error_description");

                        callBack.Result(error_description, "getUserInfoApi", false);
                    } catch (JSONException | IOException e) {

                        e.printStackTrace();

                        callBack.Result(activity.getString(R.string.something_went_wrong), "getUserInfoApi", false);

                    }

                } else if (response.code() == 200) {

                    // Only element 0 is mapped, so a longer array is accepted and the rest is
                    // dropped. Read or parse failures report the generic message with success
                    // false.
                    try {
                        String response_data = response.body().string();

                        JSONArray jarray = new JSONArray(response_data);

                        // An empty array throws JSONException here, and the caller is told that
                        // something went wrong.
                        User user_data = new Gson().fromJson(jarray.get(0).toString(), User.class);

                        callBack.Result(user_data, "getUserInfoApi", true);

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        callBack.Result(activity.getString(R.string.something_went_wrong), "getUserInfoApi", false);
                    }

                } else if (response.code() == 401) {

                    // Same flow as in the password calls: the caller is told with an empty tag,
                    // then a confirm dialog signs out, starts SignInActivity and finishes the
                    // task's affine activities.
                    try {

                        String result = response.errorBody().string();

                        String Message = (String) new JSONObject(result).get("Message");

                        callBack.Result(Message, "", false);

                        GlobalData
                                .alertSuccess(activity, "", Message, new DCallBack() {

                                    @Override
                                    public void Result(Object obj, String type, boolean success) {

                                        if (success) {

                                            UserAuth.getInstance().signOutUser();

                                            Intent intent_main = new Intent(activity, SignInActivity.class);
                                            activity.startActivity(intent_main);
                                            activity.finishAffinity();
                                        }
                                    }
                                });
                    } catch (IOException | JSONException e) {
                        // If the 401 body cannot be used, the dialog shows the unauthorized string
                        // and the caller is not called.
                        e.printStackTrace();
                        GlobalData
                                .alertSuccess(activity, "", activity.getString(R.string.unauthorized), new DCallBack() {

                                    @Override
                                    public void Result(Object obj, String type, boolean success) {

                                        if (success) {

                                            UserAuth.getInstance().signOutUser();

                                            Intent intent_main = new Intent(activity, SignInActivity.class);
                                            activity.startActivity(intent_main);
                                            activity.finishAffinity();
                                        }
                                    }
                                });
                    }

                } else {
                    // Any other status logs the body and reports the reason text under the tag
                    // message.
                    try {

                        Log.v("Log", "Log getUserInfoApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                t.printStackTrace();

                callBack.Result(showError(t), "fail", false);

            }

        });
    }

    /**
     * Loads the nationality list. Each element of the 200 body is mapped to Nationality with Gson,
     * and entries whose name field is an empty string are left out, so three entries with one
     * empty name give a list of two, in server order.
     */
    public void getNationalitiesApi() {

        apiService.GetNationalities().enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.code() == 400) {

                    try {

                        String result = response.errorBody().string();

                        String error_description = (String) new JSONObject(result).get("error_description");

                        callBack.Result(error_description, "getNationalitiesApi", false);
                    } catch (JSONException | IOException e) {

                        e.printStackTrace();

                        callBack.Result(activity.getString(R.string.something_went_wrong), "getNationalitiesApi", false);

                    }

                } else if (response.code() == 200) {

                    try {
                        String response_data = response.body().string();

                        // A new list is built for each answer, so results from two calls never
                        // mix.
                        List<Nationality> nationalityArrayList = new ArrayList<>();

                        JSONArray jsonArray = new JSONArray(response_data);
                        nationalityArrayList.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            Gson gson = new Gson();
                            Nationality nationality = gson.fromJson(jsonArray.get(i).toString(), Nationality.class);
                            // Only an exact empty string is skipped; a name made of a single space
                            // is kept and shows as a blank entry.
                            if (!nationality.name.equals("")) {
                                nationalityArrayList.add(nationality);
                            }
                        }

                        callBack.Result(nationalityArrayList, "getUserInfoApi", true);

                    } catch (IOException | JSONException e) {
                        // A read or parse failure only prints the trace, and no result is sent to
                        // the caller.
                        e.printStackTrace();
                    }

                } else {
                    // Any other status logs the body and reports the reason text.
                    try {

                        Log.v("Log", "Log getUserInfoApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                t.printStackTrace();

                callBack.Result(showError(t), "fail", false);

            }

        });
    }

    /**
     * Fetches the period types. Each array element is mapped to PeriodType and kept in server
     * order, with no filtering of names as in the nationality and location lists.
     */
    public void getPeriodTypesApi() {

        apiService.GetPeriodTypes().enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.code() == 400) {

                    try {

                        String result = response.errorBody().string();

                        String error_description = (String) new JSONObject(result).get("error_description");

                        callBack.Result(error_description, "getPeriodTypesApi", false);
                    } catch (JSONException | IOException e) {

                        e.printStackTrace();

                        callBack.Result(activity.getString(R.string.something_went_wrong), "getPeriodTypesApi", false);

                    }

                } else if (response.code() == 200) {

                    try {
                        String response_data = response.body().string();

                        List<PeriodType> periodTypeArrayList = new ArrayList<>();

                        JSONArray jsonArray = new JSONArray(response_data);
                        periodTypeArrayList.clear();

                        // An empty array gives an empty list that is still reported with success
                        // true, so callers must handle zero entries themselves.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            Gson gson = new Gson();
                            PeriodType periodType = gson.fromJson(jsonArray.get(i).toString(), PeriodType.class);
                            periodTypeArrayList.add(periodType);
                        }

                        callBack.Result(periodTypeArrayList, "getPeriodTypesApi", true);

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Any other status logs the body and reports the reason text under the tag
                    // message.
                    try {

                        Log.v("Log", "Log getPeriodTypesApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                t.printStackTrace();

                callBack.Result(showError(t), "fail", false);

            }

        });
    }

    /**
     * Fetches the periods of one period type, whose ID goes straight to GetPeriods as a string.
     */
    public void getPeriodsApi(String PeriodTypeId) {

        // Parsing mirrors getPeriodTypesApi: each element becomes a Period, nothing is filtered,
        // and an empty array still counts as success.
        apiService.GetPeriods(PeriodTypeId).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.code() == 400) {

                    try {

                        String result = response.errorBody().string();

                        String error_description = (String) new JSONObject(result).get("error_description");

                        callBack.Result(error_description, "getPeriodsApi", false);
                    } catch (JSONException | IOException e) {

                        e.printStackTrace();

                        callBack.Result(activity.getString(R.string.something_went_wrong), "getPeriodsApi", false);

                    }

                } else if (response.code() == 200) {

                    // The list keeps the server's order, which is the order a caller shows unless
                    // it sorts the list itself.
                    try {
                        String response_data = response.body().string();

                        List<Period> periodArrayList = new ArrayList<>();

                        JSONArray jsonArray = new JSONArray(response_data);
                        periodArrayList.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            Gson gson = new Gson();
                            Period period = gson.fromJson(jsonArray.get(i).toString(), Period.class);
                            periodArrayList.add(period);
                        }

                        callBack.Result(periodArrayList, "getPeriodsApi", true);

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    try {

                        Log.v("Log", "Log getPeriodsApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                t.printStackTrace();

                callBack.Result(showError(t), "fail", false);

            }

        });
    }

    /**
     * Asks for free periods by date and visitor count, passed through as given; any format rules
     * belong to the server. Here 400 and 500 answers are JSON objects with "Message".
     */
    public void getAvailableGallaryPeriodsByDateApi(String date, String numberOfVisitors) {

        // The date and visitor count are sent unchanged. Along with the usual codes, this endpoint
        // answers 500 with a readable body, and its 200 body may be the JSON literal null when
        // nothing matches.
        apiService.GetAvailableGallaryPeriodsByDate(date, numberOfVisitors).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.code() == 400) {

                    try {

                        String result = response.errorBody().string();

                        // The raw body is echoed to standard output before parsing, so it shows in
                        // the log even when parsing fails.
                        System.out.println("Log 400 result " + result);

                        // Parsing as JSONObject fails on a body shaped as an array, and the catch
                        // then reports the generic message.
                        JSONObject jObject = new JSONObject(result);

                        callBack.Result(jObject.get("Message").toString(), "getAvailableGallaryPeriodsByDateApi", false);
                    } catch (IOException | JSONException e) {

                        e.printStackTrace();

                        callBack.Result(activity.getString(R.string.something_went_wrong), "getAvailableGallaryPeriodsByDateApi", false);

                    }

                } else if (response.code() == 500) {

                    // A 500 is handled exactly like the 400: its Message is shown, and the generic
                    // message is the fallback.
                    try {

                        String result = response.errorBody().string();

                        System.out.println("Log 500 result " + result);

                        JSONObject jObject = new JSONObject(result);

                        callBack.Result(jObject.get("Message").toString(), "getAvailableGallaryPeriodsByDateApi", false);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        callBack.Result(activity.getString(R.string.something_went_wrong), "getAvailableGallaryPeriodsByDateApi", false);
                    }

                } else if (response.code() == 200) {

                    // The body is read as text first, so the null-literal check below can run
                    // before any JSON parsing.
                    try {
                        String response_data = response.body().string();

                        List<Period> periodArrayList = new ArrayList<>();

                        // A body that is the JSON literal null means there is no list; it is
                        // reported as Result("", "msg", false), so a caller can show its own empty
                        // state. Any other text must be a JSON array.
                        if (response_data != null && !response_data.equals(null) && !response_data.equals("null")) {

                            JSONArray jsonArray = new JSONArray(response_data);
                            periodArrayList.clear();

                            // For example, a body with two objects gives two Period objects in
                            // server order, and [] gives an empty list with success true.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                Gson gson = new Gson();
                                Period period = gson.fromJson(jsonArray.get(i).toString(), Period.class);
                                periodArrayList.add(period);
                            }

                            callBack.Result(periodArrayList, "getPeriodsApi", true);
                        } else {

                            callBack.Result("", "msg", false);
                        }
                    } catch (IOException | JSONException e) {

                        e.printStackTrace();

                    }
                } else {

                    // Any other status logs the body and reports the reason text.
                    try {
                        Log.v("Log", "Log getPeriodsApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Transport failures become text through showError under the tag fail.
                t.printStackTrace();

                callBack.Result(showError(t), "fail", false);

            }

        });
    }

    /**
     * Same request and answer handling as the gallery variant but against
     * GetAvailableKoswaPeriodsByDate: a 400 or 500 carries a Message object, a 200 is a Period
     * array or the literal null, and any other code reports the reason text.
     */
    public void getAvailableKoswaPeriodsByDateApi(String date, String numberOfVisitors) {

        apiService.GetAvailableKoswaPeriodsByDate(date, numberOfVisitors).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.code() == 400) {

                    try {

                        String result = response.errorBody().string();

                        System.out.println("Log 400 result " + result);

                        JSONObject jObject = new JSONObject(result);

                        callBack.Result(jObject.get("Message").toString(), "getAvailableKoswaPeriodsByDateApi", false);
                    } catch (IOException | JSONException e) {

                        e.printStackTrace();

                        callBack.Result(activity.getString(R.string.something_went_wrong), "getAvailableKoswaPeriodsByDateApi", false);

                    }

                } else if (response.code() == 500) {

                    // The 500 body is echoed to standard output and its Message is reported as a
                    // failure.
                    try {

                        String result = response.errorBody().string();

                        System.out.println("Log 500 result " + result);

                        JSONObject jObject = new JSONObject(result);

                        callBack.Result(jObject.get("Message").toString(), "getAvailableKoswaPeriodsByDateApi", false);
                    } catch (IOException | JSONException e) {
                        // A 500 body that cannot be parsed only prints the trace, and no callback
                        // follows.
                        e.printStackTrace();
                    }

                } else if (response.code() == 200) {

                    try {
                        String response_data = response.body().string();

                        List<Period> periodArrayList = new ArrayList<>();

                        // As in the gallery call, the literal null body becomes Result("", "msg",
                        // false) instead of being parsed.
                        if (response_data != null && !response_data.equals(null) && !response_data.equals("null")) {

                            JSONArray jsonArray = new JSONArray(response_data);
                            periodArrayList.clear();

                            for (int i = 0; i < jsonArray.length(); i++) {

                                Gson gson = new Gson();
                                Period period = gson.fromJson(jsonArray.get(i).toString(), Period.class);
                                periodArrayList.add(period);
                            }

                            callBack.Result(periodArrayList, "getAvailableKoswaPeriodsByDateApi", true);
                        } else {

                            callBack.Result("", "msg", false);
                        }
                    } catch (IOException | JSONException e) {

                        e.printStackTrace();

                    }
                } else {

                    // Any other status logs the body and reports the reason text under the tag
                    // message.
                    try {
                        Log.v("Log", "Log getAvailableKoswaPeriodsByDateApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                t.printStackTrace();

                callBack.Result(showError(t), "fail", false);

            }

        });
    }

    /**
     * Fetches the organization types as an array of two-element arrays and reuses Nationality as a
     * plain pair of ID and name. When isFromRequestKoswaActivity is true, some types are left out
     * by name; when it is false, every entry is kept.
     */
    public void getOrganizationTypesApi(boolean isFromRequestKoswaActivity) {

        apiService.GetOrganizationTypes().enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.code() == 400) {

                    try {

                        String result = response.errorBody().string();

                        String error_description = (String) new JSONObject(result).get("error_description");

                        callBack.Result(error_description, "getOrganizationTypesApi", false);
                    } catch (JSONException | IOException e) {

                        e.printStackTrace();

                        callBack.Result(activity.getString(R.string.something_went_wrong), "getOrganizationTypesApi", false);

                    }

                } else if (response.code() == 200) {

                    try {
                        String response_data = response.body().string();

                        List<Nationality> organizationTypesArrayList = new ArrayList<>();

                        // The outer array holds one inner array per type rather than objects, so
                        // Gson is not used, and each entry is parsed again from its text form.
                        JSONArray jsonArray = new JSONArray(response_data);
                        organizationTypesArrayList.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {

                            // Each entry is an array of the ID and the name, read element by
                            // element, so a name may hold commas and quotes.
                            JSONArray organizationType = new JSONArray(jsonArray.get(i).toString());

                            // contains matches anywhere in the name, so a type whose name only
                            // includes the word is dropped too.
                            if (isFromRequestKoswaActivity) {
                                // skip the individuals type (both spellings)
                                if (!organizationType.getString(1).contains("أفراد")
                                        &&
                                        !organizationType.getString(1).contains("افراد")) {

                                    // For example, [4,"Name"] gives the ID "4" and the name "Name".
                                    organizationTypesArrayList.add(new Nationality(organizationType
                                            .get(0).toString()
                                            ,
                                            organizationType.getString(1)
                                    ));
                                }

                            } else {

                                // Without the flag, the entries are kept unfiltered and in server
                                // order.
                                organizationTypesArrayList.add(new Nationality(organizationType
                                        .get(0).toString()
                                        ,
                                        organizationType.getString(1)
                                ));
                            }
                        }

                        callBack.Result(organizationTypesArrayList, "getOrganizationTypesApi", true);

                    } catch (IOException | JSONException e) {
                        // A read or parse failure, including an inner array shorter than two
                        // elements, only prints the trace, and the caller gets no callback.
                        e.printStackTrace();
                    }

                } else {
                    try {

                        Log.v("Log", "Log getOrganizationTypesApi " + response.errorBody().string());
                        callBack.Result(response.message(), "message", false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                t.printStackTrace();

                callBack.Result(showError(t), "fail", false);

            }

        });
    }

    /**
     * Fetches the top-level locations in the user's language, falling back to ar when UserAuth has
     * none. Elements are mapped to MainLocation, and names that are empty or a single dot are
     * dropped, so names of Gate, a dot and an empty string leave one entry.
     */
    public void getMainLocationsApi() {

        // Only null triggers the ar fallback, and any other value, an empty string included, is
        // sent as it is.
        apiService.getMainLocations(UserAuth.getInstance().getLang() != null
                        ? UserAuth.getInstance().getLang()
                        : "ar")
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.code() == 400) {

                            try {

                                String result = response.errorBody().string();

                                String error_description = (String) new JSONObject(result).get("error_description");

                                callBack.Result(error_description, "getMainLocationsApi", false);
                            } catch (JSONException | IOException e) {

                                e.printStackTrace();

                                callBack.Result(activity.getString(R.string.something_went_wrong), "getMainLocationsApi", false);

                            }

                        } else if (response.code() == 200) {

                            try {
                                String response_data = response.body().string();

                                List<MainLocation> mainLocationArrayList = new ArrayList<>();

                                JSONArray jsonArray = new JSONArray(response_data);
                                mainLocationArrayList.clear();

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    Gson gson = new Gson();
                                    MainLocation mainLocation = gson.fromJson(jsonArray.get(i).toString(),
                                            MainLocation.class);
                                    // Only the exact empty string and a lone dot are filtered out;
                                    // a dot followed by a space is kept.
                                    if (!mainLocation.name.equals("") && !mainLocation.name.equals(".")) {
                                        mainLocationArrayList.add(mainLocation);
                                    }
                                }

                                // The filtered list is reported with success true even when
                                // filtering leaves it empty.
                                callBack.Result(mainLocationArrayList, "getMainLocationsApi", true);

                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {

                                Log.v("Log", "Log getMainLocationsApi " + response.errorBody().string());
                                callBack.Result(response.message(), "message", false);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        t.printStackTrace();

                        callBack.Result(showError(t), "fail", false);

                    }

                });
    }

    /**
     * Fetches the locations under the given parent Id, with the same language fallback and the
     * same empty-or-dot name filter as getMainLocationsApi, and reports them as MainLocation
     * objects.
     */
    public void getSubLocationsApi(String Id) {

        // The language comes first and the parent Id second, matching the parameter order of
        // getSubLocations.
        apiService.getSubLocations(UserAuth.getInstance().getLang() != null
                        ? UserAuth.getInstance().getLang()
                        : "ar",
                Id).enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.code() == 400) {

                            try {

                                String result = response.errorBody().string();

                                String error_description = (String) new JSONObject(result).get("error_description");

                                callBack.Result(error_description, "getSubLocationsApi", false);
                            } catch (JSONException | IOException e) {

                                e.printStackTrace();

                                callBack.Result(activity.getString(R.string.something_went_wrong), "getSubLocationsApi", false);

                            }

                        } else if (response.code() == 200) {

                            try {
                                String response_data = response.body().string();

                                List<MainLocation> mainLocationArrayList = new ArrayList<>();

                                JSONArray jsonArray = new JSONArray(response_data);
                                mainLocationArrayList.clear();

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    Gson gson = new Gson();
                                    MainLocation mainLocation = gson.fromJson(jsonArray.get(i).toString(),
                                            MainLocation.class);
                                    // The filter is kept in step with getMainLocationsApi so that
                                    // top-level and sub-location lists skip the same placeholder
                                    // names.
                                    if (!mainLocation.name.equals("") && !mainLocation.name.equals(".")) {
                                        mainLocationArrayList.add(mainLocation);
                                    }
                                }

                                callBack.Result(mainLocationArrayList, "getSubLocationsApi", true);

                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {

                                Log.v("Log", "Log getSubLocationsApi " + response.errorBody().string());
                                callBack.Result(response.message(), "message", false);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        t.printStackTrace();

                        callBack.Result(showError(t), "fail", false);

                    }

                });
    }

    /**
     * Sends a contact message through the index 2 client as a Single of GlobalModel. The map uses
     * lowercase keys, with phone sent as mobile, idNumber as id_number and message as body. A
     * decoded answer whose isSuccess is false still arrives in onSuccess, while transport failures
     * and non-2xx answers arrive in onError.
     */
    public void shikhContactApi(String name, String email, String phone, String idNumber, String title,
            String message, String notes) {

        Map<Object, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("email", email);
        map.put("mobile", phone);
        map.put("id_number", idNumber);
        map.put("title", title);
        map.put("body", message);
        map.put("notes", notes);

        apiServiceV2.shikhContact(map).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<GlobalModel>() {

                    @Override
                    public void onSuccess(GlobalModel response) {

                        // The whole GlobalModel goes to the caller on success, but only its
                        // message string on failure, so the payload type depends on the success
                        // flag.
                        if (response.isSuccess()) {
                            callBack.Result(response, "contactUsApi", true);

                        } else {
                            callBack.Result(response.getMessage(), "contactUsApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // showError turns the throwable into display text, and a 401 there also
                        // opens the sign-in dialog.
                        callBack.Result(showError(e), "contactUsApi", false);

                    }
                });

    }

    /**
     * Submits a visit request as a map. Parameter names differ from the keys sent: Type goes as
     * OrganizationTypeId, UserID as MemberShipId, Name as OrganizationName, UserName as
     * PersonName, Date as VisitDate, Visitors as NumberOfVisitors, Car as NumberOfCars and Time as
     * VisitTime.
     */
    public void addRequestKoswahGalleryApi(String Type, String UserID, String Name, String UserName, String Mobile,
            String NationalityID, String Email, String Date, String PeriodID,
            String Visitors, String Car, String Time) {

        // All values, counts included, stay strings, so "3" and "03" reach the server as different
        // text, and parsing them is left to the server.
        Map<Object, Object> map = new HashMap<>();
        map.put("OrganizationTypeId", Type);
        map.put("MemberShipId", UserID);
        map.put("OrganizationName", Name);
        map.put("PersonName", UserName);
        map.put("Mobile", Mobile);
        map.put("NationalityID", NationalityID);
        map.put("Email", Email);
        map.put("VisitDate", Date);
        map.put("PeriodId", PeriodID);
        map.put("NumberOfVisitors", Visitors);
        map.put("NumberOfCars", Car);
        map.put("VisitTime", Time);

        // The same success split as the other GlobalModel calls: the model on true, its message on
        // false, and the showError text on error.
        apiServiceV2.addRequestKoswahGallery(map).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<GlobalModel>() {

                    @Override
                    public void onSuccess(GlobalModel response) {

                        if (response.isSuccess()) {
                            callBack.Result(response, "addRequestKoswahGalleryApi", true);

                        } else {
                            callBack.Result(response.getMessage(), "addRequestKoswahGalleryApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "addRequestKoswahGalleryApi", false);

                    }
                });

    }

    /**
     * Submits a visit request with a file as multipart through the index 2 Single. Thirteen text
     * parts and the file are passed by position, so each part variable must match the interface
     * parameter at the same position. imageFile must be non-null, because its name is read before
     * the request is built.
     */
    public void addKoswahRequestApi(File imageFile, String organizationTypeId, String organizationName,
            String organizationAddress, String personName, String telephone, String nationalityID, String mobile,
            String email, String visitDate, String seasonPeriodId, String visitTime, String visitors, String cars) {

        // Each value is made into text by empty-string concatenation, so a null
        // organizationAddress, for example, is sent as the text null.
        RequestBody part1 = RequestBody.create("" + organizationTypeId, MediaType.parse("text/plain"));
        RequestBody part2 = RequestBody.create("" + organizationName, MediaType.parse("text/plain"));
        RequestBody part3 = RequestBody.create("" + organizationAddress, MediaType.parse("text/plain"));
        RequestBody part4 = RequestBody.create("" + personName, MediaType.parse("text/plain"));
        RequestBody part5 = RequestBody.create("" + telephone, MediaType.parse("text/plain"));
        RequestBody part6 = RequestBody.create("" + mobile, MediaType.parse("text/plain"));
        // mobile and nationalityID are passed in the opposite order to the parameter list. Keep
        // this order aligned with the interface's part annotations.
        RequestBody part7 = RequestBody.create("" + nationalityID, MediaType.parse("text/plain"));
        RequestBody part8 = RequestBody.create("" + email, MediaType.parse("text/plain"));
        RequestBody part9 = RequestBody.create("" + visitDate, MediaType.parse("text/plain"));
        RequestBody part10 = RequestBody.create("" + seasonPeriodId, MediaType.parse("text/plain"));
        RequestBody part11 = RequestBody.create("" + visitTime, MediaType.parse("text/plain"));
        RequestBody part12 = RequestBody.create("" + visitors, MediaType.parse("text/plain"));
        RequestBody part13 = RequestBody.create("" + cars, MediaType.parse("text/plain"));

        // The file body is read from disk when the request is written on the io thread, not here.
        RequestBody reqBodyForImg = RequestBody.create(imageFile, MediaType.parse("multipart/form-data")); // binary

        MultipartBody.Part partForImage = null;
        try {
            // The file name is URL-encoded in UTF-8, so spaces become plus signs, and partForImage
            // would stay null only if the encoding were unsupported.
            partForImage = MultipartBody.Part
                    .createFormData("file", URLEncoder.encode(imageFile.getName(), "utf-8"), reqBodyForImg);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // The multipart Single follows the same success split as the map-based calls: the model on
        // isSuccess, otherwise its message.
        apiServiceV2.addKoswahRequest(part1, part2, part3, part4, part5, part6, part7, part8, part9, part10, part11,
                part12, part13, partForImage).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<GlobalModel>() {

                    @Override
                    public void onSuccess(GlobalModel response) {

                        if (response.isSuccess()) {
                            callBack.Result(response, "addKoswahRequestApi", true);

                        } else {
                            callBack.Result(response.getMessage(), "addKoswahRequestApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "addKoswahRequestApi", false);

                    }
                });

    }

    /**
     * Sends the general contact form with four lowercase keys, and the answer is split as in
     * shikhContactApi.
     */
    public void contactUsApi(String name, String mobile, String email, String message) {

        Map<Object, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("email", email);
        map.put("message", message);

        apiServiceV2.contactUs(map).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<GlobalModel>() {

                    @Override
                    public void onSuccess(GlobalModel response) {

                        if (response.isSuccess()) {
                            callBack.Result(response, "contactUsApi", true);

                        } else {
                            callBack.Result(response.getMessage(), "contactUsApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "contactUsApi", false);

                    }
                });

    }

    /**
     * Posts a rating and comment for the given id and gets back an AddGeneralRateModel, passed
     * whole on success.
     */
    public void addGeneralRateApi(int id, String rate, String comment) {

        // rate is put into the map exactly as the caller formatted it, so "4" and "4.0" reach the
        // server as different text.
        Map<Object, Object> map = new HashMap<>();
        map.put("rate", rate);
        map.put("comment", comment);

        apiServiceV2.addGeneralRate(id, map).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AddGeneralRateModel>() {

                    @Override
                    public void onSuccess(AddGeneralRateModel response) {

                        if (response.isSuccess()) {
                            callBack.Result(response, "addGeneralRateApi", true);

                        } else {
                            callBack.Result(response.getMessage(), "addGeneralRateApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "addGeneralRateApi", false);

                    }
                });

    }

    /**
     * Same map shape as addGeneralRateApi but for an assembly point, and the answer is decoded as
     * AssemblyPointDetailsModel and passed whole on success.
     */
    public void addRateAssemblyPointApi(int id, String rate, String comment) {

        Map<Object, Object> map = new HashMap<>();
        map.put("rate", rate);
        map.put("comment", comment);

        apiServiceV2.addRateAssemblyPoint(id, map).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AssemblyPointDetailsModel>() {

                    @Override
                    public void onSuccess(AssemblyPointDetailsModel response) {

                        if (response.isSuccess()) {
                            callBack.Result(response, "addRateAssemblyPointApi", true);

                        } else {
                            callBack.Result(response.getMessage(), "addRateAssemblyPointApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "addRateAssemblyPointApi", false);

                    }
                });

    }

    /**
     * Rates an entrance, with the same map, the same answer model and the same success split as
     * the assembly point rating.
     */
    public void addRateEntranceApi(int id, String rate, String comment) {

        Map<Object, Object> map = new HashMap<>();
        map.put("rate", rate);
        map.put("comment", comment);

        apiServiceV2.addRateEntrance(id, map).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AssemblyPointDetailsModel>() {

                    @Override
                    public void onSuccess(AssemblyPointDetailsModel response) {

                        if (response.isSuccess()) {
                            callBack.Result(response, "addRateEntranceApi", true);

                        } else {
                            callBack.Result(response.getMessage(), "addRateEntranceApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "addRateEntranceApi", false);

                    }
                });

    }

    /**
     * Rates a service, with the same map, the same answer model and the same success split as the
     * assembly point rating.
     */
    public void addRateServiceApi(int id, String rate, String comment) {

        Map<Object, Object> map = new HashMap<>();
        map.put("rate", rate);
        map.put("comment", comment);

        apiServiceV2.addRateService(id, map).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AssemblyPointDetailsModel>() {

                    @Override
                    public void onSuccess(AssemblyPointDetailsModel response) {

                        if (response.isSuccess()) {
                            callBack.Result(response, "addRateServiceApi", true);

                        } else {
                            callBack.Result(response.getMessage(), "addRateServiceApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "addRateServiceApi", false);

                    }
                });

    }

    /**
     * Rates a chapel, with the same map and the same AssemblyPointDetailsModel answer.
     */
    public void addRateChapelApi(int id, String rate, String comment) {

        Map<Object, Object> map = new HashMap<>();
        map.put("rate", rate);
        map.put("comment", comment);

        apiServiceV2.addRateChapel(id, map).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AssemblyPointDetailsModel>() {

                    @Override
                    public void onSuccess(AssemblyPointDetailsModel response) {

                        if (response.isSuccess()) {
                            callBack.Result(response, "addRateChapelApi", true);

                        } else {
                            callBack.Result(response.getMessage(), "addRateChapelApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "addRateChapelApi", false);

                    }
                });

    }

    /**
     * Rates a track. All six rating calls send only rate and comment in the map, with the id as a
     * separate argument, and they differ only in the interface method and the tag.
     */
    public void addRateTrackApi(int id, String rate, String comment) {

        Map<Object, Object> map = new HashMap<>();
        map.put("rate", rate);
        map.put("comment", comment);

        apiServiceV2.addRateTrack(id, map).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AssemblyPointDetailsModel>() {

                    @Override
                    public void onSuccess(AssemblyPointDetailsModel response) {

                        if (response.isSuccess()) {
                            callBack.Result(response, "addRateTrackApi", true);

                        } else {
                            callBack.Result(response.getMessage(), "addRateTrackApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "addRateTrackApi", false);

                    }
                });

    }

    /**
     * Takes no arguments and passes the whole GlobalModel to the caller when isSuccess is true,
     * otherwise its message.
     */
    public void getAzkarBookApi() {

        apiServiceV2.getAzkarBook().subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<GlobalModel>() {

                    @Override
                    public void onSuccess(GlobalModel response) {

                        if (response.isSuccess()) {
                            callBack.Result(response, "getAzkarBookApi", true);

                        } else {
                            callBack.Result(response.getMessage(), "getAzkarBookApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getAzkarBookApi", false);

                    }
                });

    }

    /**
     * Fetches a content page by its key string, sent unchanged; the PageModel goes to the caller
     * when isSuccess is true, otherwise its message.
     */
    public void getPageByKeyApi(String key) {

        apiServiceV2.getPageByKey(key).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<PageModel>() {

                    @Override
                    public void onSuccess(PageModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getPageByKeyApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getPageByKeyApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getPageByKeyApi", false);

                    }
                });

    }

    /**
     * Fetches one page of general ratings through the index 2 client. The page number is passed as
     * given, and the caller decides when to stop, using what GeneralRatesModel returns.
     */
    public void getGeneralRatesApi(int page) {

        apiServiceV2.getGeneralRates(page).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<GeneralRatesModel>() {

                    @Override
                    public void onSuccess(GeneralRatesModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getGeneralRatesApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getGeneralRatesApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getGeneralRatesApi", false);

                    }
                });

    }

    /**
     * Fetches one page of news through the index 3 client and forwards the NewsModel when its
     * isSuccess flag is true.
     */
    public void getNewsApi(int page) {

        apiServiceV2V2.getNews(page).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<NewsModel>() {

                    @Override
                    public void onSuccess(NewsModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getNewsApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getNewsApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getNewsApi", false);

                    }
                });

    }

    /**
     * Fetches one page of posts through the index 3 client, with the usual split between the model
     * on success and its message on failure.
     */
    public void getPostsApi(int page) {

        apiServiceV2V2.getPosts(page).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<PostsModel>() {

                    @Override
                    public void onSuccess(PostsModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getPostsApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getPostsApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getPostsApi", false);

                    }
                });

    }

    /**
     * Fetches one page of supplications through the index 3 client, with the same success split.
     */
    public void getSupplicationApi(int page) {

        apiServiceV2V2.getSupplication(page).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<SupplicationModel>() {

                    @Override
                    public void onSuccess(SupplicationModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getSupplicationApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getSupplicationApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getSupplicationApi", false);

                    }
                });

    }

    /**
     * Fetches one page of pictures. A fixed 300 is passed as the second argument with every page
     * number, so only the page changes between calls.
     */
    public void getPicturesApi(int page) {

        apiServiceV2V2.getPictures(page, 300).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<PicturesModel>() {

                    @Override
                    public void onSuccess(PicturesModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getPicturesApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getPicturesApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getPicturesApi", false);

                    }
                });

    }

    /**
     * Fetches the assembly point list through the index 2 client. AssemblyPointsModel is also the
     * answer type for entrances, chapels, tracks and services, so one list screen can read all
     * five.
     */
    public void getAssemblyPointsApi() {

        apiServiceV2.getAssemblyPoints().subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AssemblyPointsModel>() {

                    @Override
                    public void onSuccess(AssemblyPointsModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getAssemblyPointsApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getAssemblyPointsApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getAssemblyPointsApi", false);

                    }
                });

    }

    /**
     * Fetches the home content through the index 3 client and forwards the HomeModel on success.
     */
    public void getHomeApi() {

        apiServiceV2V2.getHome().subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<HomeModel>() {

                    @Override
                    public void onSuccess(HomeModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getHomeApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getHomeApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getHomeApi", false);

                    }
                });

    }

    /**
     * Fetches one news item by id through the index 3 client, with the model on success and its
     * message on failure.
     */
    public void getNewsDetailsApi(int id) {

        apiServiceV2V2.getNewsDetails(id).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<NewsDetailsModel>() {

                    @Override
                    public void onSuccess(NewsDetailsModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getNewsDetailsApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getNewsDetailsApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getNewsDetailsApi", false);

                    }
                });

    }

    /**
     * Fetches one post by id through the index 3 client, with the same success split.
     */
    public void getPostsDetailsApi(int id) {

        apiServiceV2V2.getPostsDetails(id).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<PostDetailsModel>() {

                    @Override
                    public void onSuccess(PostDetailsModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getPostsDetailsApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getPostsDetailsApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getPostsDetailsApi", false);

                    }
                });

    }

    /**
     * Fetches one assembly point by id through the index 2 client. AssemblyPointDetailsModel is
     * shared with the track, service, entrance and chapel details and with the rating answers.
     */
    public void getAssemblyPointDetailsApi(int id) {

        apiServiceV2.getAssemblyPointDetails(id).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AssemblyPointDetailsModel>() {

                    @Override
                    public void onSuccess(AssemblyPointDetailsModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getAssemblyPointDetailsApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getAssemblyPointDetailsApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getAssemblyPointDetailsApi", false);

                    }
                });

    }

    /**
     * Fetches one track's details by id, decoded into the shared AssemblyPointDetailsModel.
     */
    public void getTrackDetailsApi(int id) {

        apiServiceV2.getTrackDetails(id).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AssemblyPointDetailsModel>() {

                    @Override
                    public void onSuccess(AssemblyPointDetailsModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getTrackDetailsApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getTrackDetailsApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getTrackDetailsApi", false);

                    }
                });

    }

    /**
     * Fetches the published app version through the index 2 client.
     */
    public void getAppVersionApi() {

        apiServiceV2.getAppVersion().subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AppVersionModel>() {

                    @Override
                    public void onSuccess(AppVersionModel model) {

                        // Success depends on the android field being non-null rather than on an
                        // isSuccess flag, so a decoded answer without that field reports the
                        // model's message as a failure.
                        if (model.android != null) {
                            callBack.Result(model, "getAppVersionApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getAppVersionApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getAppVersionApi", false);

                    }
                });

    }

    /**
     * Fetches the screen items through the index 2 client, with the usual split between the model
     * on success and its message on failure.
     */
    public void getScreenItemsApi() {

        apiServiceV2.getScreenItems().subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<ScreenItemsModel>() {

                    @Override
                    public void onSuccess(ScreenItemsModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getScreenItemsApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getScreenItemsApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getScreenItemsApi", false);

                    }
                });

    }

    /**
     * Uses the index 1 client, whose Single yields a plain list rather than a wrapper model with a
     * success flag.
     */
    public void getMyRequestsGalleryApi() {

        apiService.getMyRequestsGallery().subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<List<GalleryRequests>>() {

                    @Override
                    public void onSuccess(List<GalleryRequests> response) {

                        // A null or empty list counts as failure with the no_date string, so []
                        // reports that text with success false and a one-item list reports the
                        // list with true.
                        if (response != null && response.size() > 0) {
                            callBack.Result(response, "getMyRequestsGalleryApi", true);

                        } else {
                            callBack.Result(activity.getString(R.string.no_date), "getMyRequestsGalleryApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getMyRequestsGalleryApi", false);

                    }
                });

    }

    /**
     * Same shape as the gallery requests: a plain list from the index 1 client, with the no_date
     * string when it is empty.
     */
    public void getMyRequestsKoswahApi() {

        apiService.getMyRequestsKoswah().subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<List<KoswahRequests>>() {

                    @Override
                    public void onSuccess(List<KoswahRequests> response) {

                        // The list is handed to the caller as it is; an empty result is reported
                        // as a failure so the screen can show its empty text.
                        if (response != null && response.size() > 0) {
                            callBack.Result(response, "getMyRequestsKoswahApi", true);

                        } else {
                            callBack.Result(activity.getString(R.string.no_date), "getMyRequestsKoswahApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getMyRequestsKoswahApi", false);

                    }
                });

    }

    /**
     * Fetches one service's details by id, decoded into the shared AssemblyPointDetailsModel.
     */
    public void getServicesDetailsApi(int id) {

        apiServiceV2.getServicesDetails(id).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AssemblyPointDetailsModel>() {

                    @Override
                    public void onSuccess(AssemblyPointDetailsModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getServicesDetailsApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getServicesDetailsApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getServicesDetailsApi", false);

                    }
                });

    }

    /**
     * Fetches the entrance list, decoded into the same AssemblyPointsModel as the assembly points.
     */
    public void getEntrancesApi() {

        apiServiceV2.getEntrances().subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AssemblyPointsModel>() {

                    @Override
                    public void onSuccess(AssemblyPointsModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getEntrancesApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getEntrancesApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getEntrancesApi", false);

                    }
                });

    }

    /**
     * Fetches the chapel list, decoded into AssemblyPointsModel like the entrances.
     */
    public void getChapelsApi() {

        apiServiceV2.getChapels().subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AssemblyPointsModel>() {

                    @Override
                    public void onSuccess(AssemblyPointsModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getChapelsApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getChapelsApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getChapelsApi", false);

                    }
                });

    }

    /**
     * Fetches one entrance's details by id, with the model on success and its message on failure.
     */
    public void getEntrancesDetailsApi(int id) {

        apiServiceV2.getEntrancesDetails(id).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AssemblyPointDetailsModel>() {

                    @Override
                    public void onSuccess(AssemblyPointDetailsModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getEntrancesDetailsApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getEntrancesDetailsApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getEntrancesDetailsApi", false);

                    }
                });

    }

    /**
     * Fetches one chapel's details by id, with the same success split.
     */
    public void getChapelsDetailsApi(int id) {

        apiServiceV2.getChapelsDetails(id).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AssemblyPointDetailsModel>() {

                    @Override
                    public void onSuccess(AssemblyPointDetailsModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getChapelsDetailsApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getChapelsDetailsApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getChapelsDetailsApi", false);

                    }
                });

    }

    /**
     * Fetches the service categories, whose entries supply the catId that getServicesApi takes.
     */
    public void getServiceCategoriesApi() {

        apiServiceV2.getServiceCategories().subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<CategoriesModel>() {

                    @Override
                    public void onSuccess(CategoriesModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getServiceCategoriesApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getServiceCategoriesApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getServiceCategoriesApi", false);

                    }
                });

    }

    /**
     * Fetches the track categories, whose entries supply the catId that getTracksApi takes.
     */
    public void getTracksCategoriesApi() {

        apiServiceV2.getTracksCategories().subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<CategoriesModel>() {

                    @Override
                    public void onSuccess(CategoriesModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getTracksCategoriesApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getTracksCategoriesApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getTracksCategoriesApi", false);

                    }
                });

    }

    /**
     * Fetches the tracks in one category; catId is passed straight to the interface.
     */
    public void getTracksApi(int catId) {

        apiServiceV2.getTracks(catId).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AssemblyPointsModel>() {

                    @Override
                    public void onSuccess(AssemblyPointsModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getTracksApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getTracksApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getTracksApi", false);

                    }
                });

    }

    /**
     * Fetches the services in one category; catId is passed straight to the interface.
     */
    public void getServicesApi(int catId) {

        apiServiceV2.getServices(catId).subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<AssemblyPointsModel>() {

                    @Override
                    public void onSuccess(AssemblyPointsModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getServicesApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getServicesApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getServicesApi", false);

                    }
                });

    }

    /**
     * Fetches the settings through the index 2 client, with the SettingsModel on success and its
     * message on failure.
     */
    public void getSettingsApi() {

        apiServiceV2.getSettings().subscribeOn(subscribeOn).observeOn(observeOn)
                .subscribe(new DisposableSingleObserver<SettingsModel>() {

                    @Override
                    public void onSuccess(SettingsModel model) {

                        if (model.isSuccess()) {
                            callBack.Result(model, "getSettingsApi", true);

                        } else {
                            callBack.Result(model.getMessage(), "getSettingsApi", false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        callBack.Result(showError(e), "getSettingsApi", false);

                    }
                });

    }

    /**
     * this method for handle errors
     */
    private String showError(Throwable e) {

        // Starts empty, so any exception in the try or a missing message falls through to the
        // fixed fallback text at the end.
        String errorMsg = "";
        try {
            // IOException covers transport failures such as no connection or a timeout, and all of
            // them show as the no-internet string without further checks.
            if (e instanceof IOException) {
                errorMsg = activity.getString(R.string.no_internet);

            } else if (e instanceof HttpException) {

                // An HTTP error carries its response, and its error body is parsed as a JSON
                // object for a lowercase message key. org.json keys are case-sensitive, so a body
                // with only Message makes getString throw, and the fallback text is returned.
                final HttpException error = (HttpException) e;

                // A 401 also opens a confirm dialog once the message has been read, and confirming
                // starts SignInActivity and finishes the task's affine activities. If parsing
                // fails first, the dialog is skipped. The message is still returned for the caller
                // to report.
                if (error.response().code() == 401) {
                    String jsonBody = error.response().errorBody().string();
                    errorMsg = new JSONObject(jsonBody).getString("message");

                    GlobalData
                            .alertSuccess(activity, "", errorMsg, new DCallBack() {
                                @Override
                                public void Result(Object obj, String type, boolean success) {
                                    if (success) {
                                        Intent intent_main = new Intent(activity, SignInActivity.class);
                                        activity.startActivity(intent_main);
                                        activity.finishAffinity();
                                    }
                                }
                            });
                } else {
                    // Any other status: for example, a 500 with {"message":"Server busy"} returns
                    // Server busy, while an HTML error page fails to parse as JSON and gives the
                    // fallback.
                    String jsonBody = error.response().errorBody().string();
                    errorMsg = new JSONObject(jsonBody).getString("message");
                }
            } else {
                // Any other throwable uses its own message, and a null message is handled by the
                // isEmpty test below.
                errorMsg = e.getMessage();
            }
        } catch (Exception ee) {
            // Any exception while reading or parsing the error body, a missing body included, is
            // caught here so the method still returns a string.
            ee.printStackTrace();
        }
        // TextUtils.isEmpty is true for both null and the empty string, so either case returns the
        // fixed fallback text.
        return (TextUtils.isEmpty(errorMsg)) ? "Unknown error occurred! Check LogCat." : errorMsg;
    }
}
