/*
 * Speaks the OpenVPN management protocol over one accepted local socket. run reads lines and sends
 * those starting with ">" to processCommand and all others to processStateCommand. These handlers
 * reply through sendCommand, report state, byte counts and exit status to the service, and
 * configure its vpnInterface. Hold releases run on the main looper's Handler and updateState uses
 * a timer thread, so the flags are touched from several threads. The session ends at end of
 * stream, on a failed read, or once EXITING or stop clears isRunning.
 */
package com.selsano.openvpn;

import android.net.LocalSocket;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenVPNManagementConnection {
    private volatile Boolean isRunning;

    private OpenVPNService service;

    /**
     * Each name is wrapped in colons so a lookup of ":" + state + ":" matches whole names only:
     * "WAI" gives ":WAI:", which is not found, while "WAIT" gives ":WAIT:", which is.
     */
    private static String KNOWN_STATES = ":CONNECTING::WAIT::GET_CONFIG::TCP_CONNECT::ASSIGN_IP::ADD_ROUTES::CONNECTED::RECONNECTING::EXITING::FINISHED:";

    private LocalSocket localSocket;
    private static String SCOPE = "VPNManagementConnection";

    private int reconnectionCount;
    /**
     * Only set, by the first CONNECTED state; decides whether repeated reconnects pause the
     * session or end it.
     */
    private boolean wasConnected;
    private Handler handler;
    /**
     * True while a hold set after repeated reconnects is pending; >HOLD notices then schedule no
     * release of their own.
     */
    private boolean keepOnHold;
    /**
     * Set by updateState and cleared by any line that reaches processStateCommand; still set 1.5 s
     * later means no reply came.
     */
    private boolean stateUpdateRequested;
    private AuthData authData;

    /**
     * Removes any other pending post of itself first, so a release scheduled both by >HOLD and by
     * the reconnect logic is sent once. It then releases the hold, turns on real-time state
     * notices and asks for byte counts every second.
     */
    private final Runnable holdRelease = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(holdRelease);
            sendCommand("hold release");
            sendCommand("state on");
            sendCommand("bytecount 1");
            keepOnHold = false;
        }
    };

    public OpenVPNManagementConnection(LocalSocket localSocket, OpenVPNService service, AuthData authData){
        this.localSocket = localSocket;

        handler = new Handler(service.getMainLooper());
        this.service = service;
        this.authData = authData;
        isRunning = false;
        reconnectionCount = 0;
        wasConnected = false;
        keepOnHold = false;
        stateUpdateRequested = false;
    }

    /**
     * Reads the int behind a FileDescriptor by reflection on getInt$. Any reflective failure
     * yields null, which protectFileDescriptor treats as invalid.
     */
    private Integer fdToInteger (FileDescriptor fileDescriptor){
        try {
            Method getIntMethod = FileDescriptor.class.getDeclaredMethod("getInt$");
            return (Integer) getIntMethod.invoke(fileDescriptor);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            return null;
        }
    }

    /**
     * The payload is "in,out": "1024,2048" reports 1024 bytes in and 2048 bytes out. It needs two
     * numeric parts.
     */
    private void processByteCount(String command){
        String[] counts = command.split(",");
        service.sendByteCount(Long.parseLong(counts[0]), Long.parseLong(counts[1]));
    }

    /**
     * command is a line split on its first two colons, so ">HOLD:Waiting for hold release:10"
     * gives the type, the message and "10". Unknown types are logged and get no reply.
     */
    private void processCommand(String[] command){
        switch (command[0]){
            case ">BYTECOUNT":
                processByteCount(command[1]);
                break;
            case ">STATE":
                processStateCommand(command[1]);
                break;
            case ">HOLD":
                if (!keepOnHold){
                    // The third colon-separated field is the wait in seconds. While keepOnHold is
                    // set, the release already scheduled after repeated reconnects is left to run.
                    int timeOut = Integer.parseInt(command[2]);
                    handler.postDelayed(holdRelease, timeOut * 1000L);
                }
                break;
            case ">NEED-OK":
                processNeedCommand(command[1], command[2]);
                break;
            case ">PASSWORD":
                if ("Need 'Auth' username/password".equals(command[1])){
                    sendCommand("username \"Auth\" " + authData.getAuth("USERNAME"));
                    sendCommand("password \"Auth\" " + authData.getAuth("PASSWORD"));
                }
                break;
            default:
                Log.e(SCOPE, "Unknown command: " + command[0]);
        }
    }

    /**
     * The regex takes the quoted word, so "Need 'IFCONFIG' confirmation MSG" gives IFCONFIG, and
     * the reply is "needok IFCONFIG ok". The status becomes cancel only when PROTECTFD fails.
     * PERSIST_TUN_ACTION takes the service's reopen status. Unknown names get no reply. A message
     * without text both before and after the quotes is only logged.
     */
    private void processNeedCommand(String command, String command2){
        Pattern p = Pattern.compile(".+'(.+)'.+");
        Matcher m = p.matcher(command);
        if (!m.matches()){
            Log.e(SCOPE, "Error match " + command);
            return ;
        }
        String status = "ok";
        String needed = m.group(1);

        boolean send = true;
        switch (needed){
            case "IFCONFIG":
                service.vpnInterface.setIP(command2);
                break;
            case "ROUTE6":
                service.vpnInterface.addRouteV6(command2);
                break;
            case "DNSSERVER":
                service.vpnInterface.addDNS(command2);
                break;
            case "PROTECTFD":
                if (!protectFileDescriptor()){
                    status = "cancel";
                }
                break;
            case "OPENTUN":
                // sendFileDescriptor sends its own needok with the tun descriptor attached.
                send = false;
                sendFileDescriptor();
                break;
            case "PERSIST_TUN_ACTION":
                status = service.getReopenStatus();
                break;
            case "ROUTE":
                service.vpnInterface.addRoute(command2);
                break;
            default:
                send = false;
                Log.e(SCOPE, "Unknown request: " + command + " ---- " + command2);
                break;
        }
        if (send) {
            String cmd = "needok " + needed + " " + status;
            sendCommand(cmd);
        }
    }

    /**
     * The state name is the second comma field, e.g. "<time>,CONNECTED,SUCCESS". The flag is
     * cleared before any check, so even ignored lines, such as a reply with no comma, count as an
     * answer to updateState. Only names in KNOWN_STATES are acted on and broadcast.
     */
    private void processStateCommand(String command){
        String[] splitted = command.split(",");
        stateUpdateRequested = false;
        if (splitted.length < 2){
            return ;
        }

        if (!KNOWN_STATES.contains(":" + splitted[1] + ":")){
            return ;
        }
        switch (splitted[1]){
            case "RECONNECTING":
                // The sixth RECONNECTING since the last reset gets here. After an earlier
                // CONNECTED, the client is held, the count is reset and a release is posted 10 s
                // later; otherwise the session is stopped.
                reconnectionCount++;
                if (reconnectionCount > 5) {
                    if (wasConnected) {
                        keepOnHold = true;
                        sendCommand("hold on");
                        reconnectionCount = 0;
                        handler.postDelayed(holdRelease, 10000);
                    } else {
                        stop();
                    }
                }
                break;
            case "EXITING":
                // Ends the read loop after the current batch of lines. The third field is the exit
                // reason, and SIGTERM is used when it is absent.
                isRunning = false;
                if (splitted.length >= 3){
                    service.setLastExitStatus(splitted[2]);
                } else {
                    service.setLastExitStatus("SIGTERM");
                }
                break;
            case "CONNECTED":
                wasConnected = true;
                break;
        }
        service.sendStatusBroadcast(splitted[1]);
    }

    private boolean protectFileDescriptor(){
        try {
            // The descriptor to protect arrives as ancillary data with the last read, and only the
            // first one is used. This side's copy is closed once protected.
            FileDescriptor[] fileDescriptor = localSocket.getAncillaryFileDescriptors();
            Integer fd = fdToInteger(fileDescriptor[0]);
            if (fd != null){
                boolean result = service.protect(fd);
                ParcelFileDescriptor.adoptFd(fd).close();
                return result;
            } else {
                Log.e(SCOPE, "File descriptor is invalid");
            }
        } catch (IOException e){
            Log.e(SCOPE,"Error while protecting file descriptor");
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Once run has closed and cleared localSocket this does nothing. Write errors are only logged,
     * so callers never see a failure.
     */
    private void sendCommand(String command){
        if (localSocket != null){
            try {
                OutputStream outputStream = localSocket.getOutputStream();
                outputStream.write((command+"\n").getBytes());
                outputStream.flush();
            } catch (IOException e){
                Log.e(SCOPE, "Sending command "+ command + " failure");
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes the tun descriptor as ancillary data with the needok line, then clears the list so
     * later commands carry none. The local copy is closed because the receiver holds its own. A
     * null tun records an exit status and stops the session.
     */
    private void sendFileDescriptor(){
        try {
            ParcelFileDescriptor tunFd = service.openTUN();
            if (tunFd == null){
                service.setLastExitStatus("Failed to create TUN interface");
                Log.e(SCOPE, "Failed to create TUN interface");
                stop();
                return;
            }
            FileDescriptor[] fds = new FileDescriptor[1];
            fds[0] = tunFd.getFileDescriptor();
            localSocket.setFileDescriptorsForSend(fds);
            sendCommand("needok OPENTUN ok");
            localSocket.setFileDescriptorsForSend(null);
            tunFd.close();
        } catch (IOException e){
            Log.e(SCOPE, "Failed to send file descriptor");
            e.printStackTrace();
        }
    }

    /**
     * Blocks the caller for the whole session while holding this object's monitor. A 2048-byte
     * read may end mid-line, so the tail waits in pending: "a\r\nb" is handled as line "a", and
     * "b" is kept.
     */
    public void run() throws IOException {
        synchronized (this){
            byte[] buffer = new byte[2048];
            String pending = "";
            InputStream inputStream = localSocket.getInputStream();
            isRunning = true;
            String threadName = "VPNManagement_" + new Date().getTime();
            service.registerThread(threadName);
            try {
                while (isRunning){
                    int length = inputStream.read(buffer);
                    if (length == -1){
                        break;
                    }
                    pending += new String(buffer, 0, length, "UTF-8");
                    while (pending.contains("\n")){
                        String[] splitted = pending.split("\r?\n", 2);
                        String current = splitted[0];
                        if (current.startsWith(">")){
                            processCommand(current.split(":", 3));
                        } else {
                            processStateCommand(current);
                        }
                        if (splitted.length == 1){
                            pending = "";
                        } else {
                            pending = splitted[1];
                        }
                    }
                }
            } finally {
                service.unregisterThread(threadName);
                isRunning = false;
                // Closed and cleared after the loop, even when a read failed, so later
                // sendCommand calls do nothing.
                if (localSocket != null){
                    localSocket.close();
                    localSocket = null;
                }
            }
        }
    }

    /**
     * Clears the flag and asks OpenVPN to exit. A read already blocked in run still waits for data
     * or end of stream before the loop sees the flag.
     */
    public void stop(){
        isRunning = false;
        sendCommand("signal SIGINT");
    }

    /**
     * If no line reaches processStateCommand within 1.5 s of the "state" request, EXITING is
     * broadcast as if the process had gone.
     */
    public void updateState(){
        stateUpdateRequested = true;
        sendCommand("state");
        new VPNThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    Log.e(SCOPE, "Interrupted exception happened while updating state");
                    e.printStackTrace();
                }
                if (stateUpdateRequested){
                    stateUpdateRequested = false;
                    service.sendStatusBroadcast("EXITING");
                }
            }
        }, "UpdateState").start();
    }

    /**
     * Polls every 100 ms. Because run holds this monitor for the whole session, this enters only
     * before run starts or after it returns, and in both cases it finds isRunning false.
     */
    public void waitForStop(){
        synchronized (this){
            while (isRunning) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Log.e(SCOPE, "Interrupted exception happened while waiting for stop");
                }
            }
        }
    }

}
