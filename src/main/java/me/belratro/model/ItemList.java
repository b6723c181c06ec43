package me.belratro.model;

import java.util.ArrayList;

/**
 * One page of items, with the total count of items the server holds for the list.
 */
public class ItemList extends ArrayList {

	/**
	 * The total used when the server does not report one: more pages are loaded until one comes
	 * back empty.
	 */
	public static final Long defaultCount = Long.MAX_VALUE;

	private Long total;

	public ItemList() {
		this(defaultCount);
	}

	public ItemList(Long count) {
		total = count;
	}

	public long getTotal() {
		return total;
	}

	private static final long serialVersionUID = 1L;

}
