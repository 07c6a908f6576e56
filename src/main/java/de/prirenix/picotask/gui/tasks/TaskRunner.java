/*
 * Splits a job into execute, which computes a result from a context, and finished, which receives
 * that result; subclasses can also reach the constructor's context through getContext.
 */
package de.prirenix.picotask.gui.tasks;

import de.prirenix.picotask.gui.ApplicationContext;

public abstract class TaskRunner<T> {

    private final ApplicationContext context;

    public TaskRunner(ApplicationContext context) {
        this.context = context;
    }

    protected ApplicationContext getContext() {
        return context;
    }

    public abstract T execute(ApplicationContext context);

    public abstract void finished(T result);
}
