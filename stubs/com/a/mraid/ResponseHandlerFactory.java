/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

/**
 * Makes the ResponseHandler of each Request.
 */
interface ResponseHandlerFactory {

	ResponseHandler createHandler(Request request);
}
