/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

/**
 * A request of the ad SDK to its servers. The stand-in sends none.
 */
class Request {
}
