/*
 * Hosts one ad banner, chosen by AdNetwork.getCurrent, and ties it to the activity's lifecycle and
 * to orientation changes. init builds the banner. For ADMOB, an AdRequestTask loads a search
 * keyword and then the ad. For AMAZON, a PeriodicTimer reapplies the settings. Rotation listeners
 * and the no-fill listener call init again, sharing the adSize and orientation fields with it.
 */
package me.belratro.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.a.mraid.AdContainerView;
import com.ads.sdk.mraid.AdSettings;
import com.dexprotector.annotations.StringEncryption;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import me.belratro.App;
import me.belratro.PeriodicTimer;
import me.belratro.TabletResources;
import me.belratro.activity.LifecycleAware;
import me.belratro.provider.MySuggestionProvider;

public class AdFrame extends FrameLayout {
	
	private String adUnitId;
	private LocationManager locationManager;
	/**
	 * Set only at the end of each init; ConfigurationListener compares new configurations against
	 * this value.
	 */
	int orientation;
	private ConfigurationListener configListener;
	/**
	 * Starts as SMART_BANNER; AdLoadFailureListener may swap in getSize() before rebuilding.
	 */
	AdSize adSize = AdSize.SMART_BANNER;
	
	public AdFrame(Context context) {
		super(context);
		init();
	}
	
	public AdFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	@SuppressLint("NewApi")
	public AdFrame(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	@SuppressLint("NewApi")
	public AdFrame(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	
	/**
	 * Does nothing unless preference "palau" is true, and it is true when unset. The context must
	 * be an Activity that also implements LifecycleAware, or the casts throw ClassCastException.
	 * removeAllViews lets a repeated call replace the earlier banner instead of stacking a second
	 * one.
	 */
	final void init() {
		if (PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("palau", true)) {
			Activity activity = (Activity) getContext();
			LifecycleAware lifecycle = (LifecycleAware) getContext();
			
			removeAllViews();
			
			AdNetwork network = AdNetwork.getCurrent();
			
			switch (network) {
			case ADMOB:
				AdView banner = new AdView(activity);
				banner.setAdUnitId(getAdUnitId());
				banner.setAdSize(adSize);
				banner.setAdListener(new AdLoadFailureListener(this));

				this.addView(banner);
				
				lifecycle.setLifecycleCallback(new AdViewLifecycle(banner));
				
				// The ad is requested only after this task has loaded the keyword.
				new AdRequestTask(this, banner).execute();
				break; 
				
			case AMAZON:
				AdContainerView adview = new AdContainerView(activity);
				addView(adview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				AdSettings settings = new AdSettings().setEnabled(true);
				adview.setSettings(settings);
				long autoRefreshRate = 30L;

				// Each tick reapplies the same settings through AdLoadRunnable; AdLifecycleBinder
				// starts and stops the timer with the activity.
				PeriodicTimer scheduler = new PeriodicTimer(new AdLoadRunnable(adview, settings), autoRefreshRate);
				
				lifecycle.setLifecycleCallback(new AdLifecycleBinder(scheduler, adview));
				
				// Turning from landscape to portrait stops this timer and rebuilds the banner.
				setOnConfigurationChangedListener(new AdRotationListener(this, scheduler));
				
				break;
				
			default:
				break;
			}

			orientation = getResources().getConfiguration().orientation;
		}
		
	}
	
	final void setOnConfigurationChangedListener(ConfigurationListener listener) {
		this.configListener = listener;
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Only the listener set most recently receives the change; with none set, nothing happens.
		if (configListener != null) {
			configListener.onConfigurationChanged(newConfig);
		}
	}
	
	/**
	 * Returns the query text of the newest suggestions row, ordered by date descending. The loop
	 * reads only the first row, and the result is null when there are no rows.
	 */
	final String getKeyword() {
		Uri uri = new Uri.Builder().authority(MySuggestionProvider.authority)
			.appendPath("suggestions")
			.scheme("content")
			.build();
		
		String[] projection = new String[] {"query"};
		
		Cursor c = getContext()
			.getContentResolver()
			.query(uri, projection, null, null, "date desc");
		
		String keyword = null;
		
		while (c.moveToNext()) {
			keyword = c.getString(0);
			break;
		}
		
		c.close();
		
		return keyword;
	}
	
	@StringEncryption
	private String getAdUnitId() {
		if (adUnitId == null ) {
			if (App.kindName.equals(App.internationalName)) {
				adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/0000000001";
			} else if (App.kindName.equals(App.russianName)) {
				adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/0000000002";
			} else if (App.kindName.equals(App.yandexName)) {
				adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/0000000003";
			} else if (App.kindName.equals(App.amazonName)) {
				adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/0000000004";
			}
		}	
		
		return adUnitId;
	}
	
	/**
	 * LEADERBOARD when the tablet_10 resource is true, else FULL_BANNER for tablet, else BANNER.
	 */
	final AdSize getSize() {
		return getContext().getResources().getBoolean(TabletResources.tablet_10) ? AdSize.LEADERBOARD : 
			getContext().getResources().getBoolean(TabletResources.tablet) ? AdSize.FULL_BANNER : 
			AdSize.BANNER;
	}
	
	/**
	 *
	 * @return null if there is no provider or no last known location found
	 */
	final Location getLocation() {
		if (locationManager == null) {
			locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
		}
		
		// An empty Criteria with enabledOnly false may pick a disabled provider, whose last known
		// location can be null.
		String locationProvider = locationManager.getBestProvider(new Criteria(), false);
		
		if (locationProvider == null) {
			return null;
		}
		
		return locationManager.getLastKnownLocation(locationProvider);
	}
}
