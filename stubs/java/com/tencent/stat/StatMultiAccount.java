// Stand-in for Tencent MTA's com.tencent.stat.StatMultiAccount: one account of the user.
package com.tencent.stat;

public class StatMultiAccount {

    public enum AccountType {
        PHONE_NO
    }

    private final AccountType type;
    private final String account;
    private long lastTimeSec;
    private long expireTimeSec;

    public StatMultiAccount(AccountType type, String account) {
        this.type = type;
        this.account = account;
    }

    public void setLastTimeSec(long lastTimeSec) {
        this.lastTimeSec = lastTimeSec;
    }

    public void setExpireTimeSec(long expireTimeSec) {
        this.expireTimeSec = expireTimeSec;
    }
}
