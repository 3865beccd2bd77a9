package se.zenmedex.crazysnake.gui;

import javax.swing.JPanel;

import se.zenmedex.crazysnake.GameListener;
import se.zenmedex.crazysnake.MatchListener;

/**
 * For convenience base class to implement both listeners.
 */
@SuppressWarnings({"AbstractClassWithoutAbstractMethods"})
public abstract class BasePanel extends JPanel implements GameListener, MatchListener {
}
