// Stand-in for the Facebook SDK's login result.
package com.facebook.login;

public class LoginResult {
	private final com.facebook.AccessToken token;
	public LoginResult(com.facebook.AccessToken token) { this.token = token; }
	public com.facebook.AccessToken getAccessToken() { return token; }
}
