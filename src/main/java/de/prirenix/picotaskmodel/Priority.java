package de.prirenix.picotaskmodel;

/**
 * Priority of a task. The name key is the text stored in the file, the icon id names the icon
 * drawn for it.
 */
public enum Priority {
	LOW("low", "priority_low"),
	NORMAL("normal", "priority_normal"),
	HIGH("high", "priority_high");

	private final String nameKey;
	private final String iconId;

	private Priority(String nameKey, String iconId) {
		this.nameKey = nameKey;
		this.iconId = iconId;
	}

	public String getNameKey() {
		return nameKey;
	}

	public String getIconId() {
		return iconId;
	}
}
