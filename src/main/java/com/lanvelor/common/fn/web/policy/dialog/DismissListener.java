/*
 * Cleans up after the policy dialog closes, however it was dismissed.
 */
package com.lanvelor.common.fn.web.policy.dialog;

import android.content.DialogInterface;

/** Removes the layout listener and destroys the page. */
class DismissListener implements DialogInterface.OnDismissListener {
    private final PolicyDialog policyDialog;

    DismissListener(PolicyDialog policyDialog) {
        this.policyDialog = policyDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Without this, the view tree observer would keep calling the layout listener, which holds
        // the dialog, after the dialog has gone.
        policyDialog.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(policyDialog.layoutListener);
        policyDialog.webView.destroy();
    }
}
