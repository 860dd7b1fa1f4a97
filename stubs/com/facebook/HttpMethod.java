// Stand-in for the Facebook SDK's Graph API HTTP method.
package com.facebook;

public enum HttpMethod { GET, POST, DELETE }
