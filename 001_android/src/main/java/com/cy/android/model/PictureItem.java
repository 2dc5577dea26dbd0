/*
 * Holds a drawable id, a source type and an image Uri. The Uri is kept as a String because
 * android.net.Uri is not Serializable. An empty string marks "no Uri", so the constructor and
 * setter map null to "" and getUri maps it back.
 */
package com.cy.android.model;

import android.net.Uri;

import java.io.Serializable;

public class PictureItem implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private int drawable; // 本地图片 id
	private int type = 0; // 0 我的本地  1 我的拍照
	private String uri; // 图片路径，为空串时表示没有
	
	public PictureItem(int drawable, int type, Uri uri) {
		this.drawable = drawable;
		this.type = type;
		// Storing "" instead of null lets getUri tell the missing case apart with a plain equals
		// check.
		if (uri == null) {
			this.uri = "";
		} else {
			this.uri = uri.toString();
		}
	}
	
	public Uri getUri() {
		// Returns null for the sentinel; any other stored string is parsed back into a Uri.
		return "".equals(uri) ? null : Uri.parse(uri);
	}

	public void setUri(Uri uri) {
		if (uri == null) {
			this.uri = "";
		} else {
			this.uri = uri.toString();
		}
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
