package me.belratro;

/**
 * Fields set in the static block are not compile-time constants, so they aren't inlined and can't
 * label switch cases.
 */
public final class ArrayResources {

    /**
     * The six ids run consecutively from 2131558400 to 2131558405.
     */
    public static final int quality_values = 2131558400;
    public static final int music_sort_array;
    public static final int navigation_array;
    public static final int qualities = 2131558401;
    public static final int video_durations;
    public static final int video_sort_array;

    static {
        music_sort_array = 2131558404;
        navigation_array = 2131558405;
        video_durations = 2131558402;
        video_sort_array = 2131558403;
    }

}
