/*
 * Hosts the music and video tabs. They are picked from an action-bar drop-down list, and the
 * choice is remembered in private preferences under selected_tab. Incoming intents are routed by
 * action. A plain launch prompts to uninstall other listed packages, and a restore action waits
 * for the music tab to restore its playlist. A search goes to the selected tab's fragment, and a
 * download action binds the download service to attach this activity. The menu toggles login and
 * logout, and a static handler can claim activity results.
 */
package me.belratro.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import java.util.Arrays;
import java.util.List;

import me.belratro.App;
import me.belratro.ArrayResources;
import me.belratro.LayoutIds;
import me.belratro.MenuIds;
import me.belratro.StringIds;
import me.belratro.ViewIds;
import me.belratro.config.PackageNames;
import me.belratro.library.BaseListFragment;
import me.belratro.library.MusicTabFragment;
import me.belratro.library.VideoFragment;
import me.belratro.method.BaseAuthTask;
import me.belratro.method.DownloadFile;
import me.belratro.method.LoginTask;
import me.belratro.method.LogoutTask;
import me.belratro.method.api.UserProfileProvider;
import me.belratro.model.DateEntry;
import me.belratro.provider.MySuggestionProvider;
import me.belratro.service.BaseService;
import me.belratro.service.DownloadService;

import org.apache.commons.lang3.ArrayUtils;

public class Main extends BaseActivity {

	public static final String SELECTED_TAB = "selected_tab";
	/**
	 * Static, so a handler set from anywhere stays until it reports a result as handled.
	 */
	private static ActivityResultHandler resultHandler;

    public static final String MUSIC_LIST = MusicTabFragment.TAG;
	public static final String VIDEO_LIST = VideoFragment.TAG;

	/**
	 * The order fixes tab positions: music is 0 and video is 1. TabNavigationListener relies on
	 * this when it computes the other tab.
	 */
	static final String[] tabTags = { MUSIC_LIST, VIDEO_LIST };

    /**
     * Derived from tabTags so the positions follow its order.
     */
    private static final int MUSIC_POSITION = Arrays.asList(tabTags).indexOf(MUSIC_LIST);
    private static final int VIDEO_POSITION = Arrays.asList(tabTags).indexOf(VIDEO_LIST);

	private Menu optionsMenu;
	private SharedPreferences preferences;
    /**
     * Shared with TabNavigationListener, which saves the selected tab through it.
     */
    SharedPreferences.Editor preferencesEditor;
    private TabNavigationListener navigationListener;
    private ActionBar actionBar;
    private List friendsList;
    private List groupsList;

    private SearchRecentSuggestions recentSuggestions = new SearchRecentSuggestions(this, MySuggestionProvider.authority, MySuggestionProvider.MODE);

    FragmentManager fragmentManager;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(LayoutIds.a_main);

