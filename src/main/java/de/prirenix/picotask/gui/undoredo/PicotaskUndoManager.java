/*
 * Keeps edits on two stacks and moves each edit between them. A new edit is pushed onto the undo
 * stack, and every edit still on the redo stack is killed. undo pops an edit from the undo stack,
 * reverts it and pushes it onto the redo stack; redo does the reverse. After every change, each
 * listener is told in registration order.
 */
package de.prirenix.picotask.gui.undoredo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PicotaskUndoManager {

    private final Stack<EnhancedUndoableEdit> undoQueue = new Stack<EnhancedUndoableEdit>();
    private final Stack<EnhancedUndoableEdit> redoQueue = new Stack<EnhancedUndoableEdit>();
    private final List<UndoableListener> listeners = new ArrayList<UndoableListener>();

    /**
     * The edit is applied before it is recorded, so if execute throws, nothing is stacked and no
     * listener is told.
     */
    public void execute(EnhancedUndoableEdit edit) {
        edit.execute();
        addEdit(edit);
        fireEditExecuted(edit);
    }

    private void addEdit(EnhancedUndoableEdit edit) {
        // Any new edit ends the redo history: the pending redo edits are killed and dropped.
        while (!redoQueue.empty()) {
            redoQueue.pop().kill();
        }
        undoQueue.push(edit);
    }

    /**
     * For edits the caller has already applied; only records the edit and notifies listeners,
     * without calling execute.
     */
    public void addExecutedEdit(EnhancedUndoableEdit edit) {
        addEdit(edit);
        fireEditExecuted(edit);
    }

    public void undo() {
        // Throws EmptyStackException when nothing is left to undo, so callers check canUndo first;
        // canRedo plays the same role for redo.
        EnhancedUndoableEdit undoEdit = undoQueue.pop();
        undoEdit.undo();
        redoQueue.push(undoEdit);
        fireEditExecuted(undoEdit);
    }

    public void redo() {
        EnhancedUndoableEdit redoEdit = redoQueue.pop();
        redoEdit.redo();
        undoQueue.push(redoEdit);
        fireEditExecuted(redoEdit);
    }

    /**
     * Kills and drops every undoable and redoable edit, since they belong to a model that was
     * replaced; listeners are told with no edit.
     */
    public void discardAllEdits() {
        while (!undoQueue.empty()) {
            undoQueue.pop().kill();
        }
        while (!redoQueue.empty()) {
            redoQueue.pop().kill();
        }
        fireEditExecuted(null);
    }

    public boolean canUndo() {
        return !undoQueue.empty();
    }

    public boolean canRedo() {
        return !redoQueue.empty();
    }

    public void addUndoableEditListener(UndoableListener undoableEditListener) {
        listeners.add(undoableEditListener);
    }

    public void removeUndoableEditListener(UndoableListener undoableEditListener) {
        listeners.remove(undoableEditListener);
    }

    private void fireEditExecuted(EnhancedUndoableEdit edit) {
        for (UndoableListener undoableEditListener : listeners) {
            undoableEditListener.undoableEditHappened(edit);
        }
    }
}
