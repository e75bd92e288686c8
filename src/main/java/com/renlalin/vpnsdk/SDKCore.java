/*
 * Central SDK object on Android: it keeps the logged-in account, talks to the backend through
 * Retrofit calls from ApiClient, and starts or stops tunnels, either through OpenVPNService or
 * through the platform VpnManager for IKEv2. The account is saved in Preferences under a key built
 * from the API domain, and loadAccountDetails, login and clearAccountDetails keep it in step with
 * mVPNConfig, which every connect path needs. Status and byte counts come back as broadcasts
 * limited to this package; their action names are built in initializeSDK, so that call must come
 * before anything that uses mContext or those actions. Token-based account calls first trade the
 * stored long token for a short Bearer token through getShortToken, then send their request
 * through runCall. The static instance set by the constructor is how NetworkCallback reaches back
 * into this object.
 */
package com.renlalin.vpnsdk;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Ikev2VpnProfile;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.VpnManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selsano.openvpn.OpenVPNService;
import com.selsano.openvpn.OpenVPNState;
import com.renlalin.vpnsdk.interfaces.AdblockListener;
import com.renlalin.vpnsdk.interfaces.AddClientListener;
import com.renlalin.vpnsdk.interfaces.BandwidthListener;
import com.renlalin.vpnsdk.interfaces.BytesUpdatedListener;
import com.renlalin.vpnsdk.interfaces.ConfigListener;
import com.renlalin.vpnsdk.interfaces.ConnectStatusChangedListener;
import com.renlalin.vpnsdk.interfaces.LoginListener;
import com.renlalin.vpnsdk.interfaces.NotificationListener;
import com.renlalin.vpnsdk.interfaces.ProductsListener;
import com.renlalin.vpnsdk.interfaces.ResultListener;
import com.renlalin.vpnsdk.interfaces.ServerListListener;
import com.renlalin.vpnsdk.rest.ApiClient;
import com.renlalin.vpnsdk.rest.ApiInterface;
import com.renlalin.vpnsdk.rest.model.AccountDetailsResponse;
import com.renlalin.vpnsdk.rest.model.AdblockResponse;
import com.renlalin.vpnsdk.rest.model.BandwidthResponse;
import com.renlalin.vpnsdk.rest.model.CommonResponse;
import com.renlalin.vpnsdk.rest.model.GetProductsResponse;
import com.renlalin.vpnsdk.rest.model.Product;
import com.renlalin.vpnsdk.rest.model.RefreshTokenResponse;
import com.renlalin.vpnsdk.rest.model.ServerInfo;
import com.renlalin.vpnsdk.rest.model.ServerListStatus;

import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each construction overwrites the static instance, so the SDKCore created last is the one that
 * getInstance and NetworkCallback reach.
 */
class SDKCore {
    public static SDKCore instance;
    private NotificationListener mNotificationListener;

    public SDKCore() {
        SDKCore.instance = this;
    }

    /**
     * Receives the raw short and long tokens from a password login in getLongToken; both are null
     * when the request fails or returns a non-2xx status.
     */
    private interface LongTokenCallback {
        void onGetToken(String token, String longToken);
    }

    private static String TAG = "VPNSDK";
    private Context mContext;
    private VpnConfig mVPNConfig;
    /**
     * Wall-clock time in milliseconds of the previous byte-count broadcast. It starts at 0, so the
     * first speed sample divides by the whole epoch time and comes out near zero.
     */
    private long mLastTick;
    /**
     * Last cumulative counters received from the service. connect resets them to 0, and the
     * receiver subtracts them from each new reading to get the bytes moved since the previous
     * broadcast.
     */
    private long mBytesIn;
    private long mBytesOut;

    private BytesUpdatedListener mBytesUpdatedListener = null;
    private ConnectStatusChangedListener mStatusChangedListener;
    /**
     * Last known tunnel state. The status receiver, updateState and disconnect write it, and
     * isVpnActive tests its level.
     */
    private OpenVPNState mCurrentState = OpenVPNState.NOT_CONNECTED;
    /**
     * Stored as given and passed unchanged to generateConfigFileForClient on every connect path
     * that builds a config file.
     */
    private String mDisallowedPackages;

    /**
     * An empty value means no key. Operations that need the key fail with "No API key provided"
     * before any token or network call.
     */
    private String mAPIKey = "";
    /**
     * Dots are replaced by "__" to form the Preferences key for the account, so each domain keeps
     * its own saved login; for example "api.x.com" becomes "api__x__com".
     */
    private String mAPIDomain = "";

    /**
     * Null means logged out. Most public operations check it first and fail with "User is not
     * logged in".
     */
    private AccountDetails accountDetails;
    /**
     * Non-null only while the callback is registered. The null check in initializeSDK uses it to
     * register a single callback, and finalizeSDK clears it.
     */
    private NetworkCallback mNetworkCallback;

    /**
     * Action names are the package name plus a fixed suffix and stay null until initializeSDK sets
     * them; BROADCASE_CONTROL carries commands to the service.
     */
    private String BROADCAST_STATUS;
    private String BROADCAST_BYTECOUNT;
    private String BROADCASE_CONTROL;


    /**
     * Reads the account saved for the current API domain and rebuilds mVPNConfig from its VPN user
     * name and password. When nothing is stored, mVPNConfig becomes null, so connect and postLogs
     * do nothing until a login succeeds.
     */
    private void loadAccountDetails() {
        accountDetails = Preferences.getAccountDetails(mContext, mAPIDomain.replaceAll("\\.", "__"));
        if(accountDetails != null) {
            mVPNConfig = new VpnConfig(accountDetails.getUserName(), accountDetails.getPassword(), mContext.getPackageName());
        } else {
            mVPNConfig = null;
        }
    }
    /**
     * Saves the account under the domain key and updates the in-memory copy. mVPNConfig is not
     * touched here, so callers that change VPN credentials rebuild it themselves.
     */
    private void setAccountDetails(AccountDetails accountDetails) {
        Preferences.setAccountDetails(mContext, mAPIDomain.replaceAll("\\.", "__"), accountDetails);
        this.accountDetails = accountDetails;
    }

    /**
     * Removes the stored account and drops both in-memory fields. After this, connect and postLogs
     * do nothing because mVPNConfig is null.
     */
    private void clearAccountDetails() {
        Preferences.clearAccountDetails(mContext, mAPIDomain.replaceAll("\\.", "__"));
        accountDetails = null;
        mVPNConfig = null;
    }

    /**
     * Replaces only the VPN user name and password, which the next connect uses. The other account
     * fields are copied from the current details. It fails if no one is logged in.
     */
    public void setAccountDetails(String vpnUserName, String vpnPassword, ResultListener resultListener) {
        if(accountDetails == null) {
            resultListener.onFailed();
        } else {
            AccountDetails a = new AccountDetails(
                    this.accountDetails.getEmail(),
                    this.accountDetails.getAccountPassword(),
                    vpnUserName,
                    vpnPassword,
                    this.accountDetails.getAccountType(),
                    this.accountDetails.getExpDate(),
                    this.accountDetails.getAccountStatus(),
                    this.accountDetails.isFree(),
                    this.accountDetails.isDebug(),
                    this.accountDetails.getExpired(),
                    this.accountDetails.getProductId(),
                    this.accountDetails.getClientId(),
                    this.accountDetails.getLastProductChange(),
                    this.accountDetails.getLongToken(),
                    this.accountDetails.getFirstName(),
                    this.accountDetails.getLastName(),
                    this.accountDetails.getCompanyName()
            );
            setAccountDetails(a);
            this.accountDetails = a;
            // Rebuilding mVPNConfig here lets the next connect use the new credentials without
            // reloading from Preferences.
            mVPNConfig = new VpnConfig(vpnUserName, vpnPassword, mContext.getPackageName());
            resultListener.onSuccess();
        }


    }

