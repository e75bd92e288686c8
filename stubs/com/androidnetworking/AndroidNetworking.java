// Stand-in for Fast Android Networking (com.androidnetworking), which no registry here serves:
// only the members this app calls. Requests really go out through OkHttp, with the client given
// at initialize; results are delivered on the main thread.
package com.androidnetworking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class AndroidNetworking {
    private static OkHttpClient client;

    private AndroidNetworking() {
    }

    /** Keeps the client given earlier, if any. */
    public static void initialize(Context context) {
        if (client == null) {
            client = new OkHttpClient();
        }
    }

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static PostRequestBuilder post(String url) {
        return new PostRequestBuilder(url);
    }

    public static final class PostRequestBuilder {
        private final String url;
        private final FormBody.Builder body = new FormBody.Builder();
        private Object tag;

        PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            body.add(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).tag(tag).post(body.build()).build());
        }
    }

    public static final class ANRequest {
        private final Request request;

        ANRequest(Request request) {
            this.request = request;
        }

        /** Any HTTP answer goes to onResponse with its code; only a failed exchange is an error. */
        public void getAsOkHttpResponse(OkHttpResponseListener listener) {
            Handler main = new Handler(Looper.getMainLooper());
            initialize(null);
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> listener.onError(new ANError(e)));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                    main.post(() -> listener.onResponse(response));
                }
            });
        }
    }
}
