/*
 * Sets up process-wide state when the application starts and exposes it through static helpers.
 * onCreate enables debug mode and StrictMode only when the device's ANDROID_ID is in a fixed list.
 * It then stores the application context, package name and six string resources in static fields,
 * and initializes VKSdk last. Every static helper that reads appContext or the name fields needs
 * onCreate to have run first. Version code, version name, base package and the Russian-build flag
 * are each computed on first request and cached for the life of the process.
 */
package me.belratro;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;

import com.vk.sdk.VKSdk;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    public static String internationalName;
    public static String russianName;
    public static String yandexName;
    public static String amazonName;
    public static String uaName;
    public static String kindName;
    public static String appPackageName;

    /** flag indicating whether debugging features such as logging are enabled */
    private static boolean debugEnabled;

    private static Context appContext;
    private static String androidId;
    private static String basePackage;
    /**
     * Null until the first call to the matching getter, which fills it and reuses it afterwards.
     */
    private static Integer versionCodeCache;
    private static String versionNameCache;
    /**
     * Boxed so that null can mean not yet computed; isRussianBuild sets it once.
     */
    private static Boolean russianBuildFlag;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate() {
        // used to check if debugging features should be enabled
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // devices on which StrictMode and debug logging are enabled
        ArrayList<String> debugIds = new ArrayList<>();
        debugIds.add("d6ecb75feed06796");
        debugIds.add("f682a54d5b33bd69");
        debugIds.add("2886f478667ca632");
        debugIds.add("c7d6c9edd2583e8a");
        debugIds.add("7cc030879a296f18");

        // Only listed ids turn debugging on; a null ANDROID_ID matches nothing and leaves it off.
        debugEnabled = debugIds.contains(androidId);

        if (debugEnabled) {
            // The thread policy applies to the thread running onCreate and logs disk reads, disk
            // writes and network calls made on it.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }

        // Must be assigned before VKSdk.initialize below, which reads it through getAppContext.
        appContext = getApplicationContext();

        appPackageName = getPackageName();

        // isRussianBuild compares kindName against russianName, so both are loaded here from
        // StringIds.
        internationalName = getString(StringIds.international);
        russianName = getString(StringIds.russian);
        yandexName = getString(StringIds.yandex);
        amazonName = getString(StringIds.amazon);
        uaName = getString(StringIds.ua);
        kindName = getString(StringIds.kind);

        VKSdk.initialize(getAppContext());

        super.onCreate();
    }

    public static int getVersionCode() {
        if (versionCodeCache == null)
            versionCodeCache = getPackageInfo().versionCode;
        return versionCodeCache;
    }

    public static String getVersionName() {
        if (versionNameCache == null)
            versionNameCache = getPackageInfo().versionName;
        return versionNameCache;
    }

    /**
     * Looks up this app's own package with no extra flags; returns null and prints the stack trace
     * if the lookup throws NameNotFoundException.
     */
    private static PackageInfo getPackageInfo() {
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = appContext.getPackageManager().getPackageInfo(
                    appContext.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pkgInfo;
    }

    /**
     * The Java package of App, "me.belratro", which can differ from appPackageName.
     */
    public static String getBasePackage() {
        if (basePackage == null)
            basePackage = App.class.getPackage().getName();
        return basePackage;
    }

    /**
     * True when at least one activity matches; MATCH_DEFAULT_ONLY limits matches to activities
     * that declare the default category, as startActivity requires.
     */
    public static boolean canResolveIntent(Intent intent) {
        return appContext.getPackageManager().queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Collects the package name of every package the package manager reports, in its order, into
     * an untyped list of strings.
     */
    public static ArrayList getInstalledPackageNames() {
        List<PackageInfo> packageInfos = appContext.getPackageManager().getInstalledPackages(0);
        ArrayList<String> packageNames = new ArrayList<>();
        for (PackageInfo info : packageInfos) {
            packageNames.add(info.packageName);
        }
        return packageNames;
    }

    public static boolean isRussianBuild() {
        // Requires onCreate to have set kindName; the answer is fixed after the first call.
        if (russianBuildFlag == null)
            russianBuildFlag = kindName.equals(russianName);
        return russianBuildFlag;
    }

}
