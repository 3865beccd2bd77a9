/*
 * Builds the application's top-level window in one of two modes chosen by the constructor flag.
 * Fullscreen gives an undecorated, fixed-size frame that covers the screen minus the system
 * insets. Windowed gives a titled, resizable frame that ends the program when closed.
 */
package se.zenmedex.crazysnake.gui;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JFrame;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MainFrame extends JFrame {

    private static final Log LOG = LogFactory.getLog(MainFrame.class);

    public MainFrame(final boolean fullScreen) {
        if (fullScreen) {
            // setup fullscreen
            final Dimension res = Toolkit.getDefaultToolkit().getScreenSize();
            final GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
            final GraphicsConfiguration gc = gd.getDefaultConfiguration();
            final Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
            final int topMargin = insets.top;
            final int leftMargin = insets.left;
            final int bottomMargin = insets.bottom;
            final int rightMargin = insets.right;
            // Screen insets (taskbars, docks) are subtracted so the borderless frame does not sit
            // under them; for example, a 1920x1080 screen with a 40 pixel bottom inset yields a
            // 1920x1040 frame.
            final double maxWidth = res.getWidth() - rightMargin - leftMargin;
            final double maxHeight = res.getHeight() - topMargin - bottomMargin;
            res.setSize(maxWidth, maxHeight);

            this.setSize(res);
            // The window has no title bar or close button in this mode, so its size is fixed here
            // and cannot be changed by the user.
            this.setUndecorated(true);
            this.setResizable(false);

            this.validate();
        } else {
            // Default case.
            this.setTitle("Snakes");
            // Closing the window exits the whole JVM, which also ends the game loop and any
            // scheduled timer tasks.
            this.setDefaultCloseOperation(EXIT_ON_CLOSE);
            this.setUndecorated(false);
            this.setResizable(true);
        }

    }
}
