/*
 * Base of the Robolectric job tests. Before each test it starts the account server on the port
 * named in gf_server and resets LoginActivity's static session, the Facebook graph and Unity's
 * message list. It then launches PluginActivity as unity. The helpers drive screens the way a
 * player would: started turns the last started intent into a live activity, click presses a view
 * by resource name, and await pumps the main looper until a condition holds.
 */
package com.telvinex.gfexos2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.pelmerex.InAppBilling.PluginActivity;
import com.unity3d.player.UnityPlayer;

import gf.GFServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the job tests share: the account server, a running Unity activity and a logged-out player. */
@RunWith(RobolectricTestRunner.class)
public abstract class Jobs {
	protected PluginActivity unity;

	@Before
	public void startUp() {
		Context app = RuntimeEnvironment.getApplication();
		// The port is parsed from the same gf_server URL that LoginActivity uses, so its requests
		// reach this server.
		GFServer.start(Uri.parse(app.getString(app.getResources().getIdentifier("gf_server", "string", app.getPackageName()))).getPort());
		// Static fields outlive each test within one JVM, so the session is cleared here.
		LoginActivity.UserGameId = null;
		LoginActivity.G_ACC = null;
		LoginActivity.G_AcceptToken = null;
		LoginActivity._AccWay = -1;
		LoginActivity.myList.clear();
		FacebookSdk.setGraph(null);
		UnityPlayer.messages.clear();
		unity = Robolectric.setupActivity(PluginActivity.class);
	}

	/** Creates the activity that was started last, as the system would. */
	protected static <T extends Activity> T started(Activity from, Class<T> type) {
		// getNextStartedActivity takes intents off the queue in order. The assertion fails if a
		// different activity was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds: server replies come from other threads. */
	protected static void await(BooleanSupplier condition) {
		// Ten-second limit. Each round idles the main looper so that messages posted from request
		// threads are handled, checks the condition, then sleeps 10 ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void click(Activity activity, String id) {
		activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
	}

	protected LoginActivity loginScreen() {
		Launcher.Login(unity);
		return started(unity, LoginActivity.class);
	}

	/** Logs in with the login screen's button ("button_login_guest" or "button_login_fb"). */
	protected void login(String button) {
		final LoginActivity screen = loginScreen();
		click(screen, button);
		// LoginActivity finishes only after a successful reply has been stored. A refused login
		// therefore makes this wait time out.
		await(() -> screen.isFinishing());
	}

	protected void logout() {
		// The logout intent's LoginActivity has to be created, because its logout branch runs in
		// onCreate.
		Launcher.LogoutAccount(unity);
		started(unity, LoginActivity.class);
	}
}
