/*
 * Sits in front of a ModelHandler, forwarding task and time calls to it and announcing each change
 * to the registered ModelListeners. It tracks at most one running task, whose start time stopTask
 * turns into a TimeRange through addTime, while a Swing timer reports that task as changed every
 * second. Calls that edit times, load, save, reset or shut down stop the running task first so its
 * open period is recorded, and setModelHandler must come before most calls.
 */
package de.prirenix.picotask.model.handler;

import de.prirenix.picotaskmodel.Task;
import de.prirenix.picotaskmodel.TimeRange;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Timer;

import org.apache.log4j.Logger;

public final class ModelHandlerManager {
  private static final Logger log = Logger.getLogger(ModelHandlerManager.class);

  /**
   * Null until setModelHandler; only getAllTasks checks for that.
   */
  private ModelHandler modelHandler;
  private Task currentRunningTask;
  /**
   * Start in milliseconds of the running period, 0 while nothing runs.
   */
  private long lastStart;
  /**
   * Notified in registration order; a listener added twice is called twice.
   */
  private final List<ModelListener> listeners = new LinkedList<ModelListener>();

  public void updateTask(Task task) {
    modelHandler.updateTask(task);
    fireTaskChanged(task);
  }

  /**
   * Replaces the tasks by those the configuration holds, after recording a running period.
   * Listeners hear of each old task's removal and each loaded task's addition.
   */
  public void load(HandlerConfiguration handlerConfiguration) {
    if (currentRunningTask != null) {
      stopTask(currentRunningTask);
    }
    // Removals are announced before clear, while the handler still lists the old tasks.
    for (Task task : modelHandler.getAllTasks()) {
      fireTaskRemoved(task);
    }
    modelHandler.clear();
    modelHandler.load(handlerConfiguration);
    for (Task task : modelHandler.getAllTasks()) {
      fireTaskAdded(task);
    }
  }

  /**
   * Stopping first records the open period so it is included in the save. Without restartTask the
   * task stays stopped afterwards; with it, the task runs again even when the save fails.
   */
  public void save(boolean restartTask, HandlerConfiguration configuration) {
    // Kept locally because stopTask sets currentRunningTask to null.
    Task tmpRunningTask = currentRunningTask;
    if (tmpRunningTask != null) {
      stopTask(tmpRunningTask);
    }
    try {
      modelHandler.save(configuration);
    } finally {
      if (restartTask && tmpRunningTask != null) {
        startTask(tmpRunningTask);
      }
    }
  }

  public void removeTime(Task task, TimeRange time) {
    // The running task is stopped so its open period is recorded before the removal, then
    // restarted with a new period starting now.
    boolean wasRunning = false;
    if (task.isRunning()) {
      wasRunning = true;
      stopTask(task);
    }
    modelHandler.removeTime(task, time);
    if (wasRunning) {
      startTask(task);
    }
    fireTaskChanged(task);
  }

  public void removeTask(Task task) {
    if (task.isRunning()) {
      stopTask(task);
    }
    // Listeners hear of the removal before the handler drops the task.
    fireTaskRemoved(task);
    modelHandler.removeTask(task);
  }

  public boolean isTaskActive() {
    return currentRunningTask != null;
  }

  public List<Task> getTasks(Filter<Task> filter) {
    return modelHandler.getTasks(filter);
  }

  public List<Task> getAllTasks() {
    // Gives an empty list instead of failing when no handler is set yet.
    return modelHandler != null ? modelHandler.getAllTasks() : Collections.<Task>emptyList();
  }

  public List<String> getAllTags() {
    return modelHandler.getAllTags();
  }

  public Task createTask(String name) {
    log.trace("create Task [" + name + "]");
    Task task = modelHandler.createTask(name);
    fireTaskAdded(task);
    return task;
  }

  public void addTime(Task task, TimeRange time) {
    boolean wasRunning = false;
    // Also reached from stopTask, which clears the running flag first, so this branch is skipped
    // then and no recursion occurs.
    if (task.isRunning()) {
      wasRunning = true;
      stopTask(task);
    }
    modelHandler.addTime(task, time);
    // Fired before any restart, which fires its own change.
    fireTaskChanged(task);
    if (wasRunning) {
      startTask(task);
    }
  }

  public void addTask(Task task) {
    modelHandler.addTask(task);
    fireTaskAdded(task);
  }

  public void addModelListener(ModelListener modelListener) {
    listeners.add(modelListener);
  }

  public void removeModelListener(ModelListener modelListener) {
    listeners.remove(modelListener);
  }

  private void fireTaskChanged(Task task) {
    for (ModelListener modelListener : listeners) {
      modelListener.taskChanged(task);
    }
  }

  private void fireTaskAdded(Task task) {
    for (ModelListener modelListener : listeners) {
      modelListener.taskAdded(task);
    }
  }

  private void fireTaskRemoved(Task task) {
    for (ModelListener modelListener : listeners) {
      modelListener.taskRemoved(task);
    }
  }

  /**
   * Announces the new handler's tasks as added; no removals are sent for a previous handler's
   * tasks.
   */
  public void setModelHandler(ModelHandler modelHandler) {
    this.modelHandler = modelHandler;
    for (Task task : this.modelHandler.getAllTasks()) {
      fireTaskAdded(task);
    }
  }

  public void startTask(Task task) {
    if (task.equals(currentRunningTask)) {
      throw new IllegalStateException("task allready running");
    }
    // Read before stopping the previous task, whose recorded end is taken slightly later.
    long current = System.currentTimeMillis();
    if (currentRunningTask != null) {
      stopTask(currentRunningTask);
    }
    lastStart = current;
    currentRunningTask = task;
    currentRunningTask.setRunning(true);
    fireTaskChanged(task);
    timer.start();
  }

  /**
   * Example: started at 1000 ms and stopped at 4500 ms, addTime receives TimeRange.create(1000,
   * 4500).
   */
  public void stopTask(Task task) {
    if (!task.isRunning()) {
      throw new IllegalStateException("task is not running?");
    }
    currentRunningTask.setRunning(false);
    currentRunningTask = null;
    addTime(task, TimeRange.create(lastStart, System.currentTimeMillis()));
    lastStart = 0;
    timer.stop();
  }

  /**
   * Swing timer with a 1000 ms delay that repeats until stopTask stops it, refreshing listeners
   * with the running task.
   */
  private Timer timer = new Timer(1000, new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent ae) {
      log.trace("timing!");
      fireTaskChanged(currentRunningTask);
    }
  });

  public void shutdown() {
    log.info("modelManager shutdown()");
    // Records the running period before the handler stops.
    if (currentRunningTask != null) {
      stopTask(currentRunningTask);
    }
    modelHandler.stop();
  }

  public boolean needsConfiguration(HandlerConfiguration configuration) {
    return modelHandler.needsConfiguration(configuration);
  }

  public HandlerConfiguration configure(Frame parentFrame) throws ConfigureAbortException {
    return modelHandler.configure(parentFrame);
  }

  public ModelHandler getCurrentModelHandler() {
    return modelHandler;
  }

  public void resetTimes() {
    // Stopped first so its open period is added and then cleared with the rest, rather than added
    // after the reset.
    if (currentRunningTask != null) {
      stopTask(currentRunningTask);
    }
    modelHandler.clearTimes();
    for (Task task : modelHandler.getAllTasks()) {
      fireTaskChanged(task);
    }
  }

  public Task getCurrentRunningTask() {
    return currentRunningTask;
  }
}
