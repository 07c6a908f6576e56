/*
 * Runs a TaskRunner as a Swing Application Framework Task. doInBackground calls the runner's
 * execute on a worker thread with the stored context. The framework calls succeeded only when that
 * returned without throwing, and it passes the result to the runner's finished.
 */
package de.prirenix.picotask.gui.tasks;

import de.prirenix.picotask.gui.ApplicationContext;

import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

public class TaskWrapper<T> extends Task<T, Void> {

    private final ApplicationContext context;
    private final TaskRunner<T> runnable;

    /**
     * Binds the task to the application returned by Application.getInstance(), so an application
     * must already be running; the raw runner type is not checked against T.
     */
    public static <T> TaskWrapper create(ApplicationContext context, TaskRunner runnable) {
        return new TaskWrapper<T>(Application.getInstance(), context, runnable);
    }

    private TaskWrapper(Application application, ApplicationContext context, TaskRunner<T> runnable) {
        super(application);
        this.context = context;
        this.runnable = runnable;
    }

    @Override
    protected T doInBackground() throws Exception {
        return runnable.execute(context);
    }

    @Override
    protected void succeeded(T result) {
        runnable.finished(result);
    }
}
