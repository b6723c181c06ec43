/*
 * Common base for player nodes built over a fixed request; it adds nothing to Player.
 */
package me.belratro.playlist;

import me.belratro.method.AbstractCountRequest;

public abstract class SourceNode extends Player {
	
	public SourceNode(AbstractCountRequest source) {
		super(source);
	}

}
