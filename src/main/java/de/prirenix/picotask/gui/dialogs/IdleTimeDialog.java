/*
 * Handles idle-state events while a task runs. On the change from active to idle it backdates the
 * idle start, preselects the running task and opens modally, and later events refresh the shown
 * duration. OK keeps the idle span, moving it if another or newly created task is chosen. Cancel
 * removes the span from the running task. The listener callbacks and the actions share
 * currentState, startOfIdle and stopOfIdle.
 */
package de.prirenix.picotask.gui.dialogs;

import de.prirenix.picotask.gui.ApplicationContext;
import de.prirenix.picotask.gui.components.TaskComboBox;
import de.prirenix.picotask.gui.idle.IdleState;
import de.prirenix.picotask.gui.idle.IdleTimeListener;
import de.prirenix.picotask.gui.util.TimeUtil;
import de.prirenix.picotaskmodel.Task;
import de.prirenix.picotaskmodel.TimeRange;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;

public class IdleTimeDialog extends JDialog implements IdleTimeListener {

	private static final Logger log = Logger.getLogger(IdleTimeDialog.class);

	/**
	 * Starts ACTIVE, and every way of closing resets it to ACTIVE, so the next ACTIVE-to-IDLE
	 * change can open the dialog again.
	 */
	private IdleState currentState = IdleState.ACTIVE;

	private final ApplicationContext context;
	private JLabel messageLabel;
	private final JLabel timeLabel = new JLabel(TimeUtil.toTimeString(0L));
	private long startOfIdle;
	private Status status;
	private TaskComboBox taskCombobox;
	private long stopOfIdle;

	public IdleTimeDialog(Frame owner, ApplicationContext context) {
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		this.context = context;
		setTitle(getText("idle.dialog.title"));
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				log.trace("window is canceled -> do nothing");
				// Closing by the window frame only resets state. Unlike idleCancel it removes no
				// time, so the idle span stays on the running task.
				currentState = IdleState.ACTIVE;
				status = Status.CANCELED;
				dispose();
			}

		});
		initGUI();
		pack();
		setLocationRelativeTo(owner);
	}

	public void stateChanged(IdleState state) {
		if (log.isTraceEnabled()) {
			log.trace("state changed from [" + currentState + "]to [" + state + "]");
		}

		// With no running task the event is ignored entirely, so neither the state nor the times
		// change.
		if (!context.getModelHandlerManager().isTaskActive()) {
			return;
		}

		if (currentState == IdleState.ACTIVE && state == IdleState.IDLE) {
			// The start is backdated by the configured maximum. With a maximum of 300000 ms
			// reported at time T, startOfIdle is T - 300000, and the label shows that span until
			// the first update.
			startOfIdle = System.currentTimeMillis() - context.getSettings().getIdleTimeMaximum();
			currentState = state;
			timeLabel.setText(TimeUtil.toTimeString(context.getSettings().getIdleTimeMaximum()));
			taskCombobox.setSelectedItem(context.getModelHandlerManager().getCurrentRunningTask());

			// The dialog is application-modal, so this call blocks until the dialog is disposed.
			setVisible(true);

		} else if (currentState == IdleState.IDLE) {
			updateTime();
		}
	}

	private void updateTime() {
		// Moves the end of the range to now on each update. ok and idleCancel use this value as
		// the end.
		stopOfIdle = System.currentTimeMillis();
		String text = getText("idle.label.message.time", TimeUtil.toTimeString(stopOfIdle - startOfIdle));

		StringBuilder builder = new StringBuilder();
		builder.append("<html>");
		// A JLabel breaks lines only through HTML, so each newline becomes <br> inside an html
		// wrapper. For example "a\nb" becomes "<html>a<br>b</html>".
		int nextIndex = text.indexOf("\n");
		while (nextIndex != -1) {
			builder.append(text.substring(0, nextIndex));
			builder.append("<br>");
			text = text.substring(nextIndex + 1);
			nextIndex = text.indexOf("\n");
		}
		builder.append(text);
		builder.append("</html>");

		messageLabel.setText(builder.toString());

		// Repacks so the dialog resizes to fit the new message.
		pack();
	}

	public void timeChanged(long currentIdleTime) {
		updateTime();
	}

	private void initGUI() {
		setLayout(new MigLayout("fill", "[] [grow] []", "[grow] [] [] []"));
		messageLabel = new JLabel();
		add(messageLabel, "grow, span 3, wrap");

		add(new JLabel(getText("idle.label.task")));
		taskCombobox = new TaskComboBox(context.getModelHandlerManager());

		add(taskCombobox, "growx");
		JButton newTaskButton = new JButton(getAction("idleNewTask"));
		// Drops the action's text from the button.
		newTaskButton.setText(null);
		
		add(newTaskButton, "wrap");

		add(new JSeparator(), "span, grow, aligny top, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("insets 0 0 0 0, fill"));
		buttonPanel.add(new JButton(getAction("idleCancel")), "split 2, tag cancel");
		buttonPanel.add(new JButton(getAction("ok")), "tag ok");
		add(buttonPanel, "span 3, growx");
	}

	@Action
	public void idleNewTask() {
		NewTaskDialog dialog = new NewTaskDialog(this, context);
		dialog.setVisible(true);
		if (dialog.getStatus() == Status.OK) {
			// Picks the last entry of getAllTasks(), taken as the task the dialog just created.
			taskCombobox.setSelectedItem(context.getModelHandlerManager().getAllTasks().get(context.getModelHandlerManager().getAllTasks().size() - 1));
		}
	}

	@Action
	public void ok() {
		status = Status.OK;
		currentState = IdleState.ACTIVE;

		// Runs from the backdated start to the time of the last update.
		TimeRange timeRange = TimeRange.create(startOfIdle, stopOfIdle);
		Task currentRunningTask = context.getModelHandlerManager().getCurrentRunningTask();
		Task selectedTask = (Task) taskCombobox.getSelectedItem();
		if (selectedTask.equals(currentRunningTask)) {
			log.trace("selectedTask == currentRunningTask -> do nothing");
		} else {
			// move the selected idle time to the other selected task
			// remove
			log.trace("remove time [" + timeRange + "] from [" + currentRunningTask.getName() + "]");
			context.getModelHandlerManager().removeTime(currentRunningTask, timeRange);
			// and add
			log.trace("add time [" + timeRange + "] to [" + selectedTask.getName() + "]");
			context.getModelHandlerManager().addTime(selectedTask, timeRange);
		}

		dispose();
	}

	@Action
	public void idleCancel() {
		status = Status.CANCELED;
		currentState = IdleState.ACTIVE;
		TimeRange timeRange = TimeRange.create(startOfIdle, stopOfIdle);
		Task currentRunningTask = context.getModelHandlerManager().getCurrentRunningTask();
		// remove the idle time from this task
		log.trace("remove time [" + timeRange + "] from [" + currentRunningTask.getName() + "]");
		// Cancelling discards the idle span. It is taken off the running task and given to no
		// other task.
		context.getModelHandlerManager().removeTime(currentRunningTask, timeRange);
		dispose();
	}

	private String getText(String propertyName, Object... objects) {
		// Reads from the global Application's resource map, filling the message's placeholders
		// with objects.
		return Application.getInstance().getContext().getResourceMap().getString(propertyName, objects);
	}

	private javax.swing.Action getAction(String actionName) {
		return Application.getInstance().getContext().getActionMap(this).get(actionName);
	}

	public Status getStatus() {
		return status;
	}
}
