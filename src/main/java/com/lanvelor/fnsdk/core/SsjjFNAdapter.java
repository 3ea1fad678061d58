/*
 * Base for a channel adapter. Each abstract method takes one call that SsjjFNSDK passes through
 * unchanged, and the class SsjjFNSDK loads by name must extend it and have a no-argument
 * constructor. isIn gives subclasses a quick membership test for their isSurportFunc.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * A channel's side of the SDK: {@link SsjjFNSDK} hands each call to it.
 */
public abstract class SsjjFNAdapter {

    /** Whether tag is one of tags. */
    protected boolean isIn(String tag, String... tags) {
        for (String t : tags) {
            // Compares with equals, so case matters; with no tags at all the result is false.
            if (t.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * SsjjFNSDK asks this only after its own showWebView and voice functions, so it answers for
     * the channel's extra tags.
     */
    public abstract boolean isSurportFunc(String tag);

    public abstract void init(Activity activity, SsjjFNInitListener listener);

    public abstract void setUserListener(SsjjFNUserListener listener);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, SsjjFNProduct productInfo, SsjjFNPayListener listener);

    public abstract void logLoginFinish(String uid);

    public abstract void logSelectServer(String serverId, String serverName, String role);

    public abstract void logCreateRole(String serverId, String roleId, String roleName, String role);

    public abstract void logRoleLevel(String serverId, String role);

    public abstract void exit(SsjjFNExitListener listener);

    public abstract void showPlatformExitDialog(SsjjFNExitDialogListener listener);
}
