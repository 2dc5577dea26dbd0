/*
 * Volley string request that lets callers set headers and chain query parameters, which are
 * encoded onto the URL whenever Volley asks for it.
 */
package com.cy.android.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class CustomStringRequest extends StringRequest {

	private List<BasicNameValuePair> queryParams;
	/**
	 * getHeaders returns this map as is; setHeaders replaces the reference with the caller's map.
	 */
	private Map<String, String> headers = new HashMap<String, String>();

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public CustomStringRequest(int method, String url, Gson gson,
			Type pojoType, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	public CustomStringRequest addQueryParameter(String name, String value) {
		// Created lazily, so a request with no parameters keeps its URL unchanged.
		if (queryParams == null) {
			queryParams = new ArrayList<BasicNameValuePair>();
		}
		queryParams.add(new BasicNameValuePair(name, value));
		return this;
	}

	@Override
	public String getUrl() {
		String url = super.getUrl();

		if (queryParams != null) {
			StringBuilder builder = new StringBuilder(url);
			// Form-encodes in UTF-8 and joins with '&': parameters a=1 and b="x y" give
			// url?a=1&b=x+y.
			String mOaram = URLEncodedUtils.format(queryParams, "UTF-8");
			builder.append("?").append(mOaram);
			url = builder.toString();
		}
		return url;
	}

}
