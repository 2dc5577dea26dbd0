/*
 * Detects a JSON response whose message field is exactly "401 Unauthorized".
 */
package com.cy.android.util;

import org.json.JSONObject;

public class ResponseUtil {
	
	public static boolean Unauthorized401(JSONObject o) {
		return o.has("message") && "401 Unauthorized".equals(o.optString("message")) ;
	}

}
