/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

/**
 * The content of a received ad. The stand-in receives none.
 */
public class AdContent {
}
