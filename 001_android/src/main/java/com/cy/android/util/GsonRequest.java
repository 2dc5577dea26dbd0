/*
 * Volley request that decodes the response body with the supplied Gson into the supplied Type and
 * hands the result to the listener. Query parameters are collected by addQueryParameter and read
 * back in getUrl, so they must be added before the request is queued. Volley calls getUrl and
 * getHeaders when sending. It calls parseNetworkResponse on the raw bytes, then deliverResponse
 * with the parsed value.
 */
package com.cy.android.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 把其参数变为 GSON 的 Request
 */
public class GsonRequest<T> extends Request<T> {
	

	private final Gson gson;	//GSON 对象
	/**
	 * Target type for fromJson; a generic type such as a list of objects can be passed here.
	 */
	private final Type type;	//Type 对象
	private final Response.Listener<T> mListener;	//监听器
	/**
	 * Stays null until the first addQueryParameter call; getUrl uses the null check to leave the
	 * URL unchanged.
	 */
	private List<BasicNameValuePair> queryParams;
	/**
	 * Starts as an empty map so getHeaders has a map to return even if setHeaders is never called.
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	
	/**
	 * 设置请求头
	 */
	public void setHeaders(Map<String, String> headers) {
		// Replaces the whole map; earlier headers are not merged in.
		this.headers = headers;
	}

	/**
	 * 初始化 GsonRequest
	 * 
	 * @param method
	 *  请求方式
	 * @param url
	 *  请求路径
	 * @param gson
	 *  GSON 对象
	 * @param type
	 *  Type 对象
	 * @param listener
	 *  响应监听器
	 * @param errorListener
	 *  错误监听器
	 */
	public GsonRequest(int method, String url, Gson gson, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.gson = gson;
		this.type = type;
		mListener = listener;
	}
	
	/**
	 * 添加 GET 请求参数，请用 String.valueOf(i)，将非 String 转化为 String
	 */
	public GsonRequest<T> addQueryParameter(String name, String value) {
		if (queryParams == null) {
			queryParams = new ArrayList<BasicNameValuePair>();
		}
		queryParams.add(new BasicNameValuePair(name, value));
		// Returns this for chaining, e.g. addQueryParameter("page", "1").addQueryParameter("size",
		// "20").
		return this;
	}

	@Override
	protected void deliverResponse(T response) {
		// Reached only after a successful parse; failures go to the error listener passed to
		// super.
		mListener.onResponse(response);
	}
	
	/**
	 * 得到请求路径，包括参数
	 */
	@Override
	public String getUrl() {
		String url = super.getUrl();
		if (queryParams != null) {
			StringBuilder queryBuilder = new StringBuilder(url);
			// Form-encodes every pair in insertion order, e.g. page=1 and q="a b" give url +
			// "?page=1&q=a+b".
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
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result;
		try {
			// Charset comes from the Content-Type header; Volley's parser falls back to ISO-8859-1
			// when none is given.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// The cache entry built from the response headers lets Volley cache this result.
			result = Response.success(gson.fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// Both decoding failures become a ParseError, which Volley routes to the error
			// listener.
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException se) {
			result = Response.error(new ParseError(se));
		}
		return result;
	}
	
	/**
	 * 获取请求头
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}
	
}
