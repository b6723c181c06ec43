package me.belratro.service;

import android.os.Binder;

/**
 * In-process binder that hands out the service instance.
 */
class BaseBinder extends Binder {

	private final BaseService service;

	BaseBinder(BaseService service) {
		this.service = service;
	}

	BaseService getService() {
		return service;
	}
}
