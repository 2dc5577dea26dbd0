package com.cy.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of another user's favourite comics, with the total count. Also used on the profile
 * page as the row holding the favourites that came with the user info.
 */
public class Comics extends ErrorCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Comic> comics; // 漫画列表
	/**
	 * Total favourites on the server, so it can exceed comics.size() on one page.
	 */
	private int total; // 收藏总数

	public List<Comic> getComics() {
		return comics;
	}

	/**
	 * Lets the profile page fill the row from the user info's favourites.
	 */
	public void setComics(List<Comic> comics) {
		this.comics = comics;
	}

	public int getTotal() {
		return total;
	}
}
