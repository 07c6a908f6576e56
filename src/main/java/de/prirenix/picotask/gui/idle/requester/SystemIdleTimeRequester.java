/*
 * Source of the current idle time, read once per poller tick.
 */
package de.prirenix.picotask.gui.idle.requester;

public interface SystemIdleTimeRequester {

	long getIdleTimeMillis();

}
