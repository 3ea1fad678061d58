/*
 * Holds mutable static plugin and game settings that any code in the process can read or overwrite
 * at runtime.
 */
package com.lanvelor.fnsdk.tool.voice;

public class FNToolConfig {
    //基本信息（产品ID，产品TAG）
    public static String fn_pluginId = "20";
    public static String fn_pluginTag = "voice";
    public static String oauthKey = "YOUR_OAUTH_KEY";
    public static String gameTag = "zzsj2017";
    public static String gameId = "";
}
