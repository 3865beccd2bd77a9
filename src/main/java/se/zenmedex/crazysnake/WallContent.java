/*
 * Square content for a wall; it belongs to no snake and prints as [B].
 */
package se.zenmedex.crazysnake;

import java.io.Serializable;

public final class WallContent implements Serializable, SquareContent {

	public final SquareContentType getContentType() {
		return SquareContentType.WALL;
	}
	
	public final Snake getSnake() {
		return null;
	}
	
	public final String toString() {
		return "[B]";
	}
}
