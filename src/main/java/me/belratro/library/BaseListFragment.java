/*
 * Hosts one media tab, music or video, whose body switches between four child fragments: search
 * results, the user's own list, friends and groups. The constructor picks the four classes and
 * tags from the concrete subclass. showFragment shows the requested child and hides the others,
 * creating it on first use. Options items and search text reach those children through the
 * get*Fragment helpers, and pickFragment maps a playlist node type to its tab. sharedState is an
 * opaque slot that outside callers set and read.
 */
package me.belratro.library;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;

import me.belratro.LayoutIds;
import me.belratro.MenuIds;
import me.belratro.StringIds;
import me.belratro.ViewIds;
import me.belratro.method.BaseAuthTask;
import me.belratro.playlist.FriendTracksNode;
import me.belratro.playlist.GroupTracksNode;
import me.belratro.playlist.Player;
import me.belratro.playlist.SortedPlaylist;
import me.belratro.playlist.SourceNode;
import me.belratro.provider.MySuggestionProvider;

public abstract class BaseListFragment extends Fragment {

    /**
     * Set in onAttach and null before it; onCreateOptionsMenu and the listeners it builds read it.
     */
    protected Activity activity;
    protected FragmentManager _childManager;
    private Class<?> _groupsClass;
    private Class<?> _friendsClass;
    private Class<?> _searchClass;
    private Class<?> _userClass;
    private String   _searchTag;
    private String   _userTag;
    private String   _groupsTag;
    private String   _friendsTag;
    /**
     * Fixed order: search, user, friends, groups. showFragment walks it to hide every tab but the
     * requested one.
     */
    private String[] _tags;
    /**
     * Opaque to this class: only the getter and setter touch it.
     */
    private Object sharedState;

    /**
     * The tab set depends on the runtime subclass. instanceof already sees the final class inside
     * the base constructor. For any other subclass, every class and tag field stays null.
     */
    public BaseListFragment() {
        if (this instanceof MusicTabFragment) {
            _searchClass = MusicSortFragment.class;
            _searchTag = MusicSortFragment.TAG;
            _userClass = SongsTabFragment.class;
            _userTag = SongsTabFragment.TAG;
            _friendsClass = MusicFriendsFragment.class;
            _friendsTag = MusicFriendsFragment.TAG;
            _groupsClass = MusicGroupsFragment.class;
            _groupsTag = MusicGroupsFragment.TAG;
        } else if (this instanceof VideoFragment) {
            _searchClass = VideoSortFragment.class;
            _searchTag = VideoSortFragment.TAG;
            _userClass = VideosTabFragment.class;
            _userTag = VideosTabFragment.TAG;
            _friendsClass = VideoFriendsFragment.class;
            _friendsTag = VideoFriendsFragment.TAG;
            _groupsClass = VideoGroupsFragment.class;
            _groupsTag = VideoGroupsFragment.TAG;
        }
        // Built after the branches so that it holds the chosen tags rather than the fields'
        // initial nulls.
        _tags = new String[] {_searchTag, _userTag, _friendsTag, _groupsTag};
    }

