/*
 * Empty abstract type declaring no members, only an implicit constructor.
 */
package com.selsano.openvpn;

public abstract class VpnEventBase {
}
