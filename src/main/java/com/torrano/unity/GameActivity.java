/*
 * Hosts the Unity player as the whole screen and wires the SDK's callbacks to protected hooks.
 * onCreate registers the user listener and starts init, and login, logout and pay pass their calls
 * through. The hooks here are empty, so a subclass that overrides them decides what to do, and
 * callUnity is the way to send that to the game. The back key never closes the activity directly;
 * only the SDK's exit callbacks call finish.
 */
package com.torrano.unity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.torrano.baiduyuyin.BaiDuYuYinManger;
import com.unity3d.player.UnityPlayer;

/**
 * The Unity game's activity: it shows the Unity view, joins the SDK to the game and sends the
 * SDK's answers to the game object {@link #GAME_OBJECT} through the hooks below.
 */
public class GameActivity extends Activity {
    public static final String GAME_OBJECT = "GameSDK";

    /**
     * Set to this in onCreate, so it is null before that.
     */
    protected Context mContext;
    protected UnityPlayer mUnityPlayer;
    /**
     * Copied into each product's uid in pay. It starts empty and nothing here sets it, so pay
     * sends an empty uid unless a subclass has set it.
     */
    protected String m_uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        BaiDuYuYinManger.getInstance().Init(this);
        // Each callback only forwards to its hook; the user object goes to onLogin unchanged.
        SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener() {
            @Override
            public void onLoginSucceed(SsjjFNUser user) {
                onLogin(user);
            }

            @Override
            public void onLoginFailed(String msg) {
                onLoginError(msg);
            }

            @Override
            public void onLoginCancel() {
                onCancelLogin();
            }

            @Override
            public void onLogout() {
                onLoginOut();
            }
        });
        // The user listener is set above this call, so it is in place before init starts.
        SsjjFNSDK.getInstance().init(this, new SsjjFNInitListener() {
            @Override
            public void onSucceed() {
                onSDKOK();
            }

            @Override
            public void onFailed(String msg) {
                onSDKError(msg);
            }
        });
    }

    public void callUnity(String method, String msg) {
        // Unity's UnitySendMessage calls the method named by method on the GameObject named
        // GAME_OBJECT, with msg as its one string argument.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, msg);
    }

    public void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty hooks for the SDK's results: init (onSDKOK, onSDKError), login (onLogin, onLoginError,
     * onCancelLogin, onLoginOut) and pay (onPay, onPayError, onCancelPay). They do nothing unless
     * overridden.
     */
    protected void onSDKOK() {
    }

    protected void onSDKError(String error) {
    }

    protected void onLogin(SsjjFNUser user) {
    }

    protected void onLoginError(String error) {
    }

    protected void onCancelLogin() {
    }

    protected void onLoginOut() {
    }

    /**
     * Receives the same product object that pay built, so it carries exactly what was sent.
     */
    protected void onPay(SsjjFNProduct product) {
    }

    protected void onPayError(String error) {
    }

    protected void onCancelPay() {
    }

    public void login() {
        SsjjFNSDK.getInstance().login(this);
    }

    public void logout() {
        SsjjFNSDK.getInstance().logout(this);
    }

    public void pay(String productId, String price, String serverId, String roleId, String roleName,
                    String level, String callbackInfo) {
        // Declared final so the anonymous listener below can use it and hand it to onPay.
        final SsjjFNProduct product = new SsjjFNProduct();
        product.uid = m_uid;
        product.productId = productId;
        product.price = price;
        product.serverId = serverId;
        product.roleId = roleId;
        product.roleName = roleName;
        product.level = level;
        product.callbackInfo = callbackInfo;
        SsjjFNSDK.getInstance().pay(this, product, new SsjjFNPayListener() {
            @Override
            public void onSucceed() {
                onPay(product);
            }

            @Override
            public void onFailed(String msg) {
                onPayError(msg);
            }

            @Override
            public void onCancel() {
                onCancelPay();
            }
        });
    }

    /**
     * Pass-throughs to the SDK's logging calls; the arguments go on unchanged.
     */
    public void logLoginFinish(String uid) {
        SsjjFNSDK.getInstance().logLoginFinish(uid);
    }

    public void logSelectServer(String serverId, String serverName, String role) {
        SsjjFNSDK.getInstance().logSelectServer(serverId, serverName, role);
    }

    public void logCreateRole(String serverId, String roleId, String roleName, String role) {
        SsjjFNSDK.getInstance().logCreateRole(serverId, roleId, roleName, role);
    }

    public void logRoleLevel(String serverId, String role) {
        SsjjFNSDK.getInstance().logRoleLevel(serverId, role);
    }

    /** The back key: the platform's exit dialog where the SDK has one, else the SDK's exit. */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key alone doesn't end the activity.
        SsjjFNSDK sdk = SsjjFNSDK.getInstance();
        if (sdk.isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog)) {
            sdk.showPlatformExitDialog(new SsjjFNExitDialogListener() {
                @Override
                public void onExit() {
                    finish();
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            sdk.exit(new SsjjFNExitListener() {
                @Override
                public void onCompleted() {
                    // The only way out on this branch.
                    finish();
                }
            });
        }
    }
}
