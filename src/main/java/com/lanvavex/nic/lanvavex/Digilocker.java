package com.lanvavex.nic.lanvavex;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** A plain stand-in for DigiLocker, an outside sign-in and document service: its site in a WebView. */
public class Digilocker extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_digilocker);
        this.setTitle("Civil Registration System Rajasthan");
        WebView webView = findViewById(R.id.webviewdigilocker);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://www.digilocker.gov.in/");
    }
}
