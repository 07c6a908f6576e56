/*
 * Keeps tasks in an in-memory list, together with the set of tags seen on them, and saves them to
 * a file the user picks. configure asks for that file with an open dialog. load clears the model
 * and refills it through Importer, whose callback sends each parsed task to addTask so its tags
 * are collected. save hands the list to Exporter for the configured file. Times are changed on the
 * task objects themselves, so updateTask has nothing to store.
 */
package de.prirenix.picotask.model.handler.file;

import de.prirenix.picotask.model.handler.ConfigureAbortException;
import de.prirenix.picotask.model.handler.Filter;
import de.prirenix.picotask.model.handler.HandlerConfiguration;
import de.prirenix.picotask.model.handler.HandlerConfigurationParseExeption;
import de.prirenix.picotask.model.handler.ModelHandler;
import de.prirenix.picotaskmodel.Task;
import de.prirenix.picotaskmodel.TimeRange;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;

public class FileModelHandler implements ModelHandler {
	private final List<Task> tasks = new ArrayList<Task>();
	/**
	 * Filled from each task as it is added, so a tag used by several tasks appears once.
	 */
	private final Set<String> tags = new HashSet<String>();

	public void start() {
		// intentionally empty
	}

	public void stop() {
		// intentionally empty
	}

	public List<Task> getAllTasks() {
		return Collections.unmodifiableList(tasks);
	}

	public List<String> getAllTags() {
		// Copies the set, so the caller gets a fixed snapshot whose order follows the HashSet and
		// is not sorted.
		return Collections.unmodifiableList(new ArrayList<String>(tags));
	}

	public void addTime(final Task task, final TimeRange time) {
		task.addTime(time);
	}

	public void removeTime(final Task task, final TimeRange time) {
		task.removeTime(time);
	}

	/**
	 * Keeps matching tasks in list order in a new list, so tasks added or removed later do not
	 * show in it.
	 */
	public List<Task> getTasks(final Filter<Task> filter) {
		final List<Task> result = new LinkedList<Task>();
		for (Task task : tasks) {
			if (filter.matches(task)) {
				result.add(task);
			}
		}
		return Collections.unmodifiableList(result);
	}

	public void addTask(final Task task) {
		tasks.add(task);
		// Tags are copied from the task at the moment it is added.
		tags.addAll(task.getTags());
	}

	public void removeTask(final Task task) {
		tasks.remove(task);
	}

	public Task updateTask(final Task task) {
		return task;
	}

	public void save(HandlerConfiguration configuration) {
		// Uses the file as configured, without the isValid check that load makes, so a file that
		// does not exist yet can be written.
		final File lastFile = (File) configuration
				.get(FileHandlerConfiguration.FILE);
		Exporter.export(lastFile, tasks);
	}

	/**
	 * An invalid configuration leaves the current tasks untouched. A valid one clears them first,
	 * so if the import stops part-way, only the tasks read before the error remain, and the error
	 * is thrown on.
	 */
	public void load(final HandlerConfiguration handlerConfiguration) {
		boolean ok = handlerConfiguration.isValid();
		if (ok) {
			// Clearing first makes a load replace the model rather than merge into it.
			clear();
			final File fileToLoad = (File) handlerConfiguration
					.get(FileHandlerConfiguration.FILE);
			Importer.importFile(fileToLoad, new ImportCallback() {

				@Override
				public void addTask(final Task task) {
					// Goes through addTask so the imported task's tags reach the tag set.
					FileModelHandler.this.addTask(task);
				}
			});
		}
	}

	public Task createTask(final String name) {
		final Task task = Task.create(name);
		addTask(task);
		return task;
	}

	public String getName() {
		return "File Modelhandler";
	}

	public String getDescription() {
		return getName();
	}

	public HandlerConfiguration getDefaultConfiguration() {
		return new FileHandlerConfiguration();
	}

	public void clear() {
		tasks.clear();
		tags.clear();
	}

	public void clearTimes() {
		for (Task task : tasks) {
			task.clearTimes();
		}
	}

	public HandlerConfiguration createFormStoredConfiguration(
			final String storedConfiguration)
			throws HandlerConfigurationParseExeption {
		final FileHandlerConfiguration configuration = new FileHandlerConfiguration();
		configuration.fromSettings(storedConfiguration);
		return configuration;
	}

	public boolean needsConfiguration(final HandlerConfiguration config) {
		// Anything but a FileHandlerConfiguration with a file set needs configuring, including
		// null.
		return !(config instanceof FileHandlerConfiguration) || config == null
				|| config.get(FileHandlerConfiguration.FILE) == null;
	}

	public HandlerConfiguration configure(final Frame parentFrame)
			throws ConfigureAbortException {
		final JFileChooser chooser = new JFileChooser();
		int retValue = chooser.showOpenDialog(parentFrame);
		// Cancelling or a dialog error aborts with an exception instead of returning null.
		if (retValue == JFileChooser.APPROVE_OPTION) {
			final FileHandlerConfiguration newConfig = new FileHandlerConfiguration();
			newConfig.set(FileHandlerConfiguration.FILE,
					chooser.getSelectedFile());
			return newConfig;
		} else {
			throw new ConfigureAbortException();
		}

	}
}
