/*
 * Holds two named int constants as fields of a final class.
 */
package me.belratro;

public final class TabletResources {

    public static final int tablet = 2131492864;
    public static final int tablet_10 = 2131492865;
}
