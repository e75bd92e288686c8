/*
 * Immutable holder for one logged-in account: every value is set once by the constructor and read
 * through getters, with no checks or conversions. It groups the login email and account password,
 * the VPN user name and password, and the plan's type, status, expiry and product. It also holds
 * the free and debug flags, the client id, the long token and the owner's names.
 */
package com.renlalin.vpnsdk;

/**
 * The logged-in account: its login (email and password, or "$$token$$" and the long token), the
 * VPN credentials and plan of its product, and its tokens.
 */
public class AccountDetails {
    private final String email;
    private final String accountPassword;
    private final String userName;
    private final String password;
    private final String accountType;
    private final String expDate;
    private final String accountStatus;
    /**
     * free and debug are plain flags; nothing here derives free from accountType or accountStatus.
     */
    private final boolean free;
    private final boolean debug;
    /**
     * Kept as a long while expDate is a String; the constructor stores what the caller gives
     * without relating the two.
     */
    private final long expired;
    private final long productId;
    private final String clientId;
    private final long lastProductChange;
    private final String longToken;
    private final String firstName;
    private final String lastName;
    private final String companyName;

    /**
     * Arguments are positional and several share a type, so swapping two String or long arguments
     * compiles but stores wrong values. Their order follows the field list.
     */
    public AccountDetails(String email, String accountPassword, String userName, String password,
                          String accountType, String expDate, String accountStatus, boolean free,
                          boolean debug, long expired, long productId, String clientId,
                          long lastProductChange, String longToken, String firstName,
                          String lastName, String companyName) {
        this.email = email;
        this.accountPassword = accountPassword;
        this.userName = userName;
        this.password = password;
        this.accountType = accountType;
        this.expDate = expDate;
        this.accountStatus = accountStatus;
        this.free = free;
        this.debug = debug;
        this.expired = expired;
        this.productId = productId;
        this.clientId = clientId;
        this.lastProductChange = lastProductChange;
        this.longToken = longToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.companyName = companyName;
    }

    public String getEmail() { return email; }
    public String getAccountPassword() { return accountPassword; }
    public String getUserName() { return userName; }
    public String getPassword() { return password; }
    public String getAccountType() { return accountType; }
    public String getExpDate() { return expDate; }
    public String getAccountStatus() { return accountStatus; }
    public boolean isFree() { return free; }
    public boolean isDebug() { return debug; }
    public long getExpired() { return expired; }
    public long getProductId() { return productId; }
    public String getClientId() { return clientId; }
    public long getLastProductChange() { return lastProductChange; }
    public String getLongToken() { return longToken; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getCompanyName() { return companyName; }
}
