/*
 * Table model presenting the manager's task list as one always-editable column, each cell holding
 * a Task. It reads the list on every call rather than keeping a copy. The listener refreshes the
 * whole table on additions and removals and only the affected row on changes.
 */
package de.prirenix.picotask.gui.components;

import de.prirenix.picotask.gui.ApplicationContext;
import de.prirenix.picotask.model.handler.ModelListener;
import de.prirenix.picotaskmodel.Task;

import javax.swing.table.AbstractTableModel;

class TaskListModel extends AbstractTableModel {

    private final ApplicationContext context;

    TaskListModel(ApplicationContext context) {
        this.context = context;
        this.context.getModelHandlerManager().addModelListener(listener);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getRowCount() {
        return context.getModelHandlerManager().getAllTasks().size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return context.getModelHandlerManager().getAllTasks().get(rowIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every cell reports editable here, so when editing actually starts is decided by
        // TaskCellEditor.isCellEditable.
        return true;
    }

    /**
     * Although declared below the constructor, this field is initialised before the constructor
     * body runs, so the registration never receives null.
     */
    private final ModelListener listener = new ModelListener() {

        @Override
        public void taskAdded(Task addedTask) {
            fireTableDataChanged();
        }

        @Override
        public void taskChanged(Task changedTask) {
            int index = context.getModelHandlerManager().getAllTasks().indexOf(changedTask);
            fireTableRowsUpdated(index, index);
        }

        @Override
        public void taskRemoved(Task removedTask) {
            fireTableDataChanged();
        }
    };
}
