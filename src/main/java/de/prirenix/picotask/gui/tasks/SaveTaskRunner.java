/*
 * Task runner whose background step does no work and returns null, and whose finished step throws
 * UnsupportedOperationException.
 */
package de.prirenix.picotask.gui.tasks;

import de.prirenix.picotask.gui.ApplicationContext;

public class SaveTaskRunner extends TaskRunner<Void> {

    public SaveTaskRunner(ApplicationContext context) {
        super(context);
    }

    @Override
    public Void execute(ApplicationContext context) {
        return null;
    }

    @Override
    public void finished(Void result) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
