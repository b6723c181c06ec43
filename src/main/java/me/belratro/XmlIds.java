/*
 * Holds two named int identifiers, preferences and searchable, used instead of raw values.
 */
package me.belratro;

public final class XmlIds {
    public static final int preferences = 2130968576;
    public static final int searchable = 2130968577;
}
