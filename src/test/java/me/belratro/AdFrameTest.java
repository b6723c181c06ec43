/*
 * Checks what the AdFrame under the settings list passes to the Google Mobile Ads SDK, and in what
 * order. It shadows AdRequest.Builder and AdView so that each targeting call, size choice and
 * lifecycle call is appended as text to the shared static sdk list. Each test starts from fresh
 * preferences and a logged-out Main whose own banner requests have already been drained. It then
 * opens Preferences from Main's menu, waits until the expected number of requests went out,
 * counted by their keyword entries, and compares the list.
 */
package me.belratro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.belratro.activity.Main;
import me.belratro.activity.Preferences;
import me.belratro.method.BaseAuthTask;
import me.belratro.method.api.UserProfileProvider;
import me.belratro.provider.MySuggestionProvider;
import me.belratro.view.AdFrame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.ForType;

import vkstub.VkStandIn;

/** The ad frame under the settings list: what it hands to the ads SDK, and when. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AdFrameTest.Targeting.class, AdFrameTest.Banner.class})
public class AdFrameTest {

    /** What the app handed to the ads SDK, in order. */
    static final List<String> sdk = new ArrayList<>();

    // Records the targeting instead of building it; each method returns the real builder so
    // chained calls on it keep working.
    @Implements(AdRequest.Builder.class)
    public static class Targeting {
        @RealObject AdRequest.Builder builder;

        @Implementation
        public AdRequest.Builder addKeyword(String keyword) {
            sdk.add("keyword " + keyword);
            return builder;
        }

        @Implementation
        public AdRequest.Builder setBirthday(Date birthday) {
            // Day and month are unpadded, so 12 April 1992 is recorded as "birthday 12.4.1992".
            sdk.add("birthday " + new SimpleDateFormat("d.M.yyyy").format(birthday));
            return builder;
        }

        @Implementation
        public AdRequest.Builder setGender(int gender) {
            sdk.add("gender " + gender);
            return builder;
        }
    }

    // setAdSize, resume and pause only record, while destroy records and then also runs AdView's
    // real destroy.
    @Implements(AdView.class)
    public static class Banner extends ShadowViewGroup {
        @RealObject AdView banner;

        /**
         * Reflector handle whose Direct method reaches AdView's own destroy past this shadow.
         */
        @ForType(AdView.class)
        interface Direct {
            @org.robolectric.util.reflector.Direct
            void destroy();
        }

        @Implementation
        public void setAdSize(AdSize size) {
            // Compared by identity with the SDK's constants; any other AdSize is recorded as
            // "other size".
            sdk.add(size == AdSize.SMART_BANNER ? "smart banner" : size == AdSize.BANNER ? "banner" : "other size");
        }

        @Implementation
        public void resume() {
            sdk.add("resume");
        }

        @Implementation
        public void pause() {
            sdk.add("pause");
        }

        @Implementation
        public void destroy() {
            sdk.add("destroy");
            // Going through the reflector reaches the real method; calling banner.destroy() here
            // would come back into this shadow.
            reflector(Direct.class, banner).destroy();
        }
    }

    private Main main;

    // Resets preferences, the stored token and apiMode so each test begins logged out, then waits
    // out Main's own ad requests so they are not counted in the test's list.
    @Before
    public void fresh() throws Exception {
        SettingsTest.resetPreferences();
        EncryptedPrefs.remove("access_token");
        ReflectionHelpers.setStaticField(BaseAuthTask.class, "apiMode", false);
        main = Host.main(null).get();
        // Main's own frame has asked for its banner, in landscape twice
        boolean landscape = main.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The second landscape request is the fixed-size retry that follows the smart banner, as
        // the landscape test spells out.
        requests(landscape ? 2 : 1);
        // Cleared only after the wait, so the list holds just what the test itself causes.
        sdk.clear();
    }

    /** A logged-in state as login leaves it, with the user's profile loaded. */
    private static void logIn(long userId, String name) throws Exception {
        // Stores a token for the user id and switches to apiMode, then loads the profile and waits
        // until its title matches, so the next ad request can use the profile's birthday and
        // gender.
        EncryptedPrefs.putString("access_token", VkStandIn.token(userId));
        ReflectionHelpers.setStaticField(BaseAuthTask.class, "apiMode", true);
        new UserProfileProvider().execute2();
        Host.until(() -> UserProfileProvider.getCurrentUser() != null
                && UserProfileProvider.getCurrentUser().getTitle().equals(name));
    }

    /** Opens the settings and waits until as many requests as asked for went out. */
    private ActivityController<Preferences> settings(int requests) throws Exception {
        // The intent Main started is taken from its shadow and turned into a real Preferences
        // activity taken through setup.
        shadowOf(main).clickMenuItem(ViewIds.action_settings);
        ActivityController<Preferences> settings =
                Robolectric.buildActivity(Preferences.class, shadowOf(main).getNextStartedActivity()).setup();
        requests(requests);
        return settings;
    }

    private static void requests(int count) throws Exception {
        // Every expected request here records exactly one keyword entry, even "keyword null", so
        // counting them counts requests; idling afterwards runs what those requests posted.
        Host.until(() -> sdk.stream().filter(s -> s.startsWith("keyword")).count() == count);
        ShadowLooper.idleMainLooper();
    }

    @Test
    @Config(qualifiers = "land")
    public void bannerTargetsLatestSearchAndUserFallsBackInLandscapeAndFollowsTheScreen() throws Exception {
        // Two searches are saved with rock last, so the keyword is the most recent query;
        // waitForSave and the idle after each save keep the two writes in order.
        logIn(1, "Alice Smith");
        SearchRecentSuggestions searches = new SearchRecentSuggestions(main, MySuggestionProvider.authority, MySuggestionProvider.MODE);
        for (String query : new String[] {"jazz", "rock"}) {
            searches.saveRecentQuery(query, null);
            ReflectionHelpers.callInstanceMethod(searches, "waitForSave");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        sdk.clear();

        // Two requests: the smart banner's and the fixed-size retry.
        ActivityController<Preferences> settings = settings(2);
        // Both requests carry the same targeting: the latest search, plus user 1's birthday and
        // female gender.
        List<String> request = List.of("keyword rock", "birthday 12.4.1992", "gender " + AdRequest.GENDER_FEMALE);
        List<String> expected = new ArrayList<>(List.of("smart banner", "resume"));
        expected.addAll(request);
        // no fill in landscape: a fixed size, asked for again
        expected.add("banner");
        expected.addAll(request);
        assertEquals(expected, sdk);

        sdk.clear();
        // Leaving settings records pause and destroy only, with no further resume.
        settings.pause().stop().destroy();
        assertEquals(List.of("pause", "destroy"), sdk);
    }

    @Test
    public void portraitKeepsTheSmartBannerAndAProfileWithoutYearGivesGenderOnly() throws Exception {
        // Logged out, with no search saved, the request carries only a null keyword.
        settings(1);
        assertEquals(List.of("smart banner", "resume", "keyword null"), sdk);

        logIn(2, "Boris Ivanov");
        sdk.clear();
        settings(1);
        // User 2's profile gives no birthday entry, so only the gender follows the keyword.
        assertEquals(List.of("smart banner", "resume", "keyword null", "gender " + AdRequest.GENDER_MALE), sdk);
    }

    @Test
    public void palauOffBuildsNoBanner() throws Exception {
        // With palau off, the frame stays empty and nothing reaches the SDK, even after the looper
        // runs.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("palau", false).commit();
        Preferences settings = SettingsTest.settings(main);
        ViewGroup under = (ViewGroup) SettingsTest.screen(settings).getView().findViewById(android.R.id.list).getParent();
        // The frame is the last child of the list's parent.
        AdFrame frame = (AdFrame) under.getChildAt(under.getChildCount() - 1);
        assertEquals(0, frame.getChildCount());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), sdk);
    }
}
