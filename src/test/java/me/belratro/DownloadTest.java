/*
 * Drives downloads end to end through Main's search, list rows and popup menus, using a
 * DownloadService instance that the app binds as Android would. Each transfer is followed through
 * the notifications it posts, which are keyed by the item's id. setUp resets statics that outlive
 * a test, then builds a visible Main. search selects a tab and relaunches Main with a query, list
 * walks three levels of nested fragments to the list, and download opens the first row's menu and
 * picks download. Notification actions are delivered by calling onStartCommand with the saved
 * intent, and assertWhole compares the finished file byte for byte with a fresh fetch.
 */
package me.belratro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import me.belratro.activity.Main;
import me.belratro.activity.Preferences;
import me.belratro.library.AbstractMediaListFragment;
import me.belratro.library.MusicListFragment;
import me.belratro.library.MusicSortFragment;
import me.belratro.library.VideoListFragment;
import me.belratro.library.VideoSortFragment;
import me.belratro.method.BaseAuthTask;
import me.belratro.method.DownloadFile;
import me.belratro.model.MediaItem;
import me.belratro.service.DownloadService;
import me.belratro.service.MusicService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import vkstub.VkStandIn;

/** Downloads of tracks and videos from the rows' menus, with DownloadService and its notification. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Fragment tags per tab, row 0 music and row 1 video: the tab's fragment in Main, then its
     * sort fragment, then the list fragment nested in that.
     */
    private static final String[][] TAGS = {{Main.MUSIC_LIST, MusicSortFragment.TAG, MusicListFragment.TAG},
            {Main.VIDEO_LIST, VideoSortFragment.TAG, VideoListFragment.TAG}};

    private Application app;
    private int tab;
    private DownloadService service;
    private ActivityController<Main> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Statics that keep the first test's application, and the web mode of a logged-out user.
        ReflectionHelpers.setStaticField(BaseAuthTask.class, "appContext", app);
        EncryptedPrefs.remove("access_token");
        ReflectionHelpers.setStaticField(BaseAuthTask.class, "apiMode", false);
        // Preferences holds a static SharedPreferences; pointing it at this application keeps its
        // reads on this test's defaults.
        ReflectionHelpers.setStaticField(Preferences.class, "preferences", PreferenceManager.getDefaultSharedPreferences(app));
        // The map is static, so a previous test's entries would otherwise linger into this one.
        downloads().clear();
        // Registered before Main exists, so any binding Main makes gets this instance.
        service = bindable(DownloadService.class);
        controller = Host.main(null).visible();
    }

    /** DownloadService's running downloads, kept across its instances. */
    private static Map<?, ?> downloads() {
        return ReflectionHelpers.getStaticField(DownloadService.class, "downloads");
    }

    /** Lets the app bind the service as Android would, with a binder of this instance. */
    private <T extends Service> T bindable(Class<T> type) {
        T s = Robolectric.buildService(type).create().get();
        // Maps the service intent to this instance's binder, so the app's bindService connects to
        // the same object the test inspects.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), new ComponentName(app, type), s.onBind(null));
        return s;
    }

    /** The search field's relaunch of Main with the query from a tab (0 music, 1 video), which lists what it finds. */
    private MediaItem search(String query, int tab) throws Exception {
        this.tab = tab;
        controller.get().getActionBar().setSelectedNavigationItem(tab);
        ShadowLooper.idleMainLooper();
        // The playlist before the relaunch; waiting for a different object keeps the previous
        // search's results from being read.
        Object before = list() == null ? null : list().getPlaylist();
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query).putExtra(Main.SELECTED_TAB, tab));
        // Waits for a new playlist with at least one row, so getItem(0) and row() have something
        // to read.
        Host.until(() -> list() != null && list().getPlaylist() != before && list().getListAdapter() != null && list().getListAdapter().getCount() > 0);
        return list().getPlaylist().getItem(0);
    }

    private AbstractMediaListFragment list() {
        Fragment f = controller.get().getSupportFragmentManager().findFragmentByTag(TAGS[tab][0]);
        // Stops early when a level is missing and returns null, which search treats as not ready
        // yet.
        for (int i = 1; f != null && i < 3; i++)
            f = f.getChildFragmentManager().findFragmentByTag(TAGS[tab][i]);
        return (AbstractMediaListFragment) f;
    }

    private View row() {
        ListView view = list().getListView();
        // Builds a fresh view for row 0 from the adapter, so marks like downloaded reflect the
        // current data.
        return view.getAdapter().getView(0, null, view);
    }

    /** The first row's menu, then its download item. */
    private void download() {
        clickDownload();
        // Runs what the click posted; clickDownload alone leaves that work queued, which some
        // tests need.
        ShadowLooper.idleMainLooper();
    }

    private void clickDownload() {
        row().findViewById(ViewIds.menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener with the download item directly, as a tap would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(ViewIds.download));
    }

    private Notification notification(MediaItem item) {
        // Notifications are looked up by the item's id cast to int.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification((int) item.getId());
    }

    private boolean shows(MediaItem item, int text) {
        Notification n = notification(item);
        // False while no notification is posted; otherwise compares the content text with the
        // string resource.
        return n != null && app.getString(text).equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Waits, without running the main thread, for the transfer to show the text (at first its progress). */
    private Notification await(MediaItem item, int text) throws InterruptedException {
        // Polls for up to about 5000 one-millisecond sleeps without idling the main looper, so
        // whatever the transfer posts to the main thread stays queued.
        for (int i = 0; i < 5000 && !shows(item, text); i++)
            Thread.sleep(1);
        assertTrue(shows(item, text));
        return notification(item);
    }

    /** Android starting DownloadService with the intent of a notification. */
    private void send(PendingIntent intent) {
        // Flags 0 and startId 1; the service acts on the saved intent's action, such as
        // PAUSE_DOWNLOAD.
        service.onStartCommand(shadowOf(intent).getSavedIntent(), 0, 1);
    }

    private void assertWhole(MediaItem item) throws Exception {
        // The completed text together with an empty downloads map means the transfer ended and the
        // service let go of it.
        Host.until(() -> shows(item, StringIds.download_completed) && downloads().isEmpty());
        // The item's name is opened as a URL, and its bytes must equal the saved file's.
        try (InputStream in = new URL(item.getName()).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(item.buildFile().toPath()));
        }
    }

    /** Waits for a dialog, answers it with the button and tells its message. */
    private String answer(int button) throws InterruptedException {
        // Progress dialogs are AlertDialogs too and are skipped, so only a dialog with answer
        // buttons is taken.
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Reset so the next answer waits for a newer dialog rather than returning this one again.
        ShadowAlertDialog.reset();
        dialog.getButton(button).performClick();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void downloadsTrackThenPlaysItsFile() throws Exception {
        // Bound before the play click, so the request reaches this MusicService and its player can
        // be inspected.
        MusicService music = bindable(MusicService.class);
        MediaItem track = search("Chopin", 0);
        download();
        // The menu click starts DownloadService explicitly, not only binds it.
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Notification progress = await(track, StringIds.download_started);
        // While running, the notification is ongoing, shows progress out of 100, and tapping it
        // pauses.
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertEquals(DownloadService.PAUSE_DOWNLOAD, shadowOf(progress.contentIntent).getSavedIntent().getAction());
        assertWhole(track);
        // The name rules: the title without the characters that file systems refuse, in the music folder.
        assertEquals(new File(Preferences.getFolder(Preferences.MUSIC_FOLDER), "Frédéric Chopin - Nocturne Op 9 No 2.mp3"), track.buildFile());
        // After completion, row 0 shows its downloaded mark and the service has stopped itself.
        assertEquals(View.VISIBLE, row().findViewById(ViewIds.downloaded).getVisibility());
        assertTrue(shadowOf(service).isStoppedBySelf());

        Uri file = Uri.fromFile(track.buildFile());
        // Registers a 270000 ms duration for the file's data source so the shadow MediaPlayer can
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.toString()), new ShadowMediaPlayer.MediaInfo(270000, 0));
        row().findViewById(ViewIds.playpause).performClick();
        ShadowLooper.idleMainLooper();
        MediaPlayer player = ReflectionHelpers.getField(music, "player");
        // Playback uses the downloaded file's URI, not the remote address.
        assertEquals(DataSource.toDataSource(file.toString()), shadowOf(player).getDataSource());
    }

    @Test
    public void downloadsVideoBehindLoadingDialog() throws Exception {
        // The first "trailer" download is started and its dialog cancelled, so that later nothing
        // of it may show.
        search("trailer", 1);
        download();
        ShadowDialog.getLatestDialog().cancel();
        MediaItem video = search("Map", 1);
        // No idling here, so the loading dialog is caught while the click's work is still pending.
        clickDownload();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertWhole(video);
        assertEquals(new File(Preferences.getFolder(Preferences.MOVIES_FOLDER), "The Map a short film.mp4"), video.buildFile());
        // Gone, and the cancelled one showed nothing.
        assertFalse(loading.isShowing());
        assertSame(loading, ShadowDialog.getLatestDialog());
        // The video of another site has no file to fetch.
        search("trailer", 1);
        download();
        assertEquals(app.getString(StringIds.unable_to_download), answer(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void pausesAndResumesWithRange() throws Exception {
        MediaItem track = search("Adagio", 0);
        download();
        // Sending the progress notification's intent pauses the transfer partway.
        send(await(track, StringIds.download_started).contentIntent);
        Host.until(() -> shows(track, StringIds.download_stopped) && downloads().isEmpty());
        // The partial file stays on disk, its length strictly between zero and that bound.
        long part = track.buildFile().length();
        assertTrue(part > 0 && part < 402 * 320 * 125);
        // The stopped notification's intent resumes, and the rest must complete the file exactly.
        send(notification(track).contentIntent);
        assertWhole(track);
    }

    @Test
    public void downloadingOrExistingFileAsksFirst() throws Exception {
        MediaItem track = search("Adagio", 0);
        download();
        // Done, but the main thread has not heard it yet, so it counts as downloading still.
        await(track, StringIds.download_completed);
        // Binding calls onServiceConnected at once and AsyncTasks run inline, so the click's check
        // runs before the main thread learns the download ended.
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        clickDownload();
        // Restores the default executor for the rest of the test.
        ShadowPausedAsyncTask.reset();
        // Answering already-downloading leaves the running transfer to complete.
        assertEquals(app.getString(StringIds.already_downloading), answer(AlertDialog.BUTTON_POSITIVE));
        assertWhole(track);
        File file = track.buildFile();

        // Resume goes on from the end of the file; a whole file's range is refused.
        try (RandomAccessFile part = new RandomAccessFile(file, "rw")) {
            // Cuts the file to a third, leaving a partial file to resume from.
            part.setLength(file.length() / 3);
        }
        download();
        // The negative button is the resume choice on the already-exists dialog; resuming the
        // third completes the file.
        assertEquals(app.getString(StringIds.already_exists), answer(AlertDialog.BUTTON_NEGATIVE));
        assertWhole(track);
        download();
        // Resuming the whole file is refused, and that refusal shows the already-downloaded
        // dialog.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(app.getString(StringIds.already_downloaded), answer(AlertDialog.BUTTON_POSITIVE));

        // Replace downloads it anew.
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // Three stray bytes in the file, then the positive choice replaces them with a full
        // download.
        download();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertWhole(track);
    }

    @Test
    public void errorWhileAwayWaitsForMain() throws Exception {
        MediaItem track = search("Adagio", 0);
        download();
        // Paused first, so no transfer is running when Main goes away.
        send(await(track, StringIds.download_started).contentIntent);
        Host.until(() -> shows(track, StringIds.download_stopped) && downloads().isEmpty());
        // With Main destroyed and VkStandIn stopped, the resumed transfer fails with no Main to
        // show its error.
        controller.pause().stop().destroy();
        VkStandIn.stop();
        send(notification(track).contentIntent);
        // The service parks the error in a notification asking to be touched.
        Host.until(() -> shows(track, StringIds.touch_to_proceed));

        Intent open = shadowOf(notification(track).contentIntent).getSavedIntent();
        // That notification's intent opens Main with DownloadFile.ACTION, which hands over the
        // parked error.
        assertEquals(DownloadFile.ACTION, open.getAction());
        controller = Host.main(open);
        // Main taking the error removes the notification; answering its dialog positively lets the
        // transfer finish.
        Host.until(() -> notification(track) == null);
        assertEquals(app.getString(StringIds.check_internet), answer(AlertDialog.BUTTON_POSITIVE));
        assertWhole(track);
    }

    @Test
    public void errorAfterMainClosedWaitsForMain() throws Exception {
        MediaItem track = search("Adagio", 0);
        clickDownload(); // the transfer starts once the main thread hears the service bound
        // Stopped before the main thread hears the binding, so the failure comes after Main is
        // closed.
        VkStandIn.stop();
        controller.pause().stop().destroy();
        Host.until(() -> shows(track, StringIds.touch_to_proceed));
        // Opening Main from the parked notification brings up the error dialog.
        controller = Host.main(shadowOf(notification(track).contentIntent).getSavedIntent());
        assertEquals(app.getString(StringIds.check_internet), answer(AlertDialog.BUTTON_POSITIVE));
        assertWhole(track);
    }
}
