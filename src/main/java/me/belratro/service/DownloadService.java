/*
 * Tracks running DownloadFile tasks by task id in a process-wide map, and pending ActivityRequest
 * callbacks by task id in a per-instance map. The service stops itself once both maps are empty. A
 * resume intent builds and executes a new DownloadFile from the serialized item and its full file
 * size. A pause intent looks up the running task by id and pauses it. A lock is held from creation
 * until destruction.
 */
package me.belratro.service;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import me.belratro.App;
import me.belratro.LockHelper;
import me.belratro.VkLog;
import me.belratro.method.ActivityRequest;
import me.belratro.method.DownloadFile;
import me.belratro.model.MediaItem;

public class DownloadService extends BaseService {
	
	public static final String PAUSE_DOWNLOAD = App.getBasePackage()+".PAUSE_DOWNLOAD";
	public static final String RESUME_DOWNLOAD = App.getBasePackage()+".RESUME_DOWNLOAD";
	
	/**
	 * Static, so entries outlive a single service instance.
	 */
	private static Map downloads = new HashMap();
	
	private LockHelper lockHelper = new LockHelper();
	
	private Map pendingCallbacks = new HashMap();
	
	@Override
	public void onCreate() {
		VkLog.log("DownloadSrevice created");
		lockHelper.acquire();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = intent.getExtras();
		String action = intent.getAction();
		if (action != null) {
			if (action.equals(RESUME_DOWNLOAD)) {
				new DownloadFile((MediaItem)extras.getSerializable("entity"), extras.getLong("full_file_size"), this).execute();
			} else if (action.equals(PAUSE_DOWNLOAD)) {
				((DownloadFile)downloads.get(extras.getLong("task_id"))).pause();
			}
		}
		// Not sticky, so a killed service is not restarted with a null intent.
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy() {
		VkLog.log("DownloadSrevice destroyed");
		lockHelper.release();
	}
	
	private void stopIfIdle() {
		if (downloads.isEmpty() && 
				pendingCallbacks.isEmpty()) {
			stopSelf();
		}
	}
	
	public void addDownload(DownloadFile task) {
		downloads.put(task.getTaskId(), task);
	}
	
	public void removeDownload(DownloadFile task) {
		// The id is removed only when this exact task object is the one stored.
		if (downloads.containsValue(task)) {
			downloads.remove(task.getTaskId());
		}
		stopIfIdle();
	}
	
	public void addCallback(long taskId, ActivityRequest value) {
		pendingCallbacks.put(taskId, value);
	}
	
	public ActivityRequest removeCallback(long taskId) {
		ActivityRequest value = (ActivityRequest) pendingCallbacks.remove(taskId);
		stopIfIdle();
		return value;
	}
	
	public boolean isPaused(DownloadFile task) {
		// True when the id is mapped to a different task object, as after a new task registers
		// under the same id.
		return downloads.containsKey(task.getTaskId()) && !downloads.containsValue(task);
	}
}
