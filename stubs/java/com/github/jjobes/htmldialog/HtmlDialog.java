// Stand-in for the HtmlDialog library (an AAR): a dialog fragment that shows a title and an HTML
// string in a WebView (layout html_fragment, its R is committed with the app), with an optional
// positive button that closes it.
package com.github.jjobes.htmldialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HtmlDialog extends DialogFragment {
    private static final String TAG = "HtmlDialog";

    public HtmlDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        View view = getActivity().getLayoutInflater().inflate(R.layout.html_fragment, null);
        final View progressBar = view.findViewById(R.id.progressBar);
        WebView webView = view.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView v, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadDataWithBaseURL(null, args.getString("html", ""), "text/html", "UTF-8", null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view);
        if (args.getString("title") != null) builder.setTitle(args.getString("title"));
        if (args.getBoolean("showPositive")) builder.setPositiveButton(args.getString("positiveText", "OK"), null);
        return builder.create();
    }

    public void show() {
        show(manager, TAG);
    }

    private FragmentManager manager;

    public static class Builder {
        private final FragmentManager fragmentManager;
        private boolean showPositiveButton;
        private String positiveButtonText;
        private String title;
        private String htmlString;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setShowPositiveButton(boolean show) {
            showPositiveButton = show;
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            positiveButtonText = text;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setHtmlString(String html) {
            htmlString = html;
            return this;
        }

        public HtmlDialog build() {
            HtmlDialog dialog = new HtmlDialog();
            Bundle args = new Bundle();
            args.putBoolean("showPositive", showPositiveButton);
            args.putString("positiveText", positiveButtonText);
            args.putString("title", title);
            args.putString("html", htmlString);
            dialog.setArguments(args);
            dialog.manager = fragmentManager;
            return dialog;
        }
    }
}
