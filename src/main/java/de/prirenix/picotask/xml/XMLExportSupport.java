/*
 * Drives a SAX ContentHandler as a nested element writer: attributes added beforehand go with the
 * next startElement, whose name is pushed so endElement closes elements in reverse order.
 */
package de.prirenix.picotask.xml;

import java.util.Stack;

import org.apache.log4j.Logger;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XMLExportSupport {
	private static final Logger log = Logger
			.getLogger(XMLExportSupport.class);

	private final ContentHandler handler;
	/**
	 * Names of open elements, innermost on top.
	 */
	private Stack<String> elementNames = new Stack<String>();
	private final AttributesImpl attributes;
	
	public XMLExportSupport(ContentHandler handler) {
		this.handler = handler;
		this.attributes = new AttributesImpl();
	}
	
	public void writeElement(String elementName) {
		startElement(elementName);
		endElement();
	}
	
	public void startElement(String elementName) {
		try {
			handler
					.startElement(null, null, elementName,
							attributes);
			// Pushed only after the handler accepts the start, so a failed start leaves nothing to
			// close.
			elementNames.push(elementName);
			
			// empty attributes
			attributes.clear();
		} catch (SAXException ex) {
			log.error("error while starting element:", ex);
		}
	}
	
	public void addAttribute(String key, String value) {
		attributes.addAttribute(null, null, key, null, value);
	}
	
	public void addAttribute(String key, long value) {
		// A long such as 42 becomes the string "42".
		attributes.addAttribute(null, null, key, null, value + "");
	}
	
	public void endElement() {
		try {
			// With no open element, Stack.pop throws EmptyStackException.
			handler.endElement(null, null, elementNames.pop());
		} catch (SAXException ex) {
			log.error("error in end of element:", ex);
		}
	}
	
}
