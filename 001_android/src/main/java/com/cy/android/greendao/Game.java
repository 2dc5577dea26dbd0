package com.cy.android.greendao;

/**
 * A game from the server's need_monitor_games list, stored in the GAME table. Field names are
 * the JSON keys of the server reply.
 */
public class Game {
	/**
	 * A null id means the game is not stored yet; insert then sets it to the row id.
	 */
	private Long id;
	private String name;
	private String package_name;

	public Game() {
	}

	public Game(Long id, String name, String package_name) {
		this.id = id;
		this.name = name;
		this.package_name = package_name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

}
