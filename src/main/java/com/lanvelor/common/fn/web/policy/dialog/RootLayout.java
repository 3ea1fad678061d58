package com.lanvelor.common.fn.web.policy.dialog;

import android.content.Context;
import android.widget.FrameLayout;

/** The dialog's whole window; the content box sits in its middle. */
class RootLayout extends FrameLayout {
    RootLayout(PolicyDialog policyDialog, Context context) {
        super(context);
    }
}
