/*
 * Modal dialog for turning idle tracking on or off and picking an idle limit in whole minutes. The
 * constructor builds the controls from the stored Settings, fills the minute label, syncs which
 * controls are enabled, then sizes the dialog and centers it on the owner. Toggling the checkbox
 * re-runs updateStatus, and moving the slider re-runs updateTimeLabel. OK and Cancel only record
 * status and dispose, and the chosen values stay readable through the getters afterwards.
 */
package de.prirenix.picotask.gui.dialogs;

import de.prirenix.picotask.gui.settings.Settings;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;

/**
 * Settings is only read here, never written. After OK the caller reads isCheckIdleSelected and
 * getSelectedValueInMinutes itself.
 */
public class SettingsDialog extends JDialog {

	private static final Logger log = Logger.getLogger(SettingsDialog.class);

	private final Settings settings;
	private final JLabel timeLabel = new JLabel();
	private JSlider timeSlider;
	private JCheckBox trackIdleTimeCheckbox;
	/**
	 * Defaults to CANCELED so closing the window without a button still reports cancel.
	 */
	private Status status = Status.CANCELED;
	private JLabel timeMessageLabel;

	public SettingsDialog(Window window, Settings settings) {
		super(window, Dialog.ModalityType.APPLICATION_MODAL);
		this.settings = settings;
		initUI();
		// The slider's change listener fires only on later moves, so the label is filled once here
		// from the starting value; a stored maximum of 300000 ms shows 5.
		updateTimeLabel();
		// This must run after initUI because it needs every component. Initial enablement then
		// follows the checkbox.
		updateStatus();
		pack();
		setLocationRelativeTo(window);
	}

	private void initUI() {
		trackIdleTimeCheckbox = new JCheckBox(getText("activity.checkbox.label"));
		trackIdleTimeCheckbox.setSelected(settings.isIdleCheckEnabled());
		trackIdleTimeCheckbox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				updateStatus();
			}
		});

		// Converts milliseconds to whole minutes, truncating: 300000 becomes 5 and 90000 becomes
		// 1. The stored maximum must give 1 to 60, otherwise the JSlider constructor throws.
		int idleTimeMaximum = (int) (settings.getIdleTimeMaximum() / (1000 * 60));
		timeSlider = new JSlider(JSlider.HORIZONTAL, 1, 60, idleTimeMaximum);
		timeSlider.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				updateTimeLabel();
			}
		});
		timeSlider.setPaintLabels(true);
		timeSlider.setSnapToTicks(true);

		timeMessageLabel = new JLabel(getText("timeMessage.label.text"));

		setLayout(new MigLayout("fill", "[grow] []", "[] [] [grow] []"));
		add(trackIdleTimeCheckbox, "growx, span 2, wrap");
		add(timeMessageLabel, "growx");
		add(timeLabel, "wrap");
		add(timeSlider, "span 2, growx, wrap");

		add(new JSeparator(), "span 2, growx, aligny bottom, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("insets 0 0 0 0, fill"));
		buttonPanel.add(new JButton(getAction("cancel")), "split 2, tag cancel");
		buttonPanel.add(new JButton(getAction("ok")), "tag ok");

		add(buttonPanel, "span 2, growx");
	}

	@Action
	public void ok() {
		// Nothing is applied here. The caller checks getStatus and then reads the checkbox and
		// slider through the getters.
		status = Status.OK;
		dispose();
	}

	@Action
	public void cancel() {
		status = Status.CANCELED;
		dispose();
	}

	private void updateTimeLabel() {
		// The slider value is passed as the format argument of the timeLabel.text resource, so the
		// label follows every change event, including those during a drag.
		timeLabel.setText(getText("timeLabel.text", timeSlider.getValue()));
	}

	private String getText(String propertyName, Object... objects) {
		return Application.getInstance().getContext().getResourceMap().getString(propertyName, objects);
	}

	private javax.swing.Action getAction(String actionName) {
		return Application.getInstance().getContext().getActionMap(this).get(actionName);
	}

	private void updateStatus() {
		// The slider and both labels follow the checkbox together. Turning tracking off only greys
		// them out; the slider keeps its value, and getSelectedValueInMinutes still returns it.
		timeSlider.setEnabled(trackIdleTimeCheckbox.isSelected());
		timeLabel.setEnabled(trackIdleTimeCheckbox.isSelected());
		timeMessageLabel.setEnabled(trackIdleTimeCheckbox.isSelected());
	}

	public Status getStatus() {
		return status;
	}

	public boolean isCheckIdleSelected() {
		// Reads the live checkbox, not Settings, so it returns the user's choice even if it
		// differs from the stored setting.
		return trackIdleTimeCheckbox.isSelected();
	}

	/**
	 * The value is in minutes, within 1 to 60.
	 */
	public int getSelectedValueInMinutes() {
		return timeSlider.getValue();
	}
}
