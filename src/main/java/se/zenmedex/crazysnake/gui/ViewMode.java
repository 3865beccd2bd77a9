/*
 * Two display modes: simple and advanced.
 */
package se.zenmedex.crazysnake.gui;

public enum ViewMode {
    SIMPLE, ADVANCED;
}
