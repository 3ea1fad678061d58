/*
 * Stand-in for the FN backend's log and order service, which can't be had here: each reported
 * event is written to the log (tag "FNLog"), and getOrderId answers at once with an order id
 * that it numbers itself.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;

public class SsjjFNLogManager {
    public static final String TAG = "FNLog";
    private static final SsjjFNLogManager instance = new SsjjFNLogManager();
    private int lastOrder = 0;

    public static SsjjFNLogManager getInstance() {
        return instance;
    }

    private void log(String event) {
        Log.i(TAG, event);
    }

    public void logAppOpen(Activity activity) {
        log("appOpen " + activity.getPackageName());
    }

    public void logBeforeLogin() {
        log("beforeLogin");
    }

    public void logLoginFinish(String uid) {
        log("loginFinish uid=" + uid);
    }

    public void logSelectServer(String serverId, String uid, String serverName, String role) {
        log("selectServer serverId=" + serverId + " uid=" + uid + " serverName=" + serverName + " role=" + role);
    }

    public void logCreateRole(String roleId, String uid, String roleName) {
        log("createRole roleId=" + roleId + " uid=" + uid + " roleName=" + roleName);
    }

    public void logRoleLevel(String serverId, String uid, String role) {
        log("roleLevel serverId=" + serverId + " uid=" + uid + " role=" + role);
    }

    public synchronized void getOrderId(String uid, String serverId, String price, String callbackInfo, SsjjFNOrderListener listener) {
        String orderId = "FN" + (++lastOrder);
        log("order " + orderId + " uid=" + uid + " serverId=" + serverId + " price=" + price + " callbackInfo=" + callbackInfo);
        Bundle values = new Bundle();
        values.putString("orderId", orderId);
        listener.onCompleted(values);
    }
}
