/*
 * Paints a fixed 24 by 24 square in one colour, then optionally a skull image and, for the
 * palette's blue, a crown image, each anchored at the icon's top-left corner.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

final class ColorIcon implements Icon {

    private static final Dimension SIZE = new Dimension(24, 24);
    private final Color color;
    private boolean showOverlay;

    public ColorIcon(Color color, boolean showOverlay) {
        this.color = color;
        this.showOverlay = showOverlay;
    }

    public final int getIconHeight() {
        return SIZE.height;
    }

    public final int getIconWidth() {
        return SIZE.width;
    }

    public final void paintIcon(Component c, Graphics graphics, int x, int y) {
        graphics.setColor(color);
        graphics.fillRect(x, y, getIconWidth(), getIconHeight());
        if (showOverlay) {
            graphics.drawImage(ResourceLoader.getInstance().skullImage(), x, y, null);
        }
        // The crown depends only on the colour, not on showOverlay, and is drawn after the skull,
        // so it sits on top when both appear.
        if (color.equals(ColorPalette.blueColor)) {
            graphics.drawImage(ResourceLoader.getInstance().crownImage(), x, y, null);
        }
    }
}
