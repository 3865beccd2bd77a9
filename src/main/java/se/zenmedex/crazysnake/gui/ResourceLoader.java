/*
 * Holds one eagerly created shared instance that loads images and fonts through the context class
 * loader on first request. Each result is cached in a field, so repeated calls return the same
 * object. Images come from gfx/ and sounds from sound/, and imageFor picks the board sprite for a
 * square.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.commons.io.IOUtils;

import se.zenmedex.crazysnake.SquareImpl;

public final class ResourceLoader {

    private static ResourceLoader instance = new ResourceLoader();

    private BufferedImage wallImage;
    private BufferedImage segmentImage;
    private BufferedImage logoImage;
    private BufferedImage headImage;
    private BufferedImage cherryImage;
    private BufferedImage appleImage;
    private BufferedImage strawberryImage;
    private BufferedImage skullImage;
    private BufferedImage winnerImage;
    private BufferedImage crownImage;
    private ImageIcon crownIcon;
    private Font digitalFont;
    private Font sansFont;

    public static ResourceLoader getInstance() {
        return instance;
    }

    /**
     * Private, so the instance from getInstance is the only one.
     */
    private ResourceLoader() {
    }

    final BufferedImage wallImage() {
        // A failed load leaves the field null, so the next call tries again; the other lazy
        // getters work the same way.
        if (wallImage == null) {
            wallImage = loadImage("gfx/wall.jpg");
        }
        return wallImage;
    }

    final BufferedImage segmentImage() {
        if (segmentImage == null) {
            segmentImage = loadImage("gfx/segment.png");
        }
        return segmentImage;
    }

    final BufferedImage logoImage() {
        if (logoImage == null) {
            logoImage = loadImage("gfx/logo.png");
        }
        return logoImage;
    }

    final BufferedImage skullImage() {
        if (skullImage == null) {
            skullImage = loadImage("gfx/skull.png");
        }
        return skullImage;
    }

    public final BufferedImage headImage() {
        if (headImage == null) {
            headImage = loadImage("gfx/head.png");
        }
        return headImage;
    }

    final BufferedImage winnerImage() {
        if (winnerImage == null) {
            winnerImage = loadImage("gfx/winner.png");
        }
        return winnerImage;
    }

    final BufferedImage crownImage() {
        if (crownImage == null) {
            crownImage = loadImage("gfx/crown.png");
        }
        return crownImage;
    }

    final Icon crownIcon() {
        if (crownIcon == null) {
            // Built from crownImage, so the first call also loads the crown image.
            crownIcon = new ImageIcon(crownImage());
        }
        return crownIcon;
    }

    public final BufferedImage imageFor(final SquareImpl square) {
        // Checks run in a fixed order: head, wall, cherry, apple, then strawberry. A square
        // holding several of these gets the first match, and a square with none gets null.
        if (square.hasSnakeHead()) {
            return headImage();
        } else if (square.containsWall()) {
            return wallImage();
        } else if (square.hasCherry()) {
            if (cherryImage == null) {
                cherryImage = loadImage("gfx/cherry.png");
            }
            return cherryImage;
        } else if (square.hasApple()) {
            if (appleImage == null) {
                appleImage = loadImage("gfx/apple.png");
            }
            return appleImage;
        } else if (square.hasStrawberry()) {
            if (strawberryImage == null) {
                strawberryImage = loadImage("gfx/strawberry.png");
            }
            return strawberryImage;
        }
        return null;
    }

    public final Font digitalFont() {
        if (digitalFont == null) {
            // The cached font is the one derived at plain 128 points.
            digitalFont = loadFont("gfx/digital-7 (mono).ttf").deriveFont(Font.PLAIN, 128f);
        }
        return digitalFont;
    }

    public final Font sansFont() {
        if (sansFont == null) {
            sansFont = new Font("sans-serif", Font.BOLD, 36);
        }
        return sansFont;
    }

    private final static Font loadFont(final String resourceName) {
        // Any exception from createFont becomes an IllegalStateException naming the resource, and
        // the stream is closed quietly in every case.
        InputStream stream = Thread.currentThread().getContextClassLoader().getResourceAsStream(resourceName);
        Font font;
        try {
            font = Font.createFont(Font.TRUETYPE_FONT, stream);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load " + resourceName);
        } finally {
            IOUtils.closeQuietly(stream);
        }
        return font;
    }

    public final static InputStream openSound(final String resourceName) {
        // Returns the raw stream, or null when there is no such resource; the caller must close
        // it.
        return Thread.currentThread().getContextClassLoader().getResourceAsStream("sound/" + resourceName);
    }

    private final static BufferedImage loadImage(final String resourceName) {
        BufferedImage image = null;
        try {
            // Only IOException is caught. A missing resource gives a null URL, so ImageIO.read
            // throws IllegalArgumentException to the caller, while an unreadable format returns
            // null.
            final URL url = Thread.currentThread().getContextClassLoader().getResource(resourceName);
            image = ImageIO.read(url);
        } catch (IOException e) {
        }
        return image;
    }
}