    @Override
    public void onAttach(Activity act) {
        activity = act;
        // The tabs are children of this fragment's own manager, not the activity's.
        _childManager = getChildFragmentManager();
        super.onAttach(act);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this, the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater m) {
        m.inflate(MenuIds.media, menu);

        final MenuItem searchItem = menu.findItem(ViewIds.action_search);
        final MenuItem userItem = menu.findItem(ViewIds.action_user);

        // The search item's action view holds both the autocomplete field and the submit button.
        // Both get the same submit listener, so a button click and a key press follow one path.
        View v = searchItem.getActionView();
        final AutoCompleteTextView searchView =
                (AutoCompleteTextView) v.findViewById(ViewIds.autocomplete_view);
        searchItem.setOnActionExpandListener(
                new SearchExpandListener(this, userItem, searchView));
        ImageButton button = (ImageButton) v.findViewById(ViewIds.search_button);
        SearchSubmitListener submitListener =
                new SearchSubmitListener(this, searchView, searchItem);
        button.setOnClickListener(submitListener);
        searchView.setOnKeyListener(submitListener);

        Uri uri = new Uri.Builder()
                .authority(MySuggestionProvider.authority)
                .appendPath("suggestions")
                .scheme(ContentResolver.SCHEME_CONTENT)
                .build();
        String[] columnNames = {"query"};
        int[] views = {ViewIds.text1};
        Context context = activity.getApplicationContext();
        // Starts with a null cursor; rows appear only once the filter query provider runs on typed
        // text.
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(context,
                LayoutIds.dropdown_item, null, columnNames, views, 0);
        adapter.setFilterQueryProvider(new SearchQueryProvider(this, uri, columnNames));
        // Column 0 is "query", so picking a suggestion puts that query text into the field.
        adapter.setStringConversionColumn(0);
        searchView.setAdapter(adapter);

        // The user item is retitled according to the tab type.
        if (this instanceof MusicTabFragment) {
            userItem.setTitle(getResources().getString(StringIds.my_music));
        } else if (this instanceof VideoFragment){
            userItem.setTitle(getResources().getString(StringIds.my_video));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The three account items share one branch. A logged-in user gets the chosen tab's dialog,
        // anyone else gets the login prompt, and either way the event counts as handled.
        switch (item.getItemId()) {
            case ViewIds.action_user:
            case ViewIds.action_friends:
            case ViewIds.action_groups:
                if (BaseAuthTask.isUserLogin()) {
                    BaseTabFragment frag = null;
                    // Fetching the tab through showFragment also makes it the visible one before
                    // its dialog opens.
                    if (item.getItemId() == ViewIds.action_user) {
                        frag = getUserFragment();
                    } else if(item.getItemId() == ViewIds.action_friends){
                        frag = getFriendsFragment();
                    } else if(item.getItemId() == ViewIds.action_groups){
                        frag = getGroupsFragment();
                    }
                    frag.showDialog();
                } else {
                    BaseAuthTask.showLoginRequired(activity);
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(LayoutIds.f_content, container, false);
    }

    /**
     * Example: asking for the friends tag while the user tab is showing hides the user tab. If
     * friends was never created, it also instantiates cls and adds it to content_subtype under
     * that tag, all in one commit.
     */
    private BaseTabFragment showFragment(String tag, Class<?> cls) {
        Fragment fragment = _childManager.findFragmentByTag(tag);
        // A transaction is built only when the fragment is missing or hidden; otherwise it is
        // returned unchanged.
        if (fragment == null || fragment.isHidden()) {
            FragmentTransaction transaction = _childManager.beginTransaction();
            // Hides every other tab that already exists; tags with no fragment yet are skipped.
            for (int i = 0; i < _tags.length; i++) {
                String t = _tags[i];
                if (t != tag) {
                    Fragment other = _childManager.findFragmentByTag(t);
                    if (other != null) {
                        transaction.hide(other);
                    }
                }
            }
            if (fragment == null) {
                fragment = Fragment.instantiate(getActivity(), cls.getName());
                transaction.add(ViewIds.content_subtype, fragment, tag);
            } else {
                transaction.show(fragment);
            }
            // commit only schedules the transaction, so a newly added fragment is returned before
            // its views exist.
            transaction.commit();
        }

        return (BaseTabFragment) fragment;
    }

    /**
     * Checks the node's type in this order, and the first match wins; a node matching none of them
     * gives null. Each getter also makes its tab visible.
     */
    protected BaseTabFragment pickFragment(Player node) {
        BaseTabFragment result = null;
        if (node instanceof SortedPlaylist) {
            result = getSearchFragment();
        } else if (node instanceof SourceNode) {
            result = getUserFragment();
        } else if (node instanceof FriendTracksNode) {
            result = getFriendsFragment();
        } else if (node instanceof GroupTracksNode) {
            result = getGroupsFragment();
        }
        return result;
    }

    SortableFragment getSearchFragment() {
        return (SortableFragment) showFragment(_searchTag, _searchClass);
    }

    private ListTabFragment getUserFragment() {
        return (ListTabFragment) showFragment(_userTag, _userClass);
    }

    private FriendsTabFragment getFriendsFragment() {
        return (FriendsTabFragment) showFragment(_friendsTag, _friendsClass);
    }

    private GroupsTabFragment getGroupsFragment() {
        return (GroupsTabFragment) showFragment(_groupsTag, _groupsClass);
    }

    /**
     * Reveals or creates the search tab, then queues a page load for the query on it.
     */
    public void search(String query) {
        getSearchFragment().addAction(new PageLoadTask(this, query));
    }

    public Object getSharedState() {
        return sharedState;
    }

    public void setSharedState(Object sharedState) {
        this.sharedState = sharedState;
    }
}
