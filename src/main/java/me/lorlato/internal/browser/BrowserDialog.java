/*
 * Shows a URL inside a dialog made of a title bar, a WebView and a bottom bar with back, forward,
 * refresh and close buttons. The constructor builds the whole view tree in code; onCreate then
 * attaches it, configures the WebView, wires the buttons and starts cookie sync, so the view
 * fields exist before any of those steps run. While a page loads the title reads Loading...,
 * turning into the page URL at full progress. Back is ignored until two seconds after a page
 * finishes, and cancel and dismiss both detach and destroy the WebView before closing.
 */
package me.lorlato.internal.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import me.lorlato.internal.dialog.BaseDialog;
import me.lorlato.internal.web.PageClient;
import me.lorlato.internal.web.ProgressClient;

/**
 * Dialog with a webview to show a URL directly in the app.
 */
public class BrowserDialog extends BaseDialog {

    private LinearLayout rootLayout;
    private WebView webView;
    private ImageButton backButton;
    private ImageButton forwardButton;
    private ImageButton refreshButton;
    private ImageButton closeButton;
    private TextView titleView;
    private String url;
    /**
     * Set to true by a timer thread two seconds after a page finishes loading; onBackPressed reads
     * it.
     */
    private boolean closable = false;

    /**
     * Lets the anonymous WebViewClient reach the dialog, since this inside that class names the
     * client.
     */
    private BrowserDialog self;

    public BrowserDialog(Context context, String url) {
        super(context);
        this.url = url;
        // Views are built in the constructor, before onCreate, so configureWebView and
        // setupButtons find every field set.
        buildLayout();

        self = this;
    }

