/*
 * Static settings for the Xiaomi build: the platform ids copied into FNConfig, the Mi app id and
 * key, the screen orientation and the payment mode.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfigXiaoMi {
  public static String fn_gameId = "YOUR_FN_GAME_ID";
  public static String fn_platformId = "14";
  public static String fn_platformTag = "xiaomi";
  public static String APPID = "YOUR_XIAOMI_APP_ID";
  public static String APPKEY = "YOUR_XIAOMI_APP_KEY";
  public static int SCREEN_ORIENTATION = 1;// 横屏为1,竖屏为0
  public static int payWay = 1; // 计费支付支持2， 固定金额支付支持1
}
