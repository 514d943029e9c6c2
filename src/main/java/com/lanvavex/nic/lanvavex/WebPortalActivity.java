/*
 * Loads the URL in the intent's path extra into a WebView that runs JavaScript and follows links
 * inside itself.
 */
package com.lanvavex.nic.lanvavex;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the page or PDF at the extra "path" (CertificatedownOTP's certificate) in a WebView. */
public class WebPortalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_portal);
        setTitle("Civil Registration System Rajasthan");
        WebView webView = findViewById(R.id.webportal);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, link clicks load in this WebView instead of opening an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("path"));
    }
}
