/*
 * Runs a Shadowsocks-backed VPN. start launches a worker thread that checks the server, opens the
 * tun device through the service and connects a tun2socks tunnel to it, broadcasting CONNECTING
 * and then CONNECTED or FINISHED. A timer sends the byte counters to the service every second
 * until stop or a setup failure cancels it. stop and the worker's last step lock the same monitor,
 * so a stop that arrives while setup is still running tears the tunnel down once it exists.
 */
package com.selsano.openvpn;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import shadowsocks.Client;
import shadowsocks.Config;
import shadowsocks.Shadowsocks;

import tun2socks.Tun2socks;
import tun2socks.Tunnel;

public class ShadowSocksVPNInstance implements IVPNInstance {
    private ParcelFileDescriptor tunFd;
    /**
     * Used only in the interface string that getIp builds.
     */
    private static Integer MTU = 1500;
    private Tunnel outlineTunnel;
    private Thread outlineThread;
    private Context context;
    /**
     * Written by the worker thread and read by other threads, hence volatile.
     */
    private volatile boolean isRunning;
    private boolean stopped;
    private Timer timer;
    private OpenVPNService service;
    private long bytesIn;
    private long bytesOut;

    public ShadowSocksVPNInstance(Context context, OpenVPNService service){
        this.context = context;
        isRunning = false;
        this.service = service;
    }

    // Picks an address from a private range whose first octet no local interface uses yet
    public String getIp(){
        // Keyed by first octet, so an address in use removes its candidate in one step.
        Map<Integer, String> allIps = new HashMap<>();
        allIps.put(10, "10.111.222.0");
        allIps.put(172, "172.16.9.1");
        allIps.put(192, "192.168.20.1");
        allIps.put(169, "169.254.19.0");
        String ip = "";

        try {
            Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces();
            while (intfs.hasMoreElements()){
                NetworkInterface intf = intfs.nextElement();
                Enumeration<InetAddress> addrs = intf.getInetAddresses();
                while (addrs.hasMoreElements()){
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress()){
                        byte[] octets = addr.getAddress();
                        // The & 0xFF maps the signed byte to 0..255: 192 is held as -64 and would
                        // otherwise miss key 192.
                        allIps.remove(octets[0] & 0xFF);
                    }
                }
            }
        } catch (SocketException e){
            e.printStackTrace();
        }
        String[] values = allIps.values().toArray(new String[0]);
        if (values.length > 0){
            ip = values[0] + " 255.255.255.255 " + MTU.toString();
        }
        return ip;
    }

    @Override
    public boolean initialized()
    {
    	return true;
    }
    
    @Override
    public boolean isRunning(){
        return isRunning;
    }
    @Override
    public void start(OpenVPNConfig ovConfig, String externalIP) throws IOException{
        bytesIn = 0;
        bytesOut = 0;

        // Starts 1 s after start() and then fires every second, until stop().
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                service.sendByteCount(bytesIn, bytesOut);
            }
        }, 1000, 1000);

        final ShadowSocksConfig socksConfig = ovConfig.getShadowsocksConfig();
        service.sendStatusBroadcast("CONNECTING");
        outlineThread = new VPNThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Config ssConfig = new Config();
                        ssConfig.setHost(socksConfig.serverAddress);
                        ssConfig.setPassword(socksConfig.password);
                        ssConfig.setPort(Integer.parseInt(socksConfig.serverPort));
                        ssConfig.setCipherName(socksConfig.cipher);

                        long error = 0;
                        Client ssClient = new Client(ssConfig);

                        try {
                            error = Shadowsocks.checkConnectivity(ssClient);
                            // A result of 0 or 4 lets setup go on. Any other result, or an
                            // exception, cancels the timer and ends with FINISHED. Only 0 sets the
                            // flag passed to the tunnel.
                            if (error != 0 && error != 4){
                                timer.cancel();
                                service.sendStatusBroadcast("FINISHED");
                                return ;
                            }
                        } catch (Exception e){
                            Log.e("SS2", e.getMessage());
                            timer.cancel();
                            service.sendStatusBroadcast("FINISHED");
                            return ;
                        }

                        boolean dnsControl = error == 0;

                        // A null descriptor here makes getFd throw inside the next try, so it also
                        // ends on the FINISHED path.
                        tunFd = service.openTUN();

                        try {
                            outlineTunnel = Tun2socks.connectShadowsocksTunnel(tunFd.getFd(), ssClient, dnsControl);
                        } catch (Exception e){
                            try {
                                tunFd.close();
                            } catch (Exception ex){

                            }
                            timer.cancel();
                            service.sendStatusBroadcast("FINISHED");
                            return ;
                        }
                        // Set only on the worker thread, after the tunnel has been created, unless
                        // stop() came first: then the new tunnel is taken down at once.
                        synchronized (ShadowSocksVPNInstance.this) {
                            if (stopped) {
                                // stop re-enters the monitor this thread already holds and
                                // disconnects the tunnel just built.
                                stop();
                                service.sendStatusBroadcast("FINISHED");
                                return ;
                            }
                            isRunning = true;
                        }
                        // Registered and broadcast only once the tunnel is up; the worker thread
                        // then ends.
                        service.registerThread("ShadowSocks");
                        service.sendStatusBroadcast("CONNECTED");

                    }
                },
                "OUTLINE"
        );
        outlineThread.start();
    }

    /**
     * Disconnects the tunnel and closes the tun descriptor, so the VPN goes down.
     */
    @Override
    public synchronized void stop()
    {
        // Each resource is nulled after release, so a repeated call only resets the flags.
        stopped = true;
        isRunning = false;
        if (timer != null) {
            timer.cancel();
        }
        if (outlineTunnel != null) {
            outlineTunnel.disconnect();
            outlineTunnel = null;
        }
        if (tunFd != null) {
            try {
                tunFd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            tunFd = null;
        }
    }
}
