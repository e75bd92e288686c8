package com.ixvetor.reocketvpn.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.VpnBackend;
import com.ixvetor.reocketvpn.ui.activity.main.MainActivity;
import com.ixvetor.reocketvpn.ui.activity.splash.SplashActivity;

/**
 * Does what Android and the network would do for the app under Robolectric: the stub backend,
 * started services that really run (and are listed as running until they stop themselves), the
 * installer's nativeLibraryDir with the stand-in executables, and a main looper whose clock
 * keeps pace with the real threads.
 */
public final class Host {
    private static VpnBackend backend;
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;

    private Host() {
    }

    public static Path root() {
        return Path.of(System.getProperty("user.dir"));
    }

    /** The stub backend, started once for the JVM. */
    public static synchronized VpnBackend backend() throws Exception {
        if (backend == null) {
            backend = new VpnBackend(root().resolve("stubs/backend/servers.json"));
            backend.start(root().resolve("target/backend.p12"), 443);
        }
        return backend;
    }

    /** Call before the app runs: the executables' directory and a clean service table. */
    public static void install() throws Exception {
        backend();
        // The last test's VPN is gone, as with a new start of the app: its executables, its
        // service's sessions and the broadcasts still on their way.
        Object management = getStatic("com.selsano.openvpn.OpenVPNService", "management");
        if (management != null) ((com.selsano.openvpn.OpenVPNManagement) management).stop();
        Object instance = getStatic("com.selsano.openvpn.OpenVPNService", "vpnInstance");
        if (instance != null) ((com.selsano.openvpn.IVPNInstance) instance).stop();
        ProcessHandle.current().descendants().forEach(ProcessHandle::destroy);
        setStatic("com.selsano.openvpn.OpenVPNService", "management", null);
        setStatic("com.selsano.openvpn.OpenVPNService", "vpnInstance", null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Frames come as the clock moves on, so endless animations do not hold the looper.
        ShadowChoreographer.setPaused(true);
        // The user has allowed the app's VPN.
        ShadowVpnService.setPrepareResult(null);
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.nativeLibraryDir = root().resolve("stubs/bin").toString();
        app.getApplicationInfo().nativeLibraryDir = info.applicationInfo.nativeLibraryDir;
        services.clear();
        // A test is a new start of the app: the SDK and the screens' shared state begin anew.
        setStatic("com.renlalin.vpnsdk.SDKCore", "instance", null);
        setStatic("com.renlalin.vpnsdk.VPNSDK", "users", 0);
        setStatic("com.ixvetor.reocketvpn.ui.base.BaseActivity", "premium", null);
        setStatic("com.ixvetor.reocketvpn.ui.activity.main.MainActivity", "syncServers", false);
    }

    private static Object getStatic(String className, String field) throws Exception {
        java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The app from its launcher: the splash screen logs in and the main screen opens. */
    public static MainActivity launch() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        if (!runUntil(30000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null)) {
            throw new AssertionError("the main screen did not open");
        }
        MainActivity main = startNextActivity();
        run(1000);
        return main;
    }

    /** Runs started services as Android would, and stops those that stopped themselves. */
    @SuppressWarnings("unchecked")
    public static void pumpServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            ServiceController<? extends Service> controller = services.get(component.getClassName());
            if (controller == null) {
                try {
                    Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
                    controller = Robolectric.buildService(type, intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(component.getClassName(), controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }
        for (String name : new ArrayList<>(services.keySet())) {
            ServiceController<? extends Service> controller = services.get(name);
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                services.remove(name);
                controller.destroy();
            }
        }
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /** Idles the main looper, in steps of real time, until the condition holds or time is up. */
    public static boolean runUntil(long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pumpServices();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** Starts the activity that the app asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNextActivity() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the app run for a while. */
    public static void run(long millis) {
        runUntil(millis, () -> false);
    }
}
