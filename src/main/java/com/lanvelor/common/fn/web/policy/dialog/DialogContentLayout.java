package com.lanvelor.common.fn.web.policy.dialog;

import android.content.Context;
import android.widget.RelativeLayout;

/** The content box: the header with its buttons above the page. */
class DialogContentLayout extends RelativeLayout {
    final PolicyDialog policyDialog;

    DialogContentLayout(PolicyDialog policyDialog, Context context) {
        super(context);
        this.policyDialog = policyDialog;
    }
}
