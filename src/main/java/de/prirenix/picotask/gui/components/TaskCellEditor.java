/*
 * Edits task rows in a table. A double click swaps in a panel with name, icon, priority and tags
 * fields, prefilled from the task, and enlarges the row to fit that panel. Committing builds a
 * ChangeTaskEdit from the field values and runs it through the context's undo manager, then
 * restores the row's earlier height. getCellEditorValue returns the original Task object, so the
 * field values reach the model only through that edit.
 */
package de.prirenix.picotask.gui.components;

import de.prirenix.picotask.gui.ApplicationContext;
import de.prirenix.picotask.gui.components.icon.IconChooser;
import de.prirenix.picotask.gui.edits.ChangeTaskEdit;
import de.prirenix.picotask.gui.util.StringUtil;
import de.prirenix.picotaskmodel.Priority;
import de.prirenix.picotaskmodel.Task;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.application.Application;

public class TaskCellEditor extends AbstractCellEditor implements TableCellEditor {

    private static final Logger log = Logger.getLogger(TaskCellEditor.class);
    private SelectedEditPanel editPanel = new SelectedEditPanel();
    private Task value;
    /**
     * cachedRowHeight and cachedRowIndex remember the row being edited and its height before
     * editing, so stopCellEditing can shrink it back.
     */
    private int cachedRowHeight;
    /**
     * The height is restored on this constructor-supplied table, not on the table passed to
     * getTableCellEditorComponent.
     */
    private final JTable cachedTable;
    private int cachedRowIndex;
    private final ApplicationContext context;

    public TaskCellEditor(JTable cachedTable, ApplicationContext context) {
        this.cachedTable = cachedTable;
        this.context = context;
    }

    public Object getCellEditorValue() {
        return value;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int columnIndex) {
        this.value = (Task) value;
        this.cachedRowIndex = rowIndex;
        // The height must be read before setRowHeight below overwrites it; for example, a 26-pixel
        // row grown to 90 pixels returns to 26 on commit.
        this.cachedRowHeight = table.getRowHeight(rowIndex);
        editPanel.setTask(this.value);
        // Grows the row to the panel's preferred height so all three lines of fields are visible.
        table.setRowHeight(rowIndex, editPanel.getPreferredSize().height);
        return editPanel;
    }

    @Override
    public boolean stopCellEditing() {
        // A blank or whitespace-only name refuses the commit. Returning false keeps the editor
        // open, executes no edit and leaves the row enlarged.
        if (editPanel.getText().trim().isEmpty()) {
            return false;
        }
        log.trace("selectedName: " + editPanel.getText());
        log.trace("selectedIconID: " + editPanel.getIconId());
        log.trace("selectedTags: " + editPanel.getSelectedTags());
        log.trace("selectedPriority: " + editPanel.getSelectedPriority());
        String newName = editPanel.getText();
        String newIconId = editPanel.getIconId();
        List<String> tags = editPanel.getSelectedTags();
        Priority priority = editPanel.getSelectedPriority();
        ChangeTaskEdit changeEdit = new ChangeTaskEdit(context, value, newName, newIconId, tags, priority);
        // The change is applied by executing the edit through the undo manager, not directly here.
        context.getUndoManager().execute(changeEdit);
        cachedTable.setRowHeight(cachedRowIndex, cachedRowHeight);
        // AbstractCellEditor notifies editor listeners and returns true, and the table then
        // removes the editor component.
        return super.stopCellEditing();
    }

    private static final class SelectedEditPanel extends JPanel {

        /**
         * Label texts come from TaskCellEditor's resource map, so the keys belong to the outer
         * class's resources.
         */
        private final JLabel nameLabel = new JLabel(getText("cell.label.name"));
        private final JLabel iconLabel = new JLabel(getText("cell.label.icon"));
        private final JLabel priorityLabel = new JLabel(getText("cell.label.priority"));
        private final JLabel tagsLabel = new JLabel(getText("cell.label.tags"));
        private final JTextField nameField = new JTextField();
        private final JTextField tagsField = new JTextField();
        private final IconChooser iconComboBox = new IconChooser();
        private final PriorityComboBox priorityComboBox = new PriorityComboBox();

        public SelectedEditPanel() {
            // There are four columns, of which the last grows; the name and tags fields span
            // columns two to four on their rows.
            setLayout(new MigLayout("fill", "[] [] [] [grow]"));
            add(nameLabel);
            add(nameField, "span 3, growx, wrap");
            add(iconLabel);
            add(iconComboBox);
            add(priorityLabel);
            add(priorityComboBox, "wrap");
            add(tagsLabel);
            add(tagsField, "span 3, growx");
        }

        private void setTask(Task task) {
            nameField.setText(task.getName());
            iconComboBox.setSelectedIconId(task.getIconId());
            priorityComboBox.setSelectedItem(task.getPriority());
            // Tags are shown as one string with ',' as the separator, and getSelectedTags parses
            // with the same separator.
            tagsField.setText(StringUtil.asWords(task.getTags(), ','));
        }

        private String getText() {
            return nameField.getText();
        }

        private String getText(String key) {
            return Application.getInstance().getContext().getResourceMap(TaskCellEditor.class).getString(key);
        }

        private String getIconId() {
            return iconComboBox.getSelectedIconId();
        }

        private List<String> getSelectedTags() {
            return StringUtil.asWordList(tagsField.getText(), ',');
        }

        private Priority getSelectedPriority() {
            // The cast relies on PriorityComboBox holding only Priority items.
            return (Priority) priorityComboBox.getSelectedItem();
        }
    }

    @Override
    public boolean isCellEditable(EventObject eo) {
        // A mouse event starts editing only on exactly two clicks, so a single click just selects
        // the row. Other events defer to shouldSelectCell, which AbstractCellEditor answers with
        // true.
        if (eo instanceof MouseEvent) {
            if (((MouseEvent) eo).getClickCount() == 2) {
                return true;
            } else {
                return false;
            }
        }
        return shouldSelectCell(eo);
    }
}
