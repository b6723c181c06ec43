/*
 * Music list fragment that stops the adapter from observing the playlist when the fragment is
 * destroyed, if a playlist was ever loaded.
 */
package me.belratro.library;

public class MusicListFragment extends AbstractMediaListFragment {

	public static final String TAG = MusicListFragment.class.getName();

	public MusicListFragment() {
		super();
	}

	@Override
	public void onDestroy() {

		if (this.playlist != null) {
			this.playlist.deleteObserver(this.adapter);
		}

		super.onDestroy();
	}
}
