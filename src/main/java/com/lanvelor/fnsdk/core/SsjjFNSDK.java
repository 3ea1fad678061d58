/*
 * The game's single entry object. It creates the channel adapter once, by reflection, and passes
 * every account, payment, exit and logging call straight to it. invoke and isSurportFunc add the
 * SDK's own functions, those of the voice tool and showWebView, on top of what the adapter
 * reports.
 */
package com.lanvelor.fnsdk.core;

import android.app.Activity;

import com.lanvelor.common.fn.web.policy.dialog.PolicyDialog;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.tool.voice.FNVoiceTool;

/**
 * The SDK's entry: each call goes to the channel adapter; {@link #invoke} runs the SDK's own
 * functions by name.
 */
public class SsjjFNSDK {
    /**
     * Loaded through RefUtil.newInstance, so this class must be in the build and have a
     * no-argument constructor, public or not.
     */
    public static final String ADAPTER_CLASS = "com.lanvelor.fnsdk.platform.FNAdapterXiaoMi";
    public static final String FUNC_showWebView = "showWebView";
    public static final int CODE_OK = 0;
    public static final int CODE_NOT_SUPPORT = 1;

    private static SsjjFNSDK instance;
    private final SsjjFNAdapter adapter;

    private SsjjFNSDK() {
        try {
            adapter = (SsjjFNAdapter) RefUtil.newInstance(ADAPTER_CLASS);
        } catch (Exception e) {
            // Any reflection failure becomes an unchecked IllegalStateException with its cause
            // kept, so getInstance throws, instance stays null and the next call tries again.
            throw new IllegalStateException("no channel adapter " + ADAPTER_CLASS, e);
        }
    }

    /**
     * Synchronized so that two threads cannot both see null and build two adapters.
     */
    public static synchronized SsjjFNSDK getInstance() {
        if (instance == null) {
            instance = new SsjjFNSDK();
        }
        return instance;
    }

    public void init(Activity activity, SsjjFNInitListener listener) {
        adapter.init(activity, listener);
    }

    public void setUserListener(SsjjFNUserListener listener) {
        adapter.setUserListener(listener);
    }

    public void login(Activity activity) {
        adapter.login(activity);
    }

    public void logout(Activity activity) {
        adapter.logout(activity);
    }

    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener) {
        adapter.pay(activity, product, listener);
    }

    public void exit(SsjjFNExitListener listener) {
        adapter.exit(listener);
    }

    public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
        adapter.showPlatformExitDialog(listener);
    }

    public void logLoginFinish(String uid) {
        adapter.logLoginFinish(uid);
    }

    public void logSelectServer(String serverId, String serverName, String role) {
        adapter.logSelectServer(serverId, serverName, role);
    }

    public void logCreateRole(String serverId, String roleId, String roleName, String role) {
        adapter.logCreateRole(serverId, roleId, roleName, role);
    }

    public void logRoleLevel(String serverId, String role) {
        adapter.logRoleLevel(serverId, role);
    }

    public boolean isSurportFunc(String func) {
        // Checks showWebView, then the voice tool's list, then the adapter, and stops at the first
        // yes.
        return FUNC_showWebView.equals(func) || FNVoiceTool.FUNCS.contains(func) || adapter.isSurportFunc(func);
    }

    /**
     * Runs the function named func: the voice tool's functions, and showWebView (the web page at
     * "webUrl", full screen where "fullScreen" is "true" or "1"). One that nothing here supports
     * is answered with a failure.
     */
    public void invoke(Activity activity, String func, SsjjFNParams params, SsjjFNListener listener) {
        // Logs at info level the function and its params as SsjjFNParams.toString prints them.
        LogUtil.i("invoke " + func + " " + params);
        // Voice functions are checked first and go to the voice tool together with the listener,
        // which the voice tool answers itself.
        if (FNVoiceTool.FUNCS.contains(func)) {
            FNVoiceTool.getInstance().invoke(func, params, listener);
        } else if (FUNC_showWebView.equals(func)) {
            // Only the exact strings "true" or "1" turn full screen on; "TRUE", "yes" or a missing
            // value give a framed dialog.
            String fullScreen = params.get("fullScreen");
            PolicyDialog dialog = new PolicyDialog();
            dialog.open(activity, params.get("webUrl"), "true".equals(fullScreen) || "1".equals(fullScreen));
            dialog.show();
            // The listener hears CODE_OK, with the function name as message, as soon as the dialog
            // is shown, not when it closes.
            if (listener != null) {
                listener.onCallback(CODE_OK, func, null);
            }
        } else if (listener != null) {
            // Anything else is answered with CODE_NOT_SUPPORT and the name in the message, because
            // the adapter is not asked here; with no listener the call does nothing.
            listener.onCallback(CODE_NOT_SUPPORT, "not support: " + func, null);
        }
    }
}
