/*
 * Playback service that observes a Player and mirrors it onto one MediaPlayer. Player events drive
 * preparing, starting, pausing, seeking, volume and teardown. MediaPlayer callbacks and a periodic
 * position timer report back to the Player. State and metadata are published through a
 * MediaSession on Lollipop and later, or through a RemoteControlClient before that. A notification
 * keeps the service in the foreground while playing. Media keys and notification buttons arrive as
 * start intents whose action is relayed to the Player. A Stopped state releases the player and
 * session and ends the service.
 */
package me.belratro.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.view.KeyEvent;

import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import me.belratro.App;
import me.belratro.DrawableResources;
import me.belratro.LockHelper;
import me.belratro.PeriodicTimer;
import me.belratro.VkLog;
import me.belratro.activity.Main;
import me.belratro.playlist.Player;
import me.belratro.playlist.PlayState;
import me.belratro.playlist.PlayerEvent;
import me.belratro.receiver.RemoteControlEventReceiver;

public class MusicService extends BaseService implements Observer {
	
	public static final String ACTION_TOGGLE_PLAYBACK = App.getBasePackage()+".action.TOGGLE_PLAYBACK";
	public static final String ACTION_PLAY = App.getBasePackage()+".action.PLAY";
	public static final String ACTION_PAUSE = App.getBasePackage()+".action.PAUSE";
	public static final String ACTION_NEXT = App.getBasePackage()+".action.SKIP";
	public static final String ACTION_PREV = App.getBasePackage()+".action.REWIND";
	
    /**
     * Scaled art set by MetadataLoader; when null, updateNotification decodes a fallback drawable
     * into it.
     */
    Bitmap albumArt;
	/**
	 * Set only on Lollipop and later, while remoteClient, audioManager and receiverName are set
	 * only before that, so each version branch must touch only its own fields.
	 */
	MediaSession session;
	RemoteControlClient remoteClient;
    /**
     * Pre-Lollipop copy of the metadata that updateNotification reads, since there is no session
     * to query.
     */
    MediaMetadataCompat metadata;
	
	MediaPlayer player = new MediaPlayer();
	/**
	 * Id taken from the clock at construction and reused by startForeground, notify and cancel, so
	 * all three address the same notification.
	 */
	private int notificationId = (int) System.currentTimeMillis();
	private BroadcastReceiver noisyReceiver = new NoisyReceiver(this);
	private LockHelper lockHelper = new LockHelper();
	/**
	 * Pushes position, duration and buffered percent to the Player while playback runs.
	 */
	private PeriodicTimer positionTimer = new PeriodicTimer(new PositionRunnable(this), 1);
	/**
	 * The mirrored Player: null until the first update, and replaced when a different Player
	 * notifies.
	 */
	Player controller;
	private PlaybackState.Builder stateBuilder;
    /**
     * Written by BufferingListener and read by PositionRunnable.
     */
    int bufferedPercent;
	private AudioManager audioManager;
	private ComponentName receiverName;
	
