package com.cy.android.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 以 multipart/form-data 提交的 Request，响应用 GSON 解析
 */
public class MultiPartRequestV3<T> extends Request<T> {

	private static final String LINE_END = "\r\n";
	private static final String TWO_HYPHENS = "--";

	private final Gson gson;	//GSON 对象
	private final Class<? extends T> clazz;	//响应类型
	private final Response.Listener<T> mListener;	//监听器
	/**
	 * The same boundary goes into the content type and every delimiter of the body, so it stays
	 * fixed for the request and must not appear inside any part.
	 */
	private final String boundary = "MultiPartRequestV3" + System.currentTimeMillis();
	// Parts keep the order in which they were added; a repeated name replaces the earlier value.
	private final Map<String, String> stringUploads = new LinkedHashMap<String, String>();
	private final Map<String, File> fileUploads = new LinkedHashMap<String, File>();
	private Map<String, String> headers = new HashMap<String, String>();

	/**
	 * 初始化 MultiPartRequestV3
	 * 
	 * @param method
	 *  请求方式
	 * @param url
	 *  请求路径
	 * @param gson
	 *  GSON 对象
	 * @param clazz
	 *  响应类型（T 或其子类）
	 * @param listener
	 *  响应监听器
	 * @param errorListener
	 *  错误监听器
	 */
	public MultiPartRequestV3(int method, String url, Gson gson, Class<? extends T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.gson = gson;
		this.clazz = clazz;
		mListener = listener;
	}

	/**
	 * 添加上传文件
	 */
	public void addFileUpload(String name, File file) {
		fileUploads.put(name, file);
	}

	/**
	 * 添加文本参数
	 */
	void addStringUpload(String name, String value) {
		stringUploads.put(name, value);
	}

	/**
	 * 设置请求头，整个替换
	 */
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// After setHeaders(null), Volley gets an empty map instead of null.
		return headers != null ? headers : new HashMap<String, String>();
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	/**
	 * 拼出 multipart/form-data 请求体：先文本参数，后文件
	 */
	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> entry : stringUploads.entrySet()) {
				StringBuilder part = new StringBuilder();
				// Each part is a delimiter line, its headers, a blank line, the content, then
				// CRLF.
				part.append(TWO_HYPHENS).append(boundary).append(LINE_END);
				part.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
				part.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
				part.append(LINE_END);
				// A null value is sent as an empty field.
				part.append(entry.getValue() == null ? "" : entry.getValue());
				part.append(LINE_END);
				bos.write(part.toString().getBytes("UTF-8"));
			}
			for (Map.Entry<String, File> entry : fileUploads.entrySet()) {
				File file = entry.getValue();
				// A null file adds no part at all, not even its name.
				if (file == null) {
					continue;
				}
				// Guessed from the file name's extension only; an unknown one is sent as
				// application/octet-stream.
				String contentType = URLConnection.guessContentTypeFromName(file.getName());
				if (contentType == null) {
					contentType = "application/octet-stream";
				}
				StringBuilder part = new StringBuilder();
				part.append(TWO_HYPHENS).append(boundary).append(LINE_END);
				part.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
						.append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
				part.append("Content-Type: ").append(contentType).append(LINE_END);
				part.append(LINE_END);
				bos.write(part.toString().getBytes("UTF-8"));
				// The whole file is copied into memory, and again each time getBody is called.
				writeFile(bos, file);
				bos.write(LINE_END.getBytes("UTF-8"));
			}
			// The closing delimiter is the boundary with two trailing hyphens.
			bos.write((TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END).getBytes("UTF-8"));
		} catch (IOException e) {
			// A file that cannot be read fails the request instead of sending a truncated body;
			// the network dispatcher hands this to the error listener.
			throw new IllegalStateException("multipart body: " + e.getMessage(), e);
		}
		return bos.toByteArray();
	}

	private static void writeFile(ByteArrayOutputStream bos, File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	/**
	 * 解析网络响应
	 */
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result;
		try {
			// The server answers JSON in UTF-8; that is the charset when Content-Type names none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			// Gson returns null for an empty body, which is then delivered as a successful null
			// response.
			T parsed = gson.fromJson(json, clazz);
			result = Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException se) {
			result = Response.error(new ParseError(se));
		}
		return result;
	}

}
