/*
 * Polls the system idle time on a Swing timer and drives a two-state machine, ACTIVE and IDLE,
 * whose changes go to registered listeners. After startPoller, each tick reads the idle time, or 0
 * when the check is disabled, and checkConditions compares it with the configured maximum. While
 * idle, the timer ticks every 100 ms and listeners also get the running idle time.
 */
package de.prirenix.picotask.gui.idle;

import de.prirenix.picotask.gui.ApplicationContext;
import de.prirenix.picotask.gui.idle.requester.LinuxIdleTimeRequester;
import de.prirenix.picotask.gui.idle.requester.MacIdleTimeRequester;
import de.prirenix.picotask.gui.idle.requester.SystemIdleTimeRequester;
import de.prirenix.picotask.gui.idle.requester.Win32IdleTimeRequester;
import de.prirenix.picotask.gui.settings.SettingsListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public class IdleTimePoller {

	private static final Logger log = Logger.getLogger(IdleTimePoller.class);

	private final ApplicationContext context;

	private long currentIdleTime = 0;

	/**
	 * Null when the operating system is not recognised, in which case currentIdleTime keeps its
	 * initial 0.
	 */
	private SystemIdleTimeRequester idleTimeRequester;

	private List<IdleTimeListener> listeners = new ArrayList<IdleTimeListener>();

	private IdleState currentState = IdleState.ACTIVE;

	private Timer animator;

	public IdleTimePoller(final ApplicationContext context) {
		super();
		this.context = context;
		this.context.getSettings().addSettingsListener(new DefaultSettingsListener());
		idleTimeRequester = createIdleTimeRequesterForSystem();
	}

	public void startPoller() {

		// A Swing timer fires on the event dispatch thread, so listener callbacks run there. The
		// long interval is cast to int milliseconds.
		animator = new Timer((int) context.getSettings().getIdleCheckInterval(), new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				if (idleTimeRequester != null) {
					// With the idle check turned off the user always counts as active.
					currentIdleTime = context.getSettings().isIdleCheckEnabled() ? idleTimeRequester.getIdleTimeMillis() : 0;
				}
				checkConditions();
			}
		});

		// fire immediately
		animator.setInitialDelay(0);
		animator.start();
	}

	private void checkConditions() {
		
		// Both comparisons are strict, so a reading equal to the maximum keeps the current state.
		// With a maximum of 600000, a reading of 600001 switches ACTIVE to IDLE, and only a
		// reading below 600000 switches back.
		switch (currentState) {
		
		case IDLE:
			if (currentIdleTime < context.getSettings().getIdleTimeMaximum()) {
				currentState = IdleState.ACTIVE;
				// back to the configured check interval
				animator.stop();
				animator.setDelay((int) context.getSettings().getIdleCheckInterval());
				animator.setInitialDelay(0);
				animator.start();
				fireStateChanged();
				break;
			}

			// Only IDLE ticks report the time; ACTIVE ticks without a transition notify nobody.
			fireTimeChanged();
			break;

		case ACTIVE:
			if (currentIdleTime > context.getSettings().getIdleTimeMaximum()) {
				currentState = IdleState.IDLE;

				// poll frequently while idle to report the idle time
				animator.stop();
				// The initial delay of 0 set in startPoller still applies, so the first idle tick
				// comes right after the restart.
				animator.setDelay(100);
				animator.start();
				
				fireStateChanged();
				break;

			}
		}
	}

	/**
	 * Creates the idle time requester for the current operating system.
	 * 
	 * @return the requester, or null if the system is not supported
	 */
	private SystemIdleTimeRequester createIdleTimeRequesterForSystem() {
		final String osName = System.getProperty("os.name");
		if (osName == null) {
			log.fatal("no osname set?");
			return null;
		}

		// The checks run on the lowercased name in this order and the first match wins, so "Mac OS
		// X" matches "mac".
		if (osName.toLowerCase().contains("windows")) {
			return new Win32IdleTimeRequester();
		}

		if (osName.toLowerCase().contains("linux")) {
			return new LinuxIdleTimeRequester();
		}

		if (osName.toLowerCase().contains("mac")) {
			return new MacIdleTimeRequester();
		}

		log.fatal("could not create SystemIdleTimeRequester for [" + osName + "]!");
		return null;
	}

	public void addListener(final IdleTimeListener idleTimeListener) {
		listeners.add(idleTimeListener);
	}

	public void removeListener(final IdleTimeListener idleTimeListener) {
		listeners.remove(idleTimeListener);
	}

	private void fireStateChanged() {
		for (final IdleTimeListener idleTimeListener : listeners) {
			idleTimeListener.stateChanged(currentState);
		}
	}

	private void fireTimeChanged() {
		for (final IdleTimeListener idleTimeListener : listeners) {
			idleTimeListener.timeChanged(currentIdleTime);
		}
	}

	private final class DefaultSettingsListener implements SettingsListener {
		public void idleTimeCheckIntervalChanged() {
			if (log.isTraceEnabled()) {
				log.trace("idleTime changed to [" + context.getSettings().getIdleTimeMaximum() + "]");
			}

			// Requires startPoller to have created the timer. This also replaces the 100 ms idle
			// delay with the check interval.
			animator.stop();
			animator.setDelay((int) context.getSettings().getIdleCheckInterval());
			animator.start();
		}

	}

}
