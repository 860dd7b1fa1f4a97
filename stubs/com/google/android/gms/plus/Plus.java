// Stand-in for Google Play services' Plus API: serves a replaceable sample person.
package com.google.android.gms.plus;

import android.util.Log;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Plus {
	public static final String API = "Plus.API";
	public static final String SCOPE_PLUS_LOGIN = "plus.login";
	public static final String SCOPE_PLUS_PROFILE = "plus.me";
	public static Person person = new Person("g-100200300", "Sample Player", "https://example.com/people/g-100200300", "https://example.com/people/g-100200300.png");
	public static String email = "player@example.com";
	public static final List<String> accountCalls = new ArrayList<>();
	public static void setPerson(Person p, String mail) {
		person = p;
		email = mail;
	}
	public static class PlusOptions {
		public final List<String> activityTypes = new ArrayList<>();
		public static class Builder {
			private final PlusOptions o = new PlusOptions();
			public Builder addActivityTypes(String... types) {
				o.activityTypes.addAll(Arrays.asList(types));
				return this;
			}
			public PlusOptions build() { return o; }
		}
	}
	public static class AccountApi {
		public static String getAccountName(GoogleApiClient client) { return email; }
		public static void clearDefaultAccount(GoogleApiClient client) {
			accountCalls.add("clearDefaultAccount");
			Log.d("Plus", "clearDefaultAccount");
		}
		/**
		 * Disconnects at once and returns nothing, where Play services revokes the grant on its
		 * server and returns a pending result.
		 */
		public static void revokeAccessAndDisconnect(GoogleApiClient client) {
			accountCalls.add("revokeAccessAndDisconnect");
			Log.d("Plus", "revokeAccessAndDisconnect");
			client.disconnect();
		}
	}
	public static class PeopleApi {
		public static Person getCurrentPerson(GoogleApiClient client) { return client.isConnected() ? person : null; }
	}
}
