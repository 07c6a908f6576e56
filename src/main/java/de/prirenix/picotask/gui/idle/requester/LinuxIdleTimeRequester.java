package de.prirenix.picotask.gui.idle.requester;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Structure;
import com.sun.jna.platform.unix.X11;

/**
 * Reads the idle time from the X11 screen saver extension (libXss) of the current display.
 */
public class LinuxIdleTimeRequester implements SystemIdleTimeRequester {

	/**
	 * Opened once and kept for the polls, which come ten times a second while the user is idle.
	 */
	private final X11.Display display = X11.INSTANCE.XOpenDisplay(null);

	private final XScreenSaverInfo info = Xss.INSTANCE.XScreenSaverAllocInfo();

	public long getIdleTimeMillis() {
		Xss.INSTANCE.XScreenSaverQueryInfo(display, X11.INSTANCE.XDefaultRootWindow(display), info);
		return info.idle.longValue();
	}

	private interface Xss extends Library {
		Xss INSTANCE = Native.load("Xss", Xss.class);

		XScreenSaverInfo XScreenSaverAllocInfo();

		int XScreenSaverQueryInfo(X11.Display display, X11.Drawable drawable, XScreenSaverInfo info);
	}

	@Structure.FieldOrder({ "window", "state", "kind", "til_or_since", "idle", "eventMask" })
	public static class XScreenSaverInfo extends Structure {
		public X11.Window window;
		public int state;
		public int kind;
		public NativeLong til_or_since;
		public NativeLong idle;
		public NativeLong eventMask;
	}
}
