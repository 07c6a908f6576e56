package de.prirenix.picotask.gui.components.icon;

import de.prirenix.picotask.icons.PicotaskIcons;
import de.prirenix.picotaskmodel.Task;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Shows a task with its name and icon, and an icon id with its icon and the id as text.
 */
public class NameAndIconListCellRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof Task) {
			label.setText(((Task) value).getName());
			label.setIcon(PicotaskIcons.getIcon(((Task) value).getIconId()));
		} else if (value instanceof String) {
			label.setIcon(PicotaskIcons.getIcon((String) value));
		}
		return label;
	}
}
