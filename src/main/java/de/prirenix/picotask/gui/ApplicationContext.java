/*
 * Keeps one settings object, one model handler manager and one undo manager for each instance;
 * each getter always returns that same object, and a handler configuration can be replaced at any
 * time.
 */
package de.prirenix.picotask.gui;

import de.prirenix.picotask.gui.settings.Settings;
import de.prirenix.picotask.gui.undoredo.PicotaskUndoManager;
import de.prirenix.picotask.model.handler.HandlerConfiguration;
import de.prirenix.picotask.model.handler.ModelHandlerManager;

public class ApplicationContext {

	private final Settings settings = new Settings();
	
	private final ModelHandlerManager modelManager = new ModelHandlerManager();
	
	private final PicotaskUndoManager undoManager = new PicotaskUndoManager();
	
	/**
	 * Not set at construction, so getCurrentHandlerConfiguration returns null until
	 * setCurrentHandlerConfiguration is first called.
	 */
	private HandlerConfiguration handlerConfiguration;

	public ModelHandlerManager getModelHandlerManager() {
		return modelManager;
	}

	public PicotaskUndoManager getUndoManager() {
		return undoManager;
	}
	
	public Settings getSettings() {
		return this.settings;
	}
	
	public void setCurrentHandlerConfiguration(HandlerConfiguration handlerConfiguration) {
		this.handlerConfiguration = handlerConfiguration;
	}
	
	public HandlerConfiguration getCurrentHandlerConfiguration() {
		return this.handlerConfiguration;
	}

	
	
}
