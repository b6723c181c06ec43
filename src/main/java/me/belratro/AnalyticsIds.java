/*
 * Holds two named int identifiers that code uses in place of raw values.
 */
package me.belratro;

public final class AnalyticsIds {
    public static final int avb = 2131034112;
    public static final int gtm_analytics = 2131034113;
}
