/*
 * Serializable base for items that carry an id and a title.
 */
package me.belratro.model;

import java.io.Serializable;

public abstract class BaseItem implements Serializable {
	
	private Long id;
	private String title;
	
	public BaseItem(Long id, String title) {
		this.id = id;
		this.title = title;
	}
	
	/**
	 * Unboxes the Long id, so an item built with a null id throws NullPointerException here.
	 */
	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
	
	private static final long serialVersionUID = 2L;

}
