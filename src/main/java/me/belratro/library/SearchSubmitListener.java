/*
 * Submits the search field's text. It runs on a button click or on pressing Enter, and relaunches
 * the activity's own class with ACTION_SEARCH. The intent carries the query under
 * SearchManager.QUERY and the action bar's selected tab under "selected_tab". The search action
 * view is then collapsed.
 */
package me.belratro.library;

import android.app.SearchManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;

class SearchSubmitListener implements View.OnClickListener, View.OnKeyListener {
    final BaseListFragment owner;
    private final AutoCompleteTextView searchView;
    private final MenuItem searchMenuItem;

    SearchSubmitListener(BaseListFragment owner, AutoCompleteTextView view, MenuItem item) {
        this.owner = owner;
        this.searchView = view;
        this.searchMenuItem = item;
    }

    @Override
    public void onClick(View view) {
        submitSearch();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the key-down of Enter submits and reports the event as handled. Key-up and other
        // keys return false and pass on.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            handled = true;
            submitSearch();
        }
        return handled;
    }

    private void submitSearch() {
        // The intent targets the current activity's class, so the search is delivered back to the
        // same screen type.
        Intent intent = new Intent(owner.activity, owner.activity.getClass());
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, searchView.getText().toString());
        // The selected tab is recorded so the search results open on the tab the user was in.
        int selectedTab = owner.activity
                .getActionBar()
                .getSelectedNavigationIndex();
        intent.putExtra("selected_tab", selectedTab);
        owner.startActivity(intent);
        searchMenuItem.collapseActionView();
    }
}
