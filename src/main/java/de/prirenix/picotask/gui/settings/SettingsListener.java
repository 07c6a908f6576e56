/*
 * Callback that Settings fires whenever the idle time maximum is set.
 */
package de.prirenix.picotask.gui.settings;

public interface SettingsListener {

	void idleTimeCheckIntervalChanged();

}
