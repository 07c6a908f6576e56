package de.prirenix.picotask.gui.components;

import de.prirenix.picotaskmodel.Priority;

import javax.swing.JComboBox;

/**
 * Combo box offering every Priority value.
 */
public class PriorityComboBox extends JComboBox {

    public PriorityComboBox() {
        super(Priority.values());
    }
}