    /**
     * Runs cat on /proc/cpuinfo and searches the lowercased text for "aes", the CPU feature flag.
     * A failed read gives an empty string and therefore false.
     */
    public boolean isAESSupproted() {
        String cmd = getCPUInfo();
        return cmd.toLowerCase().contains("aes");
    }

    /**
     * Internal bridge between runCall and the public listener types. onFailed gets the server
     * message, or an empty string when none can be read.
     */
    interface ResponseListener {
        void onFailed(String message);
        void onSuccess(CommonResponse response);
    }

    /**
     * Mutable holder, so the login callbacks can switch the credentials to the token form
     * ("$$token$$" plus the long token) before the account is built and saved.
     */
    private class UserData {
        String userName;
        String password;

        public UserData(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        public String getUserName() {
            return userName;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * Broadcasts a status to this package only. statusBroadcastReceiver picks it up, so the SDK
     * can report FINISHED or CONNECTING itself before or without the service.
     */
    private void sendStatusUpdate(String state) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_STATUS);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("status", state);
        mContext.sendBroadcast(intent);
    }

    /**
     * Enqueues any call whose body extends CommonResponse and reduces the outcome to two paths. A
     * 2xx with result "success" goes to onSuccess, and a 2xx with any other result passes the
     * body's message. A non-2xx error body is parsed as JSON for its "message" field. A parse
     * error, a transport failure or a missing error body gives an empty message. The raw types let
     * callers pass Call<AdblockResponse> or Call<GetProductsResponse> and cast back in onSuccess.
     */
    private void runCall(Call call, ResponseListener resultListener) {
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onFailure(Call call, Throwable t) {
                resultListener.onFailed("");
            }

            @Override
            public void onResponse(Call call, Response response) {
                if(response != null && response.isSuccessful()) {
                    CommonResponse commonResponse = (CommonResponse)response.body();
                    // The literal comes first, so a null result goes to onFailed instead of
                    // throwing.
                    if("success".equals(commonResponse.getResult())) {
                        resultListener.onSuccess(commonResponse);
                    } else {
                        resultListener.onFailed(commonResponse.getMessage());
                    }
                } else if(response != null && response.errorBody() != null){
                    try {
                        // errorBody().string() reads the body once and consumes it, so the JSON is
                        // parsed from this single read.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        resultListener.onFailed(jObjError.getString("message"));
                    } catch (Exception e) {
                        resultListener.onFailed("");
                    }
                } else {
                    resultListener.onFailed("");
                }

            }
        });
    }

    /**
     * Gets a short token, updates KeyManager's local adblock flag, then posts the "set" value.
     * KeyManager changes before the request is sent, so the local flag shows the requested value
     * whatever the server answers.
     */
    public void setAdblock(String adblock, AdblockListener resultListener) {
        if(accountDetails == null) {
            if(resultListener != null) {
                resultListener.onFailed("User is not logged in");
            }
            return;
        }
        getShortToken(accountDetails.getLongToken(), new TokenCallback() {
            @Override
            public void onGetToken(String token, long lastProductChange) {
                // "1" turns adblock on; any other value, including null, turns it off locally.
                KeyManager.instance.setAdblock(token, "1".equals(adblock));
                HashMap<String, Object> map = new HashMap<>();
                map.put("set" ,adblock);
                Call<CommonResponse> call = ApiClient.getApiInteface().setAdblock(token, map);
                runCall(call, new ResponseListener() {
                    @Override
                    public void onFailed(String message) {
                        if(resultListener != null) {
                            resultListener.onFailed(message);
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse response) {
                        if(resultListener != null) {
                            // Success reports null as the value instead of echoing the requested
                            // setting.
                            resultListener.onSuccess(null);
                        }
                    }
                });
            }
        });
    }


    /**
     * Needs an API key and a logged-in account, checked in that order, then sends the product type
     * with the key under a fresh short token. When the token refresh fails, getShortToken still
     * calls back, with a null token.
     */
    public void newProduct(String type, AddClientListener resultListener) {
        if("".equals(mAPIKey)) {
            if(resultListener != null) {
                resultListener.onFailed("No API key provided");
            }
            return;
        }
        if(accountDetails == null) {
            if(resultListener != null) {
                resultListener.onFailed("User is not logged in");
            }
            return;
        }
        getShortToken(accountDetails.getLongToken(), new TokenCallback() {
            @Override
            public void onGetToken(String token, long lastProductChange) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", type);
                map.put("apikey", mAPIKey);
                Call<CommonResponse> call = ApiClient.getApiInteface().newProduct(token, map);
                runCall(call, new ResponseListener() {
                    @Override
                    public void onFailed(String message) {
                        if(resultListener != null) {
                            resultListener.onFailed(message);
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse response) {
                        if(resultListener != null) {
                            resultListener.onSuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * Upgrades the product currently in accountDetails to newPlan. The product id is read inside
     * the callback, so it is the value held when the token arrives, not when changePlan is called.
     */
    public void changePlan(String newPlan, AddClientListener resultListener) {
        if("".equals(mAPIKey)) {
            if(resultListener != null) {
                resultListener.onFailed("No API key provided");
            }
            return;
        }
        if(accountDetails == null) {
            if(resultListener != null) {
                resultListener.onFailed("User is not logged in");
            }
            return;
        }
        getShortToken(accountDetails.getLongToken(), new TokenCallback() {
            @Override
            public void onGetToken(String token, long lastProductChange) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("product_id", accountDetails.getProductId());
                map.put("new_product_plan", newPlan);
                map.put("apikey", mAPIKey);
                Call<CommonResponse> call = ApiClient.getApiInteface().upgradeProduct(token, map);
                runCall(call, new ResponseListener() {
                    @Override
                    public void onFailed(String message) {
                        if(resultListener != null) {
                            resultListener.onFailed(message);
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse response) {
                        if(resultListener != null) {
                            resultListener.onSuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends a cancellation request, with the same key and login checks as newProduct. A null or
     * empty type is sent as "other", so the server always gets a type.
     */
    public void cancelPlan(String type, AddClientListener resultListener) {
        if("".equals(mAPIKey)) {
            if(resultListener != null) {
                resultListener.onFailed("No API key provided");
            }
            return;
        }
        if(accountDetails == null) {
            if(resultListener != null) {
                resultListener.onFailed("User is not logged in");
            }
            return;
        }
        getShortToken(accountDetails.getLongToken(), new TokenCallback() {
            @Override
            public void onGetToken(String token, long lastProductChange) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("apikey", mAPIKey);
                if(type == null || "".equals(type)) {
                    map.put("type", "other");
                } else {
                    map.put("type", type);
                }
                Call<CommonResponse> call = ApiClient.getApiInteface().cancelRequest(token, map);
                runCall(call, new ResponseListener() {
                    @Override
                    public void onFailed(String message) {
                        if(resultListener != null) {
                            resultListener.onFailed(message);
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse response) {
                        if(resultListener != null) {
                            resultListener.onSuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the server to close the client. The stored account and KeyManager state are left as
     * they are; logout clears them.
     */
    public void closeAccount(AddClientListener resultListener) {
        if("".equals(mAPIKey)) {
            if(resultListener != null) {
                resultListener.onFailed("No API key provided");
            }
            return;
        }
        if(accountDetails == null) {
            if(resultListener != null) {
                resultListener.onFailed("User is not logged in");
            }
            return;
        }
        getShortToken(accountDetails.getLongToken(), new TokenCallback() {
            @Override
            public void onGetToken(String token, long lastProductChange) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("apikey", mAPIKey);
                Call<CommonResponse> call = ApiClient.getApiInteface().closeClient(token, map);
                runCall(call, new ResponseListener() {
                    @Override
                    public void onFailed(String message) {
                        if(resultListener != null) {
                            resultListener.onFailed(message);
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse response) {
                        if(resultListener != null) {
                            resultListener.onSuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the server's adblock value and gives it to the listener as a string, then copies it
     * into KeyManager, where "1" means on.
     */
    public void getAdblock(AdblockListener resultListener) {
        if(accountDetails == null) {
            if(resultListener != null) {
                resultListener.onFailed("User is not logged in");
            }
            return;
        }
        getShortToken(accountDetails.getLongToken(), new TokenCallback() {
            @Override
            public void onGetToken(String token, long lastProductChange) {
                Call<AdblockResponse> call = ApiClient.getApiInteface().getAdblock(token);
                runCall(call, new ResponseListener() {
                    @Override
                    public void onFailed(String message) {
                        if(resultListener != null) {
                            resultListener.onFailed(message);
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse response) {
                        if(resultListener != null) {
                            // runCall passes the body typed as CommonResponse. The cast works
                            // because this call was declared with AdblockResponse.
                            resultListener.onSuccess(((AdblockResponse) response).getAdblock());
                        }
                        KeyManager.instance.setAdblock(token, "1".equals(((AdblockResponse) response).getAdblock()));
                    }
                });
            }
        });
    }


    public void setAPIKey(String apiKey) {
        mAPIKey = apiKey;
    }

    /**
     * ANDROID_ID serves as the device identifier for the wg, ss2 and np key requests. From Android
     * 8 the value is scoped to the app signing key, the user and the device.
     */
    public String getUUID() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Registers a new client without a login, so only the API key is checked, and productId goes
     * to the server as "type". Optional name fields are left out only when null; an empty string
     * is still sent.
     */
    public void createAccount(String email, String password, String productId, String country, String first_name, String last_name, String company_name, AddClientListener resultListener) {
        if("".equals(mAPIKey)) {
            if(resultListener != null) {
                resultListener.onFailed("No API key provided");
            }
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        map.put("password", password);
        map.put("country", country);
        map.put("type", productId);
        map.put("apikey", mAPIKey);
        map.put("use_insecured_passwords", 1);
        if(first_name != null) {
            map.put("first_name", first_name);
        }
        if(last_name != null) {
            map.put("last_name", last_name);
        }
        if(company_name != null) {
            map.put("company_name", company_name);
        }

        runCall(ApiClient.getApiInteface().addClient(map), new ResponseListener() {
            @Override
            public void onFailed(String message) {
                if(resultListener != null) {
                    resultListener.onFailed(message);
                }
            }

            @Override
            public void onSuccess(CommonResponse response) {
                if(resultListener != null) {
                    resultListener.onSuccess();
                }
            }
        });
    }

    /**
     * Lists the products for the logged-in client. The cast in onSuccess works because the call is
     * declared with GetProductsResponse.
     */
    public void getProducts(ProductsListener resultListener) {
        if("".equals(mAPIKey)) {
            if(resultListener != null) {
                resultListener.onFailed("No API key provided");
            }
            return;
        }
        if(accountDetails == null) {
            if(resultListener != null) {
                resultListener.onFailed("User is not logged in");
            }
            return;
        }
        getShortToken(accountDetails.getLongToken(), new TokenCallback() {
            @Override
            public void onGetToken(String token, long lastProductChange) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("apikey", mAPIKey);
                Call<GetProductsResponse> call = ApiClient.getApiInteface().getProducts(token, map);
                runCall(call, new ResponseListener() {
                    @Override
                    public void onFailed(String message) {
                        if(resultListener != null) {
                            resultListener.onFailed(message);
                        }
                    }

                    @Override
                    public void onSuccess(CommonResponse response) {
                        if(resultListener != null) {
                            resultListener.onSuccess(((GetProductsResponse) response).products);
                        }
                    }
                });
            }
        });
    }


    /**
     * getRunningServices is deprecated and from API 26 reports only the caller's own services. The
     * class-name match can therefore find OpenVPNService only when it runs in this app's package.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Turns the "status" extra into an OpenVPNState and forwards it. The same receiver hears the
     * service and sendStatusUpdate, so a FINISHED from a failed key request reaches the listener
     * this way.
     */
    private BroadcastReceiver statusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("status");
            mCurrentState = OpenVPNState.fromString(state);
            if(mStatusChangedListener != null) {
                mStatusChangedListener.onStatusChanged(mCurrentState);
            }
        }
    };

    /**
     * Commands go to the service as a package-scoped broadcast with an int "CMD" extra. In this
     * file 1 asks it to disconnect and 2 asks for a state report.
     */
    private void sendServiceCommand(int command) {
        Intent intent = new Intent(BROADCASE_CONTROL);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("CMD", command);
        mContext.sendBroadcast(intent);
    }

    /**
     * Registers both receivers again, for example after pauseSDK. From API 33 (TIRAMISU) a
     * receiver flag is required, and RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
     */
    public void resumeSDK() {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(statusBroadcastReceiver, new IntentFilter(BROADCAST_STATUS), Context.RECEIVER_NOT_EXPORTED);
            mContext.registerReceiver(byteCountBroadcastReceiver, new IntentFilter(BROADCAST_BYTECOUNT), Context.RECEIVER_NOT_EXPORTED);
        } else {

            mContext.registerReceiver(statusBroadcastReceiver, new IntentFilter(BROADCAST_STATUS));
            mContext.registerReceiver(byteCountBroadcastReceiver, new IntentFilter(BROADCAST_BYTECOUNT));

        }
    }



    /**
     * Stops status and byte updates but leaves the network callback in place. Unregistering a
     * receiver that is not registered throws IllegalArgumentException, which the helper catches.
     */
    public void pauseSDK() {
        unregisterReceiver(statusBroadcastReceiver);
        unregisterReceiver(byteCountBroadcastReceiver);
    }

    /**
     * Before initializeSDK mContext is null, so the call does nothing then instead of throwing.
     */
    private void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            if(mContext != null) {
                mContext.unregisterReceiver(receiver);
            }
        } catch (IllegalArgumentException e) {
            //ignored
        }
    }

    /**
     * Full teardown of both receivers and the default network callback. The field is cleared so a
     * later initializeSDK registers a new callback. Unlike pauseSDK, it expects mContext to be
     * set.
     */
    public void finalizeSDK() {
        try {
            mContext.unregisterReceiver(statusBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            //ignored
        }
        try {
            mContext.unregisterReceiver(byteCountBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            //ignored
        }
        if (mNetworkCallback != null) {
            ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
    }

    /**
     * Computes rates from successive cumulative counters as delta bytes * 1000 / delta ms. For
     * example, 50,000 more bytes in after 500 ms gives 100,000 bytes per second. Multiplying
     * before dividing keeps precision for intervals under a second, and a deltaT of 0 leaves both
     * speeds at 0.
     */
    private BroadcastReceiver byteCountBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long bytesIn = intent.getLongExtra("bytesIn", 0);
            long bytesOut = intent.getLongExtra("bytesOut", 0);
            long tick = System.currentTimeMillis();
            long deltaT = tick - mLastTick;
            long speedIn = bytesIn - mBytesIn;
            long speedOut = bytesOut - mBytesOut;
            mBytesIn = bytesIn;
            mBytesOut = bytesOut;
            mLastTick = tick;
            long speedInBytes = 0;
            long speedOutBytes = 0;
            if(deltaT != 0) {
                speedInBytes = speedIn * 1000 / deltaT;
                speedOutBytes = speedOut * 1000 / deltaT;
            }
            if(mBytesUpdatedListener != null) {
                mBytesUpdatedListener.updateByteCount(bytesIn, bytesOut, speedInBytes, speedOutBytes);
            }
        }
    };

    public long getBytesIn() {
        return mBytesIn;
    }

    public long getBytesOut() {
        return mBytesOut;
    }

    public void setBytesUpdatedListener(BytesUpdatedListener bytesUpdatedListener) {
        mBytesUpdatedListener = bytesUpdatedListener;
    }

    /**
     * Reads openvpn.log from the app's cache directory. It returns an empty string when there is
     * no context, no file, or a read error.
     */
    public String getVPNLog() {
        String log = "";
        if(mContext != null) {
            String fileName = mContext.getCacheDir().getAbsolutePath() + File.separator + "openvpn.log";
            File file = new File(fileName);
            if(file.exists()) {
                try {
                    log = getStringFromFile(fileName);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return log;
    }

    /**
     * Rebuilds the text line by line, so every line, including the last, ends in "\n" whatever
     * line endings the source had. Decoding uses the platform default charset.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Throws if the file is missing; getVPNLog checks that the file exists first.
     */
    public static String getStringFromFile (String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }
    /**
     * Uploads the current log file; the overload below splits it into chunks and makes the
     * callbacks.
     */
    public void postLogs(ResultListener resultListener) {
        String log = getVPNLog();
        postLogs(log, resultListener);
    }
    /**
     * Splits the string into fixed-size chunks, with the last one shorter. A 2,500,000-character
     * string with size 1,000,000 gives parts of 1,000,000, 1,000,000 and 500,000. An empty string
     * gives an empty list, and partitionSize must be positive.
     */
    private static List<String> getParts(String string, int partitionSize) {
        List<String> parts = new ArrayList<>();
        int len = string.length();
        for (int i=0; i<len; i+=partitionSize)
        {
            parts.add(string.substring(i, Math.min(len, i + partitionSize)));
        }
        return parts;
    }
    /**
     * Sends the log in chunks of 1,000,000 characters, one POST each, tagged with the server
     * address, port, upload time and account email. The listener fires once per chunk, so a
     * three-chunk log gives three callbacks. An empty log or a null mVPNConfig gives none.
     */
    public void postLogs(String log, ResultListener resultListener) {
        if(mVPNConfig != null) {
            List<String> parts = getParts(log, 1000000);
            for(String part: parts) {
                HashMap<String, Object> logMap = new HashMap<>();
                // Server name and port go into the request only when the config holds them.
                if(mVPNConfig.getServerName() != null) {
                    logMap.put("server_ip", mVPNConfig.getServerName());
                }
                if(mVPNConfig.getServerPort() != null) {
                    logMap.put("server_port", mVPNConfig.getServerPort());
                }
                logMap.put("timestamp", System.currentTimeMillis());
                logMap.put("client_email", getAccountDetails().getEmail());
                logMap.put("data", part);
                Call<ResponseBody> call = ApiClient.getApiInteface().postLog(logMap);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if(resultListener != null) {
                            resultListener.onFailed();
                        }
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            if(resultListener != null) {
                                resultListener.onSuccess();
                            }
                        } else {
                            if(resultListener != null) {
                                resultListener.onFailed();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the existing instance, or creates one whose constructor stores itself. A new object
     * still needs initializeSDK before use.
     */
    public static SDKCore getInstance() {
        return instance != null ? instance : new SDKCore();
    }

    /**
     * Fallback for versions before M, using the deprecated NetworkInfo API.
     */
    private boolean isNetworkAvailableDeprecated(ConnectivityManager connectivityManager) {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * From M, the active network counts only if it has a Wi-Fi, cellular, Ethernet or Bluetooth
     * transport. Any other transport alone, such as VPN, gives false. Only the transport is
     * checked, not whether the internet is actually reachable.
     */
    public boolean isNetworkAvailable() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager connectivityManager =(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if(activeNetwork == null)
                return false;
            NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(activeNetwork);
            return actNw != null && (
                    actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            actNw.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            );
        } else {
            ConnectivityManager connectivityManager =(ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            return isNetworkAvailableDeprecated(connectivityManager);
        }
    }

    /**
     * Order matters: mAPIDomain must change before loadAccountDetails, because the Preferences key
     * is built from it. Switching domains therefore loads that domain's saved account, or none. It
     * needs mContext, so it belongs after initializeSDK.
     */
    public void setAPIDomain(String domain) {
        ApiClient.setApiDomain(mContext, domain);
        mAPIDomain = domain;
        loadAccountDetails();
    }

    /**
     * Reads /proc/cpuinfo through a cat subprocess in 1024-byte chunks, decoding each chunk on its
     * own. An IOException returns whatever was read so far.
     */
    public String getCPUInfo() {
        String cpuInfo = "";
        String [] cmd = {"/system/bin/cat", "/proc/cpuinfo"};
        byte[] input = new byte[1024];
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(cmd);
            Process process = processBuilder.start();
            InputStream in = process.getInputStream();
            int count;
            while ((count = in.read(input)) != -1){
                cpuInfo += new String(input, 0, count);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return cpuInfo;
    }


    /**
     * Runs the given argument list and returns stdout with each line ending in "\n". stderr is not
     * read. It blocks until the process closes its output. A start or read failure returns what
     * was collected so far, possibly empty.
     */
    public String executeCMD(String... strings) {
        String result = "";
        ProcessBuilder processBuilder = new ProcessBuilder(strings);
        Process process;

        String line;

        try {
            process = processBuilder.start();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while ( (line = bufferedReader.readLine()) != null ) {
                result += line + "\n";
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Makes a blocking TCP connect with the default timeout. Any exception, including an unknown
     * host, counts as closed. On the main thread Android throws NetworkOnMainThreadException,
     * which the catch also turns into false.
     */
    public boolean isPortOpened(String location, int port) {
        boolean res = false;
        try{
            Socket socket = new Socket(location, port);
            socket.close();
            res = true;
        }catch(Exception e) {
            res = false;
        }
        return res;
    }

    /**
     * Looks for a process named Constants.PROCESS_NAME outside this app. Any process whose name
     * contains this package name, such as its ":service" processes, is skipped first. On current
     * Android versions getRunningAppProcesses lists only the caller's own processes.
     */
    public boolean isRunningOtherKenowVPNProcess() {
        boolean res = false;
        String myName = mContext.getPackageName();
        ActivityManager myActivityManager =
                (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mRunningProcesses =
                myActivityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo info : mRunningProcesses) {
            if (info.processName.contains(myName)) {
                continue;
            }
            if(info.processName.equals(Constants.PROCESS_NAME)) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Passes straight through to ApiClient, which owns the HTTP logging setting.
     */
    public void setLogging(boolean enable) {
        ApiClient.setLogging(enable);
    }

    /**
     * Pings four times and parses the text output into [average rtt, full rtt string, packet loss
     * percent], with null for anything not found. For a summary ending "= 10.1/12.3/15.0/1.2 ms",
     * index 1 is "10.1/12.3/15.0/1.2" and index 0 is "12.3". "25% packet loss" gives "25" at index
     * 2.
     */
    public String[] getLatencyAndPacketLost(String ipAddress) {
        String[] res = new String[3];
        int NUMBER_OF_PACKETS = 4;
        String result = executeCMD("/system/bin/ping","-c " +NUMBER_OF_PACKETS, ipAddress);
        Pattern patternRtt = Pattern.compile("\\s\\S+/\\S+/\\S+/\\S+\\s");
        Pattern patternPl = Pattern.compile("\\d+%\\spacket\\sloss");
        Pattern pattern = Pattern.compile("\\d+");
        if (!TextUtils.isEmpty(result)) {
            Matcher matcher = patternRtt.matcher(result);
            String rtt = "";
            // The header "min/avg/max/mdev" also fits the rtt pattern, so the loop keeps the last
            // match, which is the numeric one.
            while (matcher.find()) {
                rtt = matcher.group();
            }
            if (!TextUtils.isEmpty(rtt)) {
                res[1] = rtt.trim();
                // Splitting the untrimmed match gives [" 10.1", "12.3", "15.0", "1.2 "], so index
                // 1 is the average without surrounding spaces.
                String[] rttParts = rtt.split("/");
                if (rttParts != null && rttParts.length > 2) {
                    res[0] = rttParts[1];
                }
            }
            String packetLossStr = "";
            matcher = patternPl.matcher(result);
            while (matcher.find()) {
                packetLossStr = matcher.group();
            }
            if (!TextUtils.isEmpty(packetLossStr)) {
                String packetLoss = "";
                matcher = pattern.matcher(packetLossStr);
                // The loop keeps the last run of digits. In "25% packet loss" the only number is
                // 25.
                while (matcher.find()) {
                    packetLoss = matcher.group();
                }
                if (!TextUtils.isEmpty(packetLoss)) {
                    res[2] = packetLoss;
                }
            }
        }
        return res;
    }

    /**
     * Fetches a list from the given URL through the separate bandwidth Retrofit interface and
     * reports the first entry's value. An empty list or a null body, as on a non-2xx response,
     * fails.
     */
    public void getBandwidth(String url, BandwidthListener resultListener) {
        Call<List<BandwidthResponse>> call = ApiClient.getBandwidthInterface().getBandwidth(url);
        call.enqueue(new retrofit2.Callback<List<BandwidthResponse>>() {
            @Override
            public void onResponse(Call<List<BandwidthResponse>> call, Response<List<BandwidthResponse>> response) {
                List<BandwidthResponse> bandwidthList = response.body();
                if(bandwidthList != null && bandwidthList.size() > 0) {
                    resultListener.onSuccess(bandwidthList.get(0).getBandwidth());
                } else {
                    resultListener.onFailed();
                }
            }

            @Override
            public void onFailure(Call<List<BandwidthResponse>> call, Throwable t) {
                resultListener.onFailed();
            }

        });

    }

    /**
     * Fails at once with "Not supported", without a network call, so the listener must be
     * non-null.
     */
    public void resetPassword(String email, AddClientListener resultListener) {
        resultListener.onFailed("Not supported");
    }

    /**
     * Uses the cached list unless the server's lastUpdate is newer than the stored timestamp.
     * Standard and NP lists are kept apart by the "_NP" suffix on the registry keys. The status
     * call leads either to the full list call or to the cached JSON. A failed status call also
     * falls back to the cache, and with no cache the listener gets onFailed.
     */
    public void getServerList(Boolean isStandartProtocols, ServerListListener serverListListener) {
        ApiInterface apiService = ApiClient.getApiInteface();
        Call<ServerListStatus> serverListStatusCall;
        Call<List<ServerInfo>> serverListCall;
        String postfix = "";
        if(isStandartProtocols) {
            serverListStatusCall = apiService.getServerListStatus();
            serverListCall = apiService.getServerList();
        } else {
            postfix = "_NP";
            serverListStatusCall = apiService.getServerListNPStatus();
            serverListCall = apiService.getNPServerList();
        }
        DatabaseHandler db = new DatabaseHandler(mContext);

        // A missing timestamp counts as 0, so any positive lastUpdate starts a download.
        String last_ts_str = db.getRegistryValue("SERVER_LIST_TS" + postfix);
        long last_ts = 0;
        if(last_ts_str != null) {
            last_ts = Long.parseLong(last_ts_str);
        }
        final long fLast_ts = last_ts;
        Gson gson = new Gson();
        final String fPostfix = postfix;
        serverListStatusCall.enqueue(new Callback<ServerListStatus>() {
            @Override
            public void onResponse(Call<ServerListStatus> call, Response<ServerListStatus> response) {
                ServerListStatus status = null;
                if (response.isSuccessful() && response.code() == 200) {
                    status = response.body();
                }

                long ms = 0;
                if(status != null) {
                    ms = status.lastUpdate;
                }

                // For example, with 1000 stored, a status of 1500 downloads the list and stores
                // 1500, while 1000 uses the cache. A missing status also downloads and stores 0,
                // so the next valid status with lastUpdate above 0 downloads again.
                if (status == null || ms > fLast_ts) {
                    final long new_ts = ms;
                    serverListCall.enqueue(new Callback<List<ServerInfo>>() {

                        @Override
                        public void onResponse(Call<List<ServerInfo>> call, Response<List<ServerInfo>> response) {
                            if (response.isSuccessful()) {
                                List<ServerInfo> result = response.body();
                                // Timestamp and list are written only after a successful list
                                // response, so the stored pair stays in step.
                                db.setRegistryValue("SERVER_LIST_TS" + fPostfix, Long.toString(new_ts));
                                db.setRegistryValue("SERVER_LIST" + fPostfix, gson.toJson(result));
                                if(serverListListener != null) {
                                    serverListListener.onSuccess(result);
                                }
                            } else {
                                if(serverListListener != null) {
                                    serverListListener.onFailed();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<ServerInfo>> call, Throwable t) {
                            if(serverListListener != null) {
                                serverListListener.onFailed();
                            }
                        }
                    });
                } else {
                    if(serverListListener != null) {
                        String registryValue = db.getRegistryValue("SERVER_LIST" + fPostfix);
                        if(registryValue == null) {
                            serverListListener.onFailed();
                        } else {
                            // TypeToken keeps the generic list type, so Gson builds ServerInfo
                            // objects instead of maps.
                            Type type = new TypeToken<ArrayList<ServerInfo>>(){}.getType();
                            List<ServerInfo> result = gson.fromJson(registryValue, type);
                            serverListListener.onSuccess(result);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerListStatus> call, Throwable t) {
                if(serverListListener != null) {
                    String registryValue = db.getRegistryValue("SERVER_LIST" + fPostfix);
                    if(registryValue == null) {
                        serverListListener.onFailed();
                    } else {
                        Type type = new TypeToken<ArrayList<ServerInfo>>(){}.getType();
                        List<ServerInfo> result = gson.fromJson(registryValue, type);
                        serverListListener.onSuccess(result);
                    }
                }
            }
        });
    }

    /**
     * Null while logged out.
     */
    public AccountDetails getAccountDetails() {
        return accountDetails;
    }

    /**
     * These getters return an empty string instead of null while logged out.
     */
    public String getAccountType() {
        if(accountDetails != null) {
            return accountDetails.getAccountType();
        }
        return "";
    }

    public String getAccountStatus() {
        if(accountDetails != null) {
            return accountDetails.getAccountStatus();
        }
        return "";
    }

    public String getAccountEmail() {
        if(accountDetails != null) {
            return accountDetails.getEmail();
        }
        return "";
    }

    public String getAccountExpDate() {
        if(accountDetails != null) {
            return accountDetails.getExpDate();
        }
        return "";
    }

    public void setStatusChangedListener(ConnectStatusChangedListener listener) {
        mStatusChangedListener = listener;
    }

    /**
     * True for any state whose level is above 0, taken from the last status broadcast or local
     * update.
     */
    public boolean isVpnActive() {
        return mCurrentState.getLevel() > 0;
    }


    /**
     * Only stored for later connects; a tunnel that is already running keeps its settings.
     */
    public void setDisallowedPackages(String disallowedPackages) {
        this.mDisallowedPackages = disallowedPackages;
    }

    /**
     * Registered once on API 30+ in initializeSDK and unregistered in finalizeSDK. It relies on the
     * static instance set by the constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static class NetworkCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // Level 1 lets updateState report CONNECTED when it finds an IKEv2 tunnel. This runs
            // on every capability change of the default network.
            instance.updateState(1);
        }
    }

    /**
     * When OpenVPNService is running, the answer arrives later through statusBroadcastReceiver.
     * Otherwise the state is decided here and the listener is called at once. Only level 1 on API
     * 30 and above can give CONNECTED, through isIkev2Up; any other level resets to NOT_CONNECTED.
     * The return value is always null.
     */
    public String updateState(int level) {

        if(isServiceRunning(OpenVPNService.class)) {
            // ask the running service to report its state
            sendServiceCommand(2);
        } else {
            if(level == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isIkev2Up()) {
                mCurrentState = OpenVPNState.CONNECTED;
            } else {
                mCurrentState = OpenVPNState.NOT_CONNECTED;
            }
            if(mStatusChangedListener != null) {
                mStatusChangedListener.onStatusChanged(mCurrentState);
            }
        }
        return null;
    }

    /**
     * Must be called first: it sets the context, API key and the three action names, then loads
     * the saved account. Errors while registering the receivers are ignored. The return value is
     * always null.
     */
    public String initializeSDK(Context context, String apiKey) {
        mContext = context;
        setAPIKey(apiKey);
        String packageName = mContext.getPackageName();
        // The package-name prefix gives each app that embeds the SDK its own actions; for example
        // com.app gives com.app.VPN_STATUS, com.app.BYTECOUNT and com.app.VPNSERVICE.
        BROADCAST_STATUS = packageName + ".VPN_STATUS";
        BROADCAST_BYTECOUNT = packageName + ".BYTECOUNT";
        BROADCASE_CONTROL = packageName + ".VPNSERVICE";

        loadAccountDetails();

        try {
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(statusBroadcastReceiver, new IntentFilter(BROADCAST_STATUS), Context.RECEIVER_NOT_EXPORTED);
                mContext.registerReceiver(byteCountBroadcastReceiver, new IntentFilter(BROADCAST_BYTECOUNT), Context.RECEIVER_NOT_EXPORTED);
            } else {

                mContext.registerReceiver(statusBroadcastReceiver, new IntentFilter(BROADCAST_STATUS));
                mContext.registerReceiver(byteCountBroadcastReceiver, new IntentFilter(BROADCAST_BYTECOUNT));

            }
        } catch (Exception e) {
            //ignoring
        }
        // The null check means repeated initializeSDK calls register only one default-network
        // callback until finalizeSDK clears it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && mNetworkCallback == null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            mNetworkCallback = new NetworkCallback();
            connectivityManager.registerDefaultNetworkCallback(mNetworkCallback);

        }

        return null;
    }

    /**
     * Handles two kinds of tunnel. If OpenVPNService is running, it is told to stop and reports
     * its own state later. Otherwise any IKEv2 tunnel found is stopped and its profile deleted,
     * and NOT_CONNECTED is reported at once, even if nothing was up.
     */
    public void disconnect() {
        if(isServiceRunning(OpenVPNService.class)) {
            // ask the running service to disconnect
            sendServiceCommand(1);
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isIkev2Up()) {
                VpnManager vpnManager = (VpnManager) mContext.getSystemService(Context.VPN_MANAGEMENT_SERVICE);
                vpnManager.stopProvisionedVpnProfile();
                vpnManager.deleteProvisionedVpnProfile();
            }
            mCurrentState = OpenVPNState.NOT_CONNECTED;
            if(mStatusChangedListener != null) {
                mStatusChangedListener.onStatusChanged(mCurrentState);
            }
        }
    }

    /**
     * Short form with no params and no byte threshold. wg needs params, so with this form a wg
     * connect ends in FINISHED.
     */
    public void connect(String serverName, String protocol, String port, ConnectStatusChangedListener statusChangedListener) {
        connect(serverName, protocol, port, null, false, statusChangedListener);
    }

    /**
     * Looks for any network without NOT_VPN, which marks it as a VPN, and with a positive owner
     * uid. The platform reveals the owner uid only to the owning app, so a match normally means a
     * VPN started by this app.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private boolean isIkev2Up() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = connectivityManager.getAllNetworks();
        for (Network network : networks) {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

            if(capabilities != null && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) && capabilities.getOwnerUid() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the VPN user name as the local identity and as the EAP user. The null root CA makes the
     * platform's default trust store check the server. mVPNConfig must be non-null, and the
     * profile still has to be provisioned through VpnManager before the ipsec path can start it.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public Ikev2VpnProfile generateIkev2Profile(String server) {
        Ikev2VpnProfile.Builder builder = new Ikev2VpnProfile.Builder(server, mVPNConfig.getUserName());
        builder.setAuthUsernamePassword(mVPNConfig.getUserName(), mVPNConfig.getPassword(), null);
        Ikev2VpnProfile vpnProfile = builder.build();
        return vpnProfile;
    }

    /**
     * Entry point for all protocols. On API 30 and above it first removes any provisioned IKEv2
     * profile. Then, only when mVPNConfig exists, it branches: wg, ss2 and np fetch per-device
     * keys from KeyManager and build the config in the callback. ipsec on API 30 and above starts
     * the provisioned profile. Any other protocol builds a client config straight from the given
     * params.
     */
    public void connect(String serverName, String protocol, String port, String params, boolean useBlockByteThreshold, ConnectStatusChangedListener statusChangedListener) {
        // The listener is replaced even when mVPNConfig is null and nothing else happens.
        mStatusChangedListener = statusChangedListener;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R) {
            //just clean IKE2
            try {
                VpnManager vpnManager = (VpnManager) mContext.getSystemService(Context.VPN_MANAGEMENT_SERVICE);
                vpnManager.stopProvisionedVpnProfile();
                vpnManager.deleteProvisionedVpnProfile();
            } catch (Exception e) {
                //maybe no provisioned profile
            }
        }
        if (mVPNConfig != null) {
            // The counters restart, so speeds for the new session are measured from zero.
            mBytesIn = 0;
            mBytesOut = 0;

            // Free accounts cannot use wg, ss2 or np, and wg also needs params. In those cases the
            // caller gets FINISHED instead of a connection attempt.
            if("wg".equals(protocol)) {
                // Free accounts cannot use wg, ss2 or np, and wg cannot go without params. They get
                // an immediate FINISHED status instead of a connection attempt.
                if(accountDetails.isFree() || params == null) {
                    sendStatusUpdate("FINISHED");
                    return;
                }

                String uuid = getUUID();
                // For wg, params hold "serverKey" or "serverKey ipv6Prefix"
                // separated by a space. For example "K P" gives serverKey "K", prefix "P" and
                // ipv6Flag "1", while "K" alone gives ipv6Flag "0".
                final String[] paramsList = params.split(" ");
                final String serverKey =  paramsList[0];
                final String ipv6AddressPrefix =  paramsList.length > 1 ? paramsList[1] : null;
                final String ipv6Flag = ipv6AddressPrefix == null ? "0" : "1";

                // After a password or token login, the stored email is "$$token$$" and the key
                // request authenticates with the long token. Otherwise it uses the stored account
                // password.
                String password = null;
                if("$$token$$".equals(accountDetails.getEmail())) {
                    password = accountDetails.getLongToken(); //long token
                } else {
                    password = accountDetails.getAccountPassword();
                }
                KeyManager.instance.getWGConnectData(accountDetails.getEmail(), password, uuid, ipv6Flag, new KeyManager.Callback<KeyManager.WGConfigData>() {
                    @Override
                    public void onResult(KeyManager.WGConfigData result, KeyManager.DnsConfig dnsConfig) {
                        // A missing key or DNS config ends the attempt with FINISHED. The wg path
                        // sends no CONNECTING here.
                        if(result == null || dnsConfig == null) {
                            sendStatusUpdate("FINISHED");
                            return;
                        }
                        mVPNConfig.generateWgConfig(mContext, serverName, port, serverKey, result.getKey(), result.getFullIp(ipv6AddressPrefix), dnsConfig, new ConfigListener() {
                            @Override
                            public void onConfigReceived(String connectParams) {
                                // Server name and port go only to generateWgConfig. This second
                                // step gets empty strings plus the assembled connectParams.
                                mVPNConfig.generateConfigFileForClient(mContext, "", "wg", "", useBlockByteThreshold, connectParams, mDisallowedPackages);
                            }
                        });
                    }
                });
            } else if("ss2".equals(protocol)) {
                if(accountDetails.isFree()) {
                    sendStatusUpdate("FINISHED");
                    return;
                }
                String uuid = getUUID();
                String password = null;
                if("$$token$$".equals(accountDetails.getEmail())) {
                    password = accountDetails.getLongToken(); //long token
                } else {
                    password = accountDetails.getAccountPassword();
                }
                KeyManager.instance.getSS2ConnectData(accountDetails.getEmail(), password, uuid, new KeyManager.Callback<String>() {
                    @Override
                    public void onResult(String result, KeyManager.DnsConfig dnsConfig) {
                        if(result == null || dnsConfig == null) {
                            sendStatusUpdate("FINISHED");
                            return;
                        }
                        sendStatusUpdate("CONNECTING");
                        // Fields are joined with "&&&": the key data, then the primary and
                        // secondary DNS.
                        String connectParams = result + "&&&" + dnsConfig.getDns1() + "&&&" + dnsConfig.getDns2();
                        mVPNConfig.generateConfigFileForClient(mContext, serverName, "ss2", port, useBlockByteThreshold, connectParams, mDisallowedPackages);

                    }
                });
            } else if("np".equals(protocol)) {
                if(accountDetails.isFree()) {
                    sendStatusUpdate("FINISHED");
                    return;
                }
                String uuid = getUUID();
                String password = null;
                if("$$token$$".equals(accountDetails.getEmail())) {
                    password = accountDetails.getLongToken(); //long token
                } else {
                    password = accountDetails.getAccountPassword();
                }
                KeyManager.instance.getNPConnectData(accountDetails.getEmail(), password, uuid, new KeyManager.Callback<String>() {
                    @Override
                    public void onResult(String result, KeyManager.DnsConfig dnsConfig) {
                        // np needs a DoH configuration, so a plain DnsConfig counts as a failure.
                        if(result == null || !(dnsConfig instanceof KeyManager.DoHConfig)) {
                            sendStatusUpdate("FINISHED");
                            return;
                        }
                        sendStatusUpdate("CONNECTING");
                        KeyManager.DoHConfig dohConfig = (KeyManager.DoHConfig)dnsConfig;
                        // Six fields joined by "&&&": key data, DNS 1, DNS 2, DoH host, DoH path
                        // and the DoH server IP.
                        String connectParams = result + "&&&" + dnsConfig.getDns1() + "&&&" + dnsConfig.getDns2() + "&&&" +
                                dohConfig.getHost() + "&&&" + dohConfig.getPath() + "&&&" + dohConfig.dnsIP;
                        mVPNConfig.generateConfigFileForClient(mContext, serverName, "np", port, useBlockByteThreshold, connectParams, mDisallowedPackages);

                    }
                });

            } else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && "ipsec".equals(protocol)) {
                    VpnManager vpnManager = (VpnManager) this.mContext.getSystemService(Context.VPN_MANAGEMENT_SERVICE);
                    // From API 33 the session variant is used. Both start the profile already
                    // provisioned with VpnManager.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                        vpnManager.startProvisionedVpnProfileSession();
                    } else {
                        vpnManager.startProvisionedVpnProfile();
                    }
                } else {
                    mVPNConfig.generateConfigFileForClient(mContext, serverName, protocol, port, useBlockByteThreshold, params, mDisallowedPackages);
                    // CONNECTING is sent right after the config is generated instead of from a
                    // callback.
                    sendStatusUpdate("CONNECTING");
                }
            }

        }
    }

    /**
     * Country code from the current locale; empty when the locale has none.
     */
    private String getCountry() {
        return mContext.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Trades a long token for a short one, with an empty body and the long token as the Bearer
     * header. On a 2xx the callback gets "Bearer <short>", ready for an Authorization header, plus
     * lastProductChange. Every other outcome gives (null, 0).
     */
    public void getShortToken(String token, TokenCallback tokenCallback) {
        HashMap<String, String> loginMap = new HashMap<>();
        Call<RefreshTokenResponse> call = ApiClient.getApiInteface().refreshToken(loginMap, "Bearer " + token);
        call.enqueue(new retrofit2.Callback<RefreshTokenResponse>() {
            @Override
            public void onResponse(Call<RefreshTokenResponse> call, Response<RefreshTokenResponse> response) {
                if(response.isSuccessful()) {
                    tokenCallback.onGetToken("Bearer " + response.body().shortToken, response.body().lastProductChange);
                } else {
                    tokenCallback.onGetToken(null, 0);
                }
            }

            @Override
            public void onFailure(Call<RefreshTokenResponse> call, Throwable t) {
                tokenCallback.onGetToken(null, 0);
            }
        });
    }

    /**
     * Same endpoint, with email and password in the body and an empty header. On a 2xx it returns
     * the raw short and long tokens without the Bearer prefix; otherwise both are null.
     */
    private void getLongToken(String userName, String password, LongTokenCallback tokenCallback) {
        HashMap<String, String> loginMap = new HashMap<>();
        loginMap.put("email", userName);
        loginMap.put("password", password);
        Call<RefreshTokenResponse> call = ApiClient.getApiInteface().refreshToken(loginMap, "");
        call.enqueue(new retrofit2.Callback<RefreshTokenResponse>() {
            @Override
            public void onResponse(Call<RefreshTokenResponse> call, Response<RefreshTokenResponse> response) {
                if(response.isSuccessful()) {
                    tokenCallback.onGetToken(response.body().shortToken, response.body().longToken);
                } else {
                    tokenCallback.onGetToken(null, null);
                }

            }

            @Override
            public void onFailure(Call<RefreshTokenResponse> call, Throwable t) {
                tokenCallback.onGetToken(null, null);
            }
        });
    }

    /**
     * Uses a fixed domain label and no listener, so the caller gets no result.
     */
    public void login(String user, String pass) {
        login(user, pass, "keenow", null);
    }

    public void login(String user, String pass, LoginListener loginListener) {
        // replaceAll treats ".com" as a regex, so any character followed by "com" is removed
        // before lowercasing; for example "Api.Example.com" becomes "api.example".
        login(user, pass, mAPIDomain.replaceAll(".com", "").toLowerCase(), loginListener);
    }

    /**
     * All four entry paths end in accountDetailsCallback. "$$token$$" treats pass as a long token
     * and refreshes it first. "$$short_token$$" uses pass directly as a short token. A
     * "$RCAnonymousID:" user fetches mobile details by id and locale country. Anything else logs
     * in with email and password to get both tokens. Password and short-token logins switch the
     * stored credentials to "$$token$$" plus the long token.
     */
    public void login(String user, String pass, String apiDomain, LoginListener loginListener) {
        final UserData userData = new UserData(user, pass);
        Callback<AccountDetailsResponse> accountDetailsCallback = new Callback<AccountDetailsResponse>() {
            @Override
            public void onResponse(Call<AccountDetailsResponse> call, Response<AccountDetailsResponse> response) {
                if(response.isSuccessful()) {
                    AccountDetailsResponse accountDetailsResponse = response.body();
                    if(accountDetailsResponse.result.equals("success")) {
                        Product product = null;
                        if (accountDetailsResponse.products != null) {
                            // Only the last product in the list is kept, and it becomes the active
                            // plan.
                            for (Product p : accountDetailsResponse.products.productList) {
                                product = p;
                            }
                        }
                        if("$$short_token$$".equals(userData.getUserName())) {
                            userData.setUserName("$$token$$");
                            userData.setPassword(accountDetailsResponse.longToken);
                        }
                        if(product != null) {
                            // mVPNConfig is set before the account is saved, so a connect right
                            // after onLoginSuccess uses this product's VPN credentials.
                            mVPNConfig = new VpnConfig(product.vpnUserName, product.vpnUserPassword, mContext.getPackageName());
                            // A productType of "1" marks a paid product. Any other value,
                            // including null, makes the account free, and connect then blocks wg,
                            // ss2 and np. debug is true only for "on".
                            AccountDetails accountDetails = new AccountDetails(
                                    userData.getUserName(),
                                    userData.getPassword(),
                                    product.vpnUserName,
                                    product.vpnUserPassword,
                                    product.name,
                                    product.nextDueDate,
                                    product.status,
                                    !"1".equals(product.productType),
                                    "on".equals(accountDetailsResponse.debug),
                                    product.expiredTs,
                                    product.id,
                                    accountDetailsResponse.clientId,
                                    accountDetailsResponse.lastProductChange,
                                    accountDetailsResponse.longToken,
                                    accountDetailsResponse.getFirstName(),
                                    accountDetailsResponse.getLastName(),
                                    accountDetailsResponse.getCompanyName()
                            );
                            setAccountDetails(accountDetails);
                            if(loginListener != null) {
                                loginListener.onLoginSuccess(accountDetails);
                            }
                        } else {
                            // With no product, the account is still saved, as free and with the
                            // long token, so token-based calls keep working. mVPNConfig is left
                            // unchanged here.
                            AccountDetails accountDetails = new AccountDetails(userData.getUserName(), userData.getPassword(), null, null, null, null, null, true, false, 0, 0, null, 0, accountDetailsResponse.longToken, "", "", "");
                            setAccountDetails(accountDetails);
                            if(loginListener != null) {
                                loginListener.onLoginFailed(LoginListener.FailReason.NO_ACTIVE_PLAN);
                            }
                        }
                    } else {
                        if(loginListener != null) {
                            loginListener.onLoginFailed(LoginListener.FailReason.LOGIN_FAILED);
                        }
                    }
                } else {
                    if(loginListener != null) {
                        loginListener.onLoginFailed(LoginListener.FailReason.LOGIN_FAILED);
                    }
                }
            }

            @Override
            public void onFailure(Call<AccountDetailsResponse> call, Throwable t) {
                if(loginListener != null) {
                    loginListener.onLoginFailed(LoginListener.FailReason.LOGIN_FAILED);
                }
            }
        };

        if("$$token$$".equals(user)) {
            getShortToken(pass, new TokenCallback() {
                @Override
                public void onGetToken(String token, long lastProductChange) {
                    // A failed refresh ends the login. The details request is sent only once a
                    // Bearer token exists.
                    if(token == null) {
                        if(loginListener != null) {
                            loginListener.onLoginFailed(LoginListener.FailReason.LOGIN_FAILED);
                        }
                    } else {
                        Call<AccountDetailsResponse> call = ApiClient.getApiInteface().getAccountDetails(token);
                        call.enqueue(accountDetailsCallback);
                    }
                }
            });
        } else if("$$short_token$$".equals(user)) {
            Call<AccountDetailsResponse> call = ApiClient.getApiInteface().getAccountDetails("Bearer " + pass);
            call.enqueue(accountDetailsCallback);
        } else if(user.startsWith("$RCAnonymousID:")) {
            // The anonymous id is sent as it is, together with the locale country, instead of a
            // token.
            Call<AccountDetailsResponse> call = ApiClient.getApiInteface().getMobileAccountDetails(user, getCountry());
            call.enqueue(accountDetailsCallback);
        } else {
            getLongToken(user, pass, new LongTokenCallback() {
                @Override
                public void onGetToken(String token, String longToken) {
                    // Both tokens are needed: the short one authorizes the details call, and the
                    // long one is stored for later refreshes and key requests.
                    if(token == null || longToken == null) {
                        if(loginListener != null) {
                            loginListener.onLoginFailed(LoginListener.FailReason.LOGIN_FAILED);
                        }
                    } else {
                        userData.setUserName("$$token$$");
                        userData.setPassword(longToken);
                        Call<AccountDetailsResponse> call = ApiClient.getApiInteface().getAccountDetails("Bearer " + token);
                        call.enqueue(accountDetailsCallback);
                    }
                }
            });

        }
    }
    /**
     * The second value is lastProductChange from the refresh response.
     */
    public interface TokenCallback {
        void onGetToken(String token, long lastProductChange);
    }

    /**
     * Clears the stored account and the in-memory config, then invalidates KeyManager's state. A
     * running tunnel is not stopped; disconnect does that.
     */
    public void logout() {
        clearAccountDetails();
        KeyManager.instance.invalidate();
    }

}
