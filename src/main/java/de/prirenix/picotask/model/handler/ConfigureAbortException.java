package de.prirenix.picotask.model.handler;

/**
 * Thrown by ModelHandler.configure when no configuration results from the dialog.
 */
@SuppressWarnings({"AbstractClassNeverImplemented", "AbstractClassMayBeInterface", "ProtectedField", "PublicField"})
public class ConfigureAbortException extends Exception {
}
