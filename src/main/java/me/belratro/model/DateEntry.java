package me.belratro.model;

import java.util.Date;

public class DateEntry extends BaseItem {
	
	public String label;
	private int count;
	private Date date;

	public DateEntry(Long id, String firstName, String lastName, int sex,
			Date birthDate, String deactivated) {
		// The title joins first and last name with a space. A null first name becomes "null". The
		// id may be null here.
		super(id, new StringBuilder(String.valueOf(firstName)).append(" ").append(lastName).toString());
		this.count = sex;
		this.date = birthDate;
		this.label = deactivated;
	}
	
	public int getSex() {
		return count;
	}
	
	public Date getBirthDate() {
		return date;
	}
	
	private static final long serialVersionUID = 2L;

}
