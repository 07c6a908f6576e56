/*
 * A combo box listing the icon ids from PicotaskIcons.getIcons(), drawn by a name-and-icon
 * renderer. Its inner model copies each selection into the outer selectedIconId, so
 * getSelectedIconId returns the last id picked.
 */
package de.prirenix.picotask.gui.components.icon;

import de.prirenix.picotask.icons.PicotaskIcons;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class IconChooser extends JComboBox {

	private String selectedIconId;

	/**
	 * @see javax.swing.JComboBox#JComboBox()
	 */
	public IconChooser() {
		setModel(new IconModel());
		setRenderer(new NameAndIconListCellRenderer());
	}

	public String getSelectedIconId() {
		return selectedIconId;
	}

	/**
	 * Only stores the id. The model's selection, and so the displayed item, is left unchanged.
	 */
	public void setSelectedIconId(String selectedIconId) {
		this.selectedIconId = selectedIconId;
	}

	private final class IconModel extends DefaultComboBoxModel {
		private final List<String> availableIcons = PicotaskIcons.getIcons();
		private String selected;

		public IconModel() {
			super();
		}

		@Override
		public int getSize() {
			return availableIcons.size();
		}

		@Override
		public Object getElementAt(int index) {
			return availableIcons.get(index);
		}

		@Override
		public Object getSelectedItem() {
			return selected;
		}

		@Override
		public void setSelectedItem(Object obj) {
			selected = (String) obj;
			selectedIconId = (String) obj;
			// A -1/-1 range tells the combo box that the selection changed, so it repaints the
			// shown item.
			fireContentsChanged(this, -1, -1);
		}
	}
}
