/*
 * Holds six named int constants in a final class, read directly as static fields.
 */
package me.belratro;

public final class ArrayResources {

    public static final int quality_values = 2131558400;
    public static final int music_sort_array = 2131558404;
    public static final int navigation_array = 2131558405;
    public static final int qualities = 2131558401;
    public static final int video_durations = 2131558402;
    public static final int video_sort_array = 2131558403;
}
