/*
 * Singleton that reports app lifecycle events (open, login, enter game, foreground and background,
 * real-name auth, logout) through an EventDispatcher. It also runs a repeating heartbeat task on a
 * daemon Timer. Reporting and heartbeats only happen while user info reports userType 1 or 2 and
 * the enabled flag is still true. init must be called before the reports can send, since they skip
 * silently while the dispatcher is null; reportOpenApp instead falls back to a temporary
 * dispatcher. When notifyCallback sees a result code of -1, heartbeats are switched off and the
 * timer is stopped.
 */
package com.lanvelor.fn.common.realname.heartbeat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvelor.fn.common.realname.RealNameManager;
import com.lanvelor.fn.common.realname.core.RealNameCore;
import com.lanvelor.fn.common.realname.log.RealNameLog;

import java.util.Timer;

public class HeartbeatManager {
  private EventDispatcher dispatcher;
  private Context context;
  private Timer heartbeatTimer;
  private HeartbeatTask heartbeatTask;
  /**
   * Starts true and is only ever set false, by notifyCallback; no method here turns it back on.
   */
  private boolean enabled = true;
  private boolean background = false;

  private HeartbeatManager() {
  }

  public static HeartbeatManager getInstance() {
    return HeartbeatManager.ManagerHolder.INSTANCE.getInstance();
  }

  /**
   * The caller's callback runs first. The -1 shutdown happens afterwards, so that callback still
   * receives the failing result.
   */
  private void notifyCallback(HeartbeatResult result, Callback callback) {
    if (callback != null) {
      callback.onResult(result);
    }

    if (result != null && result.code == -1) {
      this.enabled = false;
      this.stopHeartbeat();
    }

  }

  /**
   * Restarts only if the task has recorded a run (lastTime > 0) and more than 300 seconds have
   * passed since then. For example, lastTime 1000 and now 1400 gives a gap of 400 seconds, so it
   * restarts. abs makes a backward clock jump count as a gap too.
   */
  private void restartHeartbeat() {
    if (this.heartbeatTask != null && this.heartbeatTask.getLastTime() > 0L) {
      long interval = Math.abs(System.currentTimeMillis() / 1000L - this.heartbeatTask.getLastTime());
      if (interval > 300L) {
        RealNameLog.log("重新开启心跳计时器");
        this.startHeartbeat(this.context, RealNameManager.getInstance().getUid());
      }
    }

  }

  /**
   * Both references are nulled because a cancelled java.util.Timer cannot schedule new tasks;
   * startHeartbeat always builds fresh ones.
   */
  private void stopHeartbeat() {
    RealNameLog.log("关闭心跳上报");
    if (this.heartbeatTimer != null) {
      this.heartbeatTimer.cancel();
      this.heartbeatTimer = null;
    }

    if (this.heartbeatTask != null) {
      this.heartbeatTask.cancel();
      this.heartbeatTask = null;
    }

  }

  private boolean canHeartbeat() {
    return this.isRealNameRequired() && this.enabled;
  }

  public void init(Context context) {
    this.dispatcher = new EventDispatcher(context);
    this.context = context;
  }

  /**
   * This report is not gated by canHeartbeat. Without init, it uses a throwaway dispatcher built
   * from the given context, and that dispatcher is not stored.
   */
  public void reportOpenApp(Context context, final Callback callback) {
    Log.i("fnsdk", "调用打开app日志");
    if (this.dispatcher != null) {
      this.dispatcher.openApp(new OpenAppCallback(this, callback));
    } else {
      EventDispatcher dispatcher = new EventDispatcher(context);
      dispatcher.openApp(new OpenAppFallbackCallback(this, callback));
    }

  }

  public void startHeartbeat(Context context, String uid) {
    if (!this.canHeartbeat()) {
      RealNameLog.log("==no need heart beat==");
    } else {
      // Stopping first guarantees at most one timer is running. If the context is null or the uid
      // is empty, the heartbeat stays stopped.
      this.stopHeartbeat();
      if (context != null && !TextUtils.isEmpty(uid)) {
        int interval = RealNameCore.getInstance().getHeartbeatInterval();
        this.heartbeatTimer = new Timer(true);
        this.heartbeatTask = new HeartbeatTask(context, uid, interval, 5);
        // The task runs at once and then every 5 seconds on a daemon thread.
        this.heartbeatTimer.schedule(this.heartbeatTask, 0L, 5000L);
      }

    }
  }

