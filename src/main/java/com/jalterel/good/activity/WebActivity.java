package com.jalterel.good.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalterel.good.R;

import im.delight.android.webview.AdvancedWebView;

public class WebActivity extends Activity implements AdvancedWebView.Listener {

    public static final String TAG = WebActivity.class.getSimpleName();
    String url;
    private AdvancedWebView webView;
    private boolean pageLoading = false;
    private boolean pageReady = false;
    private ImageView savedStateImage;
    private Bitmap savedBitmap;
    private LinearLayout loadingContainer;

    @Override
    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Intent intent = getIntent();
        if (null != intent && intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        } else if (null != savedInstanceState) {
            url = savedInstanceState.getString("url");
        }
        if (url != null) {
            webView = findViewById(R.id.webview);
            webView.setListener(this, this);
            webView.loadUrl(url);
            savedStateImage = findViewById(R.id.imgSavedState);
            loadingContainer = findViewById(R.id.loadingContainer);
            webView.setCookiesEnabled(true);
            webView.setThirdPartyCookiesEnabled(true);
            webView.setDrawingCacheEnabled(true);
            webView.setMixedContentAllowed(true);
            String userAgent = webView.getSettings().getUserAgentString();
            Log.d(TAG, "USER_AGENT: " + userAgent);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume(){
        super.onResume();
        webView.onResume();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause(){
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy(){
        // the web view is not created when no url was given
        if (webView != null) {
            webView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed(){
        if(webView.onBackPressed()){
            super.onBackPressed();
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon){
        pageLoading = true;
        if (pageReady) {
            savedBitmap = captureView(webView, Bitmap.Config.ARGB_8888);
            savedStateImage.setImageBitmap(savedBitmap);
            savedStateImage.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.VISIBLE);
        }
        webView.setVisibility(View.INVISIBLE);
        Log.d("LOADING", "onPageStarted: ");
    }

    @Override
    public void onPageFinished(String url){
        pageLoading = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            if (!pageLoading) {
                pageReady = true;
                webView.setVisibility(View.VISIBLE);
                loadingContainer.setVisibility(View.INVISIBLE);
                savedStateImage.setVisibility(View.INVISIBLE);
                savedBitmap = null;
                }
            }
        }, 500);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl){

    }

    @Override
    public void onDownloadRequested(String url, String downloadUrl, String contentDisposition, long contentLength, String mimetype, String recommendedFilename){

    }

    @Override
    public void onExternalPageRequest(String url) {

    }

    public Bitmap captureView(View view, Bitmap.Config bitmapConfig) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), bitmapConfig);
        Canvas c = new Canvas(bitmap);

        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(c);
        else
            c.drawColor(Color.WHITE);

        view.draw(c);
        return bitmap;
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {

        }

        @Override
        public void onReceivedTitle(final WebView view, final String title) {

        }

        @Override
        public void onReceivedTouchIconUrl(final WebView view, final String url, final boolean precomposed) {
        }
    }
}
