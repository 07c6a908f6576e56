package de.prirenix.picotask.gui;

import de.prirenix.picotask.gui.components.CreateTaskField;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXStatusBar;

/**
 * The main status bar for Picotask to show user messages.
 */
@SuppressWarnings("serial")
public class PicotaskStatusbar extends JXStatusBar {

	/**
	 * Passed on to the create task field.
	 */
	private final ApplicationContext context;

	public PicotaskStatusbar(ApplicationContext context) {
		this.context =  context;
		initUI();
	}

	/**
	 * Initialize the elements of the status bar.
	 */
	private void initUI() {
		this.setLayout(new MigLayout("fill"));
		// The create task field fills the available space.
		this.add(new CreateTaskField(context), "grow");

		
		// Added after the field with fixed text.
		JXLabel label = new JXLabel("test");
		
		this.add(label);
	}

}
