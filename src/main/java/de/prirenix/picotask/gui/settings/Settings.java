/*
 * Holds the application settings in a Properties object backed by a file. The constructor fills in
 * defaults, loadSettings overlays any values found in the file, and saveSettings writes the whole
 * set back. The getters parse the stored strings on each call. Setting the idle time maximum
 * notifies the registered SettingsListeners, which the idle poller uses to restart its timer.
 */
package de.prirenix.picotask.gui.settings;

import de.prirenix.picotask.model.handler.HandlerConfiguration;
import de.prirenix.picotask.model.handler.ModelHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class Settings {

	private static final Logger log = Logger.getLogger(Settings.class);

	private static final String VERSION = "version";

	/**
	 * This is a relative path, so it resolves against the process's working directory.
	 */
	private final static File propertiesFile = new File(".picotask.settings");

	private static final String CHECKIDLE = "checkIdle";

	private static final String CHECKIDLEINTERVAL = "checkIdleInterval";

	private static final String IDLETIMEMAXIMUM = "idleTimeMaximum";

	private static final String LAST_MODEL_HANDLER_CLASS = "lastModelHandlerClass";

	private static final String LAST_MODEL_HANDLER_CONFIG = "lastModelHandlerConfig";

	private final Properties properties = new Properties();

	private final List<SettingsListener> listeners = new LinkedList<SettingsListener>();

	public Settings() {
		super();
		// Defaults go in first so that keys missing from the file keep them after loading.
		initDefaults();
	}

	public void loadSettings() {
		if (propertiesFile.exists()) {
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(propertiesFile);
				properties.load(fileInputStream);
			} catch (final IOException ex) {
				log.error("error while readin inputstream:", ex);
			} finally {
				try {
					if (fileInputStream != null) {
						fileInputStream.close();
					}
				} catch (final IOException e1) {
					// ignored
				}
			}
		}

	}

	public void saveSettings() {
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(propertiesFile);
			// Writes every key, including the defaults and the version. A write error is only
			// logged.
			properties.store(fileOutputStream, "");
		} catch (final IOException ex) {
			log.error("error while writing:", ex);
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (final IOException e1) {
				// ignored
			}
		}

	}

	private void initDefaults() {
		properties.setProperty(CHECKIDLE, "true");
		// The idle poller uses this as a Swing timer delay, so 10000 means ten seconds.
		properties.setProperty(CHECKIDLEINTERVAL, "10000");
		properties.setProperty(IDLETIMEMAXIMUM, "600000");
		properties.setProperty(VERSION, "3");
	}

	public void setIdleCheck(final boolean check) {
		// Stores "true" or "false". The getter accepts only an exact "true", so any other value in
		// the file counts as disabled.
		properties.setProperty(CHECKIDLE, check + "");
	}

	public boolean isIdleCheckEnabled() {
		return "true".equals(properties.getProperty(CHECKIDLE));
	}

	public long getIdleCheckInterval() {
		// Throws NumberFormatException if the file left a non-numeric value under this key.
		return Long.parseLong(properties.getProperty(CHECKIDLEINTERVAL));
	}

	/**
	 * The only setter here that notifies listeners, which it does after the new value is stored.
	 */
	public void setIdleTimeMaximum(final long idleTimeMax) {
		properties.setProperty(IDLETIMEMAXIMUM, idleTimeMax + "");

		for (final SettingsListener settingsListener : listeners) {
			settingsListener.idleTimeCheckIntervalChanged();
		}
	}

	public long getIdleTimeMaximum() {
		return Long.parseLong(properties.getProperty(IDLETIMEMAXIMUM));
	}

	public String getLastModelHandlerClass() {
		// Null until a handler class has been set or loaded from the file.
		return properties.getProperty(LAST_MODEL_HANDLER_CLASS);
	}

	public String getLastModelHandlerConfig() {
		return properties.getProperty(LAST_MODEL_HANDLER_CONFIG);
	}

	public void addSettingsListener(final SettingsListener listener) {
		listeners.add(listener);
	}

	public void removeSettingsListener(final SettingsListener listener) {
		listeners.remove(listener);
	}

	public void setModelHandlerConfig(final HandlerConfiguration currentHandlerConfiguration) {
		// A null configuration or a null stored string leaves the previous value untouched.
		if (currentHandlerConfiguration != null && currentHandlerConfiguration.storeSettings() != null) {
			properties.setProperty(LAST_MODEL_HANDLER_CONFIG, currentHandlerConfiguration.storeSettings());
		}
	}

	public void setModelHandlerClass(final ModelHandler currentModelHandler) {
		if (currentModelHandler != null) {
			// Stores the fully qualified name of the runtime class.
			properties.setProperty(LAST_MODEL_HANDLER_CLASS, currentModelHandler.getClass().getName());
		}
	}

}
