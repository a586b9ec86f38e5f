/*
 * Sends GET, JSON POST and multipart POST requests through one OkHttpClient with a 15 s connect
 * timeout and a 30 s read timeout. Each request method builds a Request.Builder and passes it to
 * send. send adds the stored token, enqueues the call and posts the outcome through a main-looper
 * Handler, so callbacks may touch views. The token lives in the private "http" preferences, which
 * are reached through DaXiangApplication.getAppContext(), so sending and the token methods need
 * the application's onCreate to have run first.
 */
package com.bralazo.daxiangpaiche.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.bralazo.daxiangpaiche.DaXiangApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's one HTTP client. It keeps the login token across restarts, sends it with every request
 * in the "token" header, and answers every callback on the main thread.
 */
public class HttpTool {

    public interface onHttpCallBack {
        /**
         * @param isInterNet true when the server could not be reached (a network fault), false when
         *                   it answered with an HTTP error or the call was cancelled
         */
        void onFailure(IOException e, boolean isInterNet);

        /**
         * Gets the whole response body as text, and only for status codes 200 to 299.
         */
        void onSuccess(String body);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static HttpTool instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Creates the shared instance on first use. It is synchronized so that two threads calling at
     * once still get the same object. The context argument does not change the result.
     */
    public static synchronized HttpTool getInstance(Context context) {
        if (instance == null) {
            instance = new HttpTool();
        }
        return instance;
    }

    public void get(String url, StringBuilder suffix, onHttpCallBack callBack) {
        // The suffix is appended to the url as it stands, through its toString, so any query
        // separators must already be in it.
        send(new Request.Builder().url(url + suffix).get(), callBack);
    }

    public void post(String url, String body, onHttpCallBack callBack) {
        // The body string is sent unchanged with the JSON media type.
        send(new Request.Builder().url(url).post(RequestBody.create(JSON, body)), callBack);
    }

    public void postFile(String url, MultipartBody.Builder builder, onHttpCallBack callBack) {
        send(new Request.Builder().url(url).post(builder.build()), callBack);
    }

    private void send(Request.Builder builder, final onHttpCallBack callBack) {
        // The token is read again for each request, so a saveToken or clearToken takes effect on
        // the next call.
        String token = preferences().getString("token", null);
        if (token != null) {
            builder.header("token", token);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // This is worked out on the OkHttp thread before posting, so the callback knows
                // whether the failure came from cancel() or from the network.
                final boolean isInterNet = !call.isCanceled();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e, isInterNet);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read here on the background thread because reading it does I/O and
                // it can be consumed only once; the main thread gets the finished string.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Non-2xx answers lose their body and arrive as failures with isInterNet
                        // false; for example, a 401 becomes IOException("HTTP 401").
                        if (code >= 200 && code < 300) {
                            callBack.onSuccess(body);
                        } else {
                            callBack.onFailure(new IOException("HTTP " + code), false);
                        }
                    }
                });
            }
        });
    }

    private static SharedPreferences preferences() {
        return DaXiangApplication.getAppContext().getSharedPreferences("http", Context.MODE_PRIVATE);
    }

    public static void saveToken(String token) {
        // commit writes synchronously, so the token is stored before this returns and the next
        // send already carries it.
        preferences().edit().putString("token", token).commit();
    }

    public static boolean hasToken() {
        return !com.bralazo.daxiangpaiche.utils.StringFormatUtil.isStringEmpty(preferences().getString("token", null));
    }

    public static void clearToken() {
        preferences().edit().remove("token").commit();
    }
}
