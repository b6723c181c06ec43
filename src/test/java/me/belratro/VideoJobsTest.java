/*
 * Runs the video tab's jobs end to end in Robolectric: search, sorting and filtering, opening a
 * video, the row menu, and the My videos, friends and groups side lists. Each test starts logged
 * out on navigation item 1 with the same stored sort, quality and duration. logIn stores a
 * VkStandIn token and sets apiMode, and the searches that follow return the logged-in results.
 * Helpers find the current VideoListFragment by slot tag through nested child fragment managers,
 * wait through Host.until for loading to settle, and render rows as "title duration label" strings
 * for comparison. Menus, dialogs, popups and toasts are driven and read through their Robolectric
 * shadows.
 */
package me.belratro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.belratro.activity.Main;
import me.belratro.activity.Preferences;
import me.belratro.activity.VideoPlayer;
import me.belratro.library.BaseListFragment;
import me.belratro.library.FriendsListFragment;
import me.belratro.library.GroupsListFragment;
import me.belratro.library.VideoFriendsFragment;
import me.belratro.library.VideoGroupsFragment;
import me.belratro.library.VideoListFragment;
import me.belratro.library.VideoSortFragment;
import me.belratro.library.VideosFragment;
import me.belratro.library.VideosTabFragment;
import me.belratro.method.BaseAuthTask;
import me.belratro.method.VideoSearchPreferences;
import me.belratro.method.api.UserProfileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import vkstub.VkStandIn;

