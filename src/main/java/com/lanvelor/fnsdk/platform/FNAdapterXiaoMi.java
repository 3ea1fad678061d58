/*
 * Connects the generic SsjjFNAdapter calls to the Xiaomi game SDK (MiCommplatform). init stores
 * the activity, logs the app open and shows the splash. login runs miLogin and reports through the
 * listener given to setUserListener. pay fetches an order id from SsjjFNLogManager and then calls
 * miUniPay by product code or by price, and one shared pay callback reports to the latest pay
 * listener. mActivity, set by init and pay, is used for toasts and the exit dialog; mUid, set by
 * login or logLoginFinish, is passed to the log calls.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FNAdapterXiaoMi extends SsjjFNAdapter {

  /**
   * Holds the order id joined by "_" to the buyer uid, e.g. "A1_u9"; the whole value is sent
   * inside the cp user info.
   */
  private String mFNSDKOrderId;
  private Activity mActivity;

  private String mUid;
  private long mLastExitTime = 0;
  private SsjjFNUserListener mUserListener;
  private SsjjFNPayListener mSsjjFNPayListener;

  /**
   * Copies the game id, platform id and platform tag from FNConfigXiaoMi into the shared FNConfig.
   */
  FNAdapterXiaoMi() {
    FNConfig.fn_gameId = FNConfigXiaoMi.fn_gameId;
    FNConfig.fn_platformId = FNConfigXiaoMi.fn_platformId;
    FNConfig.fn_platformTag = FNConfigXiaoMi.fn_platformTag;
  }

  @Override
  public boolean isSurportFunc(String tag) {
    // Reports only the platform exit dialog as supported.
    return isIn(tag, SsjjFNTag.FUNC_showPlatformExitDialog);
  }

  @Override
  public void init(final Activity activity, final SsjjFNInitListener listener) {
    // The listener succeeds right after the splash, with no Mi SDK call.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mActivity = activity;
        SsjjFNLogManager.getInstance().logAppOpen(activity);
        SsjjFNSplashManager.showSplash(activity);
        if (listener != null) {
          listener.onSucceed();
        }
      }
    });
  }

  @Override
  public void logout(Activity activity) {
    //注销方法
    if (mUserListener != null) {
      // Only notifies the user listener; no Mi SDK call is made.
      mUserListener.onLogout();
    }
  }

  @Override
  public void login(final Activity activity) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        //开始游戏登录流程
        SsjjFNLogManager.getInstance().logBeforeLogin();
        // Reports the user's agreement to the SDK before miLogin is called.
        MiCommplatform.getInstance().onUserAgreed(activity);
        MiCommplatform.getInstance().miLogin(activity,new OnLoginProcessListener() {
          @Override
          public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
            Log.i("", "fnsdk: finishLoginProcess, " + code + ", " + accountInfo);
            // Java matches case labels by value, so the default placed before -12 and -18006 still
            // takes only unlisted codes. -18006 shows a toast and calls no listener.
            switch (code) {
              case 0:
                mUid = accountInfo.getUid()+"";
                String userName = accountInfo.getNikename();
                // ext carries the Mi session id and the platform and game ids as a JSON string in
                // user.ext; a JSONException keeps the keys already put.
                JSONObject ext = new JSONObject();
                try {
                  ext.put("mid", mUid);
                  ext.put("name", userName);
                  ext.put("sessionid", accountInfo.getSessionId());
                  ext.put("fnpid", FNConfig.fn_platformId);
                  ext.put("fngid", FNConfig.fn_gameId);
                  ext.put("sdkVersion", "3.1.0");
                } catch (JSONException e) {
                  e.printStackTrace();
                }
                SsjjFNUser user = new SsjjFNUser();
                user.uid = mUid;
                user.name = userName;
                user.ext = ext.toString();
                System.out.println("小米用户名："+accountInfo.getNikename());
                if (mUserListener != null) {
                  mUserListener.onLoginSucceed(user);
                }
                break;
              default:
                if (mUserListener != null) {
                  mUserListener.onLoginFailed("登录失败: " + code);
                }
                break;
              case -12:
                if (mUserListener != null) {
                  mUserListener.onLoginCancel();
                }
                break;
              case -18006:
                Toast.makeText(mActivity, "正在登录，请勿重复操作", Toast.LENGTH_SHORT).show();
                break;
            }
          }
        });
      }
    });

  }

  @Override
  public void setUserListener(SsjjFNUserListener listener) {
    mUserListener = listener;
  }

  @Override
  public void pay(final Activity activity, final SsjjFNProduct productInfo, final SsjjFNPayListener listener) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mActivity = activity;
        mSsjjFNPayListener = listener;
        // The order callback stores orderId + "_" + uid in mFNSDKOrderId, so "A1" and "u9" give
        // "A1_u9". An exception only writes a debug log.
        SsjjFNLogManager.getInstance().getOrderId(productInfo.uid, productInfo.serverId, productInfo.price, productInfo.callbackInfo, new SsjjFNOrderListener() {
          public void onException(SsjjFNException exception) {
            Log.d("mFNSDKOrderId", exception.getMessage());
          }

          public void onCompleted(Bundle values) {
            mFNSDKOrderId = values.getString("orderId");
            mFNSDKOrderId += "_" + productInfo.uid;
          }
        });
        // Takes the text before the first '_', so "A1_u9" yields "A1" as the cp order id.
        String FNSDKOrderId = mFNSDKOrderId.split("_")[0];
        // payWay 2 buys by product code; any other value buys by price.
        if (FNConfigXiaoMi.payWay == 2) {
          payByBilling(activity, productInfo, FNSDKOrderId);

        } else {
          payByPrice(activity, productInfo, FNSDKOrderId);
        }

      }
    });
  }

  private void payByPrice(Activity activity, SsjjFNProduct productInfo, String FNSDKOrderId) {
    int amount = 0;
    // This empty check is needed because the pattern [0-9]* also matches an empty string.
    if (productInfo.price == null || "".equals(productInfo.price)) {
      Toast.makeText(activity, "充值金额不能为空！", Toast.LENGTH_SHORT).show();
      return;
    }

    if(!isNumeric(productInfo.price)){
      System.out.println("充值金额必须为数字");
      Toast.makeText(activity, "充值金额必须为数字", Toast.LENGTH_SHORT).show();
      return;
    }

    if (productInfo.price != null && !"".equals(productInfo.price)) {
      // Only digits reach this point, but a value beyond int range still makes Integer.valueOf
      // throw NumberFormatException.
      amount = Integer.valueOf(productInfo.price);
    }
    MiBuyInfo miBuyInfo = new MiBuyInfo();
    miBuyInfo.setAmount(amount);
    miBuyInfo.setCpOrderId(FNSDKOrderId);
    // The cp user info is the full order id, then the literal ACME, then callbackInfo, e.g.
    // "A1_u9ACMEcb".
    miBuyInfo.setCpUserInfo(mFNSDKOrderId + "ACME" + productInfo.callbackInfo);
    Bundle bundle = new Bundle();

    // 代币余额
    String balance = "0";
    String vip = "0";
    String lv = productInfo.level;
    String partyName = "";
    String roleName = productInfo.roleName;
    String roleId = productInfo.roleId;
    // serverName is filled with the server id; balance and vip are fixed at "0", and partyName is
    // empty.
    String serverName = productInfo.serverId;
    bundle.putString("balance", balance);
    bundle.putString("vip", vip);
    bundle.putString("lv", lv);
    bundle.putString("partyName", partyName);
    bundle.putString("roleName", roleName);
    bundle.putString("roleId", roleId);
    bundle.putString("serverName", serverName);
    miBuyInfo.setExtraInfo(bundle); //设置用户信息
    MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, mOnPayProcessListener);
  }

  private void payByBilling(Activity activity, SsjjFNProduct productInfo, String FNSDKOrderId) {

    MiBuyInfo miBuyInfo = new MiBuyInfo();
    miBuyInfo.setCpOrderId(FNSDKOrderId);
    miBuyInfo.setProductCode(productInfo.productId);
    // The billing path sends a product code with count 1 and no amount.
    miBuyInfo.setCount(1);
    miBuyInfo.setCpUserInfo(mFNSDKOrderId + "ACME" + productInfo.callbackInfo);
    MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, mOnPayProcessListener);
  }

  /**
   * Shared by both pay paths, it reports to the listener stored by the latest pay call. Code 0 is
   * success, -18004 is cancel, and -18003 or any other unlisted code is failure. -18006 only shows
   * a toast on mActivity.
   */
  private OnPayProcessListener mOnPayProcessListener = new OnPayProcessListener() {
    public void finishPayProcess(int code) {
      LogUtil.i("返回码：" + code);
      switch (code) {
        case 0://购买成功
          if (mSsjjFNPayListener != null) {
            mSsjjFNPayListener.onSucceed();
          }
          break;
        case -18004://取消购买
          if (mSsjjFNPayListener != null) {
            mSsjjFNPayListener.onCancel();
          }
          break;
        case -18003://购买失败
          if (mSsjjFNPayListener != null) {
            mSsjjFNPayListener.onFailed("购买失败");
          }
          break;
        case -18006://操作正在进行中
          Toast.makeText(mActivity, "正在进行，请勿重复操作", Toast.LENGTH_SHORT).show();
          break;
        default://购买失败
          if (mSsjjFNPayListener != null) {
            mSsjjFNPayListener.onFailed("购买失败");
          }
          break;
      }
    }
  };

  /**
   * Signs and decimal points fail the match, while an empty string passes.
   */
  public static boolean isNumeric(String str){
    Pattern pattern = Pattern.compile("[0-9]*");
    return pattern.matcher(str).matches();
  }

  @Override
  public void logLoginFinish(String uid){
    // Stores uid so the later log calls send it.
    mUid = uid;
    SsjjFNLogManager.getInstance().logLoginFinish(uid);
  }

  @Override
  public void logSelectServer(String serverId, String serverName, String role) {
    SsjjFNLogManager.getInstance().logSelectServer(serverId, mUid, serverName, role);
  }

  @Override
  public void logCreateRole(String serverId, String roleId, String roleName, String role) {
    // Sends roleId, the stored uid and roleName to the log manager.
    SsjjFNLogManager.getInstance().logCreateRole(roleId, mUid, roleName);
  }

  @Override
  public void logRoleLevel(String serverId, String role) {
    SsjjFNLogManager.getInstance().logRoleLevel(serverId, mUid, role);
  }

  @Override
  public void exit(SsjjFNExitListener listener) {
    // Completes at once, with no Mi SDK exit step.
    if (listener != null) {
      listener.onCompleted();
    }
  }

  @Override
  public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
    // A call within 1000 ms of the last accepted one is dropped, so a double press opens one
    // dialog.
    if (System.currentTimeMillis() - mLastExitTime < 1000) {
      return;
    }
    mLastExitTime = System.currentTimeMillis();
    // Uses the activity stored by init or pay. Code 10001 means exit, and any other code cancels.
    MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {

      @Override
      public void onExit(int code) {
        if (code == 10001) {
          LogUtil.i("miAppExit");
          listener.onExit();
        } else {
          listener.onCancel();
        }
      }
    });
  }

}
