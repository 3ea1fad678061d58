/*
 * Builds, entirely in code, a dialog that shows a web page under a header bar with close, back,
 * forward and refresh buttons. open is the entry point: it reads the screen metrics, decides the
 * orientation from width versus height, creates the dialog, builds the view tree and attaches a
 * layout listener, in that order. show displays the dialog only after open has created it. The
 * content is 80% of the screen in each dimension unless full-screen is requested. Header sizes,
 * paddings and margins all depend on the orientation chosen in open.
 */
package com.lanvelor.common.fn.web.policy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvelor.common.fn.web.base.client.WebViewClientImpl;
import com.lanvelor.common.fn.web.base.ui.DialogFactory;
import com.lanvelor.common.fn.web.base.ui.FNWebView;
import com.lanvelor.common.fn.web.base.ui.UiUtils;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class PolicyDialog {
  Dialog dialog;
  RelativeLayout contentLayout;
  FNWebView webView;

  private boolean landscape;
  private boolean fullScreen;

  /**
   * These defaults are overwritten by buildContent with orientation-specific values, in dp, before
   * any layout uses them.
   */
  public int contentPadding = 15;
  public int buttonSize = 15;

  ImageButton refreshButton;
  ImageButton backButton;
  ImageButton forwardButton;
  ImageButton closeButton;
  /**
   * Set by buildContent to the pixel height given to the content layout.
   */
  int dialogHeight;
  int pendingHeight;
  ViewTreeObserver.OnGlobalLayoutListener layoutListener;
  /**
   * The same listener instance is attached to all four header buttons.
   */
  private View.OnClickListener clickListener = new ButtonClickListener(this);

  /**
   * Must run before buildContent, because buildContent calls setContentView on this dialog.
   */
  private void createDialog(Context context) {
    dialog = DialogFactory.create(context);

    dialog.setOnDismissListener(new DismissListener(this));
  }

  private void buildContent(Context context, String url) {
    UiUtils.init(context);

    FrameLayout root = new RootLayout(this, context);
    dialog.setContentView(root);

    RelativeLayout content = new DialogContentLayout(this, context);

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
    params.gravity = Gravity.CENTER;

    // For example, a screen width of 1080px gives (int)(1080 * 0.8) = 864px when not full screen.
    int width = fullScreen ? UiUtils.screenWidth : (int)(UiUtils.screenWidth * 0.8);
    int height = fullScreen ? UiUtils.screenHeight : (int)(UiUtils.screenHeight * 0.8);
    params.width = width;
    params.height = height;
    // The content's FrameLayout params keep this same width and height; attachLayoutListener later
    // passes that params object to its listener.
    dialogHeight = height;
    content.setLayoutParams(params);
    content.setGravity(Gravity.CENTER_HORIZONTAL);
    content.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE}));
    root.addView(content);
    this.contentLayout = content;

    // header
    RelativeLayout header = new RelativeLayout(context);
    RelativeLayout.LayoutParams headerLayout = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    // The header is 64dp tall in landscape and 90dp tall in portrait.
    if (this.landscape) {
      headerLayout.height = UiUtils.dp(64);
    } else {
      headerLayout.height = UiUtils.dp(90);
    }

    headerLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);

    Drawable bgDrawable = this.landscape ? UiUtils.loadDrawable("fn_policy_dlg_top_bg_land.png") : UiUtils.loadDrawable("fn_policy_dlg_top_bg_prot.png");
    // This id is what the content area's BELOW rule refers to further down, so the two values must
    // stay equal.
    header.setId(83914753);
    header.setBackgroundDrawable(bgDrawable);
    content.addView(header, headerLayout);

    int closeMarginTop;
    int backMarginRight;
    int padding;
    // Every value here is in dp. backMarginRight is used as the edge margin on both the left and
    // the right side.
    if (this.landscape) {
      this.buttonSize = 15;
      this.contentPadding = 15;
      padding = 12;
      closeMarginTop = 14;
      backMarginRight = 35;
    } else {
      this.buttonSize = 19;
      this.contentPadding = 10;
      padding = 8;
      closeMarginTop = 35;
      backMarginRight = 15;
    }

    // close btn
    ImageButton closeBtn = new ImageButton(context);
    closeBtn.setImageDrawable(UiUtils.loadDrawable("fn_policy_dlg_btn_close.png"));
    closeBtn.setPadding(UiUtils.dp(padding), UiUtils.dp(padding), UiUtils.dp(padding), UiUtils.dp(padding));
    // The touch box is the icon plus its padding on both sides: 15 + 2*12 = 39dp in landscape, 19
    // + 2*8 = 35dp in portrait.
    int btnWidth = UiUtils.dp(this.buttonSize + padding * 2);
    int btnHeight = UiUtils.dp(this.buttonSize + padding * 2);
    // Subtracting the padding places the icon itself, not its box, closeMarginTop dp below the
    // header top. In landscape that is 14 - 12 = 2dp of margin on the box.
    int marginTop = UiUtils.dp(closeMarginTop - padding);
    RelativeLayout.LayoutParams btnLayout = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    btnLayout.width = btnWidth;
    btnLayout.height = btnHeight;
    btnLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    btnLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    // The padding is subtracted for the same reason, so the visible icon sits backMarginRight dp
    // from the edge.
    btnLayout.rightMargin = UiUtils.dp(backMarginRight - padding);
    btnLayout.topMargin = marginTop;
    closeBtn.setLayoutParams(btnLayout);
    closeBtn.setBackgroundDrawable(null);
    closeBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
    closeBtn.setOnClickListener(this.clickListener);
    this.closeButton = closeBtn;
    header.addView(this.closeButton);

    // back btn
    ImageButton backBtn = new ImageButton(context);
    backBtn.setImageDrawable(UiUtils.loadDrawable("fn_policy_dlg_btn_back.png"));
    backBtn.setPadding(UiUtils.dp(padding), UiUtils.dp(padding), UiUtils.dp(padding), UiUtils.dp(padding));
    btnLayout = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    btnLayout.width = btnWidth;
    btnLayout.height = btnHeight;
    btnLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    btnLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    btnLayout.leftMargin = UiUtils.dp(backMarginRight - padding);
    btnLayout.topMargin = marginTop;
    backBtn.setLayoutParams(btnLayout);
    backBtn.setBackgroundDrawable(null);
    backBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
    backBtn.setOnClickListener(this.clickListener);
    this.backButton = backBtn;
    header.addView(this.backButton);

    // Four icons plus the edge margin on each side; the rest of the width is split into three equal
    // gaps. If dp(1) is 2px, a landscape width of 864 gives (864 - 260) / 3 = 201px per gap.
    int spaceWidth = 4 * UiUtils.dp(this.buttonSize) + 2 * UiUtils.dp(backMarginRight);
    int space = (width - spaceWidth) / 3;

    // forward btn
    ImageButton forwardBtn = new ImageButton(context);
    forwardBtn.setImageDrawable(UiUtils.loadDrawable("fn_policy_dlg_btn_forward.png"));
    forwardBtn.setPadding(UiUtils.dp(padding), UiUtils.dp(padding), UiUtils.dp(padding), UiUtils.dp(padding));
    btnLayout = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    btnLayout.width = btnWidth;
    btnLayout.height = btnHeight;
    btnLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    btnLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    // The forward icon starts after the edge margin, one icon width and one gap, and the box is
    // shifted left by its padding. With dp(1) = 2px in landscape this gives 70 + 30 + 201 - 24 =
    // 277px.
    btnLayout.leftMargin = UiUtils.dp(backMarginRight) + UiUtils.dp(this.buttonSize) + space - UiUtils.dp(padding);
    btnLayout.topMargin = marginTop;
    forwardBtn.setLayoutParams(btnLayout);
    forwardBtn.setBackgroundDrawable(null);
    forwardBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
    forwardBtn.setOnClickListener(this.clickListener);
    this.forwardButton = forwardBtn;
    header.addView(this.forwardButton);

    // refresh btn
    ImageButton refreshBtn = new ImageButton(context);
    refreshBtn.setImageDrawable(UiUtils.loadDrawable("fn_policy_dlg_btn_refresh.png"));
    refreshBtn.setPadding(UiUtils.dp(padding), UiUtils.dp(padding), UiUtils.dp(padding), UiUtils.dp(padding));
    btnLayout = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
    btnLayout.width = btnWidth;
    btnLayout.height = btnHeight;
    btnLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    btnLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    // This mirrors the forward button's offset, measured from the right edge.
    btnLayout.rightMargin = UiUtils.dp(backMarginRight) + UiUtils.dp(this.buttonSize) + space - UiUtils.dp(padding);
    btnLayout.topMargin = marginTop;
    refreshBtn.setLayoutParams(btnLayout);
    refreshBtn.setBackgroundDrawable(null);
    refreshBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
    refreshBtn.setOnClickListener(this.clickListener);
    this.refreshButton = refreshBtn;
    header.addView(this.refreshButton);

    // content
    RelativeLayout contentLayout = new RelativeLayout(context);
    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
    layout.addRule(RelativeLayout.BELOW, 83914753);
    layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
    // The negative top margin pulls the web area 12dp up so it overlaps the bottom of the header.
    layout.setMargins(UiUtils.dp(this.contentPadding), -UiUtils.dp(12), UiUtils.dp(this.contentPadding), UiUtils.dp(this.contentPadding));
    contentLayout.setLayoutParams(layout);
    content.addView(contentLayout);

    // webview
    FNWebView webView = new FNWebView(context);
    webView.setVerticalScrollBarEnabled(false);
    webView.setHorizontalScrollBarEnabled(false);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setNeedInitialFocus(false);
    webView.getSettings().setSavePassword(false);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setDomStorageEnabled(true);
    String ua = webView.getSettings().getUserAgentString();
    // Pages loaded in this WebView see the default user agent followed by the " -fnwebview"
    // suffix.
    ua = ua + " -fnwebview";
    webView.getSettings().setUserAgentString(ua);
    webView.setWebViewClient(new WebViewClientImpl(webView));

    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
    webView.setBackgroundColor(Color.TRANSPARENT);
    contentLayout.addView(webView, param);
    this.webView = webView;
    // Loading starts while the dialog is still being built, before show is called.
    webView.loadUrl(url);
  }

  /**
   * Depends on buildContent having set contentLayout. The listener receives the same
   * FrameLayout.LayoutParams instance that buildContent assigned.
   */
  private void attachLayoutListener() {
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentLayout.getLayoutParams();
    this.layoutListener = new LayoutChangeListener(this, params);
    contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
  }

  /**
   * Does nothing if open has not been called yet.
   */
  public void show(){
    if(dialog != null){
      dialog.show();
    }
  }

  /**
   * Each call creates a new dialog and view tree and replaces the previous references held in the
   * fields. A square screen counts as portrait.
   */
  public void open(Context context, String url, boolean fullScreen) {
    UiUtils.init(context);
    this.landscape = UiUtils.screenWidth > UiUtils.screenHeight;
    this.fullScreen = fullScreen;
    createDialog(context);
    buildContent(context, url);
    attachLayoutListener();
  }
}
