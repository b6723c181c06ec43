/*
 * Stores string and boolean values in the private shared preferences file "data", passing each
 * value through AesCipher with cipherSeed on write and on read. The static initializer calls
 * App.getAppContext(), so this class must not be touched before App.onCreate has run.
 */
package me.belratro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dexprotector.annotations.StringEncryption;

@SuppressLint("CommitPrefEdits")
public class EncryptedPrefs {

    @StringEncryption
    private static String cipherSeed = "YOUR_PREFS_KEY";

    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;

    static {
        if (prefs == null) {
            prefs = App.getAppContext().getSharedPreferences("data", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    public static void putBoolean(String key, boolean value) {
        putString(key, Boolean.toString(value));
    }

    /**
     * Any exception, including one from encryption, is printed and swallowed, so the key keeps its
     * previous value.
     */
    public static void putString(String key, String value) {
        try {
            String encryptedString = AesCipher.encryptText(cipherSeed, value);

            editor.putString(key, encryptedString);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is absent or when decryption throws.
     */
    public static String getString(String key) {
        String result = null;
        try {
            String storedValue = prefs.getString(key, null);
            if (storedValue != null)
                result = AesCipher.decryptText(cipherSeed, storedValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Boolean.parseBoolean yields false for null, so a missing or unreadable key reads as false.
     */
    public static boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public static void remove(String key) {
        editor.remove(key);
        editor.apply();
    }
}
