// Stand-in for Outline's shadowsocks client (see Shadowsocks).
package shadowsocks;

public class Client {
    private final Config config;

    public Client(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }
}
