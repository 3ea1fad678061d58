/* Stand-in for the Xiaomi game center SDK (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> code, int arg1);

    void onMiSplashEnd();
}
