/*
 * Shows the tasks in a single-column JTable inside a scroll pane, styled like a plain list: no
 * header, no grid, no cell spacing and single selection. TaskCellRenderer draws every cell and
 * TaskCellEditor edits it. Both are registered for Object.class, the column class TaskListModel
 * inherits from AbstractTableModel.
 */
package de.prirenix.picotask.gui.components;

import de.prirenix.picotask.gui.ApplicationContext;
import de.prirenix.picotaskmodel.Task;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class TaskList extends JComponent {

    private static final Logger log = Logger.getLogger(TaskList.class);
    private final TaskListModel model;
    private final JTable taskList;
    private final ApplicationContext context;

    public TaskList(ApplicationContext context) {
        this.context = context;
        model = new TaskListModel(context);
        taskList = new JTable(model);
        taskList.setTableHeader(null);
        taskList.setShowGrid(false);
        taskList.setIntercellSpacing(new Dimension(0, 0));
        taskList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Lets the table fill the viewport's height even when there are few rows.
        taskList.setFillsViewportHeight(true);
        initGUI();
    }

    private void initGUI() {
        TaskCellRenderer renderer = new TaskCellRenderer();
        TaskCellEditor editor = new TaskCellEditor(taskList, context);
        taskList.setDefaultRenderer(Object.class, renderer);
        taskList.setDefaultEditor(Object.class, editor);
        setLayout(new MigLayout("fill, insets 0 0 0 0"));
        add(new JScrollPane(taskList), "growx, growy");
    }

    public Task getSelectedTask() {
        int viewIndex = taskList.getSelectedRow();
        // getSelectedRow gives -1 when nothing is selected, which is reported as null.
        if (viewIndex < 0) {
            return null;
        }
        // Converting the view row to a model row keeps the result correct if a row sorter reorders
        // the table.
        int modelIndex = taskList.convertRowIndexToModel(viewIndex);
        return (Task) taskList.getModel().getValueAt(modelIndex, 0);
    }
}
