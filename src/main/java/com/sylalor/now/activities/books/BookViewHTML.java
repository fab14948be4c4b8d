package com.sylalor.now.activities.books;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows an extracted HTML book; urlPath (file://.../index.html) is set by BookDetails.
 */
public class BookViewHTML extends Activity {
    public static String urlPath;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setAllowFileAccess(true);
        setContentView(webView);
        webView.loadUrl(urlPath);
    }
}
