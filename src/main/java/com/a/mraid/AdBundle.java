/*
 * Holds one ad's identifier, content, item set, tracking and landing URLs, pixel size, closeable
 * flag and expiry time in milliseconds. Setters fill these fields before the bundle is read.
 * Iterating the bundle walks its item set, and isExpired checks the stored expiry against the
 * current clock.
 */
package com.a.mraid;

import java.util.Iterator;
import java.util.Set;

/*
 * Holds the content, assets and properties of a single ad
 */
class AdBundle implements Iterable {
    public static final int CAN_PLAY_AUDIO1 = 1001;
    public static final int CAN_PLAY_AUDIO2 = 1002;
    public static final int CAN_EXPAND1 = 1003;
    public static final int CAN_EXPAND2 = 1004;
    public static final int HTML = 1007;
    public static final int INTERSTITIAL = 1008;
    public static final int CAN_PLAY_VIDEO = 1014;
    public static final int MRAID1 = 1016;
    public static final int MRAID2 = 1017;
    public static final int REQUIRES_TRANSPARENCY = 1031;
    public static final int VIDEO_INTERSTITIAL = 1030;


    private String adId;
    private AdContent adContent;
    private Set items;

    private String trackingUrl;
    private String landingUrl;

    private int width;
    private int height;

    // negative means the ad never expires
    private long expiryTime = -1L;

    private boolean closeable;

    public AdBundle() {
    }

    protected String getAdId() {
        return adId;
    }

    protected void setAdId(String adId) {
        this.adId = adId;
    }

    protected AdContent getAdContent() {
        return adContent;
    }

    protected void setAdContent(AdContent adContent) {
        this.adContent = adContent;
    }

    protected Set getItems() {
        return items;
    }

    protected void setItems(Set items) {
        this.items = items;
    }

    protected String getTrackingUrl() {
        return trackingUrl;
    }

    protected void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    protected String getLandingUrl() {
        return landingUrl;
    }

    protected void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    protected void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    protected void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    protected void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    /**
     * An ad expires only when an expiry of zero or more was set and the clock has passed it. For
     * example, expiryTime 5000 is expired at 5001 ms but not at 5000, and the default -1 never
     * expires.
     */
    public boolean isExpired() {
        return (expiryTime >= 0L && System.currentTimeMillis() > expiryTime);
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }
}
