/*
 * Undoable edit that changes a task's name, icon id, tags and priority in one step. The fields
 * hold the values to apply next. Each execute swaps them with the task's current values and
 * reports the task to the model handler manager, so calling it a second time restores the previous
 * state.
 */
package de.prirenix.picotask.gui.edits;

import de.prirenix.picotask.gui.ApplicationContext;
import de.prirenix.picotask.gui.undoredo.EnhancedUndoableEdit;
import de.prirenix.picotaskmodel.Priority;
import de.prirenix.picotaskmodel.Task;

import java.util.List;

public class ChangeTaskEdit extends EnhancedUndoableEdit {

	private final Task task;

	private String newName;

	private String newIconId;

	private Priority newPriority;

	private List<String> newTags;

	public ChangeTaskEdit(final ApplicationContext context, final Task task, final String newName, final String newIconId, final List<String> newTags, final Priority newPriority) {
		
		super(context);
		
		this.task = task;
		
		this.newName = newName;
		this.newIconId = newIconId;
		this.newTags = newTags;
		this.newPriority = newPriority;
		
	}

	/**
	 * This works because execute swaps the values: the second call puts back what the first call
	 * saved.
	 */
	public void undo() {
		execute();
	}
	
	@Override
	public void kill() {
		
	}

	public void execute() {
		final String tmpName = task.getName();
		final String tmpIconId = task.getIconId();
		final Priority tmpPriority = task.getPriority();
		final List<String> tmpTags = task.getTags();
		
		task.setIconId(newIconId);
		task.setName(newName);
		task.setTags(newTags);
		task.setPriority(newPriority);
		
		newName = tmpName;
		newIconId = tmpIconId;
		newTags = tmpTags;
		newPriority = tmpPriority;
		
		context.getModelHandlerManager().updateTask(task);
	}
	
}
