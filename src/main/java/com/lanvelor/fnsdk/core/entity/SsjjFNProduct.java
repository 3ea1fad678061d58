package com.lanvelor.fnsdk.core.entity;

/**
 * Order details that a game passes to the adapter's pay, all held as strings.
 */
public class SsjjFNProduct {
    public String uid;
    public String productId;
    public String price;
    public String serverId;
    public String roleId;
    public String roleName;
    public String level;
    public String callbackInfo;
}