  void sendHeartbeat(Callback callback) {
    if (!this.canHeartbeat()) {
      RealNameLog.log("==no need heart beat==");
    } else {
      if (this.dispatcher != null) {
        this.dispatcher.heartbeat(new HeartbeatCallback(this, callback));
      }

    }
  }

  public void enterBackground() {
    this.background = true;
    this.reportBackground(null);
  }

  void reportBackground(Callback callback) {
    RealNameLog.log("调用切换后台日志");
    if (!this.canHeartbeat()) {
      RealNameLog.log("==no need heart beat==");
    } else {
      if (this.dispatcher != null) {
        this.dispatcher.background(new BackgroundCallback(this, callback));
      }

    }
  }

  /**
   * The background flag is cleared before the restart check and the foreground report.
   */
  public void enterForeground() {
    this.background = false;
    this.restartHeartbeat();
    this.reportForeground(null);
  }

  void reportForeground(Callback callback) {
    RealNameLog.log("调用切换前台日志");
    if (!this.canHeartbeat()) {
      RealNameLog.log("==no need heart beat==");
    } else {
      if (this.dispatcher != null) {
        this.dispatcher.foreground(new ForegroundCallback(this, callback));
      }

    }
  }

  public void reportLogin(Callback callback) {
    RealNameLog.log("调用登录完成日志");
    if (!this.canHeartbeat()) {
      RealNameLog.log("==no need heart beat==");
    } else {
      if (this.dispatcher != null) {
        this.dispatcher.login(new LoginCallback(this, callback));
      }

    }
  }

  boolean isBackground() {
    return this.background;
  }

  public void reportRealNameAuth(Callback callback) {
    RealNameLog.log("调用实名认证完成日志");
    if (!this.canHeartbeat()) {
      RealNameLog.log("==no need heart beat==");
    } else {
      if (this.dispatcher != null) {
        this.dispatcher.realName(new RealNameCallback(this, callback));
      }

    }
  }

  /**
   * A null user info means heartbeats are not required; only userType 1 or 2 requires them.
   */
  boolean isRealNameRequired() {
    return RealNameCore.getInstance().getUserInfo() == null ? false : RealNameCore.getInstance().getUserInfo().userType == 1 || RealNameCore.getInstance().getUserInfo().userType == 2;
  }

  public void reportEnterGame(Callback callback) {
    RealNameLog.log("调用进入游戏日志");
    if (!this.canHeartbeat()) {
      RealNameLog.log("==no need heart beat==");
    } else {
      if (this.dispatcher != null) {
        this.dispatcher.enterGame(new EnterGameCallback(this, callback));
      }

      // The heartbeat starts here even if the dispatcher is null, as long as canHeartbeat passed.
      this.startHeartbeat(this.context, RealNameManager.getInstance().getUid());
    }
  }

  /**
   * Only userType 2 counts as a minor here.
   */
  boolean isMinor() {
    return RealNameCore.getInstance().getUserInfo() == null ? false : RealNameCore.getInstance().getUserInfo().userType == 2;
  }

  public void reportLogout(Callback callback) {
    if (!this.canHeartbeat()) {
      RealNameLog.log("==no need heart beat==");
    } else {
      if (this.dispatcher != null) {
        this.dispatcher.logout(new LogoutCallback(this, callback));
      }

    }
  }

  /**
   * Holding the instance in an enum constant makes the JVM create it exactly once, during the
   * enum's thread-safe class initialisation.
   */
  private static enum ManagerHolder {
    INSTANCE;

    private HeartbeatManager manager = new HeartbeatManager();

    private ManagerHolder() {
    }

    public HeartbeatManager getInstance() {
      return this.manager;
    }
  }
}
