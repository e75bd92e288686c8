/*
 * Collects included and excluded networks and resolves them into non-overlapping blocks, each
 * keeping its flag, by sweeping them in Network order and splitting blocks where the flags
 * conflict.
 */
package com.selsano.openvpn;

import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkSpace {
    private List<Network> networks;

    public NetworkSpace() {
        networks = new CopyOnWriteArrayList<>();
    }

    public void addNetwork(CIDR cidr, boolean include) {
        networks.add(new Network(cidr, include));
    }

    public String config() {
        StringBuilder builder = new StringBuilder();
        for (Network network : networks) {
            // Signatures are concatenated with no separator.
            builder.append(network.signature());
        }
        return builder.toString();
    }

    public NetworkSpace copy() {
        NetworkSpace ns = new NetworkSpace();
        // The new list holds the same Network objects, which are shared, not cloned.
        ns.networks = new CopyOnWriteArrayList<>();
        for (Network network : networks) {
            ns.networks.add(network);
        }
        return ns;
    }

    public List<Network> getIncludedRoutes() {
        List<Network> incl = getNetworks();
        List<Network> included = new CopyOnWriteArrayList<>();
        for (Network network : incl) {
            // Overlaps are resolved first, so an excluded block has already been cut out of any
            // included range.
            if (network.isIncluded()) included.add(network);
        }
        return included;
    }

    // Resolves overlapping included/excluded networks into non-overlapping ones.
    public List<Network> getNetworks() {
        List<Network> filtered = new CopyOnWriteArrayList<>();
        PriorityQueue<Network> routes = new PriorityQueue<>(networks);
        Network r1 = routes.poll();
        while (r1 != null) {
            Network r2 = routes.poll();
            if (r2 == null || r1.getLastAddress().compareTo(r2.getFirstAddress()) == -1) {
                filtered.add(r1);
                r1 = r2;
                continue;
            }
            // Same start with r1 no wider: equal flags let the wider r2 replace r1; otherwise r2
            // is halved and r1 keeps its own range, the lower half being dropped when it ends
            // where r1 ends.
            if (r2.getFirstAddress().compareTo(r1.getFirstAddress()) == 0 && r1.getMask() >= r2.getMask()) {
                if (r1.isIncluded() == r2.isIncluded()) {
                    r1 = r2;
                }
                else {
                    Network[] split = r2.split();
                    if (!routes.contains(split[1])) {
                        routes.add(split[1]);
                    }
                    if (split[0].getLastAddress().compareTo(r1.getLastAddress()) != 0
                            && !routes.contains(split[0])) {
                        routes.add(split[0]);
                    }
                }
                continue;
            }
            // r2 starts inside r1; with the same flag it adds nothing and is dropped.
            if (r1.isIncluded() == r2.isIncluded()) {
                continue;
            }
            Network[] split = r1.split();
            r1 = split[0];
            // When the upper half has r2's size it is r2's own range, so only r2 goes back.
            if (split[1].getMask() == r2.getMask()) {
                routes.add(r2);
                continue;
            }
            routes.add(split[1]);
            routes.add(r2);
        }
        return filtered;
    }
}
