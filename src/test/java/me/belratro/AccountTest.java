/*
 * Robolectric tests drive Main and LoginActivity through the account flows: login through the VK
 * SDK's service activity, login with a password, logout from the menu, and the prompt that My
 * music shows while logged out. The @Before method sets the static application context, clears the
 * current user and runs LogoutTask.sendRequest directly, so each test starts without a token, a
 * user or saved files. Helpers share the common steps: menuTitle reads the prepared menu,
 * vkAnswers plays the VK app's answer back to Main, and logInFromMenu combines the two.
 * aliceLoaded and myMusic check what a loaded account wrote to files and lists, and the tests wait
 * on such conditions with Host.until.
 */
package me.belratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.vk.sdk.VKServiceActivity;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import me.belratro.activity.LoginActivity;
import me.belratro.activity.Main;
import me.belratro.library.MusicTabFragment;
import me.belratro.library.SongsFragment;
import me.belratro.library.SongsTabFragment;
import me.belratro.method.BaseAuthTask;
import me.belratro.method.LogoutTask;
import me.belratro.method.api.UserProfileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import vkstub.VkStandIn;

/** Jobs of the account: log in from the menu and with a password, log out, the login prompt. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Logged out in this test's application (the app keeps its context and user in statics). */
    @Before
    public void loggedOut() throws Exception {
        // appContext must be set before sendRequest, which lists and deletes the files in
        // appContext's files directory.
        ReflectionHelpers.setStaticField(BaseAuthTask.class, "appContext", RuntimeEnvironment.getApplication());
        ReflectionHelpers.setStaticField(UserProfileProvider.class, "currentUser", null);
        // A null activity is enough here because only sendRequest runs, not onSuccess, which is
        // where the activity is used.
        new LogoutTask(null).sendRequest();
    }

    /** The login item's title as the overflow menu shows it: Android prepares the menu before. */
    static String menuTitle(Main main) {
        // The shadow's own menu is passed, so the title changes Main makes land on the same object
        // that findItem reads next.
        main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, shadowOf(main).getOptionsMenu());
        return shadowOf(main).getOptionsMenu().findItem(ViewIds.action_login).getTitle().toString();
    }

    /** The host's part: the VK app answers VKServiceActivity, whose result goes back to Main. */
    static void vkAnswers(Main main, IntentForResult sdk, int resultCode, Intent answer) {
        // The service activity is built from the very intent Main started, so it sees the SDK's
        // request extras.
        ActivityController<VKServiceActivity> service = Robolectric.buildActivity(VKServiceActivity.class, sdk.intent).create();
        // The answer goes to the SDK under Main's request code, and the SDK finishes the service
        // activity, as the assertion checks.
        service.get().onActivityResultPublic(sdk.requestCode, resultCode, answer);
        assertTrue(service.get().isFinishing());
        // The result code and data set by the service activity go back to Main as the result of
        // its original intent.
        shadowOf(main).receiveResult(sdk.intent, shadowOf(service.get()).getResultCode(), shadowOf(service.get()).getResultIntent());
    }

    /**
     * A missing or unreadable file gives false, so a caller polling through Host.until keeps
     * waiting instead of failing.
     */
    static boolean has(File dir, String file, String text) {
        try {
            return Files.readString(new File(dir, file).toPath()).contains(text);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The API answered with Alice's profile, own tracks, albums and videos, kept in files. */
    static boolean aliceLoaded(File files) {
        // Each file name is the API method followed by its version parameter. For example,
        // audio.get with v=5.28 is saved as audio.getv=5.28.
        return UserProfileProvider.getCurrentUser() != null && new File(files, "user").exists() && has(files, "audio.getv=5.28", "Get Lucky")
            && has(files, "audio.getAlbumsv=5.28", "Morning run") && has(files, "video.getv=5.28", "Cat plays the piano");
    }

    /** Log in from the menu: the VK SDK answers with the stand-in's token of the user, which it gives. */
    static String logInFromMenu(Main main, long user) {
        shadowOf(main).clickMenuItem(ViewIds.action_login);
        // The menu item starts an activity for a result, and the next one recorded is the SDK's
        // request.
        IntentForResult sdk = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(VKServiceActivity.class.getName(), sdk.intent.getComponent().getClassName());
        String token = VkStandIn.token(user);
        // The extras carry the token, the user id as a string and the expiry, the fields this
        // answer gives the SDK.
        vkAnswers(main, sdk, Activity.RESULT_OK, new Intent().putExtra("access_token", token).putExtra("user_id", "" + user).putExtra("expires_in", "0"));
        return token;
    }

    @Test
    public void logsInFromMenuThroughVkSdk() throws Exception {
        Main main = Host.main(null).get();
        assertEquals("Log in", menuTitle(main));
        // The token is kept in EncryptedPrefs under the same access_token key that LogoutTask
        // removes.
        assertEquals(logInFromMenu(main, 1), EncryptedPrefs.getString("access_token"));
        Host.until(() -> aliceLoaded(main.getFilesDir()));
        // The title names the user only once the profile has been loaded.
        assertEquals("Log out (Alice Smith)", menuTitle(main));
    }

    /** Opens My music's side list and gives its entries, once they are loaded; then closes it. */
    static List<String> myMusic(Main main) throws InterruptedException {
        // performIdentifierAction runs the item's action without opening the menu.
        shadowOf(main).getOptionsMenu().performIdentifierAction(ViewIds.action_user, 0);
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(MusicTabFragment.TAG);
        // The list fragment sits two child fragment managers deep, first under MusicTabFragment
        // and then under SongsTabFragment. The supplier gives null until the middle fragment
        // exists.
        Supplier<DialogFragment> side = () -> tab.getChildFragmentManager().findFragmentByTag(SongsTabFragment.TAG) == null ? null
                : (DialogFragment) tab.getChildFragmentManager().findFragmentByTag(SongsTabFragment.TAG).getChildFragmentManager().findFragmentByTag(SongsFragment.TAG);
        // The wait ends only when the list has an adapter and no footer view.
        Host.until(() -> side.get() != null && side.get().getView() != null && ((ListView) side.get().getView()).getAdapter() != null
                && ((ListView) side.get().getView()).getFooterViewsCount() == 0);
        ListView list = (ListView) side.get().getView();
        List<String> out = new ArrayList<>();
        // String.valueOf calls each item's toString, which for the playlist nodes is the title,
        // such as the album name Morning run.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(String.valueOf(list.getAdapter().getItem(i)));
        side.get().dismiss();
        return out;
    }

    @Test
    public void logOutForgetsTheUserSoTheNextLoginShowsTheNewOne() throws Exception {
        ActivityController<Main> controller = Host.main(null).visible();
        logInFromMenu(controller.get(), 1);
        Host.until(() -> aliceLoaded(controller.get().getFilesDir()));
        // Boris's list below shows four fixed entries before his one album, so index 4 here is
        // Alice's first album.
        assertEquals("Morning run", myMusic(controller.get()).get(4));

        // While someone is logged in, the same login item logs out, as its title Log out shows.
        shadowOf(controller.get()).clickMenuItem(ViewIds.action_login);
        Host.until(() -> UserProfileProvider.getCurrentUser() == null);
        logInFromMenu(controller.get(), 2);
        Host.until(() -> "Log out (Boris Ivanov)".equals(menuTitle(controller.get())));
        // Boris's list holds only the four fixed entries and his album Classics, with nothing left
        // from Alice such as Morning run.
        assertEquals(List.of("All audio files", "Saved", "Suggested music", "Popular music", "Classics"), myMusic(controller.get()));
    }

    @Test
    public void vkSdkCancelledLeavesLoggedOut() throws Exception {
        Main main = Host.main(null).get();
        shadowOf(main).clickMenuItem(ViewIds.action_login);
        vkAnswers(main, shadowOf(main).getNextStartedActivityForResult(), Activity.RESULT_CANCELED, null);
        Host.until(() -> true);
        assertFalse(BaseAuthTask.isUserLogin());
        // A cancelled login shows no error dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Log in", menuTitle(main));

        // again, and the app's process restarted meanwhile, which took its result handler
        shadowOf(main).clickMenuItem(ViewIds.action_login);
        // With the static result handler gone, the cancelled answer must still leave the user
        // logged out without throwing.
        Main.setResultHandler(null);
        vkAnswers(main, shadowOf(main).getNextStartedActivityForResult(), Activity.RESULT_CANCELED, null);
        assertFalse(BaseAuthTask.isUserLogin());
    }

    @Test
    public void logsInWithPasswordInLoginActivity() throws Exception {
        Host.main(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText email = login.findViewById(ViewIds.editText1), pass = login.findViewById(ViewIds.editText2);
        // The checkbox shows the password in plain text, which the input type assertion confirms.
        login.findViewById(ViewIds.checkbox).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pass.getInputType());
        shadowOf(login).clickMenuItem(ViewIds.action_sign_up);
        assertEquals("https://vk.com/?_fm=1", shadowOf(login).getNextStartedActivity().getDataString());
        shadowOf(login).clickMenuItem(android.R.id.home);
        assertEquals(Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Enter on the password field signs in; a wrong password ends in the login_failed message
        email.setText("alice@example.com");
        pass.setText("wrong");
        // Both the down and the up event are sent, as a real press of Enter would send them.
        pass.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        pass.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Right after the key press, the latest dialog is the progress dialog of the sign-in.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog is itself the latest alert, so the wait ends when a different one,
        // the failure, appears.
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != progress);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Login failed", shadowOf(failed).getMessage());
        assertFalse(progress.isShowing());
        failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dismissal take effect before isShowing is read.
        ShadowLooper.idleMainLooper();
        assertFalse(failed.isShowing());
        assertFalse(BaseAuthTask.isUserLogin());

        // the button signs in again; the token from the login form's final redirect is kept
        pass.setText("alice123");
        login.findViewById(ViewIds.button_login).performClick();
        // A successful sign-in both finishes LoginActivity and writes Alice's data to the files.
        Host.until(() -> login.isFinishing() && aliceLoaded(login.getFilesDir()));
        assertTrue(BaseAuthTask.isUserLogin());
        // The second attempt raised no new failure dialog.
        assertNotSame(failed, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void logsOutFromMenu() throws Exception {
        Main main = Host.main(null).get();
        // Storing user 2's token directly skips the login flow.
        EncryptedPrefs.putString("access_token", VkStandIn.token(2));
        // apiMode true puts requests in the state LogoutTask resets. The assertion at the end
        // checks that it is false again.
        ReflectionHelpers.setStaticField(BaseAuthTask.class, "apiMode", true);
        // The wait below ends once this request has set the current user.
        new UserProfileProvider().execute2();
        CookieManager cookies = (CookieManager) CookieHandler.getDefault();
        // The vk.com session cookie gives the logout something to remove.
        cookies.getCookieStore().add(new URI("https://vk.com/"), new HttpCookie("remixsid", "1"));
        Host.until(() -> UserProfileProvider.getCurrentUser() != null);
        assertEquals("Log out (Boris Ivanov)", menuTitle(main));

        MenuItem item = shadowOf(main).getOptionsMenu().findItem(ViewIds.action_login);
        // Selecting the item changes its title at once, before the logout's background work ends,
        // which is why the cookies are waited on.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        assertEquals("Log in", item.getTitle());
        Host.until(() -> cookies.getCookieStore().getCookies().isEmpty());
        assertFalse(BaseAuthTask.isUserLogin());
        // The user file is gone because sendRequest deletes every file in the files directory.
        assertFalse(new File(main.getFilesDir(), "user").exists());
        assertFalse((Boolean) ReflectionHelpers.getStaticField(BaseAuthTask.class, "apiMode"));
        assertEquals("Log in", menuTitle(main));
    }

    @Test
    public void myMusicAsksToLogIn() throws Exception {
        Main main = Host.main(null).get();
        // While logged out, the user item shows a prompt instead of My music.
        shadowOf(main).clickMenuItem(ViewIds.action_user);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Log in to view this", shadowOf(prompt).getMessage());
        // The positive button starts a login through the VK SDK, the same service activity as in
        // logInFromMenu.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        IntentForResult sdk = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(VKServiceActivity.class.getName(), sdk.intent.getComponent().getClassName());
    }
}
