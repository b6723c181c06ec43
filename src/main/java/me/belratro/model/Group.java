package me.belratro.model;

/**
 * A vk.com group, listed by its name.
 */
public class Group extends BaseItem {

	public Group(long id, String name) {
		super(id, name);
	}

	private static final long serialVersionUID = 1L;

}
