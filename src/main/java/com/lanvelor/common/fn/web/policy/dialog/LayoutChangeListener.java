package com.lanvelor.common.fn.web.policy.dialog;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * While the visible frame is shorter than the dialog (the keyboard up, say), the content box
 * takes the visible height; it gets the dialog's height back after.
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final PolicyDialog policyDialog;
    private final FrameLayout.LayoutParams params;

    LayoutChangeListener(PolicyDialog policyDialog, FrameLayout.LayoutParams params) {
        this.policyDialog = policyDialog;
        this.params = params;
    }

    @Override
    public void onGlobalLayout() {
        PolicyDialog d = policyDialog;
        Rect visible = new Rect();
        d.contentLayout.getWindowVisibleDisplayFrame(visible);
        int height = Math.min(visible.height(), d.dialogHeight);
        if (height > 0 && height != d.pendingHeight) {
            d.pendingHeight = height;
            params.height = height;
            d.contentLayout.setLayoutParams(params);
        }
    }
}
