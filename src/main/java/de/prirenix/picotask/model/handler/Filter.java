/*
 * Predicate over targets; ModelHandlerManager.getTasks takes one for tasks.
 */
package de.prirenix.picotask.model.handler;

public interface Filter<T> {
  boolean matches(T target);
}
