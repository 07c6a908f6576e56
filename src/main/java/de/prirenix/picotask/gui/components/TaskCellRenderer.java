/*
 * Draws each task row with one of two reused panels: a single-line panel for unselected rows and a
 * two-line panel with tags for the selected row. DefaultTableCellRenderer first computes the
 * selection colours, which are copied onto the chosen panel. That row's height is then set to a
 * value measured from the panel's laid-out labels. Both panels embed a TaskStateButton whose icon
 * follows the task's running state at paint time. Because the same panel instances serve every
 * row, each call fully reloads them through setTask.
 */
package de.prirenix.picotask.gui.components;

import de.prirenix.picotask.gui.util.StringUtil;
import de.prirenix.picotask.gui.util.TimeUtil;
import de.prirenix.picotask.icons.PicotaskIcons;
import de.prirenix.picotaskmodel.Task;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

public class TaskCellRenderer extends DefaultTableCellRenderer {

    private static final Logger log = Logger.getLogger(TaskCellRenderer.class);
    private final NonSelectedPanel nonSelectedPanel = new NonSelectedPanel();
    private final SelectedPanel selectedPanel = new SelectedPanel();
    /**
     * Cached heights, where 0 means not yet measured; each is recomputed whenever a row's actual
     * height differs from it.
     */
    private int selectedRowHeight = 0;
    private int unSelectedRowHeight = 0;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object tableValue, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex) {
        // The superclass configures itself for the current selection and focus; only its colours
        // are used, and the label itself is never returned.
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, tableValue, isSelected, hasFocus, rowIndex, columnIndex);
        Color foreGround = label.getForeground();
        Color backGround = label.getBackground();
        if (isSelected) {
            selectedPanel.setTask((Task) tableValue);
            selectedPanel.setForeground(foreGround);
            selectedPanel.setBackground(backGround);
        } else {
            nonSelectedPanel.setTask((Task) tableValue);
            nonSelectedPanel.setForeground(foreGround);
            nonSelectedPanel.setBackground(backGround);
        }
        // lay out both panels once so their row heights can be measured
        if (selectedRowHeight == 0 || unSelectedRowHeight == 0) {
            // This block repeats on every call until both a selected and an unselected row have
            // been measured, because each cache stays 0 until its own branch below fills it.
            selectedPanel.setTask((Task) tableValue);
            nonSelectedPanel.setTask((Task) tableValue);
            selectedPanel.doLayout();
            nonSelectedPanel.doLayout();
        }
        // The height is changed only when it differs, since setRowHeight makes the table
        // revalidate and repaint, which triggers more render calls. Example: with a 16-pixel time
        // label a selected row becomes 48 pixels; with a 16-pixel name label an unselected row
        // becomes 26.
        if (isSelected && table.getRowHeight(rowIndex) != selectedRowHeight) {
            selectedRowHeight = selectedPanel.getRowHeight();
            log.trace("rowHeight: " + selectedRowHeight);
            table.setRowHeight(rowIndex, selectedRowHeight);
        } else if (!isSelected && table.getRowHeight(rowIndex) != unSelectedRowHeight) {
            unSelectedRowHeight = nonSelectedPanel.getRowHeight();
            log.trace("rowHeight: " + unSelectedRowHeight);
            table.setRowHeight(rowIndex, unSelectedRowHeight);
        }
        return isSelected ? selectedPanel : nonSelectedPanel;
    }

    /**
     * Single-line layout: the name and icon grow on the left, while the state icon, time and
     * priority are pushed to the right.
     */
    private final class NonSelectedPanel extends JPanel {

        private final JLabel nameAndIconLabel = new JLabel();
        private final JLabel timeLabel = new JLabel();
        private final TaskStateButton stateButton = new TaskStateButton();
        private final JLabel priorityLabel = new JLabel();

        public NonSelectedPanel() {
            setLayout(new MigLayout("fill"));
            timeLabel.setHorizontalTextPosition(SwingConstants.LEADING);
            timeLabel.setIcon(PicotaskIcons.getIcon("time"));
            // wmin 10 lets a long name shrink down to 10 pixels instead of forcing the row wider.
            add(nameAndIconLabel, "growx, wmin 10, aligny top");
            add(stateButton, "push, aligny top, align right");
            add(timeLabel, "aligny top, align right");
            add(priorityLabel, "align right, aligny top, wrap");
        }

        private void setTask(Task task) {
            timeLabel.setText(TimeUtil.toTimeString(task.getTotalTime()));
            // The task's priority must be non-null here, otherwise getIconId is called on null.
            priorityLabel.setIcon(PicotaskIcons.getIcon(task.getPriority().getIconId()));
            stateButton.setTask(task);
            nameAndIconLabel.setText(task.getName());
            nameAndIconLabel.setIcon(PicotaskIcons.getIcon(task.getIconId()));
        }

        private int getRowHeight() {
            // Uses the label's current laid-out height plus a 10-pixel margin, so the result
            // depends on an earlier layout of this panel.
            return nameAndIconLabel.getHeight() + 10;
        }
    }

    private class SelectedPanel extends JPanel {

        private final JLabel nameLabel = new JLabel();
        private final JLabel iconLabel = new JLabel();
        private final TaskStateButton stateButton = new TaskStateButton();
        private final JLabel timeLabel = new JLabel();
        private final JLabel tagsLabel = new JLabel();
        private final JLabel priorityLabel = new JLabel();

        public SelectedPanel() {
            // The second column grows; the tags line skips the icon column and spans the name,
            // state and time columns.
            setLayout(new MigLayout("fill", "[] [grow] [] []"));
            timeLabel.setHorizontalTextPosition(SwingConstants.LEADING);
            timeLabel.setIcon(PicotaskIcons.getIcon("time"));
            // Tags text stays black whatever foreground is copied onto the panel.
            tagsLabel.setForeground(Color.BLACK);
            add(iconLabel, "aligny top");
            add(nameLabel, "growx, wmin 10, aligny top");
            add(stateButton, "push, aligny top, align right");
            add(timeLabel, "aligny top, align right");
            add(priorityLabel, "align right, aligny top, wrap");
            add(tagsLabel, "skip 1, span 3, growx");
        }

        private void setTask(Task task) {
            timeLabel.setText(TimeUtil.toTimeString(task.getTotalTime()));
            stateButton.setTask(task);
            nameLabel.setText(task.getName());
            iconLabel.setIcon(PicotaskIcons.getIcon(task.getIconId()));
            tagsLabel.setText(StringUtil.asWords(task.getTags(), ','));
            priorityLabel.setIcon(PicotaskIcons.getIcon(task.getPriority().getIconId()));
            Font font = nameLabel.getFont();
            // The tags font is derived from the name font on every call, italic at 80% size; for
            // example, 12pt becomes 9.6pt.
            tagsLabel.setFont(font.deriveFont(Font.ITALIC, font.getSize2D() * 0.8f));
        }

        private int getRowHeight() {
            // Three times the time label's height, which covers the two content lines plus
            // spacing.
            return timeLabel.getHeight() * 3;
        }
    }

    /**
     * A label that shows only an icon. getIcon is evaluated at paint time, and getText always
     * returns null, so any set text is never shown.
     */
    private class TaskStateButton extends JLabel {

        private Task task;

        public TaskStateButton() {
        }

        public void setTask(Task task) {
            this.task = task;
        }

        @Override
        public Icon getIcon() {
            // No task, or a task that is not running, shows the stop icon.
            if (task != null && task.isRunning()) {
                return PicotaskIcons.getSystemIcon("play");
            } else {
                return PicotaskIcons.getSystemIcon("stop");
            }
        }

        @Override
        public String getText() {
            return null;
        }
    }
}
