package de.prirenix.picotask.model.handler.file;

import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import de.prirenix.picotask.xml.XMLExportSupport;
import de.prirenix.picotaskmodel.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.apache.log4j.Logger;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

class Exporter {
	private static final Logger log = Logger.getLogger(Exporter.class);

	/**
	 * Writes the tasks under a single "picotask" root element, with each task writing its own
	 * child elements. They go to a file beside the given one, which replaces it only once all is
	 * written, so a failed export leaves the file as it was. SAX and I/O errors are logged and
	 * thrown on to the caller.
	 */
	static void export(final File file, final List<Task> tasks) {
		FileOutputStream fos = null;
		File tmpFile = null;
		try {
			tmpFile = File.createTempFile("picotask", ".tmp", file.getAbsoluteFile().getParentFile());
			fos = new FileOutputStream(tmpFile);
			OutputFormat of = new OutputFormat("XML", "UTF-8", true);
			of.setIndent(1);
			of.setIndenting(true);
			XMLSerializer serializer = new XMLSerializer(fos, of);

			// SAX2.0 ContentHandler.
			ContentHandler hd = serializer.asContentHandler();

			final XMLExportSupport exportSupport = new XMLExportSupport(hd);
			// startDocument must come before the root element and endDocument after the root is
			// closed, or the serializer output is not a complete document.
			hd.startDocument();
			exportSupport.startElement("picotask");
			for (Task task : tasks) {
				task.exportToXML(exportSupport);
			}
			exportSupport.endElement();
			hd.endDocument();
			fos.close();
			Files.move(tmpFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (SAXException ex) {
			log.fatal(ex);
			throw new RuntimeException("could not save [" + file + "]", ex);
		} catch (IOException ex) {
			log.fatal(ex);
			throw new RuntimeException("could not save [" + file + "]", ex);
		} finally {
			// Also runs when serialization failed, so the stream is released. A close error at
			// this point is dropped.
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ex) {
				// ignored
			}
			// Left only by a failed export.
			if (tmpFile != null) {
				tmpFile.delete();
			}
		}
	}
}
