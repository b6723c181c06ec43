package com.a.mraid;

/*
 * Denotes the specific type of event
 */
public enum AdAction {

	EXPANDED, 
	CLOSED,
	CLICKED,
	RESIZED,
	/**
	 * CLICKED and OTHER are not handled; handleAction returns false for them.
	 */
	OTHER;
	
}
