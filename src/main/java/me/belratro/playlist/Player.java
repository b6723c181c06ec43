/*
 * Adds playback state, a current index and progress and volume values to a Playlist, and announces
 * each change to observers as a PlayerEvent. All playback commands go through applyState, which
 * works out the next PlayState from the requested index and play flag. The first ListAdapter
 * observer also attaches an AudioFocusObserver. bindSeekBar must run before updateProgress.
 */
package me.belratro.playlist;

import android.widget.ListAdapter;
import android.widget.SeekBar;

import java.util.Observer;

import me.belratro.method.AbstractCountRequest;
import me.belratro.model.Track;

public abstract class Player extends Playlist {

	/**
	 * Starts null, so the first togglePlayback yields Playing.
	 */
	private PlayState state;
	private int progress, maxProgress = 1, secondaryProgress;
	private float volume = 1f;
	/**
	 * -1 means no track is selected.
	 */
	private int currentIndex = -1;
	private Observer observer;
	private SeekBar seekBar;
	
	public Player(AbstractCountRequest source){
		super(source);
	}
	
	public PlayState getState() {
		return state;
	}
	
	public Track getCurrentTrack() {
		return (Track) getItem(currentIndex);
	}
	
	@Override
	public void removeAt(int index) {
		super.removeAt(index);
		// Keeps currentIndex on the same track. When the current track is removed during playback,
		// the index steps back one and next plays whatever now sits at the old index: removing
		// index 3 sets 2, then plays 3.
		if (index < currentIndex)
			currentIndex--;
		else if (index == currentIndex)
			if (state == PlayState.Playing) {
				currentIndex--;
				next();
			} else
				stop();
	}
	
	public void togglePlayback(){
		applyState(null, null); //Переключить
	}
	
	public void next(){
		playIndex(currentIndex + 1);
	}
	
	public void previous(){
		// At index 0, this calls playIndex(-1), which stops playback.
		if (progress < 5000) //Переключиться, если трек играет меньше 5 секунд, иначе начать сначала
			playIndex(currentIndex - 1);
		else
			seekTo(0);
	}
	
	public void stop(){
		playIndex(-1);
	}
	
	public void playFromStart() {
		// Passes ignorePreparing, so this reaches Playing even while a track is still preparing.
		applyState(null, true, true);
	}
	
	public void playIndex(int index){
		applyState(index, null);
	}
	
	public void play(){
		applyState(null, true);
	}
	
	public void pause(){
		applyState(null, false);
	}
	
	private void applyState(Integer index, Boolean playing){
		applyState(index, playing, false);
	}
	
	private void applyState(Integer index, Boolean playing, boolean ignorePreparing){
		// While Preparing, every change is ignored, stop included. Only playFromStart and onError
		// get through.
		if (state == PlayState.Preparing && !ignorePreparing)
			return;
		// Example: Paused with index null and playing null toggles to Playing, and so does
		// playIndex with the current index.
		if (index == null || index == currentIndex) {
			if (playing == null) // Сменить между воспроизведением и паузой
				state = state == PlayState.Playing ?
					PlayState.Paused : PlayState.Playing;
			else { // Сменить на состояние "Пауза"/"Воспроизведение"
				state = playing ? PlayState.Playing : PlayState.Paused;
			}
		} else if (index != size() && index != -1)
			state = PlayState.Preparing;
		else //Сменить проигрываемую песню, остановить если в конце.
			state = PlayState.Stopped;
		// The index is stored even when the state is Stopped, so after stepping past the end it
		// equals size().
		if (index != null)
			currentIndex = index;
		setChanged();
		notifyObservers(PlayerEvent.PLAYBACK);
	}
	
	final void seekTo(int position){
		progress = position;
		setChanged();
		notifyObservers(PlayerEvent.SEEK);
	}
	
	void setVolume(float volume){
		this.volume = volume;
		setChanged();
		notifyObservers(PlayerEvent.VOLUME);
	}
	
	/**
	 * Stops even while Preparing, since an error can end a preparation that would otherwise never
	 * finish.
	 */
	public void onError(int what, int extra) {
		// -1 leads to the Stopped branch.
		applyState(-1, null, true);
	}
	
	public boolean isPlaying(){
		return state == PlayState.Playing;
	}
	
	public boolean isPreparing(){
		return state == PlayState.Preparing;
	}
	
	@Override
	public void addObserver(Observer o) {
		// One AudioFocusObserver per player. The recursive call reaches super because that
		// observer is not a ListAdapter, and Observable ignores an observer that has already been
		// added.
		if (o instanceof ListAdapter) {
			if (observer == null)
				observer = new AudioFocusObserver();
			addObserver(observer);
		}
		super.addObserver(o);
	}
	
	/**
	 * bufferedPercent is a percentage of max: max 200000 with bufferedPercent 50 gives 100000.
	 * bindSeekBar must be called first.
	 */
	public void updateProgress(int progress, int max, int bufferedPercent) {
		maxProgress = max;
		this.progress = progress;
		// Integer arithmetic: max 1000 at 33 percent gives 330.
		secondaryProgress = max * bufferedPercent / 100;
		seekBar.setMax(max);
		seekBar.setProgress(progress);
		seekBar.setSecondaryProgress(secondaryProgress);
	}
	
	public void bindSeekBar(SeekBar bar) {
		seekBar = bar;
		seekBar.setMax(maxProgress);
		seekBar.setProgress(progress);
		seekBar.setSecondaryProgress(secondaryProgress);
		// Each bind installs a new SeekBarListener on the bar.
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
	}
	
	public int getProgress() {
		return progress;
	}
	
	public float getVolume() {
		return volume;
	}
	
	public int getIndex() {
		return currentIndex;
	}
	
	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	public void setSecondaryProgress(int secondaryProgress) {
		this.secondaryProgress = secondaryProgress;
	}

}
