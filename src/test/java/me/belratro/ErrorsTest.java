/*
 * Reaches each error dialog of the request classes by making VkStandIn's server answer with a
 * particular error, chosen by the token's user id, the search query, the rate property or a
 * stopped server. as logs out, rebuilds Main and optionally stores a token and apiMode. run starts
 * a task for Main with a listener that records delivered results, then waits for a new, showing
 * AlertDialog. text joins title, message and both button labels with "|" so one assertion covers a
 * whole dialog. After each test the rate property is cleared and the server started again, since
 * several tests change them.
 */
package me.belratro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.belratro.activity.Main;
import me.belratro.exception.IncorrectNumbersException;
import me.belratro.exception.ValidationRequiredException;
import me.belratro.listener.CountingListener;
import me.belratro.method.ActivityActionMethod;
import me.belratro.method.BaseAuthTask;
import me.belratro.method.LogoutTask;
import me.belratro.method.MethodRequest;
import me.belratro.method.api.AddToLibraryTask;
import me.belratro.method.api.AudioSearchMethod;
import me.belratro.model.ItemList;
import me.belratro.model.Track;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import vkstub.VkStandIn;

/** The error dialogs of requests, each reached through a rule of the vk.com stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ErrorsTest {

    private Main main;
    /**
     * Results handed to the listener; tests that expect a retry to succeed wait for this list to
     * fill.
     */
    private final List<Object> delivered = new ArrayList<>();
    private final CountingListener listener = new CountingListener() {
        public void deliver(Object result) { delivered.add(result); }
        // The activation hooks are left empty; only deliver is observed.
        protected void onActivate() {}
        protected void onDeactivate() {}
    };

    /** Main shown, with user logged in (0: logged out). */
    private void as(long user) throws Exception {
        // Points the static context at this test's application before LogoutTask runs.
        ReflectionHelpers.setStaticField(BaseAuthTask.class, "appContext", RuntimeEnvironment.getApplication());
        // Logging out first drops any token a previous test left.
        new LogoutTask(null).sendRequest();
        main = Host.main(null).get();
        if (user != 0)
            EncryptedPrefs.putString("access_token", VkStandIn.token(user));
        // apiMode is on only with a user, so user 0 takes the logged-out path.
        ReflectionHelpers.setStaticField(BaseAuthTask.class, "apiMode", user != 0);
    }

    @After
    public void restore() throws Exception {
        // Undoes the zero rate and the stopped server that some tests leave.
        System.clearProperty("vkstub.perSecond");
        VkStandIn.start();
    }

    /** Runs the request for Main and waits for its dialog. */
    private AlertDialog run(BaseAuthTask task) throws InterruptedException {
        // Remembered so a dialog left from an earlier step is not taken for the new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        task.start(main, listener);
        return next(before);
    }

    /** The dialog shown after before. */
    private static AlertDialog next(AlertDialog before) throws InterruptedException {
        // Requires a different dialog that is also showing, since a newly created one may not be
        // shown yet.
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        // Every button press in these tests must dismiss its dialog.
        assertFalse(dialog.isShowing());
    }

    private static String text(AlertDialog dialog) {
        // A dialog with no title and no negative button reads like "|Too many requests per
        // second|OK|".
        return shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage() + "|" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()
            + "|" + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText();
    }

    /** The digits of the captcha image, read as the user reads them (seven segments each). */
    private static String read(Bitmap img) {
        // Sample points for the seven segments, as offsets from the cell's left edge x and from
        // the image's top.
        int[][] at = {{8, 5}, {14, 13}, {14, 30}, {8, 38}, {1, 30}, {1, 13}, {8, 21}};
        // Seven-bit masks listed so that a mask's index is its digit; a mask not in the list
        // appends -1.
        List<Integer> digits = List.of(0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f);
        StringBuilder key = new StringBuilder();
        // Cells start at x 8 and are 22 pixels apart, and one is read only while x + 16 < width; a
        // width of 100 reads x = 8, 30, 52 and 74.
        for (int x = 8; x + 16 < img.getWidth(); x += 22) {
            int lit = 0;
            for (int s = 0; s < 7; s++)
                lit |= (img.getPixel(x + at[s][0], at[s][1]) & 0xff) < 0x80 ? 1 << s : 0;
            key.append(digits.indexOf(lit));
        }
        return key.toString();
    }

    private void type(AlertDialog dialog, int field, String text) {
        ((EditText) dialog.findViewById(field)).setText(text);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void captchaResendsTheSearchWithTheTypedCode() throws Exception {
        as(1);
        // The search "captcha" draws a captcha; the wrong code "0" brings a new one and delivers
        // nothing.
        AlertDialog captcha = run(new AudioSearchMethod("captcha"));
        assertEquals("Enter the code from the picture||OK|Cancel", text(captcha));
        type(captcha, ViewIds.captchaAnswer, "0");
        captcha = next(captcha);
        assertTrue(delivered.isEmpty());
        Bitmap img = ((BitmapDrawable) ((ImageView) captcha.findViewById(ViewIds.imageView)).getDrawable()).getBitmap();
        // The second captcha's digits are read and typed, after which the search delivers an empty
        // list.
        type(captcha, ViewIds.captchaAnswer, read(img));
        Host.until(() -> !delivered.isEmpty());
        assertEquals(0, ((ItemList) delivered.get(0)).size());
    }

    @Test
    public void securityCheckSendsTheDigitsThenRunsAgain() throws Exception {
        // User 3 gets the security check, with the phone's known start and end shown around the
        // field.
        as(3);
        AlertDialog check = run(new MethodRequest());
        assertEquals("Security check|Enter the missing digits of your phone number|OK|Cancel", text(check));
        assertEquals("+7912", ((TextView) check.findViewById(ViewIds.begin)).getText().toString());
        assertEquals("89", ((TextView) check.findViewById(ViewIds.end)).getText().toString());
        // Wrong digits give a dialog whose positive button opens vk.com.
        type(check, ViewIds.edit_text, "11111");
        AlertDialog wrong = next(check);
        assertEquals("Security check|The digits are incorrect|Open vk.com|Cancel", text(wrong));
        click(wrong, AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://vk.com/", shadowOf(main).getNextStartedActivity().getDataString());

        // The right digits let the request run again and deliver its tracks.
        type(run(new MethodRequest()), ViewIds.edit_text, "34567");
        Host.until(() -> !delivered.isEmpty());
        assertEquals("Simon & Garfunkel - The Boxer", ((Track) ((ItemList) delivered.get(0)).get(0)).getTitle());
    }

    @Test
    public void authenticationFailureOffersToLogOut() throws Exception {
        // User 4's token fails authorization; Cancel keeps the login and Log out ends it.
        as(4);
        AlertDialog failed = run(new MethodRequest());
        assertEquals("Authorization|Login failed|Log out|Cancel", text(failed));
        click(failed, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(BaseAuthTask.isUserLogin());
        click(run(new MethodRequest()), AlertDialog.BUTTON_POSITIVE);
        Host.until(() -> !BaseAuthTask.isUserLogin());
    }

    @Test
    public void tooManyRequestsAndFloodControlTellTheMessage() throws Exception {
        // A rate of zero per second makes the server refuse requests as too many.
        System.setProperty("vkstub.perSecond", "0");
        as(1);
        AlertDialog fast = run(new MethodRequest());
        assertEquals("|Too many requests per second|OK|", text(fast));
        click(fast, AlertDialog.BUTTON_POSITIVE);

        System.clearProperty("vkstub.perSecond");
        // Rate restored and logged in anew; adding a track already in the library gives the
        // flood-control message.
        as(1);
        Track own = new Track(104, 1L, "Daft Punk", "Get Lucky", 248, "", 0);
        assertEquals("|Flood control: this item is already in your library|OK|", text(run(new AddToLibraryTask(own, main, listener))));
    }

    @Test
    public void tooManyRequestsWithAdblockPlusOffersItsSettings() throws Exception {
        System.setProperty("vkstub.perSecond", "0");
        as(1);
        // Installs an Adblock Plus package with a launcher activity "Start", so the dialog can
        // offer to open it.
        PackageInfo adblock = new PackageInfo();
        adblock.packageName = "org.adblockplus.android";
        shadowOf(main.getPackageManager()).installPackage(adblock);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = adblock.packageName;
        launcher.activityInfo.name = "Start";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
            new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(adblock.packageName), launcher);

        AlertDialog dialog = run(new MethodRequest());
        assertEquals("|The app does not work while Adblock Plus filters its traffic|Disable filtering|Uninstall Adblock Plus", text(dialog));
        // Disable filtering launches that activity; Uninstall then starts ACTION_DELETE for the
        // package.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Start", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(run(new MethodRequest()), AlertDialog.BUTTON_NEGATIVE);
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE + " package:org.adblockplus.android", uninstall.getAction() + " " + uninstall.getDataString());
    }

    @Test
    public void connectionErrorRetriesOrCancels() throws Exception {
        as(1);
        // With the server stopped, the request cannot connect; Cancel drops it and nothing is
        // delivered.
        VkStandIn.stop();
        AlertDialog error = run(new MethodRequest());
        assertEquals("Connection error|Check your internet connection|Retry|Cancel", text(error));
        click(error, AlertDialog.BUTTON_NEGATIVE);
        error = run(new MethodRequest());
        // The server is started and the token stored again before Retry, so the same request
        // succeeds.
        VkStandIn.start();
        EncryptedPrefs.putString("access_token", VkStandIn.token(1));
        click(error, AlertDialog.BUTTON_POSITIVE);
        Host.until(() -> !delivered.isEmpty());
        // Exactly one delivery, since the cancelled request delivered nothing.
        assertEquals(1, delivered.size());
        assertEquals("Norah Jones - Don't Know Why", ((Track) ((ItemList) delivered.get(0)).get(0)).getTitle());
    }

    @Test
    public void blockedVkOpensTheSite() throws Exception {
        as(0);
        // Logged out, the search "blocked" gives the blocked-site dialog.
        AlertDialog blocked = run(new AudioSearchMethod("blocked"));
        assertEquals("vk.com is blocked|vk.com can't be reached. Check whether it opens in your browser.|Open vk.com|", text(blocked));
        click(blocked, AlertDialog.BUTTON_POSITIVE);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://vk.com/", open.getAction() + " " + open.getDataString());
    }

    /** Logged out: a request that needs the user prompts to log in; a search that finds nothing twice counts as too many. */
    @Test
    public void loggedOutRules() throws Exception {
        as(0);
        assertEquals("|Log in to view this|Log in|Cancel", text(run(new MethodRequest())));
        System.setProperty("vkstub.perSecond", "0");
        VkStandIn.start();
        // After a restart with a zero rate, the logged-out search gives the unreachable message
        // with only OK.
        assertEquals("|vk.com can't be reached. Check whether it opens in your browser.|OK|", text(run(new AudioSearchMethod("daft"))));
    }

    /** vk.com's own security check page: the form's "params" var, the phone's parts; a hidden form is a wrong answer. */
    @Test
    public void webSecurityCheckPage() throws Exception {
        // The %s is filled into the table's style: empty for the visible form, " display: none;"
        // for the hidden one.
        String page = "<script>var params = {\"act\":\"security_check\",\"hash\":\"h1\"};</script><table id=\"form_table\" style=\"margin: 0;%s\">"
            + "<tr><td><div class=\"label\">+7912</div></td><td><span class=\"phone_postfix\">89</span></td></tr></table>";
        // parseValidation is called by reflection with the page and the page's URL.
        ValidationRequiredException check = ReflectionHelpers.callStaticMethod(ActivityActionMethod.class, "parseValidation",
            ReflectionHelpers.ClassParameter.from(String.class, String.format(page, "")),
            ReflectionHelpers.ClassParameter.from(String.class, "https://vk.com/login.php?act=security_check"));
        // The prefix and postfix come from the label and phone_postfix elements, the URL is cut
        // after "?", and the hash comes from the params var.
        assertEquals("+7912 89 https://vk.com/login.php? h1", check.getPrefix() + " " + check.getPostfix() + " "
            + check.getResult().getUrl() + " " + check.getResult().getParams().get("hash"));
        RuntimeException hidden = assertThrows(RuntimeException.class, () -> ReflectionHelpers.callStaticMethod(ActivityActionMethod.class,
            "parseValidation", ReflectionHelpers.ClassParameter.from(String.class, String.format(page, " display: none;")),
            ReflectionHelpers.ClassParameter.from(String.class, "https://vk.com/login.php?act=security_check")));
        // The reflective call wraps what parseValidation throws, so the IncorrectNumbersException
        // shows up as the cause.
        assertTrue(hidden.getCause() instanceof IncorrectNumbersException);
    }
}
