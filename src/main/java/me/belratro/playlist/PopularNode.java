/*
 * A player node over PopularAudioRequest, labelled by the localized popular_music string, which is
 * read once at class load.
 */
package me.belratro.playlist;

import me.belratro.App;
import me.belratro.StringIds;
import me.belratro.method.PopularAudioRequest;

public class PopularNode extends SourceNode {
	
	private static final String POPULAR_MUSIC = App.getAppContext()
			.getString(StringIds.popular_music);

	public PopularNode() {
		super(new PopularAudioRequest());
	}
	
	@Override
	public String toString() {
		return POPULAR_MUSIC;
	}

}
