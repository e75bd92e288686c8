// Stand-in for SimpleTun2Socks (not served here): see SimpleTun2Socks.
package SimpleTun2Socks;

public interface PacketFlow {
    void writePacket(byte[] packet);

    void log(String message);
}
