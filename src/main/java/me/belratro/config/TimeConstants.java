package me.belratro.config;

/**
 * Time spans in milliseconds.
 */
public class TimeConstants {

    public static final long HOUR = 60 * 60 * 1000L;

    public static final long DAY = 24 * HOUR;
}
