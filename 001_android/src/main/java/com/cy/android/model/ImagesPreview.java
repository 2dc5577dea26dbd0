package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures handed to the image preview screen (as the "images" argument) and the index of the
 * one to show first.
 */
public class ImagesPreview implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<TopicContent> list; // 图片列表
	/**
	 * Index into list. Keep it from 0 to list.size() - 1 so the preview opens on an existing
	 * picture.
	 */
	private int current; // 当前显示的位置

	public List<TopicContent> getList() {
		return list;
	}

	public void setList(List<TopicContent> list) {
		this.list = list;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}
}
