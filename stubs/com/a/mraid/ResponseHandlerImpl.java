/*
 * Stand-in for the outside ad SDK, written from its callers: it shows no ad.
 */
package com.a.mraid;

/**
 * Handles the answer to one Request into its own TransactionBuffer. The stand-in receives no
 * answer.
 */
class ResponseHandlerImpl implements ResponseHandler {
	private final Request request;
	private final TransactionBuffer buffer;

	ResponseHandlerImpl(Request request, TransactionBuffer buffer) {
		this.request = request;
		this.buffer = buffer;
	}
}
