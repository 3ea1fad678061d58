package com.lanvelor.common.fn.web.policy.dialog;

import android.content.Context;
import android.widget.RelativeLayout;

/** The content box: the header with its buttons above the page. */
class DialogContentLayout extends RelativeLayout {
    DialogContentLayout(PolicyDialog policyDialog, Context context) {
        super(context);
    }
}
