/*
 * Hosts the management endpoint for an OpenVPN process: run binds a filesystem-namespace local
 * socket at socketName, wraps it in a server socket, and on a background thread accepts one
 * client, which an OpenVPNManagementConnection then serves on a second thread. The connection
 * stays in connectionList for the length of its session, so stop and updateState reach only live
 * sessions. stop does its work on a new thread, ending and awaiting each connection before closing
 * the server socket. The list is copy-on-write, so those loops may iterate while a session thread
 * adds or removes an entry.
 */
package com.selsano.openvpn;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OpenVPNManagement {

    private OpenVPNService service;
    private List<OpenVPNManagementConnection> connectionList;
    private boolean isRunning;

    private String cacheDir;
    private String socketPostfix;
    private LocalSocket localSocket;
    private LocalServerSocket serverSocket;
    private AuthData authData;

    public OpenVPNManagement(String cacheDir, OpenVPNService service, AuthData authData) {
        this(cacheDir, service, authData, "msocket");
    }

    public OpenVPNManagement(String cacheDir, OpenVPNService service, AuthData authData, String socketPostfix) {
        this.cacheDir = cacheDir;
        this.service = service;
        this.authData = authData;
        isRunning = false;
        localSocket = new LocalSocket();
        connectionList = new CopyOnWriteArrayList<>();
        this.socketPostfix = socketPostfix;
    }

    /**
     * Retries the bind up to 10 times with a 400 ms pause after each failure, so it gives up after
     * about 4 s. An interrupted pause still uses up an attempt, and a socket that is already bound
     * skips binding.
     */
    private void openSocket() throws IOException{
        String name = socketName();
        int attempts = 10;
        while (attempts > 0){
            if (localSocket.isBound()){
                break;
            }
            try {
                localSocket.bind(new LocalSocketAddress(name, LocalSocketAddress.Namespace.FILESYSTEM));
                break;
            } catch (IOException e){
                try {
                    Thread.sleep(400);
                    attempts--;
                } catch (InterruptedException interruptedException){
                    attempts--;
                }
            }
        }

        serverSocket = new LocalServerSocket(localSocket.getFileDescriptor());
    }

    public boolean isRunning(){
        return isRunning;
    }
    /**
     * Returns at once after starting the accept thread. When openSocket failed before the server
     * socket was created, nothing is started and isRunning is reset.
     */
    public void run(){
        isRunning = true;
        try {
            openSocket();
        } catch (IOException e){
            e.printStackTrace();
        }

        if (serverSocket == null){
            isRunning = false;
            return ;
        }
        new VPNThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (serverSocket == null){
                        service.sendServiceStatusBroadcast("FAILED");
                    }
                    // accept blocks until a client connects and is called once, so each run serves
                    // a single management session.
                    LocalSocket socket = serverSocket.accept();
                    new VPNThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                service.sendServiceStatusBroadcast("CONNECTING");
                                OpenVPNManagementConnection connection = new OpenVPNManagementConnection(socket, service, authData);
                                synchronized (this){
                                    connectionList.add(connection);
                                }
                                // Blocks until the connection's read loop ends, so the entry is
                                // removed only after the session is over, or its read failed.
                                try {
                                    connection.run();
                                } finally {
                                    synchronized (this){
                                        connectionList.remove(connection);
                                    }
                                }
                            } catch (IOException e){
                                e.printStackTrace();
                            }
                        }
                    }, "OpenVPNManagementInner").start();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, "OpenVPNManagement").start();
    }

    /**
     * A cacheDir of "cache" with the default postfix gives "cache/msocket".
     */
    public String socketName(){
        return cacheDir + "/" + socketPostfix;
    }

    /**
     * Returns at once. Connections are stopped one by one, each awaited before the next, and the
     * server socket is closed and cleared only afterwards.
     */
    public void stop(){
        new VPNThread(new Runnable() {
            @Override
            public void run() {
                synchronized (this){
                    for (OpenVPNManagementConnection connection: connectionList){
                        connection.stop();
                        connection.waitForStop();
                    }
                    isRunning = false;
                }
                if (serverSocket != null){
                    try {
                        serverSocket.close();
                        serverSocket = null;
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }

            }
        }, "VPNManagementSTOP").start();
    }

    /**
     * Returns true when at least one live connection was asked for its state; with an empty list
     * nothing is sent and the result is false.
     */
    public boolean updateState(){
        if (connectionList.size() > 0){
            for (OpenVPNManagementConnection connection: connectionList){
                connection.updateState();
            }
            return true;
        }
        return false;
    }
}
