/*
 * Undoable edit that creates a task from typed text, taking a priority after "~" and tags after
 * "@" through keyword adapters. The first execute builds the task through the model handler
 * manager and keeps it. Undo removes that instance, a later execute adds the same instance back,
 * and kill drops the reference.
 */
package de.prirenix.picotask.gui.edits;

import de.prirenix.picotask.gui.ApplicationContext;
import de.prirenix.picotask.gui.undoredo.EnhancedUndoableEdit;
import de.prirenix.picotask.gui.util.KeywordAdapter;
import de.prirenix.picotask.gui.util.KeywordResultAdapter;
import de.prirenix.picotaskmodel.Priority;
import de.prirenix.picotaskmodel.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class CreateTaskEdit extends EnhancedUndoableEdit {

	private static final Logger log = Logger.getLogger(CreateTaskEdit.class);

	/**
	 * Null until the first execute, and its state decides whether execute creates a task or
	 * re-adds the stored one.
	 */
	private Task createdTask;

	private final String name;

	public CreateTaskEdit(final ApplicationContext context, final String name) {
		
		super(context);
		this.name = name;
		
	}

	public void undo() {
		context.getModelHandlerManager().removeTask(createdTask);
	}

	@Override
	public void kill() {
		// GC
		createdTask = null;
	}

	public void execute() {
		
		if (createdTask != null) {
			context.getModelHandlerManager().addTask(createdTask);
		} else {
			final PriorityKeywordResultAdapter priorityKeywordResultAdapter = new PriorityKeywordResultAdapter();
			final TagsKeywordAdapter tagsKeywordAdapter = new TagsKeywordAdapter();
			final KeywordAdapter adapter = new KeywordAdapter(priorityKeywordResultAdapter, tagsKeywordAdapter);
	
			// parseText fills both result adapters while it runs, so the priority and tags are
			// only read after it has returned.
			createdTask = context.getModelHandlerManager().createTask(adapter.parseText(name));
	
			createdTask.setPriority(priorityKeywordResultAdapter.getPriority());
			createdTask.setTags(tagsKeywordAdapter.getTags());
		}
	}

	private static final class TagsKeywordAdapter implements KeywordResultAdapter {
	
		private final List<String> tags = new ArrayList<String>();
	
		public String getKeywordStart() {
			return "@";
		}
	
		public void processResult(final Set<String> result) {
			tags.addAll(result);
		}
		public List<String> getTags() {
			return tags;
		}
	
	}

	private static final class PriorityKeywordResultAdapter implements KeywordResultAdapter {
	
		/**
		 * Stays NORMAL when no priority keyword is found or the value is not recognised.
		 */
		private Priority priority = Priority.NORMAL;
	
		public String getKeywordStart() {
			return "~";
		}
	
		public void processResult(final Set<String> result) {
			String first = null;
			// Only the first value the set's iterator yields is used, and any others are ignored.
			for (final String iterator : result) {
				first = iterator;
				break;
			}
	
			// Words match case-insensitively and digits match exactly. For example, a value "High"
			// lowercases to "high" and selects HIGH, as "3" does.
			if ("1".equals(first) || "low".equals(first.toLowerCase()) || "niedrig".equals(first.toLowerCase())) {
				priority = Priority.LOW;
			} else if ("2".equals(first) || "medium".equals(first.toLowerCase()) || "normal".equals(first.toLowerCase()) || "mittel".equals(first.toLowerCase())) {
				priority = Priority.NORMAL;
			} else if ("3".equals(first) || "high".equals(first.toLowerCase()) || "hoch".equals(first.toLowerCase())) {
				priority = Priority.HIGH;
			}
		}
	
		public Priority getPriority() {
			return priority;
		}
	
	}
	
}
