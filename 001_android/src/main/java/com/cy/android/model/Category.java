package com.cy.android.model;

import java.io.Serializable;

/**
 * A section heading on the personal and profile pages ("收藏", "专辑", "下载" ...): its name, the
 * section type, the owner's id and the number of entries. Built on the client side.
 */
public class Category implements Serializable {

	/**
	 * Kept at 1 so serialized copies stay readable when fields change.
	 */
	private static final long serialVersionUID = 1L;

	private int id; // 所属用户ID
	private String name; // 栏目名称
	private int type; // 栏目类型，0-收藏 3-专辑 10-下载 ...
	/**
	 * Set by the client, since the heading is built locally and not parsed.
	 */
	private int count; // 数量

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
