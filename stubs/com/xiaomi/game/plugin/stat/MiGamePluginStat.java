/*
 * Stand-in for the Xiaomi game center SDK's statistics plug-in (not rebuilt here).
 */
package com.xiaomi.game.plugin.stat;

public class MiGamePluginStat {
    public static boolean checkInitEnv = true;

    public static void setCheckInitEnv(boolean check) {
        checkInitEnv = check;
    }
}
