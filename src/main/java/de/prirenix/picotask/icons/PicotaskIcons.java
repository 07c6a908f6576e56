package de.prirenix.picotask.icons;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The icons of tasks, priorities and the list, read once by init from the PNG files beside this
 * class; system icons lie in the folder system.
 */
public class PicotaskIcons {

	/**
	 * The icons a task can be given, in the order they are offered.
	 */
	private static final List<String> TASK_ICONS = Arrays.asList("work", "home", "mail", "phone");

	private static final List<String> OTHER_ICONS = Arrays.asList("time", "priority_low", "priority_normal", "priority_high");

	private static final List<String> SYSTEM_ICONS = Arrays.asList("play", "stop");

	private static final Map<String, Icon> icons = new HashMap<String, Icon>();

	private static final Map<String, Icon> systemIcons = new HashMap<String, Icon>();

	/**
	 * Later calls keep the icons already read.
	 */
	public static synchronized void init() {
		if (icons.isEmpty()) {
			load(icons, TASK_ICONS, "");
			load(icons, OTHER_ICONS, "");
			load(systemIcons, SYSTEM_ICONS, "system/");
		}
	}

	private static void load(Map<String, Icon> target, List<String> ids, String folder) {
		for (String id : ids) {
			target.put(id, new ImageIcon(PicotaskIcons.class.getResource(folder + id + ".png")));
		}
	}

	/**
	 * Null for a null or unknown id.
	 */
	public static Icon getIcon(String id) {
		return id == null ? null : icons.get(id);
	}

	public static Icon getSystemIcon(String id) {
		return systemIcons.get(id);
	}

	public static List<String> getIcons() {
		return Collections.unmodifiableList(TASK_ICONS);
	}
}
