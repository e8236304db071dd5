package com.example.deruimuexam;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 轮播图详情
 */
public class InformationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_fragment);
        WebView webview = (WebView) findViewById(R.id.webview);
        webview.loadUrl(getIntent().getStringExtra("url"));
    }
}
