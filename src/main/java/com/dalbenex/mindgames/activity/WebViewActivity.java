package com.dalbenex.mindgames.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbenex.mindgames.R;
import com.dalbenex.mindgames.util.ToastHelper;
import com.dalbenex.mindgames.util.TypefaceCache;
import com.dalbenex.mindgames.util.network.ConnectivityChecker;

/**
 * Shows the page named by the "webViewUrl" extra under a toolbar titled by the "toolbarTitle"
 * extra. Any other page the user navigates to is handed to an external viewer.
 */
public class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.termsToolbar);
        setSupportActionBar(toolbar);

        final TextView actionTitle = (TextView) findViewById(R.id.termsTitle);
        actionTitle.setText(getIntent().getStringExtra("toolbarTitle"));
        actionTitle.setTypeface(TypefaceCache.getInstance().getNotoSansRegular());

        final ProgressBar bar = (ProgressBar) findViewById(R.id.progressBarLoadingActivity);
        final WebView webView = (WebView) findViewById(R.id.termsWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollbarFadingEnabled(false);

        final String url = getIntent().getStringExtra("webViewUrl");

        webView.setWebViewClient(new WebViewClient() {
            // The address the view reports for the starting page, which a redirect or the view's
            // own form of it (a trailing slash) can make differ from url.
            private String startedUrl;

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the loading bar once the first page finishes. Nothing here shows it again
                // for later loads.
                bar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            // Every page start re-checks connectivity, so losing the network mid-session closes
            // the activity. Only a page whose address equals the one the starting page reported,
            // ignoring case, stays in this view. Any other address reloads the starting url and
            // opens the new one in whatever handles ACTION_VIEW.
            @Override
            public void onPageStarted(WebView view, String clickedUrl, Bitmap favicon) {
                if (ConnectivityChecker.isConnected(WebViewActivity.this)) {
                    if (startedUrl == null) {
                        startedUrl = clickedUrl;
                    }
                    if (startedUrl.equalsIgnoreCase(clickedUrl)) {
                        super.onPageStarted(view, clickedUrl, favicon);
                    } else {
                        // load the originally needed url
                        webView.loadUrl(url);

                        // open a different url outside the webview
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickedUrl));
                        startActivity(intent);
                    }
                } else {
                    exitWithoutInternet();
                }
            }

            // Returning true keeps every link inside this view, so onPageStarted sees each
            // navigation and decides where it goes.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Catch all links and load with webview
                webView.loadUrl(url);
                return true;
            }
        });
        // start url loading
        webView.loadUrl(url);
    }

    /**
     * Called from onPageStarted when there is no connection. It closes the activity and tells the
     * user why.
     */
    final void exitWithoutInternet() {
        finish();
        ToastHelper.showToast(this, getString(R.string.no_internet));
    }
}
