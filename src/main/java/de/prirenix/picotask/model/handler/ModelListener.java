/*
 * Listener base with empty callbacks, so subclasses override only the events they need.
 */
package de.prirenix.picotask.model.handler;

import de.prirenix.picotaskmodel.Task;

public class ModelListener {
  public void taskAdded(Task addedTask) {
  }

  public void taskRemoved(Task removedTask) {
  }

  public void taskChanged(Task changedTask) {
  }
}
