/*
 * Ties expanding and collapsing the search action to the tab and the keyboard. Expanding shows the
 * search tab, lets the user item move to overflow, clears and focuses the field, and forces the
 * soft keyboard open. Collapsing pins the user item back and hides the keyboard.
 */
package me.belratro.library;

import android.content.Context;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

class SearchExpandListener implements MenuItem.OnActionExpandListener {

    final BaseListFragment fragment;
    private final MenuItem userItem;
    private final AutoCompleteTextView searchView;
    private InputMethodManager inputMethodManager;

    SearchExpandListener(BaseListFragment baseListFragment, MenuItem menuItem,
                                AutoCompleteTextView view) {
        fragment = baseListFragment;
        userItem = menuItem;
        searchView = view;
        // Looked up once here, so fragment.activity must already be set; onAttach sets it.
        inputMethodManager = (InputMethodManager) baseListFragment.activity.
                getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        fragment.getSearchFragment();
        userItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        searchView.setText("");
        searchView.post(new SearchFocusRunnable(this, searchView));
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        userItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        return true;
    }
}
