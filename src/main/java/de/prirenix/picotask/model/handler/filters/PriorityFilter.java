/*
 * Matches tasks whose priority equals one of those given at construction; the first-plus-varargs
 * signature demands at least one. Example: built with a and b, a task of priority b matches, one
 * of c does not.
 */
package de.prirenix.picotask.model.handler.filters;

import de.prirenix.picotask.model.handler.Filter;
import de.prirenix.picotaskmodel.Priority;
import de.prirenix.picotaskmodel.Task;

import java.util.ArrayList;
import java.util.List;

public class PriorityFilter implements Filter<Task> {
  private final List<Priority> priorities = new ArrayList<Priority>();

  public PriorityFilter(Priority first, Priority... rest) {
    priorities.add(first);
    for (Priority priority : rest) {
      priorities.add(priority);
    }
  }

  @Override
  public boolean matches(Task target) {
    return priorities.contains(target.getPriority());
  }
}
