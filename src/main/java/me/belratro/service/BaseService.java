/*
 * Base for bound services. Each instance returns one binder that wraps itself. The static bind
 * helpers can start the service first, then bind and pass the service to a listener through a
 * BindConnection.
 */
package me.belratro.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import me.belratro.listener.ValueListener;

public abstract class BaseService extends Service {
	
	private final IBinder binder = new BaseBinder(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public static void bind(Context context, Class clazz, ValueListener callback) {
		bind(context, true, clazz, callback);
	}
	
	public static void bind(Context context, boolean withStart, Class clazz, ValueListener callback) {
		Intent intent = new Intent(context, clazz);
		if (withStart) {
			// Starting the service first keeps it running after BindConnection drops its binding.
			context.startService(intent);
		}
		context.bindService(intent, new BindConnection(callback, context), Context.BIND_AUTO_CREATE);
	}
}
