package de.prirenix.picotask.model.handler.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.prirenix.picotask.model.handler.ModelHandlerManager;
import de.prirenix.picotask.model.handler.ModelListener;
import de.prirenix.picotask.model.handler.filters.PriorityFilter;
import de.prirenix.picotaskmodel.Priority;
import de.prirenix.picotaskmodel.Task;
import de.prirenix.picotaskmodel.TimeRange;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The model as the program runs it: ModelHandlerManager over FileModelHandler.
 */
public class ModelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ModelHandlerManager manager = new ModelHandlerManager();
	private final FileModelHandler handler = new FileModelHandler();
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		manager.setModelHandler(handler);
		manager.addModelListener(new ModelListener() {
			public void taskAdded(Task task) {
				events.add("added " + task.getName());
			}

			public void taskRemoved(Task task) {
				events.add("removed " + task.getName());
			}
		});
	}

	private FileHandlerConfiguration configuration(File file) {
		FileHandlerConfiguration configuration = new FileHandlerConfiguration();
		configuration.set(FileHandlerConfiguration.FILE, file);
		return configuration;
	}

	@Test
	public void startAndStopRecordTheTimeAndOnlyOneTaskRuns() throws Exception {
		Task first = manager.createTask("first");
		Task second = manager.createTask("second");
		manager.startTask(first);
		Thread.sleep(50);
		assertTrue(first.getTotalTime() >= 50);
		manager.startTask(second);
		assertFalse(first.isRunning());
		assertTrue(second.isRunning());
		long recorded = first.getTotalTime();
		Thread.sleep(20);
		assertEquals(recorded, first.getTotalTime());
		manager.stopTask(second);
		assertFalse(manager.isTaskActive());

		manager.resetTimes();
		assertEquals(0, first.getTotalTime());
	}

	@Test
	public void idleSpanIsCutOutOfTheRecordedTime() {
		Task task = manager.createTask("task");
		manager.addTime(task, TimeRange.create(1000, 5000));
		manager.addTime(task, TimeRange.create(8000, 9000));
		manager.removeTime(task, TimeRange.create(2000, 3000));
		assertEquals(4000, task.getTotalTime());
		assertEquals(1000, task.getIntersection(TimeRange.create(0, 2000)));
		assertEquals(0, task.getIntersection(TimeRange.create(2000, 3000)));
		assertEquals(2500, task.getIntersection(TimeRange.create(3000, 8500)));
		manager.removeTime(task, TimeRange.create(4000, 8500));
		assertEquals(2500, task.getTotalTime());
	}

	@Test
	public void savedTasksLoadBackInPlaceOfTheCurrentOnes() throws Exception {
		Task task = manager.createTask("Write <report> & \"more\"");
		task.setPriority(Priority.HIGH);
		task.setIconId("mail");
		task.setTags(Arrays.asList("work", "home"));
		manager.addTime(task, TimeRange.create(1000, 4000));
		manager.createTask("plain");
		File file = folder.newFile("tasks.xml");
		manager.startTask(task);
		manager.save(false, configuration(file));
		assertFalse(task.isRunning());

		manager.createTask("unsaved");
		events.clear();
		manager.load(configuration(file));

		List<Task> tasks = manager.getAllTasks();
		assertEquals(2, tasks.size());
		Task loaded = tasks.get(0);
		assertEquals(task.getId(), loaded.getId());
		assertEquals(task.getName(), loaded.getName());
		assertEquals(Priority.HIGH, loaded.getPriority());
		assertEquals("mail", loaded.getIconId());
		assertEquals(Arrays.asList("work", "home"), loaded.getTags());
		assertEquals(task.getTotalTime(), loaded.getTotalTime());
		assertNull(tasks.get(1).getIconId());
		assertEquals(Priority.NORMAL, tasks.get(1).getPriority());
		assertEquals(2, manager.getAllTags().size());
		assertEquals(Arrays.asList("removed " + task.getName(), "removed plain", "removed unsaved",
				"added " + task.getName(), "added plain"), events);

		// tasks created afterwards get fresh ids
		assertNotEquals(loaded.getId(), manager.createTask("new").getId());
		assertNotEquals(tasks.get(1).getId(), manager.getAllTasks().get(2).getId());
	}

	@Test
	public void aFailedSaveIsReportedAndLeavesTheFileAsItWas() throws Exception {
		Task task = manager.createTask("first");
		File file = folder.newFile("tasks.xml");
		manager.save(false, configuration(file));
		byte[] saved = Files.readAllBytes(file.toPath());

		manager.createTask("pasted \u0001 name");
		try {
			manager.save(false, configuration(file));
			fail();
		} catch (RuntimeException expected) {
		}
		assertArrayEquals(saved, Files.readAllBytes(file.toPath()));
		assertEquals(1, folder.getRoot().list().length);

		manager.startTask(task);
		try {
			manager.save(true, configuration(new File(folder.getRoot(), "missing/tasks.xml")));
			fail();
		} catch (RuntimeException expected) {
		}
		assertTrue(task.isRunning());
	}

	@Test
	public void loadingTheDefaultConfigurationEmptiesTheModelAndACutOffFileIsRejected() throws Exception {
		manager.createTask("task");
		manager.load(handler.getDefaultConfiguration());
		assertTrue(manager.getAllTasks().isEmpty());

		File file = folder.newFile("cut.xml");
		Files.write(file.toPath(), "<picotask><task id='1' name='first' priority='low'/><task id='2' na".getBytes());
		try {
			manager.load(configuration(file));
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test(expected = NumberFormatException.class)
	public void aTaskWithoutIdIsRejected() throws Exception {
		File file = folder.newFile("bad.xml");
		Files.write(file.toPath(), "<picotask><task name='x' priority='low'/></picotask>".getBytes());
		manager.load(configuration(file));
	}

	@Test
	public void priorityFilterSelectsTheGivenPriorities() {
		Task low = manager.createTask("low");
		low.setPriority(Priority.LOW);
		Task normal = manager.createTask("normal");
		Task high = manager.createTask("high");
		high.setPriority(Priority.HIGH);
		assertEquals(Arrays.asList(low, high), manager.getTasks(new PriorityFilter(Priority.HIGH, Priority.LOW)));
		assertEquals(Arrays.asList(normal), manager.getTasks(new PriorityFilter(Priority.NORMAL)));
	}
}
