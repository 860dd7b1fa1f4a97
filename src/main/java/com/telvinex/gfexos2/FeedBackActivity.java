package com.telvinex.gfexos2;

import android.os.Bundle;

/** The online service page, for the logged-in player. */
public class FeedBackActivity extends EmbedWebActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", LoginActivity.pageUrl(LoginActivity.serviceUrl));
		super.onCreate(savedInstanceState);
	}
}
