/*
 * Checks the About screen. It shows the version text, and tapping the terms entry starts
 * WebViewActivity with the terms URL and a title as extras. The test then builds that
 * WebViewActivity from the same intent, checks that the URL was loaded, and calls the page's
 * WebViewClient directly to see which page starts hand off to an outside viewer.
 */
package com.dalbenex.mindgames.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalbenex.mindgames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void termsOpenTheWebPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("v 1.0", ((TextView) about.findViewById(R.id.appVersion)).getText().toString());
        about.findViewById(R.id.termsOfUse).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.appmaker.example/terms/mindgames-termsofuse", intent.getStringExtra("webViewUrl"));
        assertEquals(about.getString(R.string.drawer_item_terms), intent.getStringExtra("toolbarTitle"));

        // Reusing the captured intent ties the web page under test to exactly the extras the About
        // screen sent.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.termsWebView);
        assertEquals(intent.getStringExtra("webViewUrl"), shadowOf(web).getLastLoadedUrl());
        // The view reports the page with a trailing slash: it stays here; a link leaves for a viewer.
        shadowOf(web).getWebViewClient().onPageStarted(web, intent.getStringExtra("webViewUrl") + "/", null);
        assertNull(shadowOf(page).getNextStartedActivity());
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.appmaker.example/", null);
        // A different address leaves the web view, and the started activity carries that address
        // as its data.
        assertEquals("http://www.appmaker.example/", shadowOf(page).getNextStartedActivity().getDataString());
    }
}
