package me.belratro.model;

import java.util.Date;

public class DateEntry extends BaseItem {
	
	public String label;
	private int count;
	private Date date;

	public DateEntry(Long id, String artist, String album, int count,
			Date date, String label) {
		// The title joins artist and album with a space. A null artist becomes "null". The id may
		// be null here.
		super(id, new StringBuilder(String.valueOf(artist)).append(" ").append(album).toString());
		this.count = count;
		this.date = date;
		this.label = label;
	}
	
	public int getCount() {
		return count;
	}
	
	public Date getDate() {
		return date;
	}
	
	private static final long serialVersionUID = 2L;

}
