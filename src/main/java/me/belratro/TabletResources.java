package me.belratro;

/**
 * Both ids are assigned in the static block, so neither is a compile-time constant.
 */
public final class TabletResources {

    public static final int tablet;
    public static final int tablet_10;

    static {
        // The two ids are consecutive: 2131492864 and 2131492865.
        tablet = 2131492864;
        tablet_10 = 2131492865;
    }

}
