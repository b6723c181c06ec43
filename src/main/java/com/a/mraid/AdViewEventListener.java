/*
 * Passes ad controller callbacks on to the container view and its listener. Received content is
 * stored and a render is requested. After rendering, the show-latency timer stops and the
 * controller's view replaces the old child. The listener is then told the content changed.
 */
package com.a.mraid;

import android.graphics.Rect;
import android.view.Gravity;
import android.widget.FrameLayout;

/*
 * Monitors events relating to ad lifecycles
 */
class  AdViewEventListener implements AdViewCallback {

    final AdContainerView adView;
    private AdContent adContent;

    AdViewEventListener(final AdContainerView adView) {
        this.adView = adView;
    }
    
    @Override
    public boolean isReady(boolean loaded) {
        return adView.isReady(loaded);
    }

    @Override
    public void onAdReceived(AdContent content) {
        // The content is kept so that onAdRendered can pass it to onContentLoaded once rendering
        // finishes.
        adContent = content;
        adView.getAdController().renderAd();
    }

    @Override
    public void onAdRendered() {
        adView.getAdController().getMetrics().stopTimer(AdMetric.AD_SHOW_LATENCY);
        
        // The old view is detached and destroyed before the new one is added, so the container
        // never holds two ad views.
        if (adView.currentAdView != null) {
            adView.removeView(adView.currentAdView);
            adView.currentAdView.destroy();
        }
        
        adView.currentAdView = adView.getAdController().getAdView();
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);
        adView.addView(adView.currentAdView, params);

        onContentLoaded(adContent);
    }

    void onContentLoaded(final AdContent adContent) {
        adView.adShown();
        adView.listener.onAdContentChanged(adView, adContent);
    }
    
    @Override
    public void onAdFailed(AdError error) {
        // Only a timeout clears the pending request; other error types leave it in place.
        if (AdErrorType.NETWORK_TIMEOUT.equals(error.getError())) {
            adView.adRequest = null;
        }        
        adView.listener.onAdFailed(adView, error);
    }

    @Override
    public void afterAdRendered() {
    }
    
    @Override
    public void onAdEvent(AdEvent event) {
        handleAction(event);
    }

    boolean handleAction(AdEvent event) {
        boolean handled = false;
        // An expanded event is reported as onAdLoaded. Only listeners that also implement
        // AdResizeListener hear of a resize, which carries the on-screen Rect under
        // positionOnScreen. CLICKED and OTHER return false.
        switch(event.getAction()) {
        case EXPANDED:
            adView.listener.onAdLoaded(adView);
            handled = true;
            break;
        case CLOSED:
            adView.listener.onAdClosed(adView);
            handled = true;
            break;
        case RESIZED:
            if(adView.listener instanceof AdResizeListener) {
                Rect b = (Rect) event.getProperties().get(AdEvent.POSITION_ON_SCREEN);
                ((AdResizeListener)adView.listener).onAdResized(b);
            }
            handled = true;
            break;
        default:
            break;
        }
        return handled;
    }

	@Override
	public int getClosingAction() {
		return adView.getAdController().getState().equals(AdViewState.EXPANDED) ? 0 : 2; 
	}
}
