/*
 * Receives idle state transitions and, while idle, each polled idle time.
 */
package de.prirenix.picotask.gui.idle;

public interface IdleTimeListener {

	void stateChanged(IdleState state);

	void timeChanged(long currentIdleTime);

}
