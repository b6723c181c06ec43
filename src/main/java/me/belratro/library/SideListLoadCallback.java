/*
 * Receives a side list's loaded items. The list goes into the fragment, and the adapter is
 * refilled from getItems, so any override of that storage is honoured. A non-selectable progress
 * footer sits on the list while the request is active.
 */
package me.belratro.library;

import android.view.View;

import me.belratro.LayoutIds;
import me.belratro.listener.CountingListener;
import me.belratro.model.ItemList;

class SideListLoadCallback extends CountingListener {
    final SideListFragment owner;
    private final View progressView;

    SideListLoadCallback(SideListFragment owner) {
        super();
        this.owner = owner;
        // Inflated once per callback without a parent, so the same view can be added and later
        // removed as a footer.
        progressView =
                owner.activity.getLayoutInflater().inflate(LayoutIds.side_list_progress, null);
    }

    @Override
    public void deliver(Object o) {
        onItems((ItemList) o);
    }

    public void onItems(ItemList result) {
        owner.setItems(result);
        owner.adapter.setItems(owner.getItems());
    }

    @Override
    public void onActivate() {
        // The false flag makes the footer unselectable, so tapping it does not count as an item
        // click.
        owner.listView.addFooterView(progressView, null, false);
    }

    @Override
    public void onDeactivate() {
        owner.listView.removeFooterView(progressView);
    }
}
