/*
 * Shows the page named by the launching intent's "url" extra in a WebView with JavaScript enabled,
 * and closes when the btnclose button is tapped.
 */
package com.telvinex.gfexos2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class EmbedWebActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        int activity_embed_web = this.getResources().getIdentifier("activity_embed_web", "layout", this.getPackageName());
	        setContentView(activity_embed_web);
			int idwebView1 = this.getResources().getIdentifier("webView1", "id", this.getPackageName());
			final WebView mWebView = findViewById(idwebView1);
	        // Kept hidden until the runnable below starts loading the page.
	        mWebView.setVisibility(View.GONE);
	        mWebView.setFocusable(true);
	        mWebView.requestFocus(View.FOCUS_DOWN);
	        WebSettings set = mWebView.getSettings();
	        set.setJavaScriptEnabled(true);
	        Bundle bun = this.getIntent().getExtras();
	        final String urlto = bun.getString("url");
	        // onCreate already runs on the UI thread, so runOnUiThread runs this block at once.
	        this.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                mWebView.loadUrl(urlto);
	                mWebView.setVisibility(View.VISIBLE);
	                // Links followed inside the page load in this same WebView rather than in
	                // another app.
	                mWebView.setWebViewClient(new WebViewClient() {
	                    @Override
	                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                        view.loadUrl(url);
	                        return false;
	                    }
	                });
	            }
	        });
	        int idbtnclose = this.getResources().getIdentifier("btnclose", "id", this.getPackageName());
	        Button btnclose = findViewById(idbtnclose);
	        btnclose.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	}
}
