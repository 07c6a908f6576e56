/*
 * Runs task edits through the context's undo manager on a file model handler and checks the model
 * after execute, undo and redo. It covers parsing of typed task text, the status bar's create
 * field, changing and removing a task, and how a new edit or loading a model drops the history.
 * JUnit builds a new instance per test, so each test starts with its own context and an empty
 * history.
 */
package de.prirenix.picotask.gui.edits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.prirenix.picotask.gui.ApplicationContext;
import de.prirenix.picotask.gui.PicotaskStatusbar;
import de.prirenix.picotask.gui.components.CreateTaskField;
import de.prirenix.picotask.gui.undoredo.EnhancedUndoableEdit;
import de.prirenix.picotask.gui.undoredo.UndoableListener;
import de.prirenix.picotask.model.handler.file.FileModelHandler;
import de.prirenix.picotaskmodel.Priority;
import de.prirenix.picotaskmodel.Task;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * The edits as the task field, the cell editor and the toolbar run them through the undo manager.
 */
public class EditsTest {

	private final ApplicationContext context = new ApplicationContext();

	@Before
	public void setUp() {
		// Runs before every test, so the manager has a handler to create and list tasks in.
		context.getModelHandlerManager().setModelHandler(new FileModelHandler());
	}

	private List<Task> tasks() {
		return context.getModelHandlerManager().getAllTasks();
	}

	@Test
	public void typedTextGivesNamePriorityAndTagsAndUndoRedoIt() {
		// The text before the first keyword becomes the name; here "~high" gives HIGH and "@work,
		// home" gives the tags work and home, trimmed.
		context.getUndoManager().execute(new CreateTaskEdit(context, "Write report ~high @work, home"));
		Task task = tasks().get(0);
		assertEquals("Write report", task.getName());
		assertEquals(Priority.HIGH, task.getPriority());
		assertEquals(Arrays.asList("work", "home"), task.getTags());

		context.getUndoManager().undo();
		assertTrue(tasks().isEmpty());
		context.getUndoManager().redo();
		// Redo puts back the very same Task instance, not a new task with the same name.
		assertSame(task, tasks().get(0));
	}

	@Test
	public void theTaskFieldInTheStatusBarAddsTheTypedTaskAndDisablesItsButtonAgain() {
		CreateTaskField field = (CreateTaskField) new PicotaskStatusbar(context).getComponent(0);
		JTextField input = (JTextField) field.getComponent(0);
		JButton add = (JButton) field.getComponent(1);
		input.setText("Write report ~high");
		// setText fires no key events, so the field's listeners are called directly to let it
		// enable its button as typing would.
		for (KeyListener listener : input.getKeyListeners()) {
			listener.keyReleased(new KeyEvent(input, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_H, 'h'));
		}
		assertTrue(add.isEnabled());

		// After the click the input is cleared and, with no text left, the button is disabled
		// again.
		add.doClick();
		assertEquals("Write report", tasks().get(0).getName());
		assertEquals("", input.getText());
		assertFalse(add.isEnabled());
	}

	@Test
	public void textWithoutKeywordsKeepsNormalPriorityAndNoTags() {
		// The leading space is trimmed and the unknown "~" word is dropped from the name while the
		// priority stays at the default NORMAL.
		context.getUndoManager().execute(new CreateTaskEdit(context, " plain ~unknown"));
		Task task = tasks().get(0);
		assertEquals("plain", task.getName());
		assertEquals(Priority.NORMAL, task.getPriority());
		assertTrue(task.getTags().isEmpty());
	}

	@Test
	public void changeIsUndoneAndRedone() {
		Task task = context.getModelHandlerManager().createTask("old");
		task.setTags(Arrays.asList("a"));
		context.getUndoManager().execute(new ChangeTaskEdit(context, task, "new", "mail", Arrays.asList("b", "c"), Priority.LOW));
		assertEquals("new", task.getName());
		assertEquals("mail", task.getIconId());
		assertEquals(Arrays.asList("b", "c"), task.getTags());
		assertEquals(Priority.LOW, task.getPriority());

		context.getUndoManager().undo();
		assertEquals("old", task.getName());
		// The task never had an icon, so undo must restore null instead of leaving "mail".
		assertEquals(null, task.getIconId());
		assertEquals(Arrays.asList("a"), task.getTags());
		assertEquals(Priority.NORMAL, task.getPriority());

		context.getUndoManager().redo();
		assertEquals("new", task.getName());
	}

	@Test
	public void deleteIsUndoneAndANewEditDropsTheRedo() {
		Task task = context.getModelHandlerManager().createTask("task");
		context.getUndoManager().execute(new RemoveTaskEdit(context, task));
		assertTrue(tasks().isEmpty());
		context.getUndoManager().undo();
		assertSame(task, tasks().get(0));
		// After undoing the removal, its redo stays available only until another edit is executed.
		assertTrue(context.getUndoManager().canRedo());

		context.getUndoManager().execute(new CreateTaskEdit(context, "other"));
		assertFalse(context.getUndoManager().canRedo());
	}

	@Test
	public void loadingAModelDropsTheUndoAndRedoHistory() {
		context.getUndoManager().execute(new CreateTaskEdit(context, "added"));
		// Created straight through the manager rather than as an edit; after the undo below, one
		// undo entry (the create) and one redo entry (the remove) remain.
		Task deleted = context.getModelHandlerManager().createTask("deleted");
		context.getUndoManager().execute(new RemoveTaskEdit(context, deleted));
		context.getUndoManager().undo();
		final List<Boolean> available = new ArrayList<Boolean>();
		// Records, for each edit event from here on, whether any undo or redo is still possible.
		context.getUndoManager().addUndoableEditListener(new UndoableListener() {
			public void undoableEditHappened(EnhancedUndoableEdit edit) {
				available.add(context.getUndoManager().canUndo() || context.getUndoManager().canRedo());
			}
		});

		// as Picotask.loadModel does for File > New
		context.getModelHandlerManager().load(context.getModelHandlerManager().getCurrentModelHandler().getDefaultConfiguration());
		// Loading fires no edit event itself; discarding fires exactly one, with both stacks
		// already empty, so the list holds a single false.
		context.getUndoManager().discardAllEdits();
		assertEquals(Arrays.asList(false), available);
		assertTrue(tasks().isEmpty());
	}
}
