/*
 * Square content for a piece of fruit, holding one of three fruit types and belonging to no snake.
 */
package se.zenmedex.crazysnake;

import java.io.Serializable;

import org.apache.commons.lang.Validate;

public final class FruitContent implements Serializable, SquareContent {

	private final SquareContentType fruitType;

	public FruitContent(SquareContentType type) {
		// Any other type, including null, makes Validate throw IllegalArgumentException.
		Validate.isTrue(type == SquareContentType.APPLE 
				|| type == SquareContentType.CHERRY 
				|| type == SquareContentType.STRAWBERRY);
		this.fruitType = type;
	}

	/**
	 * {@inheritDoc}
	 */
	public final SquareContentType getContentType() {
		return fruitType;
	} 

	/**
	 * {@inheritDoc}
	 */
	public final Snake getSnake() {
		return null;
	}
}
