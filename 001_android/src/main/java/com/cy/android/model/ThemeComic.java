/*
 * Holds one comic's summary: id, name, author, category, cover image, a finish flag, the latest
 * volume name with its update time, and a favorite count. All members are plain getters and
 * setters. The flag and count stay raw ints and the update time stays an unparsed string, so any
 * conversion happens in the code that reads them.
 */
package com.cy.android.model;

import java.io.Serializable;

public class ThemeComic implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cover_img;
	private String name;
	/**
	 * finished is kept as a raw int; no method here turns it into a boolean or checks its range.
	 */
	private int finished;
	private String last_volume_updated_at;
	private String last_volume;
	private int id;
	private String category_name;
	private String author;
	private int favorite_count;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover_img() {
		return cover_img;
	}

	public void setCover_img(String cover_img) {
		this.cover_img = cover_img;
	}

	public int getFinished() {
		return finished;
	}

	public void setFinished(int finished) {
		this.finished = finished;
	}

	public String getLast_volume() {
		return last_volume;
	}

	public void setLast_volume(String last_volume) {
		this.last_volume = last_volume;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getLast_volume_updated_at() {
		return last_volume_updated_at;
	}

	public void setLast_volume_updated_at(String last_volume_updated_at) {
		this.last_volume_updated_at = last_volume_updated_at;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public int getFavorite_count() {
		return favorite_count;
	}

	public void setFavorite_count(int favorite_count) {
		this.favorite_count = favorite_count;
	}
}
