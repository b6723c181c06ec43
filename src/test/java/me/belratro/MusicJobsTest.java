/*
 * Exercises the music features end to end: each test drives Main through its menus and rows, waits
 * with Host.until for lists that load in the background, and checks what the screen, the Player
 * and the MusicService show. Login, sort and API mode live in statics, so loggedOut clears them
 * both before and after every test. Playback needs musicService called once the list's rows are
 * loaded, because it binds a hand-built service and gives ShadowMediaPlayer a duration for each of
 * those tracks. Notification and media-button commands reach the service only when commands is
 * called, and timed events such as preparation and track ends happen only through advance.
 */
package me.belratro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.belratro.activity.Main;
import me.belratro.activity.Preferences;
import me.belratro.library.*;
import me.belratro.method.BaseAuthTask;
import me.belratro.method.api.AudioSearchMethod;
import me.belratro.model.Track;
import me.belratro.playlist.PlayState;
import me.belratro.playlist.Player;
import me.belratro.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import vkstub.VkStandIn;

/** The music jobs of issue 4, each run from Main against the vk.com stand-in, then their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicJobsTest.SessionShadow.class)
public class MusicJobsTest {

    /** The system's part of a media session: what the session publishes, its controller reads. */
    @Implements(MediaSession.class)
    public static class SessionShadow extends ShadowMediaSession {
        /**
         * The MediaSession this shadow stands in for, which is needed to reach its controller.
         */
        @RealObject MediaSession session;

        /**
         * Copies each metadata the service sets on the session into the shadow of the session's
         * controller, so a controller read returns what was published.
         */
        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            ((ShadowMediaController) Shadow.extract(session.getController())).setMetadata(metadata);
        }
    }

    /**
     * Kept so that search can deliver new intents to the same activity and the restore test can
     * tear it down and put a new one in its place.
     */
    private ActivityController<Main> controller;
    private Main main;

    /** The app keeps the login and the sort in statics, which outlive a test. */
    @After
    public void loggedOut() {
        // The sort test expects the sort item's title to read "By date" at its start, which
        // depends on this reset to 0.
        AudioSearchMethod.saveSortPreference(0);
        EncryptedPrefs.remove("access_token");
        ReflectionHelpers.setStaticField(BaseAuthTask.class, "apiMode", false);
    }

    @Before
    public void start() throws Exception {
        // Also run first, so each test starts logged out whatever an earlier test in the same JVM
        // left behind.
        loggedOut();
        controller = Host.main(null).visible();
        main = controller.get();
    }

    /** The state that a login leaves: the stand-in's token of the user, and API mode. */
    private void login(long userId) {
        EncryptedPrefs.putString("access_token", VkStandIn.token(userId));
        ReflectionHelpers.setStaticField(BaseAuthTask.class, "apiMode", true);
    }

    private void search(String query) {
        search(query, false);
    }

    /** Types into the search item's field, presses its button or Enter; Main gets the search intent. */
    private void search(String query, boolean enter) {
        shadowOf(main).getOptionsMenu().findItem(ViewIds.action_search).expandActionView();
        ShadowLooper.idleMainLooper(); // the primary slot that expanding shows rebuilds the menu
        // The field is looked up again on each call instead of being kept, since the menu is
        // rebuilt after the item expands.
        field().setText(query);
        // Enter is the only way used to submit the empty query (search("", true)).
        if (enter)
            field().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        else
            searchItem().getActionView().findViewById(ViewIds.search_button).performClick();
        // Submitting starts an activity, which the shadow records; getNextStartedActivity removes
        // that intent, and newIntent hands it back to the same Main as a new intent.
        controller.newIntent(shadowOf(main).getNextStartedActivity());
    }

    private android.view.MenuItem searchItem() {
        return shadowOf(main).getOptionsMenu().findItem(ViewIds.action_search);
    }

    private AutoCompleteTextView field() {
        return searchItem().getActionView().findViewById(ViewIds.autocomplete_view);
    }

    /** Picks an options menu item as the action bar does. */
    private void click(int id) {
        // Flags 0 run the item's normal selection handling, the same path a tap in the action bar
        // takes.
        shadowOf(main).getOptionsMenu().performIdentifierAction(id, 0);
    }

    private void menuItem(View row, int id) {
        // Opening the row's overflow menu is expected to show its popup right away, so the latest
        // popup is this row's menu.
        row.findViewById(ViewIds.menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
    }

    private MusicListFragment list() {
        return list(MusicSortFragment.TAG);
    }

    private Fragment slot(String tag) {
        // Slots are child fragments of the music tab, and each slot holds its own
        // MusicListFragment under MusicListFragment.TAG.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(MusicTabFragment.TAG);
        return tab.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The track list of one of the music tab's slots. */
    private MusicListFragment list(String slot) {
        Fragment f = slot(slot);
        // A missing slot yields null, so Host.until conditions can poll before the slot has been
        // added.
        return f == null ? null : (MusicListFragment) f.getChildFragmentManager().findFragmentByTag(MusicListFragment.TAG);
    }

    /** The side list that a slot shows as a dialog, once it has loaded its n entries. */
    private ListView side(String slot, String dialog, int n) throws InterruptedException {
        // Waits until the slot and its dialog exist, the list has an adapter, every footer view is
        // gone and exactly n entries are present; if Host.until runs out of time, the test fails.
        Host.until(() -> slot(slot) != null && side(slot, dialog) != null && side(slot, dialog).getAdapter() != null
                && side(slot, dialog).getFooterViewsCount() == 0 && side(slot, dialog).getAdapter().getCount() == n);
        return side(slot, dialog);
    }

    private ListView side(String slot, String dialog) {
        // The dialog fragment's root view is the side list itself.
        Fragment d = slot(slot).getChildFragmentManager().findFragmentByTag(dialog);
        return d == null ? null : (ListView) d.getView();
    }

    private List<String> entries(ListView side) {
        List<String> out = new ArrayList<>();
        // String.valueOf compares entries by their toString, such as "All audio files".
        for (int i = 0; i < side.getAdapter().getCount(); i++)
            out.add(String.valueOf(side.getAdapter().getItem(i)));
        return out;
    }

    private List<String> titles(int n) throws InterruptedException {
        return titles(MusicSortFragment.TAG, n);
    }

    /** The rows' titles once the slot's list shows n of them and loads no more (a cached list comes first). */
    private List<String> titles(String slot, int n) throws InterruptedException {
        // The refreshing check matters as well as the count, since a list of n rows can appear
        // while a reload is still running.
        Host.until(() -> list(slot) != null && list(slot).getListAdapter() != null && list(slot).getListAdapter().getCount() == n
                && !((SwipeRefreshLayout) list(slot).getView().findViewById(ViewIds.swipe_container)).isRefreshing());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++)
            out.add(text(list(slot).getListAdapter().getView(i, null, list(slot).getListView()), ViewIds.title));
        return out;
    }

    /** The row that the list view shows at position i. */
    private View shown(int i) {
        // getChildAt counts only laid-out children, so i is relative to the first visible row; the
        // restore test subtracts getFirstVisiblePosition for that reason.
        return list().getListView().getChildAt(i);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int icon(View row) {
        // Icons are compared by the resource id the background was created from, against
        // DrawableResources.play or pause.
        return shadowOf(row.findViewById(ViewIds.playpause).getBackground()).getCreatedFromResId();
    }

    private String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Android's part: creates MusicService when the app binds it; tells MediaPlayer the list's files. */
    private MusicService musicService(MusicListFragment list) {
        // The service is built by the test and its binder registered with the shadow application,
        // so the app's bindService receives this instance; a later call replaces the binding.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(main.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(main, MusicService.class), service.onBind(null));
        for (int i = 0; i < list.getListAdapter().getCount(); i++) {
            Track t = (Track) list.getListAdapter().getItem(i);
            // The duration is in seconds and becomes milliseconds with a 500 ms preparation delay;
            // a 209 s track gives 209000, the seek bar maximum checked later, and advance(1000)
            // covers the delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(t.getName()), new MediaInfo(t.getDuration() * 1000, 500));
        }
        return service;
    }

    /** Android's part: runs the commands that were sent to the service. */
    private void commands(MusicService service) {
        // The first idle lets pending sends take effect; the loop then runs each recorded start in
        // turn, and the final idle runs whatever those commands posted.
        ShadowLooper.idleMainLooper();
        for (Intent i; (i = shadowOf(main.getApplication()).getNextStartedService()) != null; )
            service.onStartCommand(i, 0, 1);
        ShadowLooper.idleMainLooper();
    }

    private void advance(long ms) {
        // Moves the main looper's clock forward by ms and runs tasks due in that window, such as a
        // finished preparation or the end of a track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The notification's text once its title is the given one. */
    private String notified(MusicService service, String title) throws InterruptedException {
        // The notification is updated asynchronously, so this waits for the expected title; the
        // text it returns is the artist in every check here.
        Host.until(() -> title.equals(shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE)));
        return shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT);
    }

    private static Intent key(int code) {
        // Only key-down events are built, which is what the tests send for every media key.
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void searchListsTracksAndKeepsTheQuery() throws Exception {
        // An empty file named after the track in the music folder is enough for the second row to
        // show its downloaded marker while the first row does not.
        new File(Preferences.getFolder(Preferences.MUSIC_FOLDER), "Daft Punk - Get Lucky.mp3").createNewFile();
        search("daft punk");
        assertEquals(List.of("Daft Punk - One More Time", "Daft Punk - Get Lucky"), titles(2));
        // 320 s shown as minutes and seconds: 5 × 60 + 20.
        assertEquals("5:20", text(shown(0), ViewIds.duration));
        assertEquals(View.GONE, shown(0).findViewById(ViewIds.downloaded).getVisibility());
        assertEquals(View.VISIBLE, shown(1).findViewById(ViewIds.downloaded).getVisibility());

        // Entering an empty query lists all 16 tracks; afterwards, typing "daf" should suggest
        // only the earlier query.
        search("", true);
        titles(16);
        searchItem().expandActionView();
        field().setText("daf");
        CursorAdapter suggestions = (CursorAdapter) field().getAdapter();
        // Suggestions are filtered in the background, so the count is polled.
        Host.until(() -> suggestions.getCount() == 1);
        assertEquals("daft punk", suggestions.convertToString((Cursor) suggestions.getItem(0)));
        // Calling the filter query provider directly reads the stored suggestions without the
        // asynchronous filter.
        assertEquals(1, suggestions.getFilterQueryProvider().runQuery("").getCount()); // the empty one is not kept
    }

    @Test
    public void sortReloadsInTheChosenOrderAndIsRemembered() throws Exception {
        search("queen");
        assertEquals(List.of("Queen - Don't Stop Me Now", "Queen - Bohemian Rhapsody"), titles(2));
        // The same MenuItem is kept, so its title can be checked again after the sort changes.
        android.view.MenuItem sort = shadowOf(main).getOptionsMenu().findItem(ViewIds.action_sort);
        assertEquals("By date", sort.getTitle());
        click(ViewIds.action_sort);
        // Choosing the dialog's third entry (index 2) reloads the results in a new order, with
        // Bohemian Rhapsody now first.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Host.until(() -> text(shown(0), ViewIds.title).equals("Queen - Bohemian Rhapsody"));
        assertEquals("By popularity", sort.getTitle());

        // A new search keeps the chosen sort: Get Lucky now comes before One More Time, the
        // reverse of the order searchListsTracksAndKeepsTheQuery gets with the default sort.
        search("daft");
        assertEquals(List.of("Daft Punk - Get Lucky", "Daft Punk - One More Time"), titles(2));
    }

    @Test
    public void moreLoadsPagesUntilTheEndThenGoesAway() throws Exception {
        // Sixteen tracks arrive with one footer row; clicking it asks for more, and once nothing
        // more comes the footer goes away and the count stays 16.
        search("");
        titles(16);
        ListView view = list().getListView();
        assertEquals(1, view.getFooterViewsCount());
        view.findViewById(ViewIds.list_footer).performClick();
        Host.until(() -> view.getFooterViewsCount() == 0);
        assertEquals(16, list().getListAdapter().getCount());
    }

    @Test
    public void playFromTheRowThroughTheList() throws Exception {
        search("queen");
        titles(2);
        MusicService service = musicService(list());
        Player player = (Player) list().getPlaylist();
        // Tapping a row's play button starts a playlist from that row, driven by the Player the
        // list holds.
        shown(0).findViewById(ViewIds.playpause).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPreparing());
        // While the track prepares, the row's layout shows a ProgressBar as its first child.
        assertTrue(((ViewGroup) shown(0).findViewById(ViewIds.linear_layout)).getChildAt(0) instanceof ProgressBar);
        advance(1000);
        assertTrue(player.isPlaying());
        assertEquals(DrawableResources.pause, icon(shown(0)));
        assertEquals(View.VISIBLE, shown(0).findViewById(ViewIds.seekbar).getVisibility());
        assertEquals(View.GONE, shown(1).findViewById(ViewIds.seekbar).getVisibility());
        // The notification's title is the track title without its artist, and its text is the
        // artist.
        assertEquals("Queen", notified(service, "Don't Stop Me Now"));
        assertEquals(3, shadowOf(service).getLastForegroundNotification().actions.length);

        SeekBar bar = shown(0).findViewById(ViewIds.seekbar);
        // 209 s × 1000 = 209000, taken from the media info musicService registered.
        assertEquals(209000, bar.getMax());
        // fromUser true is the path a drag takes; the service's MediaPlayer then reports 200000
        // ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 200000, true);
        ShadowLooper.idleMainLooper();
        // The service's MediaPlayer is a private field read by reflection.
        MediaPlayer mp = ReflectionHelpers.getField(service, "player");
        assertEquals(200000, mp.getCurrentPosition());

        shown(0).findViewById(ViewIds.playpause).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PlayState.Paused, player.getState());
        assertEquals(DrawableResources.play, icon(shown(0)));
        shown(0).findViewById(ViewIds.playpause).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());

        // Resumed at 200 s, ten more seconds carry the first track past its 209 s end; the extra
        // second covers the 500 ms preparation of the next track.
        advance(10000);
        advance(1000);
        assertEquals(1, player.getIndex());
        assertTrue(player.isPlaying());
        assertEquals("Queen", notified(service, "Bohemian Rhapsody"));

        // Running past the end of the last track stops the Player; the service stops itself, its
        // notification is gone and the row shows the play icon again.
        advance(355000);
        assertEquals(PlayState.Stopped, player.getState());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals(DrawableResources.play, icon(shown(1)));
    }

    @Test
    public void aTrackThatFailsToOpenOrPrepareStopsAndTheNextOnePlays() throws Exception {
        search("queen");
        titles(2);
        MusicService service = musicService(list());
        Player player = (Player) list().getPlaylist();
        shown(0).findViewById(ViewIds.playpause).performClick();
        ShadowLooper.idleMainLooper();
        // A playback error on the service's player leaves the Player stopped instead of moving on.
        shadowOf((MediaPlayer) ReflectionHelpers.getField(service, "player")).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals(PlayState.Stopped, player.getState());

        // A fresh service is bound before each new attempt.
        musicService(list());
        // setDataSource for row 1's file throws, so opening that track fails and the Player stops.
        ShadowMediaPlayer.addException(DataSource.toDataSource(player.getItem(1).getName()), new IOException("unreachable"));
        shown(1).findViewById(ViewIds.playpause).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PlayState.Stopped, player.getState());

        musicService(list());
        // Neither failure blocks later use: row 0 prepares and plays.
        shown(0).findViewById(ViewIds.playpause).performClick();
        advance(1000);
        assertTrue(player.isPlaying());
    }

    @Test
    public void controlsReachThePlayer() throws Exception {
        search("daft");
        titles(2);
        MusicService service = musicService(list());
        Player player = (Player) list().getPlaylist();
        shown(0).findViewById(ViewIds.playpause).performClick();
        advance(1000);
        MediaPlayer mp = ReflectionHelpers.getField(service, "player");

        // The actions are read once; their pending intents keep working for later sends.
        Notification.Action[] actions = shadowOf(service).getLastForegroundNotification().actions;
        // Action 2 moves to the next track, action 0 returns to the previous one and action 1
        // pauses; each send only records a service start until commands runs it.
        actions[2].actionIntent.send();
        commands(service);
        advance(1000);
        assertEquals(1, player.getIndex());
        actions[0].actionIntent.send();
        commands(service);
        advance(1000);
        assertEquals(0, player.getIndex());
        actions[1].actionIntent.send();
        commands(service);
        assertEquals(PlayState.Paused, player.getState());
        assertFalse(mp.isPlaying());

        MediaSession session = ReflectionHelpers.getField(service, "session");
        // The session keeps the app's callback inside a wrapper, so two reflective reads reach it.
        MediaSession.Callback callback = ReflectionHelpers.getField(ReflectionHelpers.getField(session, "mCallback"), "mCallback");
        callback.onMediaButtonEvent(key(KeyEvent.KEYCODE_MEDIA_PLAY));
        commands(service);
        assertTrue(mp.isPlaying());
        main.sendBroadcast(key(KeyEvent.KEYCODE_MEDIA_PAUSE)); // to RemoteControlEventReceiver
        commands(service);
        assertEquals(PlayState.Paused, player.getState());
        // The headset hook toggles, so a paused Player plays again.
        main.sendBroadcast(key(KeyEvent.KEYCODE_HEADSETHOOK));
        commands(service);
        assertTrue(player.isPlaying());

        // This broadcast pauses the Player without any service command.
        main.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        ShadowLooper.idleMainLooper();
        assertEquals(PlayState.Paused, player.getState());
        callback.onMediaButtonEvent(key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        commands(service);
        assertTrue(player.isPlaying());

        // AudioFocusObserver keeps the AudioManager of the first test's context.
        AudioManager audio = ReflectionHelpers.getStaticField(Class.forName("me.belratro.playlist.AudioFocusObserver"), "audioManager");
        // The listener of the latest focus request is the one the app registered.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // A transient loss where ducking is allowed lowers the volume to 0.1; a full loss pauses,
        // and a gain resumes at full volume 1.0.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.1f, shadowOf(mp).getLeftVolume(), 0);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(PlayState.Paused, player.getState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(mp.isPlaying());
        assertEquals(1f, shadowOf(mp).getLeftVolume(), 0);

        // a button of a notification that outlived the app: a new service, which no Player drives
        MusicService started = Robolectric.buildService(MusicService.class, new Intent(MusicService.ACTION_TOGGLE_PLAYBACK)).create().startCommand(0, 1).get();
        // With no Player to act on, the service stops itself after the command.
        assertTrue(shadowOf(started).isStoppedBySelf());
    }

    @Test
    public void restoreShowsThePlayingListAtItsTrack() throws Exception {
        search("");
        titles(16);
        MusicService service = musicService(list());
        Player player = (Player) list().getPlaylist();
        ListView view = list().getListView();
        // Selecting row 12 scrolls the list so that row is laid out.
        view.setSelection(12);
        ShadowLooper.idleMainLooper();
        view.getChildAt(12 - view.getFirstVisiblePosition()).findViewById(ViewIds.playpause).performClick();
        advance(1000);
        // Sending the notification's content intent starts Main; the shadow records that intent
        // for the restart.
        shadowOf(service).getLastForegroundNotification().contentIntent.send();
        Intent restore = shadowOf(main.getApplication()).getNextStartedActivity();
        // The old activity is torn down fully before a new one is started with the recorded
        // intent.
        controller.pause().stop().destroy();
        controller = Host.main(restore).visible();
        main = controller.get();
        // The new list must hold the very same Player object, which shows the playing list
        // outlived the activity.
        Host.until(() -> list() != null && list().getPlaylist() == player);
        ShadowLooper.idleMainLooper();
        assertEquals(0, main.getActionBar().getSelectedNavigationIndex());
        // The restored list is the music tab's, selected at the playing track's row, 12.
        assertEquals(12, list().getListView().getSelectedItemPosition());
    }

    @Test
    public void rowsShowTheBitrateOfTheirFile() throws Exception {
        search("daft");
        titles(2);
        // Bitrate labels show only after the rows have loaded, so their visibility is polled.
        Host.until(() -> shown(0).findViewById(ViewIds.label).getVisibility() == View.VISIBLE
                && shown(1).findViewById(ViewIds.label).getVisibility() == View.VISIBLE);
        assertEquals("256", text(shown(0), ViewIds.label));
        assertEquals("320", text(shown(1), ViewIds.label));
    }

    @Test
    public void addPutsTheTrackInTheLibrary() throws Exception {
        login(1);
        search("queen");
        assertEquals(List.of("Queen - Don't Stop Me Now", "Queen - Bohemian Rhapsody"), titles(2));
        // The add item of the second row's menu; success is reported only by a toast.
        menuItem(shown(1), ViewIds.add);
        Host.until(() -> main.getString(StringIds.audio_added).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void removeTakesTheTrackOutOfMyMusic() throws Exception {
        login(1);
        // The user item opens the My Music slot, whose side list has 5 entries; entry 0 lists all
        // 5 of the library's tracks.
        click(ViewIds.action_user);
        side(SongsTabFragment.TAG, SongsFragment.TAG, 5).performItemClick(null, 0, 0);
        assertEquals("Norah Jones - Don't Know Why", titles(SongsTabFragment.TAG, 5).get(0));
        menuItem(list(SongsTabFragment.TAG).getListView().getChildAt(0), ViewIds.remove);
        assertEquals(main.getString(StringIds.confirm_music_remove), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.until(() -> main.getString(StringIds.audio_removed).equals(ShadowToast.getTextOfLatestToast()));
        // After one removal, four rows remain and the old second row is now first.
        assertEquals("Кино - Группа крови", titles(SongsTabFragment.TAG, 4).get(0));

        // two confirmed before the first is done: each takes out its own row
        for (int row = 0; row < 2; row++) {
            // Both rows are chosen before either removal finishes, so row 1 is still the original
            // second row.
            menuItem(list(SongsTabFragment.TAG).getListView().getChildAt(row), ViewIds.remove);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Of the four rows, two are removed, which leaves two.
        assertEquals(List.of("Daft Punk - Get Lucky", "Armin van Buuren - This Is What It Feels Like"), titles(SongsTabFragment.TAG, 2));
    }

    @Test
    public void myMusicListsTheLibraryAndItsAlbums() throws Exception {
        login(1);
        search("queen");
        titles(2);
        click(ViewIds.action_user);
        ListView side = side(SongsTabFragment.TAG, SongsFragment.TAG, 5);
        assertEquals(List.of("All audio files", "Saved", "Suggested music", "Popular music", "Morning run"), entries(side));
        // Entry 4, "Morning run", lists that album's two tracks.
        side.performItemClick(null, 4, 0);
        assertEquals(List.of("Daft Punk - Get Lucky", "Кино - Группа крови"), titles(SongsTabFragment.TAG, 2));
        search("daft"); // back in the primary slot
        titles(2);
        // The search switched the music tab back to its primary slot and hid My Music.
        assertTrue(slot(MusicSortFragment.TAG).isVisible());
        assertFalse(slot(SongsTabFragment.TAG).isVisible());
    }

    @Test
    public void friendsAndGroupsMusic() throws Exception {
        login(1);
        click(ViewIds.action_friends);
        // Three friends are listed; the first one's music has four tracks.
        ListView friends = side(MusicFriendsFragment.TAG, FriendsListFragment.TAG, 3);
        assertEquals(List.of("Boris Ivanov", "Carol Jones", "Eve Brown"), entries(friends));
        friends.performItemClick(null, 0, 0);
        assertEquals("Nirvana - Smells Like Teen Spirit", titles(MusicFriendsFragment.TAG, 4).get(0));

        click(ViewIds.action_groups);
        ListView groups = side(MusicGroupsFragment.TAG, GroupsListFragment.TAG, 2);
        assertEquals(List.of("Trance Nation", "Film Club"), entries(groups));
        groups.performItemClick(null, 0, 0);
        assertEquals(List.of("Above & Beyond - Sun & Moon", "Tiësto - Adagio for Strings", "Armin van Buuren - This Is What It Feels Like"),
                titles(MusicGroupsFragment.TAG, 3));
        // Main keeps the two groups it loaded.
        assertEquals(2, main.getGroupsList().size());
    }

    @Test
    public void searchWithoutMatches() throws Exception {
        search("zzz");
        // No rows come back for this query; there is no footer and no alert dialog.
        titles(0);
        assertEquals(0, list().getListView().getFooterViewsCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void apiSearchHasNoFooterOnceItsCountCame() throws Exception {
        login(1);
        search("queen");
        titles(2);
        // Logged in, the two results load with no footer after them.
        assertEquals(0, list().getListView().getFooterViewsCount());
    }

    private void remove(MusicListFragment list, int row) throws InterruptedException {
        // The playlist's size is read before removing; the removal counts as done once the size
        // has dropped by one.
        int size = list.getPlaylist().size();
        menuItem(list.getListView().getChildAt(row), ViewIds.remove);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.until(() -> list.getPlaylist().size() == size - 1);
    }

    @Test
    public void removingAndGoingBackKeepTheRightTrack() throws Exception {
        login(1);
        click(ViewIds.action_user);
        side(SongsTabFragment.TAG, SongsFragment.TAG, 5).performItemClick(null, 0, 0);
        titles(SongsTabFragment.TAG, 5);
        MusicListFragment mine = list(SongsTabFragment.TAG);
        MusicService service = musicService(mine);
        Player player = (Player) mine.getPlaylist();
        // Row 2 of the five tracks starts playing.
        mine.getListView().getChildAt(2).findViewById(ViewIds.playpause).performClick();
        advance(1000);
        // Removing a row before the playing one shifts its index from 2 to 1 while the same track
        // keeps playing.
        remove(mine, 0); // before the playing track
        assertEquals(1, player.getIndex());
        assertEquals("Queen - Don't Stop Me Now", player.getCurrentTrack().getTitle());
        // Removing the playing row makes the next track play at the same index, 1.
        remove(mine, 1); // the playing track: the next one plays in its place
        advance(1000);
        assertTrue(player.isPlaying());
        assertEquals("Daft Punk - Get Lucky", player.getCurrentTrack().getTitle());

        // Six seconds take playback past 5 s into the track.
        advance(6000);
        PendingIntent previous = shadowOf(service).getLastForegroundNotification().actions[0].actionIntent;
        previous.send(); // after 5 s: from the start
        commands(service);
        // After more than 5 s, previous restarts the same track, so the index stays 1 and the
        // position is under a second.
        assertEquals(1, player.getIndex());
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(service, "player")).getCurrentPosition() < 1000);
        previous.send(); // within 5 s: the track before
        commands(service);
        // Sent again within 5 s, previous moves to index 0.
        assertEquals(0, player.getIndex());
    }
}
