package de.prirenix.picotask.gui;

import de.prirenix.picotask.chart.ChartType;
import de.prirenix.picotask.chart.PicotaskChart;
import de.prirenix.picotask.chart.PicotaskChartFactory;
import de.prirenix.picotask.chart.data.ChartData;
import de.prirenix.picotask.chart.data.Header;
import de.prirenix.picotask.gui.components.CreateTaskField;
import de.prirenix.picotask.gui.components.TaskList;
import de.prirenix.picotask.gui.dialogs.AboutDialog;
import de.prirenix.picotask.gui.dialogs.IdleTimeDialog;
import de.prirenix.picotask.gui.dialogs.SettingsDialog;
import de.prirenix.picotask.gui.dialogs.Status;
import de.prirenix.picotask.gui.edits.RemoveTaskEdit;
import de.prirenix.picotask.gui.idle.IdleTimePoller;
import de.prirenix.picotask.gui.settings.Settings;
import de.prirenix.picotask.gui.tasks.InitializeModelHandlerTask;
import de.prirenix.picotask.gui.tasks.ResetTimesRunner;
import de.prirenix.picotask.gui.tasks.TaskWrapper;
import de.prirenix.picotask.gui.tray.PicotaskTraySupport;
import de.prirenix.picotask.gui.undoredo.EnhancedUndoableEdit;
import de.prirenix.picotask.gui.undoredo.UndoableListener;
import de.prirenix.picotask.gui.util.TimeUtil;
import de.prirenix.picotask.icons.PicotaskIcons;
import de.prirenix.picotask.model.handler.ConfigureAbortException;
import de.prirenix.picotask.model.handler.HandlerConfiguration;
import de.prirenix.picotask.model.handler.ModelHandler;
import de.prirenix.picotask.model.handler.ModelListener;
import de.prirenix.picotask.model.handler.file.FileHandlerConfiguration;
import de.prirenix.picotaskmodel.Task;
import de.prirenix.picotaskmodel.TimeRange;

import java.io.File;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the Picotask application.
 */
public class Picotask extends SingleFrameApplication {
	private static final Logger log = Logger.getLogger(Picotask.class);
	/**
	 * The application context used to give components handles to the
	 * interesting parts of the application.
	 */
	private final ApplicationContext context = new ApplicationContext();
	/**
	 * Handler of reached idle times.
	 */
	private final IdleTimePoller idleTimePoller = new IdleTimePoller(context);
	/**
	 * The list view of all tasks.
	 */
	private TaskList taskList;
	/**
	 * Tracks whether an undo operation is available or not.
	 */
	private boolean undoAvailable = false;
	/**
	 * Tracks whether a redo operation is available or not.
	 */
	private boolean redoAvailable = false;
	/**
	 * Tracks whether changes f.e. tasks that aren't saved exist or not.
	 */
	private boolean changesAvailable = false;

	/**
	 * At startup create and show the main frame of the application.
	 */
	@Override
	protected void startup() {
		// _really_ make every dialog fancy!
		JDialog.setDefaultLookAndFeelDecorated(true);
		// Decorations apply only to windows created afterwards, so this must run before the main
		// frame and any dialog exist.
		JFrame.setDefaultLookAndFeelDecorated(true);
		// init the icons for the tool- and statusbar
		PicotaskIcons.init();
		// undo functionality is cool, register listener to the undomanager
		context.getUndoManager().addUndoableEditListener(undoListener);
		// intialize the handlers of the model
		initializeApplication();
		// put an icon in the tray to adress picotask down there :-D
		PicotaskTraySupport.install(this, getMainFrame());
		// get the view to be shown, the mainframe
		FrameView view = getMainView();
		// set it´s menubar
		view.setMenuBar(createMenu());
		// create the central panel which contains all tasks
		this.taskList = new TaskList(context);
		// add the tack list to the mainview
		view.setComponent(taskList);
		// create the toolbar
		view.setToolBar(initToolBar());
		// create the statusbar containing the create task field
		view.setStatusBar(new CreateTaskField(context));
		// finally, show the mainframe
		show(view);

		
	}
	
	/**
	 * Blocks the main window while the handler is initialized in the background.
	 */
	@Action(block=org.jdesktop.application.Task.BlockingScope.WINDOW)
	public TaskWrapper initModelHandler() {
		return TaskWrapper.create(context, new InitializeModelHandlerTask(context, modelListener));
	}

