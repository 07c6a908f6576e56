/*
 * Checked exception with only the default constructor, so no message or cause.
 */
package de.prirenix.picotask.model.handler;

public class HandlerConfigurationParseExeption extends Exception {
}
