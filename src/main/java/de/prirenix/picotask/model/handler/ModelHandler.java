/*
 * Declares a task backend: tasks with their time ranges and tags, start and stop, and
 * configuration read, edit, save and load. ModelHandlerManager calls clear right before load, and
 * stops any running task before save, clearTimes, removeTask and stop, so its open period is
 * already stored.
 */
package de.prirenix.picotask.model.handler;

import de.prirenix.picotaskmodel.Task;
import de.prirenix.picotaskmodel.TimeRange;

import java.awt.Frame;
import java.util.List;

/**
 * Storage behind ModelHandlerManager, which adds running-task timing and listener events on top,
 * so these methods fire no events themselves.
 */
public interface ModelHandler {
  void start();

  void stop();

  List<Task> getAllTasks();

  List<String> getAllTags();

  /**
   * Also receives each running period when ModelHandlerManager stops a task, with the task already
   * marked not running.
   */
  void addTime(Task task, TimeRange time);

  void removeTime(Task task, TimeRange time);

  List<Task> getTasks(Filter<Task> filter);

  void addTask(Task task);

  void removeTask(Task task);

  Task updateTask(Task task);

  Task createTask(String text);

  String getName();

  String getDescription();

  HandlerConfiguration createFormStoredConfiguration(String storedConfiguration) throws HandlerConfigurationParseExeption;

  HandlerConfiguration getDefaultConfiguration();

  void clear();

  HandlerConfiguration configure(Frame parentFrame) throws ConfigureAbortException;

  boolean needsConfiguration(HandlerConfiguration configuration);

  void save(HandlerConfiguration handlerConfiguration);

  void load(HandlerConfiguration handlerConfiguration);

  /**
   * Removes all times.
   */
  void clearTimes();
}
