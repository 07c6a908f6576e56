/*
 * Reads tasks from an XML file with a SAX parser that has external entities turned off. XMLHandler
 * builds one Task per task element from its attributes, adds the tag and time elements inside it,
 * and hands the task to the callback when the element closes. SAX, I/O and parser setup errors are
 * logged and rethrown wrapped in a RuntimeException.
 */
package de.prirenix.picotask.model.handler.file;

import de.prirenix.picotaskmodel.Priority;
import de.prirenix.picotaskmodel.Task;
import de.prirenix.picotaskmodel.TimeRange;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class Importer {
	private static final Logger log = Logger.getLogger(Importer.class);

	/**
	 * Passes each parsed task to the callback. Parse and I/O errors are logged and thrown on to the
	 * caller, and tasks delivered before the error stay delivered.
	 */
	static void importFile(final File importFile, final ImportCallback callback) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser xmlReader = factory.newSAXParser();
			xmlReader.parse(importFile, new XMLHandler(callback));
		} catch (SAXException e) {
			log.fatal(e);
			throw new RuntimeException("could not load [" + importFile + "]", e);
		} catch (IOException e) {
			log.fatal(e);
			throw new RuntimeException("could not load [" + importFile + "]", e);
		} catch (ParserConfigurationException e) {
			log.fatal(e);
			throw new RuntimeException("could not load [" + importFile + "]", e);
		}

	}

	/**
	 * Holds the task being built between a task start tag and its end tag, and null outside a
	 * task.
	 */
	private static class XMLHandler extends DefaultHandler {
		private Task task;
		private final ImportCallback callback;

		public XMLHandler(final ImportCallback callback) {
			this.callback = callback;
		}

		@Override
		public void endElement(final String uri, final String localName,
				final String qName) throws SAXException {
			if (qName.equals("task")) {
				// Resetting to null lets the next task start tag pass the nesting check.
				callback.addTask(task);
				task = null;
			}
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
		}

		@Override
		public void startElement(final String uri, final String localName,
				final String qName, final Attributes attributes)
				throws SAXException {
			if (qName.equals("task")) {
				// A task start tag inside another task is rejected.
				if (task != null) {
					throw new RuntimeException("current task not collected!");
				}
				// A missing or non-numeric id makes parseLong throw NumberFormatException, which
				// importFile does not catch, so it reaches the caller unlogged.
				long id = Long.parseLong(attributes.getValue("id"));
				String iconId = attributes.getValue("iconId");
				String name = attributes.getValue("name");
				Priority priority = getPriorityByNameKey(attributes
						.getValue("priority"));
				task = Task.createFromImport(id, name, iconId, priority);
			} else if (qName.equals("tag")) {
				String tagName = attributes.getValue("name");
				// Tag and time elements are added to the current task, so they must appear inside
				// a task element.
				task.addTag(tagName);
			} else if (qName.equals("time")) {
				// Start and end are read as plain long numbers and passed to TimeRange.create
				// unchanged.
				long start = Long.parseLong(attributes.getValue("start"));
				long end = Long.parseLong(attributes.getValue("end"));
				task.addTime(TimeRange.create(start, end));
			}

		}

		/**
		 * Checks each Priority's name key in declaration order; no match, including a missing
		 * attribute, throws.
		 */
		private Priority getPriorityByNameKey(final String value) {
			final Priority[] values = Priority.values();
			for (Priority priority : values) {
				if (priority.getNameKey().equals(value)) {
					return priority;
				}
			}
			throw new RuntimeException("could not get priority for [" + value
					+ "]");
		}

	}

}
