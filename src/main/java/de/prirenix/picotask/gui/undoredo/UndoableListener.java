/*
 * Notified after each undo manager change; the edit argument is null when all edits were
 * discarded.
 */
package de.prirenix.picotask.gui.undoredo;

public interface UndoableListener {

    void undoableEditHappened(EnhancedUndoableEdit event);
}
