package com.lanvelor.fnsdk.platform;

/**
 * The running channel's ids; the channel adapter sets them from its own config.
 */
public class FNConfig {
    public static String fn_gameId = "";
    public static String fn_platformId = "";
    public static String fn_platformTag = "";
}
