/*
 * A dialog-capable side list that loads its items on first view and fills the adapter from them.
 * Subclasses set loader in their constructor and adapter in onCreate before calling super.
 * onViewCreated either starts the loader with SideListLoadCallback or reuses items already held.
 * Overriding getItems and setItems changes where the loaded list is kept.
 */
package me.belratro.library;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import me.belratro.LayoutIds;
import me.belratro.ViewIds;
import me.belratro.activity.Main;
import me.belratro.method.ListRequest;

public abstract class SideListFragment extends DialogFragment {
    protected Main activity;
    protected ListRequest loader;
    protected SideListAdapter adapter;
    protected ListView listView;
    private List items;

    public List getItems() {
        return items;
    }

    protected void setItems(List items) {
        this.items = items;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must be Main; any other activity fails this cast.
        this.activity = ((Main) activity);
        setStyle(STYLE_NO_TITLE, 0);
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(LayoutIds.f_side_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = ((ListView) view.findViewById(ViewIds.side_listview));
        // Null means nothing has been loaded yet. A non-null list, even an empty one, is reused
        // without a request.
        if (getItems() == null) {
            loader.start(activity, new SideListLoadCallback(this));
        } else {
            adapter.setItems(getItems());
        }
        // The adapter is also the click listener, so clicks go to SideListAdapter.onItemClick.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
    }
}
