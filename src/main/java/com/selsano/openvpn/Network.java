/*
 * Represents an address block as a base address, a prefix length and an include/exclude flag,
 * derives its first and last addresses by masking the base, and orders blocks by first address
 * with narrower blocks first so NetworkSpace can sweep them through a priority queue.
 */
package com.selsano.openvpn;

import androidx.annotation.NonNull;

public class Network implements Comparable<Network> {
    private Address base;
    private Address binaryMask;
    private int mask;
    private boolean included;

    public Network(CIDR cidr, boolean included) {
        this.included = included;
        mask = cidr.getMask();
        base = new Address(cidr.getAddress());
        binaryMask = new Address(mask, true);
    }

    public Network(Address base, int mask, boolean included) {
        this.base = base;
        this.mask = mask;
        binaryMask = new Address(mask, true);
        this.included = included;
    }

    /**
     * True when other's range lies within this one's, shared endpoints included; the checks rely
     * on Address.compareTo returning exactly 1 or -1.
     */
    public boolean contains(Network other) {
        Address startA = getFirstAddress();
        Address endA = getLastAddress();
        Address startB = other.getFirstAddress();
        Address endB = other.getLastAddress();
        int startCmp = startA.compareTo(startB);
        if (startCmp == 1) {
            return false;
        }
        int endCmp = endA.compareTo(endB);
        if (endCmp == -1) {
            return false;
        }
        return true;
    }

    /**
     * Compares base and prefix length only: the included flag is ignored, and two different bases
     * inside the same block are unequal. PriorityQueue.contains in NetworkSpace uses this.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Network)) {
            return false;
        }
        Network other = (Network) obj;
        if (other.base.compareTo(base) != 0) {
            return false;
        }
        return mask == other.mask;
    }

    public Address getFirstAddress() {
        Address first = new Address(base);
        first.and(binaryMask);
        return first;
    }

    public Address getLastAddress() {
        Address last = getFirstAddress();
        Address fillLeft = new Address(binaryMask);
        fillLeft.invert();
        last.or(fillLeft);
        return last;
    }

    public int getMask() {
        return mask;
    }

    public boolean isIncluded() {
        return included;
    }

    public String signature() {
        return base.toString() + "/" + mask;
    }

    /**
     * Halves the block with a prefix one bit longer, e.g. a /24 gives two /25 networks, the second
     * starting one address past the first one's last.
     */
    public Network[] split() {
        Network lhs = new Network(getFirstAddress(), mask + 1, included);
        Address addr = lhs.getLastAddress();
        addr.add(1);
        Network rhs = new Network(addr, mask + 1, included);
        return new Network[]{lhs, rhs};
    }

    @Override
    public int compareTo(@NonNull Network other) {
        int firstCmp = getFirstAddress().compareTo(other.getFirstAddress());
        if (firstCmp != 0) {
            return firstCmp;
        }
        // With equal first addresses the larger mask, the narrower block, sorts first.
        if (mask > other.mask) return -1;
        if (mask < other.mask) return 1;
        return 0;
    }
}
