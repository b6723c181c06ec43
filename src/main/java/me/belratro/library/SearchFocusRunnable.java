/*
 * Moves input focus to the search text field when run, for its SearchExpandListener owner.
 */
package me.belratro.library;

import android.widget.AutoCompleteTextView;

class SearchFocusRunnable implements Runnable {
    private final AutoCompleteTextView searchView;
    final SearchExpandListener owner;

    SearchFocusRunnable(SearchExpandListener owner, AutoCompleteTextView searchView) {
        this.owner = owner;
        this.searchView = searchView;
    }

    @Override
    public void run() {
        searchView.requestFocus();
    }
}
