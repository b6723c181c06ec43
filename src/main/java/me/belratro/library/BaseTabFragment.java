/*
 * Hosts a media list child fragment and holds back work aimed at it until the tab has started.
 * onCreate picks the list class from the parent fragment's type, and onViewCreated adds that child
 * or reuses an existing one. onStart marks the tab loaded and drains a first-in, first-out queue
 * of FragmentActions, passing each one the list fragment. Actions added while the tab is loaded
 * run at once; after onDestroyView they wait for the next onStart.
 */
package me.belratro.library;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.Queue;

import me.belratro.LayoutIds;
import me.belratro.ViewIds;

public class BaseTabFragment extends Fragment {
    protected Class dialogClass;
    private String childTag;
    private Class childClass;
    /**
     * Created lazily by ShowDialogAction and kept here, so later showDialog calls reuse the same
     * dialog instance.
     */
    DialogFragment dialogFragment;
    protected AbstractMediaListFragment listFragment;
    FragmentManager childFragments;
    private boolean loaded;
    /**
     * Raw queue of FragmentAction objects; it holds work added before onStart or after
     * onDestroyView.
     */
    private Queue pendingActions = new LinkedList();
    protected String dialogTag;

    @Override
    public void onCreate(Bundle savedState) {
        if (getParentFragment() instanceof MusicTabFragment) {
            childTag = MusicListFragment.TAG;
            childClass = MusicListFragment.class;
        } else if (getParentFragment() instanceof VideoFragment) {
            childTag = VideoListFragment.TAG;
            childClass = VideoListFragment.class;
        }
        childFragments = getChildFragmentManager();
        setHasOptionsMenu(true);
        super.onCreate(savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.f_my_music, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentTransaction transaction = childFragments.beginTransaction();
        // After recreation the child manager already holds the list under childTag, so it is
        // reused rather than added a second time.
        listFragment = (AbstractMediaListFragment) childFragments.findFragmentByTag(childTag);
        if (listFragment == null) {
            listFragment = (AbstractMediaListFragment) Fragment.instantiate(getActivity(), childClass.getName());
            transaction.add(ViewIds.music_list, listFragment, childTag);
        }
        transaction.commit();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        // The child transaction runs just before onStart, so the list child's view exists here.
        super.onStart();
        loaded = true;
        runPendingActions();
    }

    @Override
    public void onDestroyView() {
        loaded = false;
        super.onDestroyView();
    }

    /**
     * Always queues the action first, so actions run in the order they were added, whether now or
     * at the next onStart.
     */
    public void addAction(FragmentAction action) {
        pendingActions.add(action);
        if (loaded) {
            runPendingActions();
        }
    }

    private void runPendingActions() {
        while (!pendingActions.isEmpty()) {
            ((FragmentAction) pendingActions.poll()).load(listFragment);
        }
    }

    /**
     * Goes through the queue so the dialog is shown only after the tab has started and
     * listFragment is set.
     */
    public void showDialog() {
        addAction(new ShowDialogAction(this));
    }
}
