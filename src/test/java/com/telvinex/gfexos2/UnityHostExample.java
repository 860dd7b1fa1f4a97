package com.telvinex.gfexos2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The Unity host's part, and no more: the account server stand-in runs, Unity launches
 * PluginActivity, the game calls Launcher.Login_Unity(), and the login screen that call asked for
 * opens. Prints what that screen shows. Run with: mvn -B test -Dtest=UnityHostExample
 */
public class UnityHostExample extends Jobs {

	@Test
	public void loginFromUnity() {
		// Jobs has started the account server stand-in and launched PluginActivity as Unity does.
		Launcher.Login_Unity();
		Activity screen = started(unity, LoginActivity.class);
		System.out.println("Launcher.Login_Unity() opened " + screen.getClass().getSimpleName() + ", which shows:");
		print(screen.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	private static void print(View view) {
		if (view instanceof TextView)
			System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