        preferences = getPreferences(MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        fragmentManager = getSupportFragmentManager();

		actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
        // Created before handleIntent, which may give it a ready callback.
        navigationListener = new TabNavigationListener(this);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        ArrayAdapter adapter = ArrayAdapter.createFromResource(actionBar.getThemedContext(), ArrayResources.navigation_array, android.R.layout.simple_spinner_dropdown_item);
        actionBar.setListNavigationCallbacks(adapter, navigationListener);
        // Restores the saved tab, or music by default, and this selection runs the listener that
        // shows that tab's fragment.
        actionBar.setSelectedNavigationItem(preferences.getInt(SELECTED_TAB, MUSIC_POSITION));

		// Handles the launch intent, while later intents arrive through onNewIntent.
		handleIntent(getIntent());
        super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.optionsMenu = menu;

		getMenuInflater().inflate(MenuIds.main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem loginOption = menu.findItem(ViewIds.action_login);
		// Stays empty when no profile is loaded, so the caption becomes the log-out text followed
		// by " ()".
		String userName = "";
		DateEntry user = UserProfileProvider.getCurrentUser();
		if (user != null)
			userName = user.getTitle();
		loginOption.setTitle(BaseAuthTask.isUserLogin() ? this.getString(StringIds.log_out) + " (" + userName + ")" : this.getString(StringIds.log_in));

		// Returning true keeps the menu shown.
		return true;
	}

	public static void setResultHandler(ActivityResultHandler resultHandler) {
		Main.resultHandler = resultHandler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// The handler is dropped once it reports the result as handled. Otherwise, or with no
		// handler set, the result goes to the superclass.
		if (resultHandler != null && resultHandler.handleActivityResult(requestCode, resultCode, intent))
			resultHandler = null;
		else
			super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true, and only the fallback branch can change it.
		boolean handled = true;
		if (item.getItemId() == ViewIds.action_login) {
			if (BaseAuthTask.isUserLogin()) {
				// Logout is started and the caption reset to log-in at once, without waiting for
				// the task to finish.
				new LogoutTask(this).start();
				// restore menu option caption
				item.setTitle(this.getString(StringIds.log_in));
			} else
				new LoginTask().attach(this);
		} else if (item.getItemId() == ViewIds.action_settings) {
			startActivity(new Intent(this, Preferences.class));
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// Skips intents the system replays from the recent-apps list, so their action does not run
		// again.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
			String action = intent.getAction();

			// A null action counts as a plain launch.
			if (action == null || action.equals(Intent.ACTION_MAIN)) {
				promptUninstallOldVersions();
			} else if (action.equals("me.belratro.action.RESTORE_PLAYLIST")) {

                // The callback runs once the music fragment exists, right away if it already does,
                // and restores its playlist.
                navigationListener.setReadyCallback(new RestorePlaylistCallback(this));
                actionBar.setSelectedNavigationItem(MUSIC_POSITION);
			} else if (action.equals(Intent.ACTION_SEARCH)) {
		        handleSearch(intent);
		    } else if (action.equals(DownloadFile.ACTION)) {
				// attach this activity to the download task
				BaseService.bind(getApplicationContext(), false, DownloadService.class, new DownloadCallback(this, intent));
			}
		}
	}

    private void handleSearch(Intent intent) {

        String query = intent.getStringExtra(SearchManager.QUERY);

        // Empty queries are not saved as recent suggestions.
        if (!query.equals("")) {
            recentSuggestions.saveRecentQuery(query, null);
        }

        // The tab comes from the intent's selected_tab extra, or music by default. The matching
        // fragment is then looked up by its tag.
        int selectedTab = intent.getIntExtra(SELECTED_TAB, MUSIC_POSITION);
        actionBar.setSelectedNavigationItem(selectedTab);

        BaseListFragment fragment = null;

        if (selectedTab == MUSIC_POSITION) {
            fragment = (BaseListFragment) fragmentManager.findFragmentByTag(MusicTabFragment.TAG);
        } else if (selectedTab == VIDEO_POSITION) {
            fragment = (BaseListFragment) fragmentManager.findFragmentByTag(VideoFragment.TAG);
        }

        fragment.search(query);
    }

    private void promptUninstallOldVersions() {
		// Checks one fixed package, the legacy list and the known list. Each installed one gets
		// its own uninstall dialog, so several dialogs may open.
		String packages[] =  ArrayUtils.addAll(ArrayUtils.addAll(new String[] { "me.example.vkvideo" }, PackageNames.LEGACY_PACKAGES), PackageNames.KNOWN_PACKAGES);
		for (String packageName : packages) {
			if (App.getInstalledPackageNames().contains(packageName)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(StringIds.uninstall_old_version);
				builder.setPositiveButton(StringIds.uninstall, new UninstallClickListener(this, packageName));
				builder.create().show();
			}
		}

	}

    /**
     * Plain holders for lists that this class does not fill itself.
     */
    public void setFriendsList(List friendsList) {
        this.friendsList = friendsList;
    }

    public void setGroupsList(List groupsList) {
        this.groupsList = groupsList;
    }

    public List getFriendsList() {
        return friendsList;
    }

    public List getGroupsList() {
        return groupsList;
    }
}
