/*
 * Sets up the Xiaomi game SDK when the app process starts. attachBaseContext first tries to
 * install MultiDex by reflection. onCreate then turns off the SDK self-checks, builds an MiAppInfo
 * from FNConfigXiaoMi and calls MiCommplatform.Init with empty callbacks.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Application;
import android.content.Context;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.RefUtil;
import com.xiaomi.game.plugin.stat.MiGamePluginStat;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class FNApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //1.关闭SDK自检
        MiGamePluginStat.setCheckInitEnv(false);
        MiCommplatform.setCheckSDKElements(false);
        //2.配置小米SDK
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(FNConfigXiaoMi.APPID);
        appInfo.setAppKey(FNConfigXiaoMi.APPKEY);
        // 1为横屏，否则竖屏
        ScreenOrientation orientation = ScreenOrientation.horizontal;
        // The initial horizontal value is always replaced by this branch.
        if(FNConfigXiaoMi.SCREEN_ORIENTATION == 1){
            orientation= ScreenOrientation.horizontal;
        }else{
            orientation= ScreenOrientation.vertical;
        }
        appInfo.setOrientation(orientation);
        MiCommplatform.Init(this, appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> code, int arg1) {
            }

            @Override
            public void onMiSplashEnd() {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, makes classes in secondary dex files available when
        // onCreate runs.
        installMultiDex();
    }
    private void installMultiDex() {
        try {
            // Looking the class up by name keeps the support multidex library optional. If the
            // class is absent, Class.forName throws, the catch logs a failure and startup
            // continues.
            Class<?> multiDexClz = Class.forName("android.support.multidex.MultiDex");
            RefUtil.invokeStatic(multiDexClz, "install", new Class[]{Context.class}, new Object[]{this});
            LogUtil.log("==MultiDex install==");
        } catch (Throwable e) {
            LogUtil.i("MultiDex install fail");
        }
    }

    /**
     * Finds a public method by name and parameter types and invokes it with a null receiver, so
     * the method must be static.
     */
    private static Object invokeStatic(Class<?> clz, String functionName, Class<?>[] valueTypes, Object[] values) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Method m = clz.getMethod(functionName, valueTypes);
        return m.invoke(null, values);
    }
}
