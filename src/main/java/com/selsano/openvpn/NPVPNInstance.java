/*
 * Runs a proxy executable as a child process and a tun2socks bridge that carries TUN packets to
 * that proxy's local SOCKS port, together as one VPN instance. start() launches two threads: one
 * starts the executable and drains its output until it exits, the other opens the TUN device,
 * starts tun2socks and pumps packets from the TUN into it while tun2socks writes replies back.
 * Both threads and stop() share isRunning, stopped, process and tunFd, and isRunning turns true
 * only once tun2socks is up. A timer sends the byte counters to the service every second until
 * stop().
 */
package com.selsano.openvpn;

import SimpleTun2Socks.PacketFlow;
import SimpleTun2Socks.SimpleTun2Socks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NPVPNInstance implements IVPNInstance {
    private Context context;
    private String appPath;
    /**
     * Volatile so the TUN read loop sees a change made by stop() on another thread.
     */
    private volatile boolean isRunning;
    /**
     * Set only by stop(); the TUN thread checks it after tun2socks starts, so a stop that arrives
     * during startup wins over isRunning = true.
     */
    private boolean stopped;
    private Timer timer;
    private ParcelFileDescriptor tunFd;
    private OpenVPNService service;
    private Thread proxyThread, outlineThread;
    private long bytesIn, bytesOut;
    /**
     * Used both as the TUN read buffer size and as the MTU in the string getIp() returns.
     */
    private static Integer MTU = 1500;

    private Process process;

    public NPVPNInstance(Context context, OpenVPNService service) {
        this.context = context;
        isRunning = false;
        this.service = service;
        // Null when the package lookup fails; initialized() still reports true.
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
        // The executable ships as a native library, so it sits in the app's native library
        // directory, which is also given below as its LD_LIBRARY_PATH.
        String packageLib = packageInfo.applicationInfo.nativeLibraryDir;
        return packageLib + "/libnaive.so";
    }

    // Picks an address from a private range that no local interface already uses.
    public String getIp() {
        // Candidates are keyed by the first octet of their range; a key equal to the first byte of
        // any local non-loopback address is dropped below.
        Map<Integer, String> mapping = new HashMap<>();
        mapping.put(10, "10.111.222.0");
        mapping.put(172, "172.16.9.1");
        mapping.put(192, "192.168.20.1");
        mapping.put(169, "169.254.19.0");

        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface networkInterface = en.nextElement();
                Enumeration<InetAddress> ips = networkInterface.getInetAddresses();
                while (ips.hasMoreElements()) {
                    InetAddress address = ips.nextElement();
                    if (address.isLoopbackAddress()) continue;
                    mapping.remove(address.getAddress()[0] & 0xFF);
                }
            }
        } catch (SocketException e) {
            // If the interfaces cannot be listed, every candidate stays available.
            e.printStackTrace();
        }

        // HashMap iteration order decides which candidate is taken when several are free.
        String[] remainingIps = mapping.values().toArray(new String[0]);
        if(remainingIps.length > 0) {
            return remainingIps[0] + " 255.255.255.255 " + MTU.toString();
        }
        else {
            // Empty when all four ranges are in use.
            return "";
        }
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    @Override
    public void start(OpenVPNConfig config, String dns) throws IOException {
        // Counters restart at zero on each start. The timer reports them every second, beginning
        // one second after start, until stop().
        bytesIn = 0;
        bytesOut = 0;
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                service.sendByteCount(bytesIn, bytesOut);
            }
        }, 1000, 1000);
        // The password and server address feed the proxy's command line; the DoH host, path and
        // DNS IP feed tun2socks.
        final ShadowSocksConfig socksConfig = config.getShadowsocksConfig();
        service.sendStatusBroadcast("CONNECTING");
        proxyThread = new VPNThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ProcessBuilder pb = new ProcessBuilder(appPath, "--listen=socks://127.0.0.1:26001", "--proxy=https://" + socksConfig.password + "@" + socksConfig.serverAddress);
                                                File f = new File(appPath);
                                                // Lets the executable load shared libraries from its
                                                // own native library directory.
                                                pb.environment().put("LD_LIBRARY_PATH", f.getParent());
                                                pb.directory(context.getCacheDir());
                                                // Merging stderr into stdout lets the single reader
                                                // below drain both, so the child does not block on a
                                                // full pipe.
                                                pb.redirectErrorStream(true);
                                                process = pb.start();
                                                service.registerThread("npproxyinstance");
                                                int exitCode;
                                                // This thread stays here, draining the proxy's
                                                // output, for as long as the proxy process lives.
                                                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                                                while (reader.readLine() != null) {
                                                }
                                                // Reading ends at end of stream; waitFor then blocks
                                                // until the process exits, and the loop below polls
                                                // exitValue every 500 ms in case it is not yet
                                                // available.
                                                process.waitFor();
                                                while (true) {
                                                    try {
                                                        exitCode = process.exitValue();
                                                        break;
                                                    } catch (IllegalThreadStateException e) {
                                                        Thread.sleep(500);
                                                    }
                                                }
                                                // Cleared so a later stop() does not destroy a
                                                // process that has already exited.
                                                process = null;
                                                synchronized (this) {
                                                    // isRunning still true means the exit did not come
                                                    // from stop(), so it is reported as a failure and
                                                    // the whole VPN is stopped.
                                                    if (isRunning) {
                                                        service.stopVPN();
                                                        service.sendStatusBroadcast("EXITING", service.getLastExitStatus());
                                                        service.sendServiceStatusBroadcast("FAILED");
                                                    }
                                                }
                                                service.unregisterThread("npproxyinstance");
                                            } catch (IOException e) {
                                                // The proxy could not be launched or read: the VPN
                                                // fails as when the proxy exits.
                                                e.printStackTrace();
                                                service.stopVPN();
                                                service.sendStatusBroadcast("EXITING", e.getMessage());
                                                service.sendServiceStatusBroadcast("FAILED");
                                                service.unregisterThread("npproxyinstance");
                                            } catch (InterruptedException e) {
                                                // Interruption ends the thread with no broadcast and
                                                // no unregistering.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                , "NAIVEPROXY");
        outlineThread = new VPNThread(new Runnable() {
                                          @Override
                                          public void run() {
                                              // Opened on this thread after start() has returned;
                                              // stop() closes whatever tunFd holds at that moment.
                                              tunFd = service.openTUN();
                                              FileInputStream in = new FileInputStream(tunFd.getFileDescriptor());
                                              FileOutputStream output = new FileOutputStream(tunFd.getFileDescriptor());
                                              // tun2socks hands outgoing packets to writePacket,
                                              // which writes them to the TUN and adds them to
                                              // bytesOut; a failed write drops the packet
                                              // silently.
                                              PacketFlow packetFlow = new PacketFlow() {
                                                  @Override
                                                  public void writePacket(byte[] b) {
                                                      try {
                                                          output.write(b);
                                                          bytesOut += b.length;
                                                      } catch (IOException e) {
                                                      }
                                                  }

                                                  @Override
                                                  public void log(String s) {

                                                  }
                                              };
                                              try {
                                                  // Points tun2socks at the proxy's SOCKS port 26001,
                                                  // with DNS resolved over DoH using the config's
                                                  // host, path and DNS IP.
                                                  SimpleTun2Socks.startSocksWithDoH(packetFlow,
                                                          "127.0.0.1", 26001, socksConfig.dohHost,
                                                          socksConfig.dohPath, socksConfig.dnsIP);
                                              } catch (Exception e) {
                                                  // On a startup failure the streams and descriptor
                                                  // are closed and FINISHED is sent; isRunning stays
                                                  // false.
                                                  try {
                                                      in.close();
                                                      output.close();
                                                      tunFd.close();
                                                  } catch (Exception ignored) {
                                                  }
                                                  service.sendStatusBroadcast("FINISHED");
                                                  return;
                                              }
                                              // Set only after tun2socks has started, unless
                                              // stop() came first. The flag gates the read loop
                                              // below and the failure reporting on the proxy
                                              // thread.
                                              synchronized (NPVPNInstance.this) {
                                                  if (stopped) {
                                                      // stop() may have run before openTUN assigned tunFd,
                                                      // so calling it again closes the descriptor opened
                                                      // here and cancels the timer.
                                                      stop();
                                                      service.sendStatusBroadcast("FINISHED");
                                                      return;
                                                  }
                                                  isRunning = true;
                                              }
                                              service.registerThread("socksproxy");
                                              service.sendStatusBroadcast("CONNECTED");
                                              // stop() closes and clears tunFd, so the loop's own
                                              // copy is closed after it.
                                              ParcelFileDescriptor fd = tunFd;
                                              // One buffer is reused for every read; each packet
                                              // is copied out before the buffer is cleared.
                                              ByteBuffer pkt = ByteBuffer.allocate(MTU);

                                              while (isRunning) {
                                                  try {
                                                      // Blocks until a packet arrives; with MTU 1500 a
                                                      // 60-byte packet gives len 60, and a 60-byte copy
                                                      // goes to tun2socks.
                                                      int len = in.read(pkt.array(), 0, MTU);
                                                      bytesIn += len;
                                                      if (len > 0) {
                                                          pkt.limit(len);
                                                          SimpleTun2Socks.inputPacket(Arrays.copyOf(pkt.array(), len));
                                                          pkt.clear();
                                                      } else {
                                                          // A read of zero or less does not end the loop; it
                                                          // waits 10 ms and reads again.
                                                          Thread.sleep(10);
                                                      }
                                                  } catch (Exception e) {
                                                      e.printStackTrace();
                                                      break;
                                                  }
                                              }

                                              // Also cleared when the loop broke on an error, so a
                                              // later exit of the proxy is not reported as a
                                              // failure.
                                              isRunning = false;
                                              service.unregisterThread("socksproxy");
                                              service.sendStatusBroadcast("FINISHED");
                                              try {
                                                  in.close();
                                                  output.close();
                                                  if (fd != null) {
                                                      fd.close();
                                                  }
                                              } catch (IOException e) {
                                                  e.printStackTrace();
                                              }
                                          }
                                      }
                , "SOCKS");
        // Nothing here orders the two threads, so the proxy may still be starting when tun2socks
        // begins.
        proxyThread.start();
        outlineThread.start();
    }

    @Override
    public synchronized void stop() {
        // The flags change first, so the proxy thread takes the exit as a stop, not a failure,
        // and a start still under way does not go on to CONNECTED. Destroying the process ends
        // the proxy thread's wait. Closing tunFd makes the pending TUN read fail.
        stopped = true;
        isRunning = false;
        // Null if start() never ran.
        if (timer != null) {
            timer.cancel();
        }
        if (process != null) {
            process.destroy();
        }
        if (tunFd != null) {
            try {
                tunFd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Cleared so a second stop() does not close the same descriptor again.
            tunFd = null;
        }
    }

    @Override
    public boolean initialized() {
        // True whether or not the executable path was resolved.
        return true;
    }
}
