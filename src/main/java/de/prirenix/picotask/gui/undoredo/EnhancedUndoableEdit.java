/*
 * Command for the undo manager: execute applies it, undo reverts it, redo repeats execute by
 * default, and kill is called when the edit is discarded.
 */
package de.prirenix.picotask.gui.undoredo;

import de.prirenix.picotask.gui.ApplicationContext;

public abstract class EnhancedUndoableEdit {

    protected final ApplicationContext context;

    public EnhancedUndoableEdit(ApplicationContext context) {
        this.context = context;
    }

    public abstract void undo();

    public void redo() {
        execute();
    }

    public abstract void kill();

    public abstract void execute();
}
