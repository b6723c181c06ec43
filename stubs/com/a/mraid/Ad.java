/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

/**
 * An ad as its listener sees it. AdContainerView is one.
 */
public interface Ad {
}