	/**
	 * Main method launching the application.
	 */
	public static void main(String[] args) {
		// Launches on the event dispatch thread so the frame is built on the Swing thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Application.launch(Picotask.class, args);
			}
		});
	}

	/**
	 * Create the mainframe´s menubar.
	 * 
	 * @return the menubar
	 */
	private JMenuBar createMenu() {
		JMenuBar menuBar = new JMenuBar();

		// the file menu
		JMenu fileMenu = new JMenu(getText("menu.file.name"));
		fileMenu.add(getAction("newFile"));
		fileMenu.add(getAction("openFile"));
		fileMenu.add(getAction("saveFile"));
		fileMenu.add(getAction("saveFileAs"));
		fileMenu.addSeparator();
		fileMenu.add(getAction("quit"));

		// the chart menu (that display testcharts, at the moment ;)
		JMenu chartMenu = new JMenu(getText("menu.chart.name"));
		chartMenu.add(getAction("showTestChart"));

		// the settings menu
		JMenu settingsMenu = new JMenu(getText("menu.settings.name"));
		settingsMenu.add(getAction("showSettings"));
		settingsMenu.add(getAction("resetTimes"));
		settingsMenu.addSeparator();
		settingsMenu.add(getAction("showAbout"));

		menuBar.add(fileMenu);
		menuBar.add(chartMenu);
		menuBar.add(settingsMenu);

		return menuBar;
	}

	/**
	 * Create the mainframe´s toolbar.
	 * 
	 * @return the toolbar
	 */
	private JToolBar initToolBar() {
		JToolBar toolBar = new JToolBar();
		
		toolBar.add(createToolBarButton("saveFile"));
		toolBar.add(createToolBarButton("undo"));
		toolBar.add(createToolBarButton("redo"));
		toolBar.addSeparator();
		toolBar.add(createToolBarButton("startTask"));
		toolBar.add(createToolBarButton("stopTask"));
		toolBar.add(createToolBarButton("deleteTask"));

		return toolBar;
	}

	/**
	 * Creates a button for the toolbar. the button isn´t shown with text,
	 * because we will only need icons ;-)
	 * 
	 * @param actionName
	 *            name of the action (defined in the resourcebundle
	 *            Picotask.properties)
	 * @return the created button
	 */
	private JButton createToolBarButton(String actionName) {
		JButton button = new JButton(getAction(actionName));
		// The action still supplies the icon and handler; clearing the text leaves an icon-only
		// button.
		button.setText(null);
		button.setFocusPainted(false);
		return button;
	}

	/**
	 * Get an {@link javax.swing.Action} by its name.
	 * 
	 * @param actionName
	 *            the name of the action
	 * @return the action
	 */
	private javax.swing.Action getAction(String actionName) {
		// Keys are the names of the @Action methods in this class; an unknown name yields null.
		return getContext().getActionMap().get(actionName);
	}

	/**
	 * Get the text for a key defined in the Picotask.properties file.
	 * 
	 * @param key
	 *            the key
	 * @param values
	 *            the values that may be replaced in the text
	 * @return the text defined for the key
	 */
	private String getText(String key, Object... values) {
		// Values fill the placeholders of the resource string, if it has any.
		return getContext().getResourceMap(Picotask.class).getString(key,
				values);
	}

	/**
	 * Simply create a test chart of all tasks over the last week, a bar a day, and show it in a
	 * {@link JDialog}.
	 */
	@Action
	public void showTestChart() {
		ChartData data = ChartData.create(Header.EMPTY, TimeRange.create(TimeUtil.getLastWeekStart(), TimeUtil.getDayEnd()), 24 * 60 * 60 * 1000L);
		PicotaskChart chart = PicotaskChartFactory.createChart(data,
				ChartType.STACKED_BAR_3D, context.getModelHandlerManager().getAllTasks().toArray(new Task[0]));
		chart.showChartDialog(getMainFrame());
	}

	@Action
	public void startTask() {
		Task selectedTask = taskList.getSelectedTask();
		// Starting is skipped when nothing is selected or the task already runs.
		if (selectedTask != null && !selectedTask.isRunning()) {
			context.getModelHandlerManager().startTask(selectedTask);
		}
	}

	@Action
	public void deleteTask() {
		Task selectedTask = taskList.getSelectedTask();
		if (selectedTask != null) {
			// Removal goes through the undo manager so the delete can be undone.
			context.getUndoManager().execute(
					new RemoveTaskEdit(context, selectedTask));
		}
	}

	@Action
	public void stopTask() {
		Task selectedTask = taskList.getSelectedTask();
		// Stopping is skipped when nothing is selected or the task is not running.
		if (selectedTask != null && selectedTask.isRunning()) {
			context.getModelHandlerManager().stopTask(taskList.getSelectedTask());
		}
	}
	
	/**
	 * Loads the file chosen in the handler's dialog; a cancelled dialog changes nothing. The loading
	 * runs on the event thread, so no task is returned.
	 */
	@Action(block=org.jdesktop.application.Task.BlockingScope.APPLICATION)
	public TaskWrapper openFile() {
		try {
			loadModel(context.getModelHandlerManager().configure(getMainFrame()));
		} catch (ConfigureAbortException ex) {
			log.debug("config aborted!");
		}
		return null;
	}

	/**
	 * Empties the model; with the handler's default configuration the next save asks for a file.
	 */
	@Action
	public void newFile() {
		loadModel(context.getModelHandlerManager().getCurrentModelHandler().getDefaultConfiguration());
	}

	/**
	 * Makes the configuration the current one and replaces the model by what it holds, which then
	 * has no unsaved changes and no undo history. A configuration that fails to load is replaced
	 * by the handler's default one, so no save writes over what could not be read.
	 */
	private void loadModel(HandlerConfiguration configuration) {
		context.setCurrentHandlerConfiguration(configuration);
		try {
			context.getModelHandlerManager().load(configuration);
		} catch (RuntimeException ex) {
			log.error("could not load the model, starting a new one", ex);
			newFile();
			return;
		}
		context.getUndoManager().discardAllEdits();
		setChangesAvailable(false);
	}
	
	/**
	 * Enabled only while changesAvailable is true; setChangesAvailable fires the property change
	 * that toggles it.
	 */
	@Action(enabledProperty="changesAvailable")
	public void saveFile() {
		// open dialog for choosing a configuration, if the dialog is cancelled
		// just return
		if (context.getModelHandlerManager().needsConfiguration(context.getCurrentHandlerConfiguration())) {
			// A cancelled configuration dialog throws ConfigureAbortException; nothing is saved
			// and changesAvailable stays true.
			try {
				context.setCurrentHandlerConfiguration(context
						.getModelHandlerManager().configure(getMainFrame()));
			} catch (ConfigureAbortException ex) {
				log.debug("config aborted!");
				return;
			}
			
		}
		
		// Cleared only after save returns, so the action stays enabled if save throws.
		context.getModelHandlerManager().save(true, context.getCurrentHandlerConfiguration());
		setChangesAvailable(false);
		
	}

	@Action(enabledProperty="changesAvailable")
	public void saveFileAs() {
		JFileChooser fileChooser = new JFileChooser();
		int retValue = fileChooser.showSaveDialog(getMainFrame());
		if (retValue == JFileChooser.APPROVE_OPTION) {
			FileHandlerConfiguration configuration = new FileHandlerConfiguration();
			File selectedFile = fileChooser.getSelectedFile();
			configuration.set(FileHandlerConfiguration.FILE, selectedFile);
			// The current handler configuration is left unchanged, so a later saveFile still
			// writes to the previous target.
			context.getModelHandlerManager().save(true, configuration);
			setChangesAvailable(false);
		}
	}
	
	@Action(enabledProperty = "undoAvailable")
	public void undo() {
		context.getUndoManager().undo();
	}

	@Action(enabledProperty = "redoAvailable")
	public void redo() {
		context.getUndoManager().redo();
	}
	
	@Action
	public void showSettings() {
		Settings settings = context.getSettings();
		SettingsDialog dia = new SettingsDialog(this.getMainFrame(), settings);
		dia.setVisible(true);
		// Settings change only when the dialog is confirmed with OK.
		if (dia.getStatus() == Status.OK) {
			settings.setIdleCheck(dia.isCheckIdleSelected());
			// Minutes to milliseconds, e.g. 5 minutes gives 5 * 60 * 1000 = 300000.
			settings.setIdleTimeMaximum(dia.getSelectedValueInMinutes() * 60 * 1000);
			settings.saveSettings();
		}
		
	}	
	
	/**
	 * Blocks the whole application while the times are reset.
	 */
	@Action(block=org.jdesktop.application.Task.BlockingScope.APPLICATION)
	public TaskWrapper resetTimes() {
		
		return TaskWrapper.create(
				context, 
				new ResetTimesRunner(context));
	}
	
	@Action
	public void showAbout() {
		AboutDialog dia = new AboutDialog(getMainFrame(), getText("dialog.title.about"), this);
		dia.setVisible(true);
	}

	/**
	 * @return the undoAvailable
	 */
	public boolean isUndoAvailable() {
		return undoAvailable;
	}

	/**
	 * @param undoAvailable
	 *            the undoAvailable to set
	 */
	public void setUndoAvailable(boolean undoAvailable) {
		boolean oldUndoAvailable = this.undoAvailable;
		this.undoAvailable = undoAvailable;
		// Listeners receive the old and new value; the enabled state of the undo action follows
		// this property.
		firePropertyChange("undoAvailable", oldUndoAvailable, undoAvailable);
	}
	
	public boolean isChangesAvailable() {
		return this.changesAvailable;
	}
	
	public void setChangesAvailable(boolean changesAvailable) {
		boolean oldChangesAvailable = this.changesAvailable;
		this.changesAvailable = changesAvailable;
		firePropertyChange("changesAvailable", oldChangesAvailable, changesAvailable);
	}

	/**
	 * @return the redoAvailable
	 */
	public boolean isRedoAvailable() {
		return redoAvailable;
	}

	
	
	/**
	 * Used as the exit veto: false when the user cancels, or says Yes but the changes are not
	 * saved. No or any other dialog result lets the exit continue.
	 */
	private boolean checkForModification() {
		if (changesAvailable) {
			int retValue = JOptionPane.showConfirmDialog(getMainFrame(), getText("message.confirm.saveModifications"));
			switch (retValue) {
			case JOptionPane.YES_OPTION:
				saveFile();
				return !changesAvailable;
			case JOptionPane.NO_OPTION:
				return true;
			case JOptionPane.CANCEL_OPTION:
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * @param redoAvailable
	 *            the redoAvailable to set
	 */
	public void setRedoAvailable(boolean redoAvailable) {
		boolean oldRedoAvailable = this.redoAvailable;
		this.redoAvailable = redoAvailable;
		firePropertyChange("redoAvailable", oldRedoAvailable, redoAvailable);
	}

	/**
	 * This undoableListener listens for changes on the undomanager itself and
	 * adjusts the properties of the undo- and redobutton accordingly.
	 */
	private UndoableListener undoListener = new UndoableListener() {
		@Override
		public void undoableEditHappened(EnhancedUndoableEdit edit) {
			// Both flags are recomputed from the undo manager on every edit event, so the buttons
			// track the real undo and redo state.
			setUndoAvailable(context.getUndoManager().canUndo());
			setRedoAvailable(context.getUndoManager().canRedo());
		}
	};
	
	/**
	 * Any task added, changed or removed marks unsaved changes, which enables saving.
	 */
	private final ModelListener modelListener = 
		new ModelListener() {
			public void taskAdded(Task addedTask) {
				setChangesAvailable(true);
			}
			public void taskChanged(Task changedTask) {
				setChangesAvailable(true);
			}
			public void taskRemoved(Task removedTask) {
				setChangesAvailable(true);
			}
		};
	/**
	 * Give all necessary elements of the application a handle to the model.
	 * (Then create a model if necessary.)
	 */
	private void initializeApplication() {
		// load settings
		context.getSettings().loadSettings();
		
		// first try to create a modelhandler
		ModelHandler result = new InitializeModelHandlerTask(context, modelListener).execute(context);
		// The handler is installed before the listener is added and before load is called.
		context.getModelHandlerManager().setModelHandler(result);
		
		// Registered before loading the model.
		context.getModelHandlerManager().addModelListener(modelListener);
		
		// load model
		loadModel(context.getCurrentHandlerConfiguration());
		
		addExitListener(new ExitListener() {
			// Returning false cancels the exit, leaving the application running.
			public boolean canExit(EventObject eo) {
				return checkForModification();
			}

			// Runs only after canExit allowed the exit. The handler is shut down before the
			// settings are saved.
			public void willExit(EventObject eo) {
				// before exiting, shut down the model handler and store the settings
				context.getModelHandlerManager().shutdown();
				// Persists the current configuration and handler class with the settings.
				context.getSettings().setModelHandlerConfig(context.getCurrentHandlerConfiguration());
				context.getSettings().setModelHandlerClass(context.getModelHandlerManager().getCurrentModelHandler());
				context.getSettings().saveSettings();
			}
		});
		// add a dialog listener to the poller for idle time events from the
		// operating system and to specific tasks thats prevented to be
		// deactivated after a certain time
		idleTimePoller.addListener(new IdleTimeDialog(getMainFrame(), context));
		
		// start the poller
		idleTimePoller.startPoller();
		
	}
}
