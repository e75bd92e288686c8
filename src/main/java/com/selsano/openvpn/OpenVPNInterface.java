/*
 * Collects the tunnel's address, MTU, DNS servers, IPv4 networks, IPv6 routes and per-app and
 * per-address rules, then applies them all to an Android VpnService.Builder. IPv4 routes pass
 * through NetworkSpace so exclusions are cut out of included routes before any route is added.
 */
package com.selsano.openvpn;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OpenVPNInterface {
    private int mtu;
    private List<String> dns;
    private List<String> routesv6;
    private CIDR address;
    private NetworkSpace routes;
    private List<String> disallowedPackages;

    public OpenVPNInterface() {
        routes = new NetworkSpace();
        dns = new CopyOnWriteArrayList<>();
        routesv6 = new CopyOnWriteArrayList<>();
        disallowedPackages = new CopyOnWriteArrayList<>();
    }

    /**
     * Each entry is an "op@value" rule read by getBuilder().
     */
    public OpenVPNInterface(List<String> disallowed) {
        this();
        disallowedPackages.addAll(disallowed);
    }

    public void addDNS(String server) {
        dns.add(server);
    }

    public void addExcludedNetwork(String network, int mask) {
        routes.addNetwork(new CIDR(network, mask), false);
    }

    /**
     * Expects "network mask" separated by a space; an empty string adds nothing.
     */
    public void addRoute(String route) {
        if ("".equals(route)) return;
        String[] parts = route.split(" ");
        routes.addNetwork(new CIDR(parts[0], parts[1]), true);
    }

    public void addRouteV6(String routev6) {
        if ("".equals(routev6)) return;
        String[] parts = routev6.split(" ");
        // Only the first token is kept; getBuilder() later splits it on "/" into address and
        // prefix length.
        routesv6.add(parts[0]);
    }

    /**
     * Fields are appended with no separator between them.
     */
    public String config() {
        StringBuilder builder = new StringBuilder();
        builder.append("mtu ");
        builder.append(mtu);
        if (address != null) {
            builder.append("ip ");
            builder.append(address.toString());
        }
        if (dns != null) {
            for (String server : dns) {
                builder.append("dns ");
                builder.append(server);
            }
        }
        if (routes != null) {
            builder.append("routes ");
            builder.append(routes.config());
        }
        return builder.toString();
    }

    public VpnService.Builder getBuilder(VpnService.Builder builder) {
        // No address means setIP() was never called, and no builder is returned.
        if (address == null) return null;
        builder.addAddress(address.getAddress(), address.getMask());
        builder.setMtu(mtu);
        // Working on a copy keeps +A/-A entries out of routes, so repeated calls do not add them
        // again.
        NetworkSpace allowedRoutes = routes.copy();
        // Entries are "<op>@<value>": -P/+P disallow/allow an app, +A/-A include/exclude an address.
        for (String packageName : disallowedPackages) {
            try {
                String[] parts = packageName.split("@");
                // Entries with any other op are ignored.
                switch (parts[0]) {
                    case "-P": {
                        builder.addDisallowedApplication(parts[1]);
                        break;
                    }
                    case "+P": {
                        builder.addAllowedApplication(parts[1]);
                        break;
                    }
                    case "+A": {
                        allowedRoutes.addNetwork(new CIDR(parts[1], 32), true);
                        break;
                    }
                    case "-A": {
                        allowedRoutes.addNetwork(new CIDR(parts[1], 32), false);
                        break;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The builder throws this for a package that is not installed; that entry is
                // skipped and the rest still apply.
                e.printStackTrace();
            }
        }

        List<Network> incRoutes = allowedRoutes.getIncludedRoutes();
        for (String server : dns) {
            boolean allowed = false;
            // On devices whose Build.BRAND matches the checked value, each DNS server not inside
            // an included route gets its own /32 route, added to the list before routes are
            // applied.
            if ("samsung".equals(Build.BRAND)) {
                Network dnsNet = new Network(new CIDR(server, 32), true);
                for (Network incRoute : incRoutes) {
                    if (incRoute.contains(dnsNet)) allowed = true;
                }
                if (!allowed) incRoutes.add(dnsNet);
            }
            builder.addDnsServer(server);
        }

        Network block = new Network(new CIDR("224.0.0.0", 3), false);
        for (Network route : incRoutes) {
            if (block.contains(route)) continue;
            builder.addRoute(route.getFirstAddress().toString(), route.getMask());
        }

        for (String route : routesv6) {
            String[] parts = route.split("/");
            builder.addRoute(parts[0], Integer.parseInt(parts[1]));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Passing null tells the system to use its default network as the underlying network.
            builder.setUnderlyingNetworks(null);
        }

        return builder;
    }

    public void setIP(String ip) {
        String[] parts = ip.split(" ");
        // Expects "address mask mtu", the format NPVPNInstance.getIp() produces.
        address = new CIDR(parts[0], parts[1]);
        mtu = Integer.parseInt(parts[2]);
    }
}
