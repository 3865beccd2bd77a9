/*
 * Declares no fields or methods; BrainLoader takes an instance as its registry.
 */
package se.zenmedex.crazysnake.plugins;

public final class PluginHolder {

}
