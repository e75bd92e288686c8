/*
 * Checks the IPv4 arithmetic of CIDR, Address and Network, and how NetworkSpace merges included
 * and excluded networks into a route list. routes renders each resulting network as a sign, its
 * first address and prefix length, so whole route lists compare as strings.
 */
package com.selsano.openvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The address arithmetic and the overlap resolution that the tunnel's routes rest on. */
public class NetworkRulesTest {
    private static List<String> routes(NetworkSpace space) {
        List<String> out = new ArrayList<>();
        for (Network n : space.getNetworks()) {
            out.add((n.isIncluded() ? "+" : "-") + n.getFirstAddress() + "/" + n.getMask());
        }
        return out;
    }

    @Test
    public void cidrAndAddressArithmetic() {
        assertEquals(24, new CIDR("10.8.0.2", "255.255.255.0").getMask());
        assertEquals("10.8.0.2/32", new CIDR("10.8.0.2", "255.255.255.255").toString());
        Network net = new Network(new CIDR("10.8.0.77", 24), true);
        assertEquals("10.8.0.0", net.getFirstAddress().toString());
        assertEquals("10.8.0.255", net.getLastAddress().toString());
        assertEquals(-1, new Address("9.255.255.255").compareTo(new Address("200.0.0.0")));
        assertEquals(1, new Address("255.0.0.1").compareTo(new Address("1.0.0.0")));
        assertTrue(net.contains(new Network(new CIDR("10.8.0.8", 30), false)));
        assertFalse(net.contains(new Network(new CIDR("10.8.1.0", 30), false)));
    }

    @Test
    public void excludedNetworksAreCutOutOfIncludedOnes() {
        NetworkSpace space = new NetworkSpace();
        space.addNetwork(new CIDR("10.0.0.0", 8), true);
        space.addNetwork(new CIDR("10.128.0.0", 9), false);
        // Excluding the upper half of 10/8 splits it: the lower /9 stays included and the upper /9
        // is listed as excluded.
        assertEquals(List.of("+10.0.0.0/9", "-10.128.0.0/9"), routes(space));

        NetworkSpace nested = new NetworkSpace();
        nested.addNetwork(new CIDR("192.168.0.0", 16), true);
        nested.addNetwork(new CIDR("192.168.0.0", 18), false);
        List<String> r = routes(nested);
        assertTrue(r.contains("-192.168.0.0/18"));
        assertTrue(r.contains("+192.168.64.0/18"));
        assertTrue(r.contains("+192.168.128.0/17"));
        assertEquals(1, nested.getIncludedRoutes().stream().filter(n -> n.getMask() == 17).count());
    }

    @Test
    public void sameFlagNestedNetworksCollapse() {
        NetworkSpace space = new NetworkSpace();
        space.addNetwork(new CIDR("172.16.0.0", 12), true);
        space.addNetwork(new CIDR("172.16.5.0", 24), true);
        // The /24 lies inside the /12 with the same flag, so only the /12 remains.
        assertEquals(List.of("+172.16.0.0/12"), routes(space));
    }
}
