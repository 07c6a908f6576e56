package de.prirenix.picotask.gui.idle;

/**
 * The two states IdleTimePoller reports through IdleTimeListener.stateChanged.
 */
public enum IdleState {

	/** the user is idle */
	IDLE,

	/** the user is active */
	ACTIVE
}
