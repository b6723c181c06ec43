/*
 * Callback contract that receives a bridge command together with its request.
 */
package com.a.mraid;

interface BridgeCommandHandler {
	public void handle(BridgeCommand command, Request request);
}
