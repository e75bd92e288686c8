package com.selsano.openvpn;

/**
 * An IPv4 address with its prefix length, given as a length or as a dotted mask.
 */
public class CIDR {
    private final String address;
    private final int mask;

    public CIDR(String address, int mask) {
        this.address = address;
        this.mask = mask;
    }

    /** For example "255.255.255.0" gives 24. */
    public CIDR(String address, String mask) {
        this(address, Long.bitCount(new Address(mask).value()));
    }

    public String getAddress() {
        return address;
    }

    public int getMask() {
        return mask;
    }

    @Override
    public String toString() {
        return address + "/" + mask;
    }
}
