package android.support.multidex;

import android.content.Context;

/** The multidex library's entry, as the app's start calls it: it keeps the context it is given. */
public class MultiDex {
    public static Context installed;

    public static void install(Context context) {
        installed = context;
    }
}
