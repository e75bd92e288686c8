/*
 * Keeps an IPv4 address as an unsigned 32-bit number in a long, built from dotted text or a prefix
 * length and changed in place by bitwise and arithmetic steps.
 */
package com.selsano.openvpn;

/**
 * A mutable IPv4 address, kept as an unsigned 32-bit value.
 */
public class Address implements Comparable<Address> {
    private long value;

    public Address(String dotted) {
        String[] parts = dotted.trim().split("\\.");
        for (String part : parts) {
            value = (value << 8) | (Integer.parseInt(part) & 0xFF);
        }
    }

    public Address(Address other) {
        value = other.value;
    }

    /** The mask of the given prefix length, e.g. 24 gives 255.255.255.0. */
    public Address(int maskLength, boolean isMask) {
        // For 24, all ones shifted left by 8 gives 0xFFFFFF00.
        value = maskLength <= 0 ? 0 : (0xFFFFFFFFL << (32 - Math.min(maskLength, 32))) & 0xFFFFFFFFL;
    }

    long value() {
        return value;
    }

    public void and(Address other) {
        value &= other.value;
    }

    public void or(Address other) {
        value |= other.value;
    }

    public void invert() {
        // Masking drops the upper bits of the long that ~ sets.
        value = ~value & 0xFFFFFFFFL;
    }

    public void add(int n) {
        value = (value + n) & 0xFFFFFFFFL;
    }

    /** Exactly -1, 0 or 1. */
    @Override
    public int compareTo(Address other) {
        return Long.signum(value - other.value);
    }

    @Override
    public String toString() {
        return ((value >> 24) & 0xFF) + "." + ((value >> 16) & 0xFF) + "." + ((value >> 8) & 0xFF) + "." + (value & 0xFF);
    }
}
