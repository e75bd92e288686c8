/*
 * Declares the backend endpoints as Retrofit calls. Each path is relative to the base URL of the
 * Retrofit instance that creates the interface, and bodies and answers go through that instance's
 * converter. Every method returns a Call, so nothing is sent until it is executed or enqueued. The
 * endpoints fall into account and token calls, product calls, adblock, logs, server lists,
 * protocol keys and bandwidth.
 */
package com.renlalin.vpnsdk.rest;

import com.renlalin.vpnsdk.KeyManager;
import com.renlalin.vpnsdk.rest.model.AccountDetailsResponse;
import com.renlalin.vpnsdk.rest.model.AdblockResponse;
import com.renlalin.vpnsdk.rest.model.BandwidthResponse;
import com.renlalin.vpnsdk.rest.model.CommonResponse;
import com.renlalin.vpnsdk.rest.model.GetProductsResponse;
import com.renlalin.vpnsdk.rest.model.RefreshTokenResponse;
import com.renlalin.vpnsdk.rest.model.ServerInfo;
import com.renlalin.vpnsdk.rest.model.ServerListStatus;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The VPN backend's REST calls. Calls that act for a user carry its short token as the
 * Authorization header ("Bearer ...").
 */
public interface ApiInterface {
    /**
     * Sent form-encoded, with each map value written as its string form.
     */
    @FormUrlEncoded
    @POST("api/amapi/AddClient")
    Call<CommonResponse> addClient(@FieldMap Map<String, Object> fields);

    /** With a bearer long token: a new short token. Without: email and password give both tokens. */
    @POST("api/token")
    Call<RefreshTokenResponse> refreshToken(@Body Map<String, String> login, @Header("Authorization") String authorization);

    /**
     * The token is used as the Authorization header value exactly as given, so the caller adds the
     * "Bearer " prefix.
     */
    @GET("api/account")
    Call<AccountDetailsResponse> getAccountDetails(@Header("Authorization") String token);

    /**
     * Sends no Authorization header. user and country travel as query parameters.
     */
    @GET("api/account/mobile")
    Call<AccountDetailsResponse> getMobileAccountDetails(@Query("user") String user, @Query("country") String country);

    /**
     * This and the three product calls below share one shape: the token header plus a JSON body
     * built from the map.
     */
    @POST("api/account/close")
    Call<CommonResponse> closeClient(@Header("Authorization") String token, @Body Map<String, Object> body);

    @POST("api/products")
    Call<GetProductsResponse> getProducts(@Header("Authorization") String token, @Body Map<String, Object> body);

    @POST("api/products/new")
    Call<CommonResponse> newProduct(@Header("Authorization") String token, @Body Map<String, Object> body);

    @POST("api/products/upgrade")
    Call<CommonResponse> upgradeProduct(@Header("Authorization") String token, @Body Map<String, Object> body);

    @POST("api/products/cancel")
    Call<CommonResponse> cancelRequest(@Header("Authorization") String token, @Body Map<String, Object> body);

    /**
     * The GET reads the adblock setting on the same path that the POST below writes.
     */
    @GET("api/adblock")
    Call<AdblockResponse> getAdblock(@Header("Authorization") String token);

    @POST("api/adblock")
    Call<CommonResponse> setAdblock(@Header("Authorization") String token, @Body Map<String, Object> body);

    /**
     * Sends no header, and the answer is returned as a raw body without parsing.
     */
    @POST("api/logs")
    Call<ResponseBody> postLog(@Body Map<String, Object> log);

    /**
     * The status and list endpoints come in pairs, and the np servers have their own pair under
     * servers_np.
     */
    @GET("api/servers/status")
    Call<ServerListStatus> getServerListStatus();

    @GET("api/servers")
    Call<List<ServerInfo>> getServerList();

    @GET("api/servers_np/status")
    Call<ServerListStatus> getServerListNPStatus();

    @GET("api/servers_np")
    Call<List<ServerInfo>> getNPServerList();

    /** protocol is wg, ss2 or np. */
    @POST("api/keys/{protocol}")
    Call<KeyManager.KeyData> getConnectData(@Path("protocol") String protocol, @Body Map<String, String> body);

    @GET
    Call<List<BandwidthResponse>> getBandwidth(@Url String url);
}
