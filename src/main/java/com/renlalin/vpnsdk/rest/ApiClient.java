package com.renlalin.vpnsdk.rest;

import android.content.Context;

import androidx.core.content.ContextCompat;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client for the current API domain; answers are delivered on the main thread.
 */
public class ApiClient {
    private static final HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
    private static ApiInterface apiInterface;

    public static void setApiDomain(Context context, String domain) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
        apiInterface = new Retrofit.Builder()
                .baseUrl("https://" + domain + "/")
                .client(client)
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
    }

    public static ApiInterface getApiInteface() {
        return apiInterface;
    }

    /** Bandwidth calls take a full URL, so the same client serves them. */
    public static ApiInterface getBandwidthInterface() {
        return apiInterface;
    }

    public static void setLogging(boolean enable) {
        logging.setLevel(enable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
    }
}
