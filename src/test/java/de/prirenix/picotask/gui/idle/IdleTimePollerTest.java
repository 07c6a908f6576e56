package de.prirenix.picotask.gui.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.prirenix.picotask.gui.ApplicationContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * The poller on this system's requester; needs an X display with the screen saver extension, such
 * as Xvfb, that gets no input while the test runs.
 */
public class IdleTimePollerTest {

	private final ApplicationContext context = new ApplicationContext();
	private final List<IdleState> states = new CopyOnWriteArrayList<IdleState>();

	private void pollWithIdleCheck(boolean check) throws Exception {
		context.getSettings().setIdleCheck(check);
		IdleTimePoller poller = new IdleTimePoller(context);
		poller.addListener(new IdleTimeListener() {
			public void stateChanged(IdleState state) {
				states.add(state);
			}

			public void timeChanged(long currentIdleTime) {
			}
		});
		poller.startPoller();
		// restarts the poll, which comes at once
		context.getSettings().setIdleTimeMaximum(1);
		Thread.sleep(1000);
	}

	@Test
	public void theUserWithoutInputTurnsIdle() throws Exception {
		pollWithIdleCheck(true);
		assertTrue(states.contains(IdleState.IDLE));
	}

	@Test
	public void withTheIdleCheckOffTheUserStaysActive() throws Exception {
		pollWithIdleCheck(false);
		assertEquals(0, states.size());
	}
}