	/**
	 * The listeners are attached at construction, so they are in place before any track is
	 * prepared; each one reaches the Player through controller.
	 */
	public MusicService() {
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnErrorListener(new ErrorListener(this));
	    player.setOnPreparedListener(new PreparedListener(this));
	    player.setOnCompletionListener(new CompletionListener(this));
	    player.setOnBufferingUpdateListener(new BufferingListener(this));
		
	}
	@Override
	public void onCreate() {
		registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		// The service starts out of the foreground; it enters the foreground only when a playing
		// notification is posted.
		stopForeground(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			session = new MediaSession(this, MusicService.class.getName());
			session.setCallback(new MediaButtonCallback(this));
			session.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
			session.setActive(true);
			// Only these three actions are advertised; the state part is set for each event.
			stateBuilder = new PlaybackState.Builder().setActions(
					PlaybackState.ACTION_PLAY_PAUSE | 
					PlaybackState.ACTION_SKIP_TO_NEXT | 
					PlaybackState.ACTION_SKIP_TO_PREVIOUS);
		} else {
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			receiverName = new ComponentName(this, RemoteControlEventReceiver.class);
			Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);  
			intent.setComponent(receiverName);  
			// The pending broadcast delivers media button intents to RemoteControlEventReceiver on
			// older systems.
			PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);  
			remoteClient = new RemoteControlClient(mediaPendingIntent);  
			remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);  
			remoteClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS | RemoteControlClient.FLAG_KEY_MEDIA_NEXT | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE);
			audioManager.registerRemoteControlClient(remoteClient);
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getAction();
		// A media key or a notification button can start the service anew, before any Player has
		// notified it; with nothing to act on, it stops again. The app's own start has no action.
		if (action != null && controller == null)
			stopSelf(startId);
		else if (action != null) {
			if (action.equals(ACTION_TOGGLE_PLAYBACK)) {
				controller.togglePlayback();
			} else if (action.equals(ACTION_PLAY)) {
				controller.play();
			} else if (action.equals(ACTION_PAUSE)) {
				controller.pause();
			} else if (action.equals(ACTION_NEXT)) {
				controller.next();
			} else if (action.equals(ACTION_PREV)) {
				controller.previous();
			}
		}
		// Not sticky, so the system never restarts the service with a null intent, and the
		// getAction call above gets a real intent.
		return START_NOT_STICKY;
	}
	
	/**
	 * Turns a media key intent into a start intent for this service. Only key-down events count,
	 * so each press acts once. The headset hook toggles like play/pause, and other keys are
	 * ignored. Static, so receivers and the session callback can call it with any context.
	 */
	public static void handleMediaButton(Context context, Intent intent) {
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_MEDIA_NEXT:
					context.startService(new Intent(ACTION_NEXT, null, context, MusicService.class));
					break;
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
					context.startService(new Intent(ACTION_PREV, null, context, MusicService.class));
					break;
				case KeyEvent.KEYCODE_MEDIA_PAUSE:
					context.startService(new Intent(ACTION_PAUSE, null, context, MusicService.class));
					break;
				case KeyEvent.KEYCODE_MEDIA_PLAY:
					context.startService(new Intent(ACTION_PLAY, null, context, MusicService.class));
					break;
				case KeyEvent.KEYCODE_HEADSETHOOK:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					context.startService(new Intent(ACTION_TOGGLE_PLAYBACK, null, context, MusicService.class));
					break;
				default:
					break;
			}
		}
	}
	
	public Player getController() {
		return controller;
	}
	
	/**
	 * Observer callback from a Player. A different Player becomes the controller; then PLAYBACK
	 * maps its state onto the MediaPlayer, the session and the lock, while VOLUME and SEEK copy
	 * single values across.
	 */
	@Override
	public void update(Observable o, Object arg) {
		
		if (controller != o) {
			if (controller != null) {
				// The observer is removed before pausing, so the old Player's pause event does not
				// come back to this service.
				controller.deleteObserver(this);
				controller.pause();
			}
			controller = (Player)o;
		}
		
		PlayerEvent event = (PlayerEvent) arg;
		
		switch (event) {
		
			case PLAYBACK:
				switch (controller.getState()) {
					// Teardown order: the session or remote client, the notification, the
					// observer, the receiver, the lock, the timer, then the player and the
					// service.
					case Stopped:
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							session.release();
						} else {
							remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
							audioManager.unregisterRemoteControlClient(remoteClient);
							audioManager.unregisterMediaButtonEventReceiver(receiverName);
						}
						// A pause posted the notification as an ordinary one, which would
						// otherwise stay after the service ends.
						((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(notificationId);
						// Detaching stops later Player events from reaching a MediaPlayer that is
						// about to be released.
						controller.deleteObserver(this);
						unregisterReceiver(noisyReceiver);
						lockHelper.release();
						stopPositionUpdates();
						player.release();
						stopSelf();
						break;
					// Preparing resets the player and progress, loads the current track's URI,
					// reports buffering, prepares asynchronously and starts loading metadata;
					// PreparedListener then calls playFromStart.
					case Preparing:
						lockHelper.release();
						stopPositionUpdates();
						// reset returns the player to idle, which setDataSource needs even in the
						// middle of playback.
						player.reset();
						controller.setProgress(0);
						controller.setSecondaryProgress(0);
						try {
							player.setDataSource(this, controller.getCurrentTrack().getUri());
						} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
							e.printStackTrace();
							// A track that cannot be opened is an error of the player: the Player
							// stops, which tears this service down, so nothing is prepared.
							controller.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
							break;
						}
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							// A speed of 0 while buffering keeps controllers from advancing the
							// shown position.
							session.setPlaybackState(stateBuilder.setState(PlaybackState.STATE_BUFFERING, player.getCurrentPosition(), 0, SystemClock.elapsedRealtime()).build());
						} else {
							remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_BUFFERING);
						}
						player.prepareAsync();
                        new MetadataLoader(this).execute();
                        break;
					case Playing:
						VkLog.log("start MediaPlayer");
						// The lock is held only while playing; every other state releases it.
						lockHelper.acquire();
						startPositionUpdates();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							session.setPlaybackState(stateBuilder.setState(PlaybackState.STATE_PLAYING, player.getCurrentPosition(), 1, SystemClock.elapsedRealtime()).build());
						} else {
							// Before Lollipop the button receiver is registered each time playback
							// starts, and Stopped unregisters it.
							audioManager.registerMediaButtonEventReceiver(receiverName);  
							remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
						}
						player.start();
						break;
					case Paused:
						// Leaves the foreground so the service may be stopped. The argument
						// removes the notification only before Lollipop, and updateNotification
						// below then posts it again as an ordinary notification.
						stopForeground(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP);
						lockHelper.release();
						stopPositionUpdates();
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							session.setPlaybackState(stateBuilder.setState(PlaybackState.STATE_PAUSED, player.getCurrentPosition(), 0, SystemClock.elapsedRealtime()).build());
						} else {
							remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
						}
						player.pause();
						break;
					default:
						break;
				}
				// Runs after every state change, but only Playing and Paused post anything.
				updateNotification();
				break;
			case VOLUME:
				float volume = controller.getVolume();
				// The same volume goes to the left and right channels.
				player.setVolume(volume, volume);
				break;
			case SEEK:
				player.seekTo(controller.getProgress());
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the media notification from the current metadata and art. Playing posts it through
	 * startForeground, Paused through notify under the same id, and other states post nothing.
	 * Called from update and by MetadataLoader once tags arrive.
	 */
	final void updateNotification() {
		Notification notification;
		switch (controller.getState()) {
			case Playing:
			case Paused:
				Intent openIntent = new Intent(getApplicationContext(), Main.class);
				openIntent.setAction("me.belratro.action.RESTORE_PLAYLIST");
				// A clock-based request code with FLAG_CANCEL_CURRENT gives a fresh pending intent
				// on each build.
				PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), (int)System.currentTimeMillis(), openIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				String artist = null, title = null, album = null;
                // Lollipop reads back what the session holds and older systems use the compat
                // copy; with neither, title, text and subtext stay null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && session.getController().getMetadata() != null) {
                    MediaMetadata data = session.getController().getMetadata();
                    artist = data.getString(MediaMetadata.METADATA_KEY_ARTIST);
                    title = data.getString(MediaMetadata.METADATA_KEY_TITLE);
                    album = data.getString(MediaMetadata.METADATA_KEY_ALBUM);
				} else if (metadata != null) {
                    artist = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
                    title = metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
                    album = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM);
                }
                // Fallback art is stored in albumArt, so it stays until MetadataLoader sets new
                // art.
                if (albumArt == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        albumArt = BitmapFactory.decodeResource(getResources(), DrawableResources.dummy_album_art);
                    } else {
                        albumArt = BitmapFactory.decodeResource(getResources(), DrawableResources.ic_launcher);
                    }
                }
				Notification.Builder builder = new Notification.Builder(getApplicationContext());
				builder.setContentTitle(title);
				builder.setContentText(artist);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					builder.setSubText(album);
				}
				builder.setContentIntent(pending);
				builder.setSmallIcon(DrawableResources.play_notification);
				builder.setLargeIcon(albumArt);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					builder.setShowWhen(false);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					builder.setStyle(new Notification.MediaStyle()
							.setMediaSession(session.getSessionToken())
							.setShowActionsInCompactView(1, 2));
					builder.setVisibility(Notification.VISIBILITY_PUBLIC);
					builder.addAction(android.R.drawable.ic_media_previous, "prev", createActionIntent(ACTION_PREV));
					// The icon reflects the current state, while the toggle intent works in either
					// state.
					builder.addAction(controller.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play, "playpause", createActionIntent(ACTION_TOGGLE_PLAYBACK));
					builder.addAction(android.R.drawable.ic_media_next, "next", createActionIntent(ACTION_NEXT));
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					notification = builder.build();
				} else {
					notification = builder.getNotification();
				}
				switch (controller.getState()) {
					case Playing:
						startForeground(notificationId, notification);
						break;
					case Paused:
						((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).notify(notificationId, notification);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Builds a service pending intent carrying one action, which onStartCommand relays to the
	 * Player; each call gets its own request code from the clock.
	 */
	private PendingIntent createActionIntent(String action) {
		Intent intent = new Intent(action);
		intent.setClass(getApplicationContext(), MusicService.class);
		return PendingIntent.getService(getApplicationContext(), (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
	}
	
	private void startPositionUpdates() {
		positionTimer.start();
	}
	
	private void stopPositionUpdates() {
		positionTimer.stop();
	}
}
