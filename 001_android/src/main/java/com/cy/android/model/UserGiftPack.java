package com.cy.android.model;

import java.io.Serializable;

/**
 * The gift pack code a user received, in ResultUserGiftPack.
 * The code only passes it around as a type and reads none of its fields.
 */
public class UserGiftPack implements Serializable {

	private static final long serialVersionUID = 1L;
}
