/*
 * One listener serves all of the policy dialog's header buttons and tells them apart by identity
 * against the dialog's fields.
 */
package com.lanvelor.common.fn.web.policy.dialog;

import android.view.View;

/** Close dismisses; back and forward move through the page's history; refresh reloads. */
class ButtonClickListener implements View.OnClickListener {
    private final PolicyDialog policyDialog;

    ButtonClickListener(PolicyDialog policyDialog) {
        this.policyDialog = policyDialog;
    }

    @Override
    public void onClick(View v) {
        PolicyDialog d = policyDialog;
        // Buttons are matched by reference and the first match wins; back and forward do nothing
        // when the page has no history in that direction.
        if (v == d.closeButton) {
            d.dialog.dismiss();
        } else if (v == d.backButton && d.webView.canGoBack()) {
            d.webView.goBack();
        } else if (v == d.forwardButton && d.webView.canGoForward()) {
            d.webView.goForward();
        } else if (v == d.refreshButton) {
            d.webView.reload();
        }
    }
}
