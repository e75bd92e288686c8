// Stand-in for Outline's shadowsocks config (see Shadowsocks).
package shadowsocks;

public class Config {
    private String host;
    private long port;
    private String password;
    private String cipherName;

    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public long getPort() { return port; }
    public void setPort(long port) { this.port = port; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getCipherName() { return cipherName; }
    public void setCipherName(String cipherName) { this.cipherName = cipherName; }
}
