/*
 * A player node over a plain MethodRequest. Lists show it under the localized all_audio_files
 * string, which is read once when the class loads.
 */
package me.belratro.playlist;

import me.belratro.App;
import me.belratro.StringIds;
import me.belratro.method.MethodRequest;

public class AllAudioNode extends SourceNode {
	
	private static final String USER_MUSIC = App.getAppContext()
			.getString(StringIds.all_audio_files);

	public AllAudioNode() {
		super(new MethodRequest());
	}
	
	@Override
	public String toString() {
		return USER_MUSIC;
	}

}
