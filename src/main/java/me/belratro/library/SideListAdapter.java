/*
 * Adapter for side lists that also handles their item clicks. Subclasses supply setItems to fill
 * it.
 */
package me.belratro.library;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.List;

import me.belratro.LayoutIds;

public abstract class SideListAdapter extends ArrayAdapter implements AdapterView.OnItemClickListener {
    final SideListFragment owner;

    public SideListAdapter(SideListFragment owner) {
        // Uses a single-line layout with an activated state, which shows the selected row.
        super(owner.activity, LayoutIds.simple_list_item_activated_1);
        this.owner = owner;
    }

    public abstract void setItems(List items);

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The side list must be a child of a BaseTabFragment; ShowDialogAction adds it that way.
        BaseTabFragment parentFragment = (BaseTabFragment) owner.getParentFragment();
        if (owner.getShowsDialog()) {
            // dismissAllowingStateLoss closes the dialog even after state has been saved, instead
            // of throwing.
            owner.dismissAllowingStateLoss();
        }
        // Queued on the tab so the item starts only once the tab's list fragment is ready.
        parentFragment.addAction(new ItemClickAction(this, position));
    }
}
