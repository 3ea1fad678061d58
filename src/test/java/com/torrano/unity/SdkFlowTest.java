/*
 * Follows the Xiaomi channel flow through the activity. Setup initialises the platform and tells
 * Unity. Login and pay answer with what the platform reports, and the log reports use the uid kept
 * after login. Sign-in reads the "xiaomi.account" system property ("uid:name"), and payment
 * answers a result held on a shared singleton.
 */
package com.torrano.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.multidex.MultiDex;

import com.lanvelor.fnsdk.platform.FNConfigXiaoMi;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SdkFlowTest extends AppTestBase {

    @After
    public void signOut() {
        System.clearProperty("xiaomi.account");
        MiCommplatform.getInstance().setPayResult(MiCommplatform.PAY_FAILED);
    }

    @Test
    public void startConfiguresTheChannelAndTellsUnity() {
        assertEquals(FNConfigXiaoMi.APPID, MiCommplatform.appInfo.appId);
        assertEquals(ScreenOrientation.horizontal, MiCommplatform.appInfo.orientation);
        // This message is sent during activity setup, before any test body runs.
        assertEquals("OnSDKDone: 14&xiaomi", lastUnity());
        assertSame(activity.getApplication(), MultiDex.installed);
    }

    @Test
    public void loginGivesTheSignedInAccountElseCancel() {
        activity.login();
        assertEquals("OnCancelLogin: ", lastUnity());
        System.setProperty("xiaomi.account", "1001:Alice");
        activity.login();
        // The message carries the name and uid from "1001:Alice", and the uid is also kept in
        // m_uid.
        assertTrue(lastUnity().startsWith("OnLogin: name=Alice&uid=1001&ext={"));
        assertEquals("1001", activity.m_uid);
    }

    @Test
    public void logoutReachesUnity() {
        activity.logout();
        assertEquals("OnLoginOut: 注销成功", lastUnity());
    }

    @Test
    public void payAnswersUnpaidUnlessTheTestSetsIt() {
        activity.pay("p1", "6", "s1", "r1", "Hero", "10", "cb-1");
        // The default result PAY_FAILED (-18003) maps to OnPayError. A result of 0 maps to OnPay
        // with the callback info, and -18004 maps to OnCancelPay.
        assertEquals("OnPayError: 购买失败", lastUnity());
        MiCommplatform.getInstance().setPayResult(0);
        activity.pay("p1", "6", "s1", "r1", "Hero", "10", "cb-2");
        assertEquals("OnPay: cb-2", lastUnity());
        MiCommplatform.getInstance().setPayResult(-18004);
        activity.pay("p1", "6", "s1", "r1", "Hero", "10", "cb-3");
        assertEquals("OnCancelPay: ", lastUnity());
    }

    @Test
    public void emptyOrNonNumericPriceStopsAtItsToast() {
        int before = unity().size();
        activity.pay("p1", "", "s1", "r1", "Hero", "10", "cb");
        assertEquals("充值金额不能为空！", ShadowToast.getTextOfLatestToast());
        activity.pay("p1", "6元", "s1", "r1", "Hero", "10", "cb");
        assertEquals("充值金额必须为数字", ShadowToast.getTextOfLatestToast());
        // Neither bad price sends anything to Unity.
        assertEquals(before, unity().size());
    }

    @Test
    public void backKeyExitsThroughThePlatformDialog() {
        activity.onBackPressed();
        // The exit dialog answers EXIT (10001), and the activity then finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reportsReachTheLogServiceWithTheUidFromLogin() {
        System.setProperty("xiaomi.account", "2002:Bob");
        activity.login();
        activity.logSelectServer("s7", "Seven", "mage");
        // The activity's logSelectServer takes no uid, so the uid logged is the m_uid set at
        // login.
        assertTrue(logged("FNLog", "selectServer serverId=s7 uid=2002 serverName=Seven role=mage"));
        activity.logRoleLevel("s7", "mage");
        assertTrue(logged("FNLog", "roleLevel serverId=s7 uid=2002"));
    }
}
