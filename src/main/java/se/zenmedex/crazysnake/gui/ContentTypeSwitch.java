/*
 * Maps each SquareContentType ordinal to a fixed case number, from 1 for SNAKE_HEAD to 6 for
 * STRAWBERRY, in a table sized to the enum. Ordinals with no assignment keep 0.
 */
package se.zenmedex.crazysnake.gui;

import se.zenmedex.crazysnake.SquareContentType;

final class ContentTypeSwitch {

    static final int[] CASE_NUMBERS = new int[SquareContentType.values().length];

    static {
        // Each assignment is guarded on its own. A constant missing at run time raises a
        // NoSuchFieldError that is swallowed, leaving that slot at 0.
        try {
            CASE_NUMBERS[SquareContentType.SNAKE_HEAD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_NUMBERS[SquareContentType.SNAKE_TAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_NUMBERS[SquareContentType.WALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_NUMBERS[SquareContentType.CHERRY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_NUMBERS[SquareContentType.APPLE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            CASE_NUMBERS[SquareContentType.STRAWBERRY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
