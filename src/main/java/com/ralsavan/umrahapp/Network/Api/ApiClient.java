package com.ralsavan.umrahapp.Network.Api;

import android.os.Handler;
import android.os.Looper;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.ralsavan.umrahapp.Classes.Constants;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Model.User.UserToken;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the three services: 1 = Constants.BASE_URL_ONE, 2 =
 * BASE_URL_TWO, 3 = BASE_URL_TWO_2. Every request carries the signed-in user's token as
 * "Authorization: Bearer ...", which is how calls that name no user (user info, my requests) are
 * tied to one. The system property "umrahapp.api.url" (e.g. http://127.0.0.1:8123) replaces the
 * scheme, host and port of all three base URLs and keeps their paths.
 */
public class ApiClient {

    private static final String API_URL_PROPERTY = "umrahapp.api.url";

    /**
     * showDialog is accepted for the callers' sake; progress is shown by the screens themselves
     * through GlobalData.progressDialogKH.
     */
    public static Retrofit getClient(boolean showDialog, int which) {
        // A new client is built on every call. The token is read per request in the interceptor,
        // so a sign-in or sign-out applies to the next call without rebuilding.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(Constants.SHORT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(Constants.LONG_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(Constants.LONG_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder request = chain.request().newBuilder();
                        // The token is read at send time, not build time, so a client built before
                        // sign-in still sends the later token.
                        String accessToken = getAccessToken();
                        // When signed out, the request goes without the header rather than with
                        // "Bearer null".
                        if (accessToken != null) {
                            // header() replaces any Authorization value the call itself set.
                            request.header("Authorization", "Bearer " + accessToken);
                        }
                        return chain.proceed(request.build());
                    }
                })
                .build();

        return new Retrofit.Builder()
                .baseUrl(baseUrl(which))
                .client(okHttpClient)
                // Callback-style calls answer on the main thread, where ApiConfig's callers touch
                // views.
                .callbackExecutor(new Executor() {
                    // The handler is bound to the main looper whichever thread builds the client.
                    private final Handler handler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable runnable) {
                        handler.post(runnable);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                // Non-2xx answers of the Single calls fail with this adapter's HttpException,
                // the type ApiConfig.showError reads.
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private static String baseUrl(int which) {
        String url;
        switch (which) {
            case 2:
                url = Constants.BASE_URL_TWO;
                break;
            case 3:
                url = Constants.BASE_URL_TWO_2;
                break;
            // Any number other than 2 or 3, including 0 and negatives, means service 1.
            default:
                url = Constants.BASE_URL_ONE;
                break;
        }
        String override = System.getProperty(API_URL_PROPERTY);
        // If the property is unset or blank, the configured URL is used as is.
        if (override == null || override.trim().isEmpty()) {
            return url;
        }
        HttpUrl target = HttpUrl.get(override.trim());
        return HttpUrl.get(url).newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build()
                .toString();
    }

    private static String getAccessToken() {
        UserAuth userAuth = UserAuth.getInstance();
        // No token while UserAuth has not been created yet.
        if (userAuth == null) {
            return null;
        }
        UserToken userToken = userAuth.getUserToken();
        return userToken != null ? userToken.accessToken : null;
    }
}
