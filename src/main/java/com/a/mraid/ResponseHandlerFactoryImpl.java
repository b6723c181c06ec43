/*
 * Builds one response handler per request, each with its own new transaction buffer, so no buffer
 * is shared between requests.
 */
package com.a.mraid;

class ResponseHandlerFactoryImpl implements ResponseHandlerFactory {

	@Override
	public ResponseHandler createHandler(final Request request) {
		TransactionBuffer transactionBuffer = new TransactionBuffer();
		return new ResponseHandlerImpl(request, transactionBuffer);
	}

}
