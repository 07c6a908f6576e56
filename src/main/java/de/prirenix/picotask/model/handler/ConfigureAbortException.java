/*
 * Checked exception without fields, declared by ModelHandlerManager.configure.
 */
package de.prirenix.picotask.model.handler;

public class ConfigureAbortException extends Exception {
}
