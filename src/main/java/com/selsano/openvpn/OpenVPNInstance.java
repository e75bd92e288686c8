/*
 * Writes the VPN config to the cache directory and runs the bundled VPN executable on it from a
 * background thread, draining its output until it exits. While isRunning holds, a clean exit whose
 * last status is not a failure state starts the executable again on a new thread, and any other
 * exit stops the VPN and broadcasts a failure. stop() only clears isRunning, so the process is
 * left to exit on its own and the flag decides what happens then.
 */
package com.selsano.openvpn;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class OpenVPNInstance implements IVPNInstance {
    private Context context;
    private String appPath;
    private boolean isRunning;
    private Process process;
    private OpenVPNService service;

    /**
     * Last-exit statuses from the service that count as failure even when the exit code is 0.
     */
    private static final Set<String> FAILED_STATES;

    static {
        FAILED_STATES = new HashSet<>(Arrays.asList("auth-failure", "init_instance"));
    }

    public OpenVPNInstance(Context context, OpenVPNService service) {
        this.context = context;
        isRunning = false;
        this.service = service;
        appPath = installExecutable();
    }

    private String installExecutable() {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        String packageLib = packageInfo.applicationInfo.nativeLibraryDir;
        // A null path from the lookup above makes initialized() false.
        return getAppPath(packageLib);
    }

    private void run(String path) {
        new VPNThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The config path goes in as --config; the working directory is the cache
                    // directory, where start() writes that file.
                    ProcessBuilder pb = new ProcessBuilder(appPath, "--config", path);
                    File f = new File(appPath);
                    pb.environment().put("LD_LIBRARY_PATH", f.getParent());
                    pb.directory(context.getCacheDir());
                    process = pb.start();
                    service.registerThread("openvpninstance");
                    BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    // Reading until end of stream keeps the child from blocking on a full output
                    // pipe.
                    while (in.readLine() != null) {
                    }
                    process.waitFor();
                    int exitCode;
                    // Polls every 500 ms in case exitValue is not yet available after waitFor.
                    while (true) {
                        try {
                            exitCode = process.exitValue();
                            break;
                        } catch (IllegalThreadStateException e) {
                            Thread.sleep(500);
                        }
                    }
                    // Uses the instance lock, the same one as stop() and isRunning(), so the flag
                    // is read consistently with a concurrent stop.
                    synchronized (OpenVPNInstance.this) {
                        if (isRunning) {
                            // A clean exit without a failure state restarts the process.
                            if (exitCode == 0 && !FAILED_STATES.contains(service.getLastExitStatus())) {
                                // The restart runs on a new thread with the same config path; this
                                // thread then goes on to unregister.
                                OpenVPNInstance.this.run(path);
                            } else {
                                service.stopVPN();
                                service.sendStatusBroadcast("EXITING", service.getLastExitStatus());
                                service.sendServiceStatusBroadcast("FAILED");
                            }
                        }
                    }
                    service.unregisterThread("openvpninstance");
                } catch (IOException e) {
                    // The executable could not be started or read: the VPN fails as on a failed
                    // exit.
                    e.printStackTrace();
                    service.stopVPN();
                    service.sendStatusBroadcast("EXITING", e.getMessage());
                    service.sendServiceStatusBroadcast("FAILED");
                    service.unregisterThread("openvpninstance");
                } catch (InterruptedException e) {
                    // Interruption ends the thread with no broadcast and no restart.
                    e.printStackTrace();
                }
            }
        }
                , "OpenVPNInstance").start();
    }

    protected String getAppPath(String packageLib) {
        // From Android N on, or when the old binary is absent, the current executable is used;
        // below N libopenvpnexe_old.so is chosen if it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N || !new File(packageLib + "/libopenvpnexe_old.so").exists()) {
            return packageLib + "/libopenvpnexe.so";
        } else {
            return packageLib + "/libopenvpnexe_old.so";
        }
    }

    @Override
    public boolean initialized() {
        return appPath != null;
    }

    @Override
    public synchronized boolean isRunning() {
        return isRunning;
    }

    @Override
    public void start(OpenVPNConfig config, String dns) throws IOException {
        File f = new File(context.getCacheDir() + "/config.ovpn");
        config.writeToFile(f, dns, context);
        // Set before the thread starts so its exit handling sees the instance as running.
        isRunning = true;
        run(f.getAbsolutePath());
    }

    @Override
    public synchronized void stop() {
        // The process keeps running; when it next exits it is neither restarted nor reported as a
        // failure.
        isRunning = false;
    }
}
