/*
 * Stand-in for the Xiaomi game center SDK (sign-in, billing, exit dialog), which can't be had
 * here. Sign-in answers with the account that the run signed in (system property
 * "xiaomi.account", "uid:name"), else cancelled (-12). Payment answers unpaid (-18003); only a
 * test's own call sets another result. The exit dialog answers "exit" (10001).
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    public static final String TAG = "MiCommplatform";
    public static final int LOGIN_CANCEL = -12;
    public static final int PAY_FAILED = -18003;
    public static final int EXIT = 10001;

    private static final MiCommplatform instance = new MiCommplatform();
    public static boolean checkSDKElements = true;
    public static MiAppInfo appInfo;
    private int payResult = PAY_FAILED;

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static void setCheckSDKElements(boolean check) {
        checkSDKElements = check;
    }

    public static void Init(Context context, MiAppInfo info, OnInitProcessListener listener) {
        appInfo = info;
        Log.i(TAG, "init app " + info.appId + ", " + info.orientation);
    }

    public void onUserAgreed(Activity activity) {
    }

    /** For tests alone: what the next payments answer. */
    public void setPayResult(int code) {
        payResult = code;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        String account = System.getProperty("xiaomi.account");
        if (account == null || !account.contains(":")) {
            listener.finishLoginProcess(LOGIN_CANCEL, null);
            return;
        }
        String[] parts = account.split(":", 2);
        listener.finishLoginProcess(0, new MiAccountInfo(Long.parseLong(parts[0]), parts[1], UUID.randomUUID().toString()));
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        Log.i(TAG, "pay " + info + ": " + payResult);
        listener.finishPayProcess(payResult);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT);
    }
}
