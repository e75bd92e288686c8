/*
 * Runs a runnable while recording its label plus start time in milliseconds in one set shared by
 * every instance.
 */
package com.selsano.openvpn;

import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VPNThread extends Thread {
    /**
     * A concurrent set, because threads add and remove entries at the same time.
     */
    private static final Set<String> threadList = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public VPNThread(final Runnable runnable, final String label){
        super(new Runnable() {
            @Override
            public void run() {
                String cuThread = label + "_" + new Date().getTime();
                threadList.add(cuThread);
                runnable.run();
                threadList.remove(cuThread);
            }
        });
    }
}
