/*
 * Sets up a recent-search suggestion provider; it builds the authority from the package name and
 * stores it in a static field.
 */
package me.belratro.provider;

import android.content.SearchRecentSuggestionsProvider;

public class MySuggestionProvider extends SearchRecentSuggestionsProvider {
	
	public static final int MODE = DATABASE_MODE_QUERIES;
	public static String authority;
	
    @Override
	public boolean onCreate() {
        authority = getContext().getPackageName()+".MySuggestionProvider";
		setupSuggestions(authority, MODE);
		return super.onCreate();
	}
}
