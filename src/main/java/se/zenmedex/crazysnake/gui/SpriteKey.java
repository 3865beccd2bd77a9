/*
 * Keys a sprite cache by colour and direction; equals and hashCode use the same two fields, so
 * equal keys hash alike.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.Color;

import com.google.common.base.Objects;

import se.zenmedex.crazysnake.Direction;

/**
 * Image cache key: equal when colour and direction are equal.
 */
final class SpriteKey {

    private final Color color;
    private final Direction direction;

    SpriteKey(Color color, Direction direction) {
        this.color = color;
        this.direction = direction;
    }

    public final boolean equals(Object o) {
        if (!(o instanceof SpriteKey)) return false;
        SpriteKey other = (SpriteKey) o;
        // A null color would throw here, while the enum direction is compared by identity.
        return color.equals(other.color) && direction == other.direction;
    }

    public final int hashCode() {
        return Objects.hashCode(color, direction);
    }
}
