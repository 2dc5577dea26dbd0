/*
 * Stores a draft post: a type chosen among four constants, a checked flag, mixed content, title
 * and body text, a Comic, a picture list, a cover address, a score and tags. clear wipes most of
 * these back so the instance can be reused, but it leaves score and tag untouched.
 */
package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * @Desc : 草稿，缓存实体类
 */
public class SaveData implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int TYPE_TEXT = 1;
	public static final int TYPE_COMIC = 2;
	public static final int TYPE_COMICLIST = 3;
	public static final int TYPE_PICTURE = 4;
	
	/**
	 * A new instance starts as TYPE_TEXT (1). setType accepts any int without checking it against
	 * the four constants.
	 */
	private int type = TYPE_TEXT;
	private boolean isChecked;
	/**
	 * 混排内容
	 */
	private ContentList contentList;
	/**
	 * 文本内容
	 */
	private String etTitle;

	private String etContent;
	/**
	 * 帖子(漫画)种类
	 */
	private Comic comic;
	/**
	 * 图文list
	 */
	private List<PictureItem> list;
	/**
	 *每次选择图片后，重置一次封面地址
	 */
	private String postPicUri;
	/**
	 * clear does not reset this field or tag, so a reused draft keeps its previous score and tag
	 * list.
	 */
	private int score;
	private List<String> tag;

	public String getPostPicUri() {
		return postPicUri;
	}

	public void setPostPicUri(String postPicUri) {
		this.postPicUri = postPicUri;
	}

	public Comic getComic() {
		return comic;
	}

	public void setComic(Comic comic) {
		this.comic = comic;
	}

	public ContentList getContentList() {
		return contentList;
	}

	public void setContentList(ContentList contentList) {
		this.contentList = contentList;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getEtContent() {
		return etContent;
	}

	public void setEtContent(String etContent) {
		this.etContent = etContent;
	}

	public String getEtTitle() {
		return etTitle;
	}

	public void setEtTitle(String etTitle) {
		this.etTitle = etTitle;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<PictureItem> getList() {
		return list;
	}

	public void setList(List<PictureItem> list) {
		this.list = list;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public List<String> getTag() {
		return tag;
	}

	public void setTag(List<String> tag) {
		this.tag = tag;
	}

	/**
	 * Each setter writes one field, so the order of the calls does not matter. The title, body and
	 * cover address become empty strings, while comic, contentList and list become null, so
	 * callers reading the text fields after clear get "" rather than null. The type becomes 0, not
	 * the TYPE_TEXT value a fresh instance starts with.
	 */
	public void clear(){
		setChecked(false);
		setComic(null);
		setContentList(null);
		setEtContent("");
		setEtTitle("");
		setList(null);
		setPostPicUri("");
		setType(0);
	}
}
