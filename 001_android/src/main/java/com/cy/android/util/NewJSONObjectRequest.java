/*
 * Volley request whose response body is parsed into a JSONObject for the listener. One list of
 * parameters is sent in one of two places. For POST and PUT, getParams puts the list into the
 * request body. For every other method, getUrl appends it to the address. The two methods use
 * opposite method checks, so parameters never appear in both places. Parameters must be added
 * before the request is queued.
 */
package com.cy.android.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把其参数变为 JSON 的 Request
 */
public class NewJSONObjectRequest extends Request<JSONObject> {
	
	/**
	 * Set to an empty map in the constructor; setHeaders replaces it outright.
	 */
	private Map<String, String> headers;
	
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	private final Response.Listener<JSONObject> mListener;	//监听器
	private List<BasicNameValuePair> queryParams;

	/**
	 * 
	 * @param method
	 *            请求方式
	 * @param url
	 *            请求路径
	 * @param listener
	 *            响应监听器
	 * @param errorListener
	 *            错误监听器
	 */
	public NewJSONObjectRequest(int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
		headers = new HashMap<String, String>();
	}
	
	/**
	 * 获取请求头
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}
	
	// POST 和 PUT 请求把参数放在请求体中
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params;
		// Only POST and PUT with parameters build a body map. Repeated names keep the last value,
		// e.g. a=1 then a=2 sends a=2.
		if (queryParams != null && (getMethod() == Method.POST || getMethod() == Method.PUT)) {
			params = new HashMap<String, String>();
			for (int i = 0; i < queryParams.size(); i++) {
				BasicNameValuePair nameValuePair = queryParams.get(i);
				params.put(nameValuePair.getName(), nameValuePair.getValue());
			}
		} else {
			// Volley's default returns null, so no form body is sent.
			params = super.getParams();
		}
		return params;
	}
	
	public NewJSONObjectRequest addQueryParameter(String name, String value) {
		if (queryParams == null) {
			queryParams = new ArrayList<BasicNameValuePair>();
		}
		queryParams.add(new BasicNameValuePair(name, value));
		// Returns this so calls can be chained.
		return this;
	}
	
	// 非 POST、PUT 请求把参数拼接到请求路径上
	@Override
	public String getUrl() {
		String url = super.getUrl();
		// For a GET with id=5, the address becomes url + "?id=5".
		if (queryParams != null && getMethod() != Method.POST && getMethod() != Method.PUT) {
			StringBuilder queryBuilder = new StringBuilder(url);
			String query = URLEncodedUtils.format(queryParams, "UTF-8");
			queryBuilder.append("?").append(query);
			url = queryBuilder.toString();
		}
		return url;
	}

	/**
	 * 解析网络响应
	 */
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> result;
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// The body must be a JSON object at top level; a top-level array throws JSONException
			// and ends as a ParseError.
			result = Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JSONException je) {
			result = Response.error(new ParseError(je));
		}
		return result;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}
	
}
