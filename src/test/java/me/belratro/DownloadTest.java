package me.belratro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;

import me.belratro.activity.Main;
import me.belratro.activity.Preferences;
import me.belratro.library.MusicListFragment;
import me.belratro.library.MusicSortFragment;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import vkstub.VkStandIn;

/** Downloads of tracks and videos from the rows' menus, with DownloadService and its notification. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private Application app;
    private DownloadService service;
    private ActivityController<Main> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Statics that keep the first test's application, and the web mode of a logged-out user.
        ReflectionHelpers.setStaticField(BaseAuthTask.class, "appContext", app);
        ReflectionHelpers.setStaticField(BaseAuthTask.class, "strictHostCheck", false);
        ReflectionHelpers.setStaticField(Preferences.class, "preferences", PreferenceManager.getDefaultSharedPreferences(app));
        service = bindable(DownloadService.class);
        controller = Host.main(null).visible();
    }

    /** Lets the app bind the service as Android would, with a binder of this instance. */
    private <T extends Service> T bindable(Class<T> type) {
        T s = Robolectric.buildService(type).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type), new ComponentName(app, type), s.onBind(null));
        return s;
    }

    /** The search field's relaunch of Main with the query; the music tab lists what it finds. */
    private MusicListFragment search(String query) throws Exception {
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
        Host.until(() -> list() != null && list().getListAdapter() != null && list().getListAdapter().getCount() > 0);
        return list();
    }

    private MusicListFragment list() {
        android.support.v4.app.Fragment tab = controller.get().getSupportFragmentManager().findFragmentByTag(Main.MUSIC_LIST);
        android.support.v4.app.Fragment slot = tab.getChildFragmentManager().findFragmentByTag(MusicSortFragment.TAG);
        return slot == null ? null : (MusicListFragment) slot.getChildFragmentManager().findFragmentByTag(MusicListFragment.TAG);
    }

    private View row() {
        ListView view = list().getListView();
        return view.getAdapter().getView(0, null, view);
    }

    /** The first row's menu, then its download item. */
    private void download() {
        row().findViewById(ViewIds.menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(ViewIds.download));
        ShadowLooper.idleMainLooper();
    }

    private Notification notification(MediaItem item) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification((int) item.getId());
    }

    private boolean shows(MediaItem item, int text) {
        Notification n = notification(item);
        return n != null && app.getString(text).equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Waits, without running the main thread, for the transfer to show its progress. */
    private Notification progress(MediaItem item) throws InterruptedException {
        for (int i = 0; i < 5000 && !shows(item, StringIds.download_started); i++)
            Thread.sleep(1);
        assertTrue(shows(item, StringIds.download_started));
        return notification(item);
    }

    /** Android starting DownloadService with the intent of a notification. */
    private void send(PendingIntent intent) {
        service.onStartCommand(shadowOf(intent).getSavedIntent(), 0, 1);
    }

    private void assertWhole(MediaItem item) throws Exception {
        Host.until(() -> shows(item, StringIds.download_completed)
                && ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(DownloadService.class, "downloads")).isEmpty());
        try (InputStream in = new URL(item.getName()).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(item.buildFile().toPath()));
        }
    }

    /** Waits for a dialog, answers it with the button and tells its message. */
    private String answer(int button) throws InterruptedException {
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog.reset();
        dialog.getButton(button).performClick();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void downloadsTrackThenPlaysItsFile() throws Exception {
        MusicService music = bindable(MusicService.class);
        MediaItem track = search("Chopin").getPlaylist().getItem(0);
        download();
        assertEquals(DownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Notification progress = progress(track);
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(DownloadService.PAUSE_DOWNLOAD, shadowOf(progress.contentIntent).getSavedIntent().getAction());
        assertWhole(track);
        // The name rules: the title without the characters that file systems refuse, in the music folder.
        assertEquals(new File(Preferences.getFolder(Preferences.MUSIC_FOLDER), "Frédéric Chopin - Nocturne Op 9 No 2.mp3"), track.buildFile());
        assertEquals(View.VISIBLE, row().findViewById(ViewIds.downloaded).getVisibility());
        Host.until(() -> shadowOf(service).isStoppedBySelf());

        Uri file = Uri.fromFile(track.buildFile());
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.toString()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(270000, 0));
        row().findViewById(ViewIds.playpause).performClick();
        ShadowLooper.idleMainLooper();
        MediaPlayer player = ReflectionHelpers.getField(music, "player");
        assertEquals(DataSource.toDataSource(file.toString()), shadowOf(player).getDataSource());
    }

    @Test
    public void pausesAndResumesWithRange() throws Exception {
        MediaItem track = search("Adagio").getPlaylist().getItem(0);
        download();
        send(progress(track).contentIntent);
        Host.until(() -> shows(track, StringIds.download_stopped));
        long part = track.buildFile().length();
        assertTrue(part > 0 && part < 402 * 320 * 125);
        send(notification(track).contentIntent);
        assertWhole(track);
    }

    @Test
    public void downloadingOrExistingFileAsksFirst() throws Exception {
        MediaItem track = search("Adagio").getPlaylist().getItem(0);
        download();
        progress(track);
        download();
        assertEquals(app.getString(StringIds.already_downloading), answer(AlertDialog.BUTTON_POSITIVE));
        assertWhole(track);
        File file = track.buildFile();

        // Resume goes on from the end of the file; a whole file's range is refused.
        try (RandomAccessFile part = new RandomAccessFile(file, "rw")) {
            part.setLength(file.length() / 3);
        }
        download();
        assertEquals(app.getString(StringIds.already_exists), answer(AlertDialog.BUTTON_NEGATIVE));
        assertWhole(track);
        download();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(app.getString(StringIds.already_downloaded), answer(AlertDialog.BUTTON_POSITIVE));

        // Replace downloads it anew.
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        download();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertWhole(track);
    }

    @Test
    public void errorWhileAwayWaitsForMain() throws Exception {
        MediaItem track = search("Adagio").getPlaylist().getItem(0);
        download();
        send(progress(track).contentIntent);
        Host.until(() -> shows(track, StringIds.download_stopped));
        controller.pause().stop().destroy();
        VkStandIn.stop();
        send(notification(track).contentIntent);
        Host.until(() -> shows(track, StringIds.touch_to_proceed));

        Intent open = shadowOf(notification(track).contentIntent).getSavedIntent();
        assertEquals(DownloadFile.ACTION, open.getAction());
        controller = Host.main(open);
        Host.until(() -> notification(track) == null);
        assertEquals(app.getString(StringIds.check_internet), answer(AlertDialog.BUTTON_POSITIVE));
        assertWhole(track);
    }
}
