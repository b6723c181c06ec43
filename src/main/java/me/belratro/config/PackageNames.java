package me.belratro.config;

/**
 * Package names of older versions of this app, offered for uninstall.
 */
public class PackageNames {

    public static final String[] LEGACY_PACKAGES = { "me.example.vkmusic" };

    public static final String[] KNOWN_PACKAGES = { "me.example.vkaudio" };
}
