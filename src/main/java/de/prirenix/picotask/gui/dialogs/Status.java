/*
 * How a dialog was closed, read by its caller afterwards.
 */
package de.prirenix.picotask.gui.dialogs;

public enum Status {
	CANCELED,
	OK;
}
