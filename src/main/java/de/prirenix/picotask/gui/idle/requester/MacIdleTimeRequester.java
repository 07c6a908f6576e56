package de.prirenix.picotask.gui.idle.requester;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * Idle time on Mac OS X from CoreGraphics: the seconds since the last event of any type.
 */
public class MacIdleTimeRequester implements SystemIdleTimeRequester {

	/** kCGEventSourceStateCombinedSessionState */
	private static final int COMBINED_SESSION_STATE = 0;

	/** kCGAnyInputEventType */
	private static final int ANY_INPUT_EVENT_TYPE = ~0;

	public long getIdleTimeMillis() {
		return (long) (ApplicationServices.INSTANCE.CGEventSourceSecondsSinceLastEventType(COMBINED_SESSION_STATE, ANY_INPUT_EVENT_TYPE) * 1000);
	}

	private interface ApplicationServices extends Library {
		ApplicationServices INSTANCE = Native.load("ApplicationServices", ApplicationServices.class);

		double CGEventSourceSecondsSinceLastEventType(int sourceStateId, int eventType);
	}
}
