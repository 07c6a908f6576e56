/*
 * Wraps a task and one time slice as a chart value whose number is their shared time and whose row
 * key is the task id.
 */
package de.prirenix.picotask.chart.data;

import de.prirenix.picotaskmodel.Task;
import de.prirenix.picotaskmodel.TimeRange;

public class TaskValue implements Value {

	private final Task task;
	private final TimeRange specifiedTime;

	public TaskValue(Task task, TimeRange specifiedTime) {
		this.task = task;
		this.specifiedTime = specifiedTime;
	}

	@Override
	public Long getValue() {
		// Time the task shares with this column's range, from Task.getIntersection.
		return this.task.getIntersection(specifiedTime);
	}

	/**
	 * Tasks with equal ids share a row key.
	 */
	@Override
	public Comparable getRowKey() {
		return this.task.getId();
	}

}
