package com.ralsavan.umrahapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.ralsavan.umrahapp.Classes.UserAuth;
import com.ralsavan.umrahapp.Network.Model.User.UserToken;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.StubBackend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Starts the stub backend once, points ApiClient at it, and runs the main looper until the
 * answers that the screens wait for have arrived.
 */
public final class TestBackend {

    /**
     * One backend for the whole test run, never reset. Users and reports carry over between tests,
     * so each test signs in its own identity.
     */
    private static StubBackend backend;

    private TestBackend() {
    }

    public static StubBackend start() {
        if (backend == null) {
            // Port 0 takes a free port; the app learns it from the property set next.
            backend = StubBackend.start(0);
            System.setProperty("umrahapp.api.url", backend.url());
        }
        return backend;
    }

    /**
     * Registers a user on the backend and keeps its token and identity as the sign-in screen does,
     * for the jobs that need a signed-in user.
     */
    public static UserToken signIn(String identity, String password) {
        // The register answer is not read, only the token request's answer.
        post("Account/Register", new FormBody.Builder().add("UserIdentity", identity)
                .add("Password", password).add("FullName", "Test Visitor").add("GenderID", "1")
                .add("NationalityID", "1").add("MobileNo", "966501234567")
                .add("Email", "visitor@example.com").build());
        UserToken token = new Gson().fromJson(post("Token", new FormBody.Builder()
                .add("grant_type", "password").add("username", identity)
                .add("password", password).build()), UserToken.class);
        UserAuth.getInstance().setUserToken(token);
        UserAuth.getInstance().setUserIdentity(identity);
        return token;
    }

    private static String post(String path, FormBody form) {
        Request request = new Request.Builder().url(start().url() + "/" + path).post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until done holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier done) {
        // Ten seconds of real time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the backend's answer");
            }
            // Runs what is due on the main thread, then sleeps so the backend and HTTP threads can
            // answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass, so work posted by the answer that met the condition has run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