/** The video jobs of issue 5, each run from Main's video tab against the vk.com stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    /**
     * Search results sit in the slot tagged VideoSortFragment.TAG, so that tag names the search
     * slot.
     */
    static final String SEARCH = VideoSortFragment.TAG;
    /**
     * start() replaces both fields, so after a second start() every helper acts on the new Main.
     */
    ActivityController<Main> controller;
    Main main;

    /**
     * Stored sort, quality and duration and the login are reset, so each test starts from the same
     * menu titles and a logged-out state.
     */
    @Before
    public void loggedOutOnTheVideoTab() throws Exception {
        VideoSearchPreferences.saveSortPreference(2);
        VideoSearchPreferences.setQuality(1);
        VideoSearchPreferences.setDuration(0);
        EncryptedPrefs.remove("access_token");
        // apiMode and currentUser are static fields, so clearing them keeps a login from an
        // earlier test out of this one.
        ReflectionHelpers.setStaticField(BaseAuthTask.class, "apiMode", false);
        ReflectionHelpers.setStaticField(UserProfileProvider.class, "currentUser", null);
        start();
    }

    void start() throws Exception {
        // visible() attaches the window so that menus and action views work; the controller is
        // kept because search() feeds intents back through it.
        controller = Host.main(null).visible();
        main = controller.get();
        // Item 1 is the video tab; idling lets its fragments attach before any helper looks them
        // up.
        main.getActionBar().setSelectedNavigationItem(1);
        ShadowLooper.idleMainLooper();
    }

    void logIn(long user) {
        // Nothing reloads here; the tests search again after logging in so that the list reflects
        // the token and apiMode.
        EncryptedPrefs.putString("access_token", VkStandIn.token(user));
        ReflectionHelpers.setStaticField(BaseAuthTask.class, "apiMode", true);
    }

    /** Types the query into the search item's field and presses its button; Main gets the intent. */
    void search(String query) {
        MenuItem item = menu(ViewIds.action_search);
        // The search field is part of the action view, which is only usable once the item is
        // expanded.
        item.expandActionView();
        ShadowLooper.idleMainLooper();
        ((AutoCompleteTextView) item.getActionView().findViewById(ViewIds.autocomplete_view)).setText(query);
        item.getActionView().findViewById(ViewIds.search_button).performClick();
        // The search button records an activity start instead of searching in place; passing that
        // intent back to Main through newIntent is what runs the search.
        controller.newIntent(shadowOf(main).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
    }

    MenuItem menu(int id) {
        return shadowOf(main).getOptionsMenu().findItem(id);
    }

    void menuClick(int id) {
        // performIdentifierAction sends the item through Main's options handler, as a tap would.
        shadowOf(main).getOptionsMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    /** The video list in the tab's slot. */
    VideoListFragment list(String slot) {
        // The VIDEO_LIST fragment holds the slot and the slot holds the list, one child manager
        // deeper; the result is null until both exist.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(Main.VIDEO_LIST).getChildFragmentManager().findFragmentByTag(slot);
        return tab == null ? null : (VideoListFragment) tab.getChildFragmentManager().findFragmentByTag(VideoListFragment.TAG);
    }

    View row(String slot, int i) {
        // The adapter builds a new row view each call, so reads reflect the current data and not a
        // recycled view.
        return list(slot).getListAdapter().getView(i, null, list(slot).getListView());
    }

    static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A hidden text view counts as empty, so a row without a site label leaves only a trailing
        // space that trim removes.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** Title, duration and site label of each row, once the slot's list shows n rows and loads no more (a cached list comes first). */
    List<String> rows(String slot, int n) throws InterruptedException {
        // The spinner check matters because the row count alone can match while a reload is still
        // running.
        Host.until(() -> list(slot) != null && list(slot).getListAdapter() != null && list(slot).getListAdapter().getCount() == n
                && !((SwipeRefreshLayout) list(slot).getView().findViewById(ViewIds.swipe_container)).isRefreshing());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++)
            out.add((text(row(slot, i), ViewIds.title) + " " + text(row(slot, i), ViewIds.duration) + " " + text(row(slot, i), ViewIds.label)).trim());
        return out;
    }

    static int thumbWidth(View row) {
        // Reads the width of the bitmap in the row's preview; the search test uses it to tell the
        // 48 px image shown after eviction from the 64 px thumbnail that replaces it.
        return ((BitmapDrawable) ((ImageView) row.findViewById(ViewIds.preview)).getDrawable()).getBitmap().getWidth();
    }

    void click(String slot, int i) {
        // The adapter's item id is passed so that the click handler gets the same id a real tap
        // would.
        list(slot).getListView().performItemClick(row(slot, i), i, list(slot).getListAdapter().getItemId(i));
    }

    Intent started() throws InterruptedException {
        // The open can finish after a background step, so this waits until an activity start is
        // recorded and then takes it off the queue.
        Host.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens the side list of a slot (My videos, friends, groups), picks entry i of n and waits for its list. */
    List<String> side(int menuItem, String slot, String tag, int n, int i) throws InterruptedException {
        menuClick(menuItem);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(Main.VIDEO_LIST).getChildFragmentManager().findFragmentByTag(slot);
        // A footer on the side list means it is still loading; the wait also needs the count to
        // reach n.
        Host.until(() -> tab.getChildFragmentManager().findFragmentByTag(tag) != null
                && ((ListView) tab.getChildFragmentManager().findFragmentByTag(tag).getView()).getFooterViewsCount() == 0 // loaded
                && ((ListView) tab.getChildFragmentManager().findFragmentByTag(tag).getView()).getAdapter().getCount() == n);
        ListView view = (ListView) tab.getChildFragmentManager().findFragmentByTag(tag).getView();
        List<String> out = new ArrayList<>();
        for (int k = 0; k < n; k++)
            out.add(view.getAdapter().getItem(k).toString());
        // The picked item is kept so the wait below can check by identity that the slot's list now
        // shows this entry.
        Object picked = view.getAdapter().getItem(i);
        view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
        Host.until(() -> list(slot) != null && list(slot).getPlaylist() == picked);
        return out;
    }

    void pick(int menuItem, int option) {
        menuClick(menuItem);
        // The option is the index in the menu's list dialog; idling lets the choice take effect.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Logged out, "live" gives two rows; the shared thumbnail cache is emptied first so the first
     * row's image must be fetched again.
     */
    @Test
    public void searchListsVideosFromThePageLoggedOutAndFromTheApiLoggedIn() throws Exception {
        search("live");
        assertEquals(List.of("Armin van Buuren live at A State of Trance 21:00", "Daft Punk live in Paris 5:12"), rows(SEARCH, 2));
        // The VIDEO_LIST fragment's shared state is the thumbnail LruCache, keyed by the row's
        // item id.
        LruCache cache = (LruCache) ((BaseListFragment) main.getSupportFragmentManager().findFragmentByTag(Main.VIDEO_LIST)).getSharedState();
        cache.evictAll();
        // Right after eviction the preview shows a 48 px wide image; once the 64 px bitmap arrives
        // it is both shown and cached under the row's id.
        assertEquals(48, thumbWidth(row(SEARCH, 0)));
        Host.until(() -> thumbWidth(row(SEARCH, 0)) == 64);
        assertEquals(64, ((Bitmap) cache.get(list(SEARCH).getListAdapter().getItemId(0))).getWidth());

        logIn(1);
        // An empty query after login lists seven videos, and only the first row carries a site
        // label.
        search("");
        assertEquals(List.of("Interstellar trailer 2:30 youtube", "Armin van Buuren live at A State of Trance 21:00",
                "Daft Punk live in Paris 5:12", "Trance mix tutorial 9:00", "The Map, a short film 1:15",
                "Cat plays the piano 1:35", "Mountain bike ride 4:00"), rows(SEARCH, 7));
    }

    /**
     * Changes sort, quality and duration in turn, checking that each reloads the list, then checks
     * that a new Main restores the same titles and results.
     */
    @Test
    public void sortQualityAndDurationReloadAndAreRemembered() throws Exception {
        logIn(1);
        search("");
        assertEquals("Interstellar trailer 2:30 youtube", rows(SEARCH, 7).get(0));
        assertEquals("By relevance|480|Any duration", titles());

        // Sort option 1 reorders the list so that The Map comes first.
        pick(ViewIds.action_sort, 1);
        Host.until(() -> text(row(SEARCH, 0), ViewIds.title).startsWith("The Map"));
        // Quality option 0 is held back by a warning dialog, and the seven rows stay until it is
        // confirmed.
        pick(ViewIds.action_quality, 0);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals(7, list(SEARCH).getListAdapter().getCount());
        ((CheckBox) warning.findViewById(ViewIds.checkbox)).setChecked(true);
        // OK with the box ticked stores quality_warning_1 as true in warning_settings, and the
        // list reloads to ten rows.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("The Map, a short film 1:15", rows(SEARCH, 10).get(0));
        assertTrue(main.getSharedPreferences("warning_settings", 0).getBoolean("quality_warning_1", false));
        // Duration option 2 leaves two long videos, and the titles read By duration, 240 and Long.
        pick(ViewIds.action_duration, 2);
        assertEquals(List.of("Armin van Buuren live at A State of Trance 21:00", "Metropolis: a lecture 31:00"), rows(SEARCH, 2));
        assertEquals("By duration|240|Long", titles());

        // A new Main, logged in again and searched, shows the saved choices without picking them
        // again.
        start();
        logIn(1);
        search("");
        assertEquals(List.of("Armin van Buuren live at A State of Trance 21:00", "Metropolis: a lecture 31:00"), rows(SEARCH, 2));
        assertEquals("By duration|240|Long", titles());
    }

    /**
     * Logged out, quality 720 narrows "live" to one row; after a restart and login, the menu reads
     * 480 and all seven rows appear.
     */
    @Test
    public void qualityPickedLoggedOutFitsTheApiAfterLogIn() throws Exception {
        search("live");
        rows(SEARCH, 2);
        pick(ViewIds.action_quality, 2);
        assertEquals("720", menu(ViewIds.action_quality).getTitle());
        assertEquals(List.of("Daft Punk live in Paris 5:12"), rows(SEARCH, 1));

        start();
        logIn(1);
        search("");
        assertEquals(7, rows(SEARCH, 7).size());
        assertEquals("480", menu(ViewIds.action_quality).getTitle());
    }

    String titles() {
        return menu(ViewIds.action_sort).getTitle() + "|" + menu(ViewIds.action_quality).getTitle() + "|" + menu(ViewIds.action_duration).getTitle();
    }

    /**
     * Logged out, the first page shows seven rows and a footer; tapping the footer removes it
     * without adding rows, which marks the end of the results.
     */
    @Test
    public void moreLoadsTheNextPageUntilTheEnd() throws Exception {
        search("");
        rows(SEARCH, 7);
        ListView view = list(SEARCH).getListView();
        assertEquals(1, view.getFooterViewsCount());
        view.findViewById(ViewIds.list_footer).performClick();
        Host.until(() -> view.getFooterViewsCount() == 0);
        assertEquals(7, list(SEARCH).getListAdapter().getCount());
    }

    @Test
    public void openingResolvesTheVideoBehindTheLoadingDialogIntoThePlayerOrTheBrowser() throws Exception {
        logIn(1);
        search("live");
        rows(SEARCH, 2);
        click(SEARCH, 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Intent play = started();
        assertFalse(loading.isShowing());
        assertEquals("video/*", play.getType());
        // video 205 has 480p; the screen's quality, 360p, caps it
        assertTrue(play.getDataString(), play.getDataString().matches("https://cs1\\.vk\\.com/u-1/videos/\\w+\\.360\\.mp4"));
        assertEquals(VideoPlayer.class.getName(), main.getPackageManager().resolveActivity(play, 0).activityInfo.name);

        ActivityController<VideoPlayer> player = Robolectric.buildActivity(VideoPlayer.class, play).setup();
        VideoView video = player.get().findViewById(ViewIds.video);
        assertEquals(play.getDataString(), shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // The position is set to 42000 ms before the pause.
        video.seekTo(42000);
        // The seek to 0 made while paused is undone by resume, and recreate keeps 42000 too.
        player.pause();
        video.seekTo(0);
        player.resume();
        assertEquals(42000, video.getCurrentPosition());
        player.recreate(); // a rotation
        assertEquals(42000, ((VideoView) player.get().findViewById(ViewIds.video)).getCurrentPosition());

        // A video hosted on another site opens its embed address; the first click starts it with
        // no question asked.
        search("trailer");
        assertEquals(List.of("Interstellar trailer 2:30 youtube"), rows(SEARCH, 1));
        click(SEARCH, 0);
        assertEquals("https://www.youtube.com/embed/zSWdZVtXT7E", started().getDataString());
        // With video_warning on, the same click ends in a confirmation and starts nothing until OK
        // is pressed.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("video_warning", true).commit();
        click(SEARCH, 0);
        // The progress dialog comes first, so this waits until the latest dialog is the warning.
        Host.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Watch on youtube.com", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(main).peekNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://www.youtube.com/embed/zSWdZVtXT7E", started().getDataString());
    }

    /**
     * Add appears only on search rows and remove only in My videos; removal asks first, and the
     * row disappears after OK.
     */
    @Test
    public void rowMenuAddsAndRemovesAfterConfirming() throws Exception {
        logIn(1);
        search("bike");
        rows(SEARCH, 1);
        PopupMenu popup = popup(SEARCH, 0);
        assertNull(popup.getMenu().findItem(ViewIds.remove));
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(ViewIds.add));
        // The add request ends with a toast, so a count of 1 marks it done.
        Host.until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Video added to your library", ShadowToast.getTextOfLatestToast());

        // Entry 0 of the four side entries is All videos, where the added bike ride now comes
        // first.
        side(ViewIds.action_user, VideosTabFragment.TAG, VideosFragment.TAG, 4, 0);
        assertEquals(List.of("Mountain bike ride 4:00", "Daft Punk live in Paris 5:12", "Cat plays the piano 1:35"), rows(VideosTabFragment.TAG, 3));
        popup = popup(VideosTabFragment.TAG, 1);
        assertNull(popup.getMenu().findItem(ViewIds.add));
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(ViewIds.remove));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove this video from your library?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Mountain bike ride 4:00", "Cat plays the piano 1:35"), rows(VideosTabFragment.TAG, 2));
        assertEquals("Video removed from your library", ShadowToast.getTextOfLatestToast());
        assertEquals(1, UserProfileProvider.getCurrentUser().getId());

        // requests run one after another: once the next list is in, the removal is all done
        side(ViewIds.action_user, VideosTabFragment.TAG, VideosFragment.TAG, 4, 2);
        Host.until(() -> text(row(VideosTabFragment.TAG, 1), ViewIds.title).equals("Birthday party"));
        // Two toasts in all: one for the add and one for the removal.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    PopupMenu popup(String slot, int i) {
        // The row's menu button opens a popup, and the latest popup shadow is that one.
        row(slot, i).findViewById(ViewIds.menu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /**
     * The first three side entries are fixed and the album Concerts follows; each pick reloads the
     * slot with that entry's videos.
     */
    @Test
    public void myVideosListsTheFixedEntriesThenTheAlbums() throws Exception {
        logIn(1);
        String tab = VideosTabFragment.TAG;
        assertEquals(List.of("All videos", "Saved", "Videos with me", "Concerts"), side(ViewIds.action_user, tab, VideosFragment.TAG, 4, 0));
        assertEquals(List.of("Daft Punk live in Paris 5:12", "Cat plays the piano 1:35"), rows(tab, 2));
        side(ViewIds.action_user, tab, VideosFragment.TAG, 4, 2);
        assertEquals(List.of("Mountain bike ride 4:00", "Birthday party 6:50"), rows(tab, 2));
        side(ViewIds.action_user, tab, VideosFragment.TAG, 4, 3);
        assertEquals(List.of("Daft Punk live in Paris 5:12"), rows(tab, 1));
        side(ViewIds.action_user, tab, VideosFragment.TAG, 4, 1);
        assertEquals(List.of("Daft Punk live in Paris 5:12", "Cat plays the piano 1:35"), rows(tab, 2));
    }

    /**
     * Friend 0 shows that friend's two videos; group 1, Film Club, shows its three.
     */
    @Test
    public void friendsAndGroupsVideos() throws Exception {
        logIn(1);
        assertEquals(List.of("Boris Ivanov", "Carol Jones", "Eve Brown"), side(ViewIds.action_friends, VideoFriendsFragment.TAG, FriendsListFragment.TAG, 3, 0));
        assertEquals(List.of("How to tune a guitar 3:00", "Mountain bike ride 4:00"), rows(VideoFriendsFragment.TAG, 2));
        assertEquals(List.of("Trance Nation", "Film Club"), side(ViewIds.action_groups, VideoGroupsFragment.TAG, GroupsListFragment.TAG, 2, 1));
        assertEquals(List.of("The Map, a short film 1:15", "Metropolis: a lecture 31:00", "Interstellar trailer 2:30 youtube"), rows(VideoGroupsFragment.TAG, 3));
    }

    // The rules and error paths the jobs rest on.

    /** The first quality asks first; only OK applies it, and the warning comes back until "don't show again" is ticked. */
    @Test
    public void qualityWarningGuardsTheFirstQualityUntilTicked() throws Exception {
        search("");
        rows(SEARCH, 7);
        pick(ViewIds.action_quality, 0);
        // Cancelling the warning keeps quality index 1, whose title is 480.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("480", menu(ViewIds.action_quality).getTitle());
        assertEquals(1, VideoSearchPreferences.getQuality());
        // Unticked, the warning returns on the next pick; ticked, it is remembered, and each round
        // goes back to quality 1 and seven rows.
        for (boolean tick : new boolean[] {false, true}) {
            pick(ViewIds.action_quality, 0);
            AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(warning.isShowing());
            ((CheckBox) warning.findViewById(ViewIds.checkbox)).setChecked(tick);
            warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            rows(SEARCH, 10);
            pick(ViewIds.action_quality, 1);
            rows(SEARCH, 7);
        }
        pick(ViewIds.action_quality, 0);
        // After the ticked round, quality 0 applies at once: no warning dialog is showing, the
        // list reloads to ten rows and the title reads 240.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        rows(SEARCH, 10);
        assertEquals("240", menu(ViewIds.action_quality).getTitle());
    }

    /** Web mode: al_video.php gives the player's file or another site's frame; a cancelled loading dialog opens nothing. */
    @Test
    public void webModeResolvesThroughTheVideoPageAndCancelOpensNothing() throws Exception {
        // A browser activity that handles https VIEW intents is registered, so a link to another
        // site can resolve outside the app.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);

        search("live");
        rows(SEARCH, 2);
        // Logged out, opening resolves through the video page and still yields a 360p file.
        click(SEARCH, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent play = started();
        assertTrue(play.getDataString(), play.getDataString().matches("https://cs1\\.vk\\.com/u-1/videos/\\w+\\.360\\.mp4"));
        assertEquals("video/*", play.getType());

        click(SEARCH, 1);
        // Cancelling the loading dialog drops the second video, so even after another search no
        // activity start has been recorded.
        ShadowDialog.getLatestDialog().cancel();
        search("trailer");
        // Logged out, this row shows no site label.
        assertEquals(List.of("Interstellar trailer 2:30"), rows(SEARCH, 1));
        assertNull(shadowOf(main).peekNextStartedActivity());
        click(SEARCH, 0);
        assertEquals("https://www.youtube.com/embed/zSWdZVtXT7E", started().getDataString());
    }

    /** A downloaded video opens its file at once; in API mode a video's best height caps the screen's quality. */
    @Test
    public void downloadedFileOpensDirectlyAndTheBestHeightCapsTheQuality() throws Exception {
        // A file named after the video's title in the movies folder marks that video as
        // downloaded.
        File file = new File(Preferences.getFolder(Preferences.MOVIES_FOLDER), "Cat plays the piano.mp4");
        file.createNewFile();
        search("piano");
        rows(SEARCH, 1);
        assertEquals(View.VISIBLE, row(SEARCH, 0).findViewById(ViewIds.downloaded).getVisibility());
        // A downloaded video skips the loading dialog and starts the player on the file URI.
        click(SEARCH, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.fromFile(file), open.getData());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(VideoPlayer.class.getName(), main.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        ActivityController<VideoPlayer> player = Robolectric.buildActivity(VideoPlayer.class, open).setup();
        ((VideoView) player.get().findViewById(ViewIds.video)).seekTo(42000);
        player.pause().stop().destroy();
        // A fresh launch after destroy starts at 0; the position is kept across pause and resume
        // and across a recreate, but not across a new launch.
        VideoView next = Robolectric.buildActivity(VideoPlayer.class, open).setup().get().findViewById(ViewIds.video);
        assertEquals(0, next.getCurrentPosition());

        logIn(1);
        // Search quality 0, titled 240, is set before searching, and the guitar row must show
        // before the click; the resolved address ends in .240.mp4, below the screen's 360.
        VideoSearchPreferences.setQuality(0);
        search("guitar");
        Host.until(() -> text(row(SEARCH, 0), ViewIds.title).equals("How to tune a guitar"));
        click(SEARCH, 0);
        assertTrue(started().getDataString().endsWith(".240.mp4"));
    }
}
