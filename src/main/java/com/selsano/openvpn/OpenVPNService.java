/*
 * Runs the app's VPN as an Android foreground service that picks one of several tunnel back ends
 * per start request and reports progress through package-scoped broadcasts and an ongoing
 * notification. onStartCommand wraps the intent in a ConfigManager and hands it to a background
 * thread, which resets the traffic counters, reads the protocol and dispatches to startIPSEC,
 * startShadowsocks, startNP, startWg or startVPN. The non-WireGuard paths replace the static
 * management object and vpnInstance and set vpnInterface, which openTUN later turns into a
 * VpnService.Builder to establish the TUN device. The WireGuard path drives a GoBackend with a
 * WgTunnel, polls its statistics once a second and registers the name "WG"; unregisterThread stops
 * the service once no registered names remain. sendStatusBroadcast and sendByteCount store their
 * values in fields and redraw the notification from them.
 */
package com.selsano.openvpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.BackendException;
import com.wireguard.android.backend.Statistics;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.BadConfigException;
import com.wireguard.config.Config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;


/**
 * The static fields (timer, serviceRunning, currentState, management, vpnInstance, backend,
 * tunnel) are shared across service instances, so a new instance sees whatever the previous one
 * left running, and each start method stops it.
 */
public class OpenVPNService extends GoBackend.VpnService implements IOpenVPNServiceInternal  {

    private static final String CHANNEL_ID = "openvpn_notify";
    // Broadcast Vars
    private static String BROADCAST_STATUS;
    /**
     * onCreate fills in these action strings as the app package name plus .VPN_STATUS,
     * .SERVICE_STATUS or .BYTECOUNT, so they are null until onCreate has run.
     */
    private static String BROADCAST_SERVICE_STATUS;
    private static String BROADCAST_BYTECOUNT;
    // Command codes
    public static final String CONNECT = "OPENVPN_SERVICE_CONNECT";
    // States
    public static final String SERVICE_STATUS_CONNECTING = "CONNECTING";
    public static final String SERVICE_STATUS_FAILED = "FAILED";


    /**
     * Drives the one-second WireGuard statistics poll. up creates it, and it is cancelled on the
     * next up, on a DOWN state change or when a poll throws.
     */
    private static Timer timer;
    /**
     * Gates showNotification: createNotification sets it to true and stopService sets it to false,
     * so later status or byte-count updates return null instead of re-posting the foreground
     * notification.
     */
    private static boolean serviceRunning = true;
    /**
     * Holds the last WireGuard state, written by the tunnel listener and by updateState. startWg
     * resets it to DOWN.
     */
    private static Tunnel.State currentState;
    /**
     * Serves the OpenVPN and IPSec paths. The Shadowsocks and NP paths stop it and set it to null,
     * which lets updateState fall through to its instance checks.
     */
    private static OpenVPNManagement management;
    /**
     * Holds at most one tunnel instance. Each start method stops the previous one if it is running
     * before replacing it.
     */
    private static IVPNInstance vpnInstance;
    /**
     * Describes the address, routes, DNS and excluded networks for the next TUN. Each
     * non-WireGuard start method replaces it, and openTUN dereferences it, so a start method must
     * have set it first.
     */
    public OpenVPNInterface vpnInterface;
    // Inner vars
    private List<String> disallowedPackages;
    /**
     * Keeps the auth and config from the last start request. getReopenStatus compares lastConfig
     * with the current interface's config.
     */
    private AuthData lastAuth;
    private OpenVPNConfig lastConfig;
    /**
     * Written only through setLastExitStatus and read back through getLastExitStatus.
     */
    private String lastExitStatus;
    private static GoBackend backend;
    /**
     * Both are non-null only while a WireGuard session exists: startWg creates them, and a DOWN
     * state change or a successful stopVPN sets them to null. stopVPN and updateState test both
     * before using the backend.
     */
    private static WgTunnel tunnel;
    // Broadcast Receiver
    private BroadcastReceiver serviceControlReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Control intents on packageName + ".VPNSERVICE" carry an int extra CMD. A value of 1
            // stops the VPN and 2 re-broadcasts the current state. A missing extra reads as -1,
            // and it and any other value are ignored.
            int inCommand = intent.getIntExtra("CMD", -1);

