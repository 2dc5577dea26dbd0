package com.cy.android.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the "content" array sent when posting a topic or comment: a text block, or a
 * placeholder for the picture uploaded as the multipart file part named by createName(index).
 * Uses the type values the server sends back in TopicContent ("text" / "img").
 */
public class ParamsContent {

	private static final String TYPE_TEXT = "text";
	private static final String TYPE_IMG = "img";

	private String type;
	private String content;

	/**
	 * 文本内容
	 */
	public ParamsContent(String content) {
		this.type = TYPE_TEXT;
		this.content = content;
	}

	/**
	 * 第 index 张图片，content 为对应上传文件的参数名
	 */
	public ParamsContent(int index) {
		this.type = TYPE_IMG;
		// The server pairs this name with the uploaded file part, so both names must come from
		// createName.
		this.content = createName(index);
	}

	/**
	 * 第 index 张图片的上传参数名，如 img0、img1
	 */
	public String createName(int index) {
		// Index 0 gives "img0" and 2 gives "img2", with no separator or padding.
		return TYPE_IMG + index;
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("type", type);
		// org.json drops a key put with null, so the empty string keeps "content" in the object.
		jsonObject.put("content", content == null ? "" : content);
		return jsonObject;
	}

}
