/*
 * Shows an interstitial ad full screen in a WebView, with a small close button laid over its
 * top-right corner. The launching intent supplies the page as either a URL or HTML data, plus a
 * click-tracking URL. When the user follows any link, the activity posts to the tracking URL on a
 * background thread, tells the shared static listener, and opens the link in an external viewer.
 * Closing the activity by any route fires the listener's dismiss callback.
 */
package com.android.adsymp.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.adsymp.core.ASConstants;
import com.android.adsymp.core.ASUtils;
import com.android.adsymp.net.ASNetServices;

public class ASAdActivity extends Activity {

	private static final String TAG = "ASAdActivity";
	WebView adView;
	
	/**
	 * Static, so it is shared by every instance and must be set before launch to receive the
	 * click, leave and dismiss callbacks.
	 */
	public static ASAdListener interStititalAdListener = null;
	private String clickURL;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		

		try {
			Bundle b = this.getIntent().getExtras();
			// If the intent has no extras, the exception is caught below, and no content view is
			// set.
			String baseURL = b.getString("baseURL");
			String d = b.getString("data");

			clickURL = b.getString("clickURL");
			if (ASConstants.DEBUG){Log.i(TAG, clickURL);}
			FrameLayout webLayout = new FrameLayout(this);
			FrameLayout.LayoutParams pl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			pl.gravity =Gravity.CENTER;
			adView = new WebView(this);

			adView.getSettings().setAllowFileAccess(true);
			adView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			adView.getSettings().setBuiltInZoomControls(false);
			adView.getSettings().setSupportZoom(true);
			
			if(baseURL.contains("http")){
				adView.loadUrl(baseURL);
			}
			else {
				adView.loadDataWithBaseURL(baseURL, d, "text/html", "utf-8",
						null);
			}
			adView.setLayoutParams(pl);
			Button closeBut = new Button(this);
			StateListDrawable states = new StateListDrawable();
			try {
				states.addState(new int[] { -android.R.attr.state_pressed },
						getResources().getDrawable(
								android.R.drawable.ic_notification_clear_all));
			} catch (RuntimeException re) {
				re.printStackTrace();
			}
			closeBut.setBackgroundDrawable(ASUtils
					.createThumbDrawable(true));

			
			// Fixed 30x30 pixels; with no vertical gravity the FrameLayout puts it at the top, so
			// RIGHT places it in the top-right corner.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(30,30);
			params.gravity = Gravity.RIGHT;
			closeBut.setLayoutParams( params );
			closeBut.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					finish();

				}
				
			});

			/*
			 * Settings web View
			 */
			adView.getSettings().setAllowFileAccess(true);
			adView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			adView.getSettings().setPluginsEnabled(true);
			adView.setHorizontalScrollBarEnabled(false);
			adView.setVerticalScrollBarEnabled(false);
			adView.setHorizontalScrollbarOverlay(false);
			adView.setVerticalScrollbarOverlay(false);

			adView.setBackgroundColor(Color.BLACK);
			adView.setWebViewClient(webClient);
			webLayout.addView(adView);

			// Added after the WebView so it is drawn above the ad.
			webLayout.addView(closeBut);

			setContentView(webLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private WebViewClient webClient = new WebViewClient() {
		// Returning true stops the WebView loading the link itself; every navigation is instead
		// counted as a click and handed to the system viewer.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			reportClick(view.getContext());
			
			if (interStititalAdListener != null) {
				interStititalAdListener.onClickInterstitial();
				interStititalAdListener.onLeaveApplicationInterstitial();
			}
			Intent i = new Intent("android.intent.action.VIEW");
			i.setData(Uri.parse(url));
			view.getContext().startActivity(i);
			return true;
		}
	};
	private void reportClick(final Context context) {
		// The tracking post runs off the UI thread; a missing clickURL makes it a no-op.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ASNetServices as = new ASNetServices();
				
				if (clickURL != null)
					as.postRequestTo(context, clickURL);

			}
		}).start();
		
	}
	protected void onStart() {
		super.onStart();
	};

	/**
	 * Called however the activity ends, whether through the close button, back or the system.
	 */
	protected void onDestroy() {
		if (interStititalAdListener != null) {
			interStititalAdListener.onDismissInterstitialScreen();
		}

		super.onDestroy();
	};
}