            switch (inCommand) {
                case 1:
                    stopVPN();
                    break;
                case 2:
                    updateState();
                    break;
            }
        }
    };
    // Threads registered, service will stop itself if there's no more
    private final Set<String> registeredThreads = new CopyOnWriteArraySet<>();
    // Inner variables & callback interfaces
    private String status = "DISCONNECTED";
    /**
     * Label used in the "Connected:" notification title. startVPNService sets it from the protocol
     * string before dispatching.
     */
    private String lastProtocol = "OpenVPN";
    /**
     * Cumulative totals from the latest sendByteCount call, not per-interval deltas.
     */
    private long bytesIn = 0;
    private long bytesOut = 0;
    /**
     * These are snapshots from the previous showNotification call. startVPNService zeroes them and
     * sets lastTime to now, so the first rate is measured from the start of the session.
     */
    private long prevBytesIn = 0;

    private long prevBytesOut = 0;

    private long lastTime = 0;

    /**
     * asBinder returns this binder, and so does onBind for any action other than
     * android.net.VpnService. Each method forwards to the service's own method of the same name.
     */
    private IBinder mBinder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public void onRevoke() throws RemoteException {
            OpenVPNService.this.onRevoke();
        }

        @Override
        public void stopVPN() throws RemoteException {
            OpenVPNService.this.stopVPN();
        }

        @Override
        public void updateState() throws RemoteException {
            OpenVPNService.this.updateState();
        }
    };

    private   void  AddLocalNetworks() throws SocketException {

        Enumeration<NetworkInterface>
                interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            for (InterfaceAddress addr : networkInterface.getInterfaceAddresses()) {
                if (addr.getAddress() instanceof Inet4Address && ! addr.getAddress().getHostAddress().startsWith("127.")) {
                    vpnInterface.addExcludedNetwork(addr.getAddress().getHostAddress(), addr.getNetworkPrefixLength());
                }

            }

        }
    }

    /**
     * Does nothing below API 26, where notification channels don't exist. Otherwise it marks the
     * service running, creates the IMPORTANCE_NONE channel (creating an existing channel ID again
     * is allowed) and posts the foreground notification. Both onStartCommand and the end of the
     * start thread call it.
     */
    private void createNotification() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        serviceRunning = true;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "openvpn",
                NotificationManager.IMPORTANCE_NONE);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(notificationChannel);
        this.showNotification();
    }

    /**
     * Rasterizes the drawable at its intrinsic size into an ARGB_8888 bitmap, stretching its
     * bounds over the whole canvas.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();

        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Treats a null bundle, a missing key and an empty string alike and returns defaultValue in
     * each case. For example, VPN_NOTIFICATION_ICON set to "" still yields "ic_stat_name".
     */
    private String getValueFromBundle(Bundle applicationInfo, String name, String defaultValue) {
        String result = applicationInfo == null ? "" : applicationInfo.getString(name, "");

        if ("".equals(result)) {
            return defaultValue;
        }
        return result;
    }

    /**
     * Maps UP to CONNECTED, DOWN to FINISHED and TOGGLE to CONNECTING. Because it goes through
     * sendStatusBroadcast, the notification is redrawn as well.
     */
    private void notifyStatus(Tunnel.State state) {
        switch (state) {
            case UP:
                this.sendStatusBroadcast("CONNECTED");
                break;
            case DOWN:
                this.sendStatusBroadcast("FINISHED");
                break;
            case TOGGLE:
                this.sendStatusBroadcast("CONNECTING");
                break;
        }
    }

    /**
     * Divides by 1024 while the value exceeds 1024, stepping to the next unit each time and
     * truncating. For example, 5,000,000 becomes 4882 "KB" and then 4 "MB". Exactly 1024 stays
     * "1024 B" because the test is strict. Once the units run out, the last unit is kept with a
     * larger number.
     */
    private String readableBytes(long bytes, String unit, String[] units) {
        String prefix = unit;
        long base = bytes;

        for (String current : units) {
            if (base > 1024) {
                base /= 1024;
                prefix = current;
            } else {
                break;
            }
        }

        return base + " " + prefix;
    }

    private String readableBytes(long bytes) {
        return readableBytes(bytes, "B", new String[]{"KB", "MB", "GB", "TB"});
    }

    /**
     * Re-posts notification 101 as foreground on every call, replacing the previous one. Returns
     * null below API 26 or after stopService. Calls from the byte-count timer and from status
     * broadcasts take turns, so each rate is measured against the previous call.
     */
    private synchronized Notification showNotification() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        if (!serviceRunning) {
            return null;
        }

        Resources res = this.getApplicationContext().getResources();
        String packageName = this.getApplicationContext().getPackageName();

        String resourceName = "ic_stat_name";
        String pendingIntent = "android.intent.action.MAIN";
        String pendingActivity = ".MainActivity";

        try {
            // Manifest meta-data can override the icon name, the intent action and the activity.
            // If the package lookup fails, the defaults stay.
            ApplicationInfo applicationInfo = this.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            resourceName = this.getValueFromBundle(applicationInfo.metaData, "VPN_NOTIFICATION_ICON", resourceName);
            pendingActivity = this.getValueFromBundle(applicationInfo.metaData, "VPN_PENDING_INTENT_ACTIVITY", pendingActivity);
            pendingIntent = this.getValueFromBundle(applicationInfo.metaData, "VPN_PENDING_INTENT", pendingIntent);


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The icon is found by name among the app's drawables, so the meta-data value must be a
        // resource name, not a numeric ID.
        int iconResourceID = res.getIdentifier(resourceName, "drawable", packageName);
        Drawable notificationIcon = res.getDrawable(iconResourceID);
        Bitmap bm = drawableToBitmap(this.getPackageManager().getApplicationIcon(this.getApplicationInfo()));
        Bitmap smallIcon = drawableToBitmap(notificationIcon);

        Intent resultIntent = new Intent(pendingIntent);

        StringBuilder builder = new StringBuilder();

        // An activity name starting with a dot is relative to the package, so ".MainActivity"
        // becomes packageName + ".MainActivity". Any other value is used as a full class name.
        if (pendingActivity.startsWith("."))
            builder.append(packageName);

        resultIntent.setComponent(new ComponentName(packageName, builder.append(pendingActivity).toString()));
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the activity's declared parent activities beneath it, so Back from the opened
        // screen walks through them.
        stackBuilder.addNextIntentWithParentStack(resultIntent);



        // FLAG_IMMUTABLE meets the mutability requirement for apps targeting API 31 and later.
        // FLAG_UPDATE_CURRENT refreshes the existing PendingIntent with request code 0 instead of
        // creating another.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);



        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        // The title depends on the level OpenVPNState gives the last stored status string: levels
        // 1 and 2 show Connecting, 3 shows Connected with the protocol label, and anything else
        // shows Disconnected.
        int state = OpenVPNState.fromString(this.status).getLevel();

        switch (state) {
            case 1:
            case 2:
                mBuilder.setContentTitle("Connecting");
                break;
            case 3:
                mBuilder.setContentTitle("Connected: " + this.lastProtocol);
                break;

            default:
                mBuilder.setContentTitle("Disconnected");
                break;
        }

        long deltaIn = this.bytesIn - this.prevBytesIn;
        long deltaOut = this.bytesOut - this.prevBytesOut;

        Date now = new Date();

        // Rates are bits per second, computed as bytes × 8 × 1000 / milliseconds. For example,
        // 250,000 bytes over 1,000 ms gives 2,000,000 bit/s, which two truncating divisions by
        // 1024 show as "1 Mbit/s". When no time has elapsed, both rates stay 0 instead of dividing
        // by zero.
        long elapsedTime = now.getTime() - this.lastTime;
        this.lastTime = now.getTime();

        double rateIn = 0;
        double rateOut = 0;

        if (elapsedTime > 0) {
            rateIn = (double) deltaIn * 8000 / (double) elapsedTime;
            rateOut = (double) deltaOut * 8000 / (double) elapsedTime;
        }

        // The snapshot is taken on every call, including calls from status broadcasts, so the next
        // rate covers only the time since this call.
        this.prevBytesOut = this.bytesOut;
        this.prevBytesIn = this.bytesIn;

        String[] units = new String[]{"kbit/s", "Mbit/s", "Gbit/s", "Tbit/s"};
        String bitPerSecondIn = this.readableBytes(Math.round(rateIn), "bit/s", units);
        String bitPerSecondOut = this.readableBytes(Math.round(rateOut), "bit/s", units);
        String totalIn = this.readableBytes(this.bytesIn);
        String totalOut = this.readableBytes(this.bytesOut);


        StringBuilder content = new StringBuilder();
        content.append("\u2193 ")
                .append(bitPerSecondIn)
                .append(" ")
                .append(totalIn)
                .append(" - \u2191 ")
                .append(bitPerSecondOut)
                .append(" ")
                .append(totalOut);


        mBuilder.setContentText(content.toString());
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setOngoing(true);
        mBuilder.setLargeIcon(bm);
        mBuilder.setSmallIcon(iconResourceID);
        mBuilder.setPriority(Notification.PRIORITY_MIN);
        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        // From API 34, startForeground takes an explicit service type. The system-exempted type
        // passed here must also be declared for this service in the manifest.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            startForeground(101, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED);
        }else{
            startForeground(101, notification);
        }

        return notification;
    }

    /**
     * Does the setup on a "VPN Starter" thread so onStartCommand returns at once. Disallowed
     * packages are split on semicolons, so "a.b;c.d" becomes [a.b, c.d]. The protocols "ipsec",
     * "ss2", "np" and "wg" select their own start methods. Any other value, including null, starts
     * OpenVPN with the disallowed packages.
     */
    private void startVPNService(final ConfigManager manager) {
        Thread vpnThread = new VPNThread(new Runnable() {
            @Override
            public void run() {
                try {
                    OpenVPNService.this.lastConfig = new OpenVPNConfig(manager.getConfig());
                    OpenVPNService.this.lastAuth = manager.getAuthData();
                    String disallowed = manager.getDisallowedPackages();
                    if (disallowed == null) {
                        disallowedPackages = null;
                    } else {
                        disallowedPackages = Arrays.asList(disallowed.split(";"));
                    }

                    String protocol = manager.getProtocol();


                    bytesIn = 0;
                    bytesOut = 0;
                    prevBytesIn = 0;
                    prevBytesOut = 0;
                    lastTime = new Date().getTime();

                        if ("ipsec".equals(protocol)) {
                            lastProtocol = "IKEv2";

                            startIPSEC(lastConfig, lastAuth);
                        } else if ("ss2".equals(protocol)) {
                            lastProtocol = "Stealth Mode";

                            startShadowsocks(lastConfig);
                        } else if ("np".equals(protocol)) {
                            lastProtocol = "StealthUP Mode";

                            startNP(lastConfig);
                        } else if ("wg".equals(protocol)) {
                            lastProtocol = "WireGuard";

                            startWg(lastConfig);
                        } else {
                            lastProtocol = "OpenVPN";

                            startVPN(lastConfig, lastAuth, disallowedPackages);
                        }
                } catch (IOException e) {
                    // A start that failed is stopped and reported as FINISHED.
                    e.printStackTrace();
                    stopVPN();
                }
                // Runs whether the start succeeded or threw, re-marking the service running and
                // reposting the notification with whatever status the start left behind.
                createNotification();
            }
        }, "VPN Starter"
        );

        vpnThread.start();
    }

    /**
     * Brings the WireGuard tunnel up and starts a poll that feeds the tunnel totals to
     * sendByteCount every second. On UNABLE_TO_START_VPN it sleeps 2 s and recurses with retries −
     * 1. Since startWg passes 5, that allows at most six attempts and 10 s of sleeps. Any other
     * failure, or running out of retries, unregisters "WG" and broadcasts FINISHED.
     */
    private void up(final Config config, final int retries) {
        try {
            backend.setState(tunnel, Tunnel.State.UP, config);
            // A timer left from an earlier session is cancelled first, so only one poll runs.
            if(timer!=null){
                timer.cancel();
                timer = null;
            }
            timer = new Timer();

            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    try {
                        Statistics statistics = OpenVPNService.backend.getStatistics(OpenVPNService.tunnel);
                        sendByteCount(statistics.totalRx(), statistics.totalTx());
                    } catch (Exception e) {
                        // A failed poll stops the timer, for example once backend or tunnel has
                        // been set to null.
                        timer.cancel();
                    }
                }
            }, 1000, 1000);

        } catch (BackendException ex) {
            if (ex.getReason().equals(BackendException.Reason.UNABLE_TO_START_VPN) && retries > 0) {

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                up(config, retries - 1);
            } else {
                unregisterThread("WG");
                sendStatusBroadcast("FINISHED");
            }


        } catch (Exception ex) {
            unregisterThread("WG");
            sendStatusBroadcast("FINISHED");
        }
    }

    @Override
    public IBinder asBinder() {
        return this.mBinder;
    }

    public String getLastExitStatus() {
        return this.lastExitStatus;
    }

    /**
     * Returns NOACTION when the current interface's config equals the last started config, and
     * OPEN_BEFORE_CLOSE otherwise.
     */
    public String getReopenStatus() {

        if (this.vpnInterface.config().equals(this.lastConfig)) {
            return "NOACTION";
        }

        return "OPEN_BEFORE_CLOSE";
    }

    public IBinder onBind(Intent intent) {
        // Only a bind with the android.net.VpnService action gets the superclass binder. Any other
        // action, including a null intent, gets mBinder.
        String action = intent != null ? intent.getAction() : null;
        return !"android.net.VpnService".equals(action) ? this.mBinder : super.onBind(intent);

    }

    /**
     * Derives the broadcast actions from the package name and registers the control receiver as
     * not exported, so other apps' broadcasts don't reach it. API 33 and later use the platform
     * flag, and earlier versions go through ContextCompat.
     */
    public void onCreate() {
        super.onCreate();

        String packageName = this.getApplicationContext().getPackageName();
        BROADCAST_STATUS = packageName + ".VPN_STATUS";
        BROADCAST_SERVICE_STATUS = packageName + ".SERVICE_STATUS";
        BROADCAST_BYTECOUNT = packageName + ".BYTECOUNT";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(serviceControlReceiver, new IntentFilter(packageName + ".VPNSERVICE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, serviceControlReceiver, new IntentFilter(packageName + ".VPNSERVICE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }

    }

    public void onDestroy() {
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(this.serviceControlReceiver);
        super.onDestroy();
    }

    /**
     * Tears down the tunnel before the superclass handles the revoke.
     */
    public void onRevoke() {
        this.stopVPN();
        super.onRevoke();
    }

    /**
     * Posts the foreground notification before anything else. An intent aimed explicitly at this
     * package starts a session only when its action is CONNECT. A null intent, or one without a
     * component in this package, starts from ConfigManager(this, null). START_NOT_STICKY keeps the
     * system from recreating the service after it is killed.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.createNotification();


        if (intent != null && intent.getComponent() != null && intent.getComponent().getPackageName().equals(this.getPackageName())) {
            if (CONNECT.equals(intent.getAction())) {
                startVPNService(new ConfigManager(this, intent));
            }
        } else {
            startVPNService(new ConfigManager(this, null));
        }

        return Service.START_NOT_STICKY;
    }

    public ParcelFileDescriptor openTUN() {
        return this.openTUN(false);
    }

    /**
     * The set ignores duplicates, so a name registered twice is cleared by one unregisterThread.
     */
    public void registerThread(String name) {
        registeredThreads.add(name);
    }

    /**
     * Stores the cumulative totals, redraws the notification from them and broadcasts them on the
     * BYTECOUNT action. Receivers must hold ACCESS_NETWORK_STATE.
     */
    public void sendByteCount(long bytesIn, long bytesOut) {
        this.bytesIn = bytesIn;
        this.bytesOut = bytesOut;

        this.showNotification();

        Intent intent = new Intent();
        intent.setAction(BROADCAST_BYTECOUNT);
        intent.putExtra("bytesIn", bytesIn);
        intent.putExtra("bytesOut", bytesOut);
        this.sendBroadcast(intent, "android.permission.ACCESS_NETWORK_STATE");
    }

    /**
     * Updates the stored status like sendStatusBroadcast, but on the SERVICE_STATUS action and
     * without redrawing, so the notification title changes only on the next redraw.
     */
    public void sendServiceStatusBroadcast(String status) {
        this.status = status;

        Intent intent = new Intent();
        intent.setAction(BROADCAST_SERVICE_STATUS);

        intent.putExtra("status", status);
        this.sendBroadcast(intent, "android.permission.ACCESS_NETWORK_STATE");
    }

    public void sendStatusBroadcast(String status) {
        this.sendStatusBroadcast(status, null);
    }

    /**
     * Stores the status for the notification title, broadcasts it with the optional message extra,
     * then redraws the notification.
     */
    public void sendStatusBroadcast(String status, String message) {
        this.status = status;

        Intent intent = new Intent();
        intent.setAction(BROADCAST_STATUS);

        if (message != null) {
                intent.putExtra("message", message);

        }

        intent.putExtra("status", status);
        this.sendBroadcast(intent, "android.permission.ACCESS_NETWORK_STATE");
        this.showNotification();

    }

    public void setLastExitStatus(String status) {
        this.lastExitStatus = status;
    }

    /**
     * Follows the same order as startVPN, but management is created with the "isocket" argument
     * and the instance is an IPSecInstance. If the instance isn't initialized, or management isn't
     * running after run, EXITING is broadcast and vpnInterface is left unchanged. Disallowed
     * packages are not applied on this path.
     */
    public void startIPSEC(OpenVPNConfig config, AuthData authData) throws IOException {

        if (management == null) {
            management = new OpenVPNManagement(this.getApplicationContext().getCacheDir().getAbsolutePath(), this, authData, "isocket");
        } else {
            management.stop();
            management = new OpenVPNManagement(this.getApplicationContext().getCacheDir().getAbsolutePath(), this, authData, "isocket");
        }

        if (vpnInstance != null && vpnInstance.isRunning()) {
            vpnInstance.stop();
        }

        vpnInstance = new IPSecInstance(this.getApplicationContext(), this);

        if (!vpnInstance.initialized()) {
            sendStatusBroadcast("EXITING");

            return;
        }

        management.run();

        if (!management.isRunning()) {
            sendStatusBroadcast("EXITING");
            return;
        }

        this.vpnInterface = new OpenVPNInterface();

        vpnInstance.start(config, management.socketName());
    }

    public void startNP(OpenVPNConfig config) throws IOException {
        if (management != null) {
            management.stop();
            management = null;
        }

        if (vpnInstance != null && vpnInstance.isRunning()) {
            vpnInstance.stop();
        }

        vpnInstance = new NPVPNInstance(this.getApplicationContext(), this);

        this.vpnInterface = new OpenVPNInterface();
        ShadowSocksConfig ssc = config.getShadowsocksConfig();
        this.vpnInterface.setIP(((NPVPNInstance) vpnInstance).getIp());
        this.vpnInterface.addRoute("0.0.0.0 0.0.0.0");
        this.vpnInterface.addExcludedNetwork(ssc.serverAddress, 32);
        this.vpnInterface.addDNS(ssc.dns1);
        this.vpnInterface.addDNS(ssc.dns2);


        vpnInstance.start(config, null);
    }

    /**
     * Performs the same steps as startNP, but with a ShadowSocksVPNInstance.
     */
    public void startShadowsocks(OpenVPNConfig config) throws IOException {
        if (management != null) {
            management.stop();
            management = null;
        }

        if (vpnInstance != null && vpnInstance.isRunning()) {
            vpnInstance.stop();
        }

        vpnInstance = new ShadowSocksVPNInstance(this.getApplicationContext(), this);

        this.vpnInterface = new OpenVPNInterface();
        ShadowSocksConfig ssc = config.getShadowsocksConfig();
        this.vpnInterface.setIP(((ShadowSocksVPNInstance) vpnInstance).getIp());
        this.vpnInterface.addRoute("0.0.0.0 0.0.0.0");
        this.vpnInterface.addExcludedNetwork(ssc.serverAddress, 32);
        this.vpnInterface.addDNS(ssc.dns1);
        this.vpnInterface.addDNS(ssc.dns2);


        vpnInstance.start(config, null);
    }

    public void startVPN(OpenVPNConfig config, AuthData authData) throws IOException {
        startVPN(config, authData, null);
    }

    /**
     * management is replaced before the instance exists. If the instance isn't initialized, or
     * management isn't running after run, EXITING is broadcast and the method returns without
     * starting, leaving vpnInterface unchanged. Otherwise the interface excludes the disallowed
     * packages when given, and the instance starts with the management socket name.
     */
    public void startVPN(OpenVPNConfig config, AuthData authData, List<String> disallowedPackages) throws IOException {

        if (management == null) {
            management = new OpenVPNManagement(this.getApplicationContext().getCacheDir().getAbsolutePath(), this, authData);
        } else {
            management.stop();
            management = new OpenVPNManagement(this.getApplicationContext().getCacheDir().getAbsolutePath(), this, authData);
        }

        if (vpnInstance != null && vpnInstance.isRunning()) {
            vpnInstance.stop();
        }

        vpnInstance = new OpenVPNInstance(this.getApplicationContext(), this);

        if (!vpnInstance.initialized()) {
            sendStatusBroadcast("EXITING");

            return;
        }

        management.run();

        if (!management.isRunning()) {
            sendStatusBroadcast("EXITING");
            return;
        }

        if (disallowedPackages == null) {
            this.vpnInterface = new OpenVPNInterface();
        } else {
            this.vpnInterface = new OpenVPNInterface(disallowedPackages);
        }

        vpnInstance.start(config, management.socketName());


    }

    /**
     * Registers "WG" so the service stays alive for the session, then broadcasts CONNECTING. The
     * tunnel listener mirrors each state into currentState and a broadcast. On DOWN it unregisters
     * "WG", cancels the poll and drops tunnel and backend. A config that fails to parse ends with
     * FINISHED and an unregister. Otherwise up runs on a "WG_UP" thread, since it may sleep
     * between retries.
     */
    public void startWg(OpenVPNConfig config) {
        Config wgConfig = null;

        this.registerThread("WG");
        this.sendStatusBroadcast("CONNECTING");
        currentState = Tunnel.State.DOWN;
        tunnel = new WgTunnel(new WgTunnel.StateChangeListener() {
            @Override
            public void onStateChanged(Tunnel.State newState) {
                currentState = newState;
                notifyStatus(newState);
                if (newState == Tunnel.State.DOWN) {
                    unregisterThread("WG");

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    tunnel = null;
                    backend = null;

                }

            }
        });
        backend = new GoBackend(this);

        GoBackend.setAlwaysOnCallback(new GoBackend.AlwaysOnCallback() {
            @Override
            public void alwaysOnTriggered() {

            }
        });

        super.onStartCommand(null, 0, 0);


        ByteArrayInputStream stream = new ByteArrayInputStream(config.getWGConfig().getBytes(StandardCharsets.UTF_8));
        try {
            wgConfig = Config.parse(stream);
        } catch (BadConfigException | IOException e) {
            sendStatusBroadcast("FINISHED");
            unregisterThread("WG");
            return;
        }

        final Config finalWgConfig = wgConfig;


        Thread vpnThread = new VPNThread(new Runnable() {
            @Override
            public void run() {
                OpenVPNService.this.up(finalWgConfig, 5);
            }
        }, "WG_UP"
        );

        vpnThread.start();


    }

    /**
     * Clears serviceRunning first, so showNotification returns null instead of re-posting, then
     * removes the notification and stops the service.
     */
    public void stopService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            serviceRunning = false;
            stopForeground(true);
        }

        stopSelf();
    }

    /**
     * Stops and drops the instance and stops management while keeping its reference. It then
     * brings a WireGuard session DOWN and clears backend and tunnel, which stay set if setState
     * throws. Finally it broadcasts FINISHED. It doesn't stop the service itself.
     */
    public void stopVPN() {
        Log.e("OpenVPN", "Trying to stop");
        if (vpnInstance != null) {
            vpnInstance.stop();
            vpnInstance = null;
        }


        if (management != null) management.stop();
        if (backend != null && tunnel != null) {
            try {
                backend.setState(tunnel, Tunnel.State.DOWN, null);
                backend = null;
                tunnel = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        this.sendStatusBroadcast("FINISHED");
    }

    /**
     * Removing a name that isn't registered still runs the size check, so any call made while the
     * set is empty stops the service.
     */
    public void unregisterThread(String name) {
        this.registeredThreads.remove(name);

        if (this.registeredThreads.size() == 0) {
            this.stopService();
        }
    }

    /**
     * management is asked first, and if its updateState returns true nothing else runs. A
     * Shadowsocks or NP instance that is initialized reports CONNECTED when running and CONNECTING
     * otherwise. A WireGuard session reports its backend state. With none of these, EXITING is
     * broadcast.
     */
    public void updateState() {
        if (management != null && management.updateState()) {
            return;
        }

        if (vpnInstance != null && (vpnInstance instanceof ShadowSocksVPNInstance || vpnInstance instanceof NPVPNInstance) && vpnInstance.initialized()) {
            if (vpnInstance.isRunning()) {
                this.sendStatusBroadcast("CONNECTED");
            } else {
                this.sendStatusBroadcast("CONNECTING");
            }
            return;
        }


        if (backend != null && tunnel != null) {

            Tunnel.State s = backend.getState(tunnel);
            currentState = s;
            this.notifyStatus(s);
        } else {
            this.sendStatusBroadcast("EXITING");
        }
    }

    /**
     * Adds the local subnets as exclusions (a SocketException is only logged), lets vpnInterface
     * fill a new builder, and returns null when the builder is null or establish throws. Blocking
     * mode is set only when requested. establish itself returns null if the app hasn't been
     * prepared as the VPN.
     */
    public ParcelFileDescriptor openTUN(boolean blockModeSet) {

        try {
            this.AddLocalNetworks();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        VpnService.Builder builder = this.vpnInterface.getBuilder(new VpnService.Builder());

        if (blockModeSet && builder != null) {
            builder = builder.setBlocking(blockModeSet);
        }

        if (builder == null) {
            return null;
        }

        builder.setSession("OpenVPNSession");

        try {
            return builder.establish();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("OPENTUN", e.getMessage());
        }
        return null;
    }
}
