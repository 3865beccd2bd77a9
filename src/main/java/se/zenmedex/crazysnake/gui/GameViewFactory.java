package se.zenmedex.crazysnake.gui;

public final class GameViewFactory {

    private ColorPalette config;
    private ResourceLoader context;
    private ViewMode mode;

    public GameViewFactory(ColorPalette config, ResourceLoader context, ViewMode mode) {
        this.config = config;
        this.context = context;
        this.mode = mode;
    }

    /**
     * SIMPLE gives BoardPanel2; every other mode, including null, gives BoardPanel.
     */
    public final BasePanel create() {
        if (mode == ViewMode.SIMPLE) {
            return new BoardPanel2(config, context);
        } else {
            return new BoardPanel(config, context);
        }
    }
}
