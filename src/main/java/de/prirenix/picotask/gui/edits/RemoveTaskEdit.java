/*
 * Undoable edit that removes one task: execute removes it through the model handler manager, undo
 * adds the same instance back, and kill releases the reference.
 */
package de.prirenix.picotask.gui.edits;

import de.prirenix.picotask.gui.ApplicationContext;
import de.prirenix.picotask.gui.undoredo.EnhancedUndoableEdit;
import de.prirenix.picotaskmodel.Task;

public class RemoveTaskEdit extends EnhancedUndoableEdit {
	
	private Task deletedTask;

	public RemoveTaskEdit(final ApplicationContext context, final Task deletedTask) {
		
		super(context);
		
		this.deletedTask = deletedTask;
	}

	public void undo() {
		context.getModelHandlerManager().addTask(deletedTask);
	}

	@Override
	public void kill() {
		// GC
		deletedTask = null;
	}

	public void execute() {
		context.getModelHandlerManager().removeTask(deletedTask);
	}
	
}
