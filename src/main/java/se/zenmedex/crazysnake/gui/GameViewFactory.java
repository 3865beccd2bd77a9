/*
 * Keeps a palette, resources and a view mode, and builds a new board panel from them on each
 * create call.
 */
package se.zenmedex.crazysnake.gui;

public final class GameViewFactory {

    private ColorPalette colors;
    private ResourceLoader resources;
    private ViewMode mode;

    public GameViewFactory(ColorPalette colors, ResourceLoader resources, ViewMode mode) {
        this.colors = colors;
        this.resources = resources;
        // The mode is fixed here, so every create call on one factory yields the same panel type.
        this.mode = mode;
    }

    /**
     * SIMPLE gives SimpleBoardPanel; every other mode, including null, gives BoardPanel.
     */
    public final BasePanel create() {
        if (mode == ViewMode.SIMPLE) {
            return new SimpleBoardPanel(colors, resources);
        } else {
            return new BoardPanel(colors, resources);
        }
    }
}
