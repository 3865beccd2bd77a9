package se.zenmedex.crazysnake.gui;

import se.zenmedex.crazysnake.SquareContentType;

/**
 * Maps each SquareContentType ordinal to a case number from 1 to 6. Constants not listed keep 0.
 * Each assignment is guarded, so a constant missing at run time leaves its slot 0 instead of
 * failing class initialization.
 */
final class ContentTypeSwitch {

    static final int[] $SwitchMap$se$zenmedex$crazysnake$SquareContentType = new int[SquareContentType.values().length];

    static {
        try {
            $SwitchMap$se$zenmedex$crazysnake$SquareContentType[SquareContentType.SNAKE_HEAD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$se$zenmedex$crazysnake$SquareContentType[SquareContentType.SNAKE_TAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$se$zenmedex$crazysnake$SquareContentType[SquareContentType.WALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$se$zenmedex$crazysnake$SquareContentType[SquareContentType.CHERRY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$se$zenmedex$crazysnake$SquareContentType[SquareContentType.APPLE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$se$zenmedex$crazysnake$SquareContentType[SquareContentType.STRAWBERRY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
    }
}