    private void syncCookies() {
        // createInstance must come before getInstance, which throws if no instance exists yet.
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void cancel() {
        // Teardown goes on even if stopLoading throws a NullPointerException.
        try {
            webView.stopLoading();
        } catch (NullPointerException ex) {
        }
        // The WebView is taken out of its parent before destroy; the parent is null if it was
        // already removed.
        ViewGroup mContentView = (ViewGroup) webView.getParent();
        if (mContentView != null) {
            mContentView.removeView(webView);
        }
        webView.destroy();

        super.cancel();
    }

    @Override
    public void dismiss() {
        try {
            webView.stopLoading();
        } catch (NullPointerException ex) {
        }
        ViewGroup mContentView = (ViewGroup) webView.getParent();
        if (mContentView != null) {
            mContentView.removeView(webView);
        }
        webView.destroy();
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Until closable is set, Back is consumed and the dialog stays open; the close button
        // works at any time.
        if (closable) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Window features must be requested before content is set, so these calls come before
        // setContentView.
        getWindow().requestFeature (Window.FEATURE_PROGRESS);
        getWindow().setFeatureInt (Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

        setContentView(rootLayout);

        configureWebView();
        setupButtons();

        syncCookies();
    }

    @Override
    public void show() {
        super.show();
    }

    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript, pinch zoom with built-in controls and a wide viewport let pages laid out for
        // wide screens render and scale inside the dialog.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        webView.setWebViewClient(new PageClient());

        // A null URL is replaced by a fixed default page instead.
        if (url == null) {
            url = "http://home.example";
        }

        webView.loadUrl(url);

        webView.setWebChromeClient(new ProgressClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // Each progress event resets the title, and only 100 shows the URL; events of 30
                // then 100 end with the URL, while a later event below 100 switches it back to
                // Loading....
                titleView.setText("Loading...");
                if (progress == 100) {
                    titleView.setText(webView.getUrl());
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A new Timer is created for each finished page; its task runs on the timer's own
                // thread after 2000 ms and only sets the flag.
                Timer mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        closable = true;
                    }
                }, 2000);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Only URLs starting with http or www stay in the WebView. Other schemes, such as
                // "mailto:", go to an ACTION_VIEW intent; when no app can handle it, the page
                // stays as it is.
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("www")) {
                    // Returning false lets the WebView load the URL itself.
                    return false;
                } else {
                    // Otherwise allow the OS to handle it
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException ex) {
                        return true;
                    }
                    // After another app takes the URL, the dialog is only hidden, not dismissed,
                    // so the WebView is kept rather than destroyed.
                    self.hide();
                    return true;
                }
            }
        });

    }

    /**
     * Setup the navigation buttons
     */
    private void setupButtons() {
        // The transparent background replaces the black one from createNavButton, so the bar's own
        // black shows through around each icon.
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canGoBack guards against an empty history, so a tap on the first page does
                // nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });

        forwardButton.setBackgroundColor(Color.TRANSPARENT);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });

        refreshButton.setBackgroundColor(Color.TRANSPARENT);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the current page; with the progress client above, the title goes back to
                // Loading... until the reload completes.
                webView.reload();
            }
        });

        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close dismisses the dialog, which stops and destroys the WebView, as Back does.
                dismiss();
            }
        });
    }

    /**
     * Build the layout of the dialog
     */
    private void buildLayout() {
        // These ids only need to differ from each other within this layout; the RelativeLayout
        // rules below use them to place the WebView between the title and the bar.
        final int titleId = 2;
        final int buttonBarId = 1;
        Context mContext = getContext();

        getWindow().setBackgroundDrawableResource(android.R.color.background_light);

        rootLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT
        );
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout innerLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        innerLayout.setLayoutParams(innerParams);

        titleView = new TextView(mContext);
        titleView.setId(titleId);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // A fixed height in pixels overrides the WRAP_CONTENT given above.
        tvParams.height = 148;
        tvParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleView.setLayoutParams(tvParams);
        innerLayout.addView(titleView);

        // Build the navigation bar at the bottom
        LinearLayout navLayout = new LinearLayout(mContext);
        navLayout.setId(buttonBarId);
        RelativeLayout.LayoutParams navLayoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Pinned to the bottom of the RelativeLayout, so the WebView's ABOVE rule leaves this
        // strip free for the buttons.
        navLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        navLayout.setLayoutParams(navLayoutParams);
        navLayout.setBackgroundColor(Color.parseColor("#000000"));
        innerLayout.addView(navLayout);

        // Build the navigation buttons
        backButton = createNavButton(NavIcon.LEFT_ARROW.getDrawable(mContext));
        forwardButton = createNavButton(NavIcon.RIGHT_ARROW.getDrawable(mContext));
        refreshButton = createNavButton(NavIcon.REFRESH.getDrawable(mContext));
        closeButton = createNavButton(NavIcon.CLOSE.getDrawable(mContext));

        navLayout.addView(backButton);
        navLayout.addView(forwardButton);
        navLayout.addView(refreshButton);
        navLayout.addView(closeButton);

        // The WebView fills the space between the title (BELOW titleId) and the button bar (ABOVE
        // buttonBarId), both of which already have their ids set.
        webView = new WebView(mContext);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT
        );
        webViewParams.addRule(RelativeLayout.ABOVE, buttonBarId);
        webViewParams.addRule(RelativeLayout.BELOW, titleId);
        webView.setLayoutParams(webViewParams);
        innerLayout.addView(webView);

        // Padding is in pixels, while the 22 sp text size below follows the user's font scale.
        titleView.setPadding(20, 20, 20, 20);
        titleView.setBackgroundColor(Color.parseColor("#000000"));
        titleView.setTextColor(Color.parseColor("#ffffff"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        rootLayout.addView(innerLayout);
    }

    /**
     * Create a navigation button with a given icon
     *
     * @param drawable icon shown on the button
     * @return ImageButton
     */
    private ImageButton createNavButton(Drawable drawable) {
        ImageButton navButton = new ImageButton(getContext());
        // Each of the four buttons has weight 1, so they split the bar's width evenly, a quarter
        // each.
        LinearLayout.LayoutParams navButtonParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1F);
        navButtonParams.gravity = Gravity.CENTER_VERTICAL;
        navButton.setLayoutParams(navButtonParams);
        // The white filter tints the icon whatever colors its drawable has, so it stands out on
        // the black bar.
        navButton.setColorFilter(Color.parseColor("#ffffff"));
        navButton.setBackgroundColor(Color.parseColor("#000000"));
        navButton.setImageDrawable(drawable);
        return navButton;
    }

    /**
     * Opens the given URL in a new browser dialog.
     *
     * @param context context to show the dialog in
     * @param url URL to load, or null for the default page
     */
    public static void showUrl(Context context, String url) {
        (new BrowserDialog(context, url)).show();
    }
}
