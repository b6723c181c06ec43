package me.belratro.model;

public class FriendEntry extends BaseItem {
	
	/**
	 * The title joins first and last name with a space. String.valueOf turns a null first name
	 * into "null".
	 */
	public FriendEntry(long id, String firstName, String lastName) {
		super(id, new StringBuilder(String.valueOf(firstName)).append(" ").append(lastName).toString());
	}
	
	private static final long serialVersionUID = 1L;

}
