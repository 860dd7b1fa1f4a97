package com.telvinex.gfexos2;

import android.os.Bundle;

/** The payment page of an item, for the logged-in player. */
public class BillingActivity extends EmbedWebActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", LoginActivity.pageUrl(LoginActivity.billingUrl,
				"item", getIntent().getStringExtra("item"), "facextra", getIntent().getStringExtra("facextra")));
		super.onCreate(savedInstanceState);
	}
}
