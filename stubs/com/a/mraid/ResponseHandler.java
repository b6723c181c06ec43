/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

/**
 * Handles the answer to one Request.
 */
interface ResponseHandler {
}
