/*
 * Task runner whose background step asks the model handler manager to reset times; it has no
 * result and nothing to do afterwards.
 */
package de.prirenix.picotask.gui.tasks;

import de.prirenix.picotask.gui.ApplicationContext;

public class ResetTimesRunner extends TaskRunner<Void> {

    public ResetTimesRunner(ApplicationContext context) {
        super(context);
    }

    @Override
    public Void execute(ApplicationContext context) {
        context.getModelHandlerManager().resetTimes();
        return null;
    }

    @Override
    public void finished(Void result) {
    }
}
