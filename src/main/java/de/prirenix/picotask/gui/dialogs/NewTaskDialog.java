/*
 * Asks for the name of a new task in a modal dialog. OK runs a CreateTaskEdit with the typed text
 * through the context's undo manager, and Cancel leaves the model alone. Both record a Status and
 * dispose the dialog, and the caller reads that Status after setVisible returns.
 */
package de.prirenix.picotask.gui.dialogs;

import de.prirenix.picotask.gui.ApplicationContext;
import de.prirenix.picotask.gui.edits.CreateTaskEdit;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;

public class NewTaskDialog extends JDialog {

	private static final Logger log = Logger.getLogger(NewTaskDialog.class);

	private final ApplicationContext context;
	/**
	 * Stays null when the dialog is closed by its window frame, so a caller comparing it with
	 * Status.OK treats that as no task created.
	 */
	private Status status;
	private JLabel nameLabel;
	private JTextField inputField;

	public NewTaskDialog(Window owner, ApplicationContext context) {
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		this.context = context;
		setTitle(getText("newTask.dialog.title"));
		initGUI();
		pack();
		setLocationRelativeTo(owner);
	}

	private void initGUI() {
		setLayout(new MigLayout("fill", "[] [grow] []", "[grow] [] [] []"));

		nameLabel = new JLabel(getText("newTask.name.label"));
		inputField = new JTextField();

		add(nameLabel, "grow");
		add(inputField, "grow, span 2, wrap");

		add(new JSeparator(), "span, grow, aligny top, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("insets 0 0 0 0, fill"));
		buttonPanel.add(new JButton(getAction("cancel")), "split 2, tag cancel");
		buttonPanel.add(new JButton(getAction("ok")), "tag ok");
		add(buttonPanel, "span 3, growx");
	}

	@Action
	public void ok() {
		// Going through the undo manager makes the creation undoable as one edit.
		context.getUndoManager().execute(new CreateTaskEdit(context, inputField.getText()));
		status = Status.OK;
		dispose();
	}

	@Action
	public void cancel() {
		status = Status.CANCELED;
		dispose();
	}

	private String getText(String propertyName, Object... objects) {
		return Application.getInstance().getContext().getResourceMap().getString(propertyName, objects);
	}

	private javax.swing.Action getAction(String actionName) {
		// Resolves the @Action methods of this dialog by name, so "ok" and "cancel" must match the
		// method names.
		return Application.getInstance().getContext().getActionMap(this).get(actionName);
	}

	public Status getStatus() {
		return status;
	}
}
