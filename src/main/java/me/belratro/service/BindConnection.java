/*
 * One-shot connection: once connected, it takes the BaseService out of its BaseBinder, passes it
 * to the listener and unbinds at once.
 */
package me.belratro.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import me.belratro.listener.ValueListener;

class BindConnection implements ServiceConnection {
	
	private final ValueListener callback;
	private final Context context;
	
	BindConnection(ValueListener callback, Context context) {
		this.callback = callback;
		this.context = context;
	}
	
	@Override
	public void onServiceConnected(ComponentName cn, IBinder ibinder) {
		BaseService service = ((BaseBinder)ibinder).getService();
		callback.deliver(service);
		// The caller keeps only the delivered reference; a service bound without being started may
		// be destroyed after this.
		context.unbindService(this);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {}
	
}
