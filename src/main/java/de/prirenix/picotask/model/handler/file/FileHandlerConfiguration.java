/*
 * Holds the one file setting of the file handler; get and set accept only the "file" key and throw
 * on any other, and the file's path is stored and restored as a plain string.
 */
package de.prirenix.picotask.model.handler.file;

import de.prirenix.picotask.model.handler.HandlerConfiguration;

import java.io.File;

public class FileHandlerConfiguration implements HandlerConfiguration {
	private File file;
	public static final String FILE = "file";

	@Override
	public Object get(final String key) {
		if (key.equals(FILE)) {
			return file;
		}
		throw new RuntimeException("Only [FILE] allowed as key");
	}

	public void set(final String key, final Object value) {
		if (key.equals(FILE)) {
			file = (File) value;
		} else {
			throw new RuntimeException("Only [FILE] allowed as key");
		}
	}

	public String storeSettings() {
		if (file == null) {
			return null;
		}
		return file.getPath();
	}

	public void fromSettings(final String persistedSettings) {
		file = new File(persistedSettings);
	}

	@Override
	public boolean isValid() {
		// A path that does not exist or names a directory is invalid.
		return file != null && file.exists() && !file.isDirectory();
	}

}
