/*
 * Receives each task the importer finishes parsing, in file order.
 */
package de.prirenix.picotask.model.handler.file;

import de.prirenix.picotaskmodel.Task;

interface ImportCallback {
	void addTask(Task task);
}
