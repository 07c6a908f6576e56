/*
 * Handler configuration passed to load, save and needsConfiguration, with keyed values and a
 * string round-trip.
 */
package de.prirenix.picotask.model.handler;

public interface HandlerConfiguration {

  boolean isValid();

  Object get(String key);

  void set(String key, Object obj);

  String storeSettings();

  void fromSettings(String settings);
}
