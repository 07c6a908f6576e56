package de.prirenix.picotask.gui.idle.requester;

import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.User32;
import com.sun.jna.platform.win32.WinUser;

/**
 * Idle time on Windows: the tick count now less the tick count of the last input.
 */
public class Win32IdleTimeRequester implements SystemIdleTimeRequester {

	public long getIdleTimeMillis() {
		WinUser.LASTINPUTINFO lastInputInfo = new WinUser.LASTINPUTINFO();
		User32.INSTANCE.GetLastInputInfo(lastInputInfo);
		return Kernel32.INSTANCE.GetTickCount() - lastInputInfo.dwTime;
	}
}
