/*
 * A player node over AudioRecommendationsRequest. Its label is the localized suggested_music
 * string, kept in a public constant that is read once at class load.
 */
package me.belratro.playlist;

import me.belratro.App;
import me.belratro.StringIds;
import me.belratro.method.api.AudioRecommendationsRequest;

public class SuggestedNode extends SourceNode {
	
	public static final String SUGGESTED_MUSIC = App.getAppContext()
			.getString(StringIds.suggested_music);
	
	public SuggestedNode() {
		super(new AudioRecommendationsRequest());
	}

	@Override
	public String toString() {
		return SUGGESTED_MUSIC;
	}

}
