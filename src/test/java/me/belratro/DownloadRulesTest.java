package me.belratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Map;

import me.belratro.activity.Preferences;
import me.belratro.method.DownloadFile;
import me.belratro.method.ParamsMap;
import me.belratro.model.Track;
import me.belratro.model.VideoItem;
import me.belratro.service.DownloadService;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The rules that downloads rest on: file names, the service's bookkeeping, request parameters. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    private static Track track(String artist, String title, long id) {
        return new Track(id, 1L, artist, title, 60, "https://cs1.vk.com/a/1_" + id + ".mp3", 0);
    }

    @Test
    public void fileNamesFollowTheRules() {
        File music = Preferences.getFolder(Preferences.MUSIC_FOLDER);
        assertEquals(new File(music, "ACDC - Back In Black.mp3"), track("AC/DC\u0007", "Back \"In\" Black?", 1).buildFile());
        // The whole name with its extension stays within 128 characters.
        assertEquals(new File(music, StringUtils.repeat('x', 124) + ".mp3"), track(StringUtils.repeat('x', 200), "y", 2).buildFile());
        File movies = Preferences.getFolder(Preferences.MOVIES_FOLDER);
        assertEquals(new File(movies, "Clip one.mp4"), video("Clip; one.").buildFile());
        // Nothing left of the title: the time stands for it.
        assertTrue(video(" [*] ").buildFile().getName().matches("\\d{13}\\.mp4"));
    }

    private static VideoItem video(String title) {
        return new VideoItem(5, 1, title, 60, "", "https://vk.com/video1_5");
    }

    @Test
    public void serviceKeepsOneDownloadAnItemAndStaysForAParkedError() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        Map<?, ?> downloads = ReflectionHelpers.getStaticField(DownloadService.class, "downloads");
        downloads.clear();
        DownloadFile first = new DownloadFile(track("A", "B", 7), 0, service);
        DownloadFile second = new DownloadFile(track("A", "B", 7), 0, service);
        service.addDownload(first);
        assertFalse(service.isPaused(first));
        assertTrue(service.isPaused(second));
        // Only the registered task takes its entry away.
        service.removeDownload(second);
        assertTrue(service.isPaused(second));
        service.addCallback(7, second);
        service.removeDownload(first);
        assertFalse(service.isPaused(second));
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertEquals(second, service.removeCallback(7));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void paramsTakeAnyValueAsText() {
        ParamsMap params = new ParamsMap();
        params.put("al", Integer.valueOf(1));
        params.put("video", null);
        assertEquals("al=1", params.toString());
    }
}
