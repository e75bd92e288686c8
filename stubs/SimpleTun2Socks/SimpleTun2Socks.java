// Stand-in for SimpleTun2Socks (not served here): a plain device. It keeps the packet flow and
// SOCKS endpoint it is started with and counts the packets handed in; none are forwarded.
package SimpleTun2Socks;

public final class SimpleTun2Socks {
    private static PacketFlow flow;
    private static long packetsIn;

    public static void startSocksWithDoH(PacketFlow packetFlow, String socksHost, long socksPort,
                                         String dohHost, String dohPath, String dnsIP) throws Exception {
        if (packetFlow == null || socksHost == null) {
            throw new Exception("A packet flow and a SOCKS host are required");
        }
        flow = packetFlow;
        packetsIn = 0;
        flow.log("SOCKS " + socksHost + ":" + socksPort + ", DoH " + dohHost + dohPath);
    }

    public static void inputPacket(byte[] packet) {
        packetsIn++;
    }

    public static long getPacketsIn() {
        return packetsIn;
    }
}
