package de.prirenix.picotaskmodel;

import de.prirenix.picotask.xml.XMLExportSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A task with its name, icon, priority, tags and the time ranges recorded for it. Tasks are
 * compared by identity; the id is unique among the tasks of one run.
 */
public class Task {

	/**
	 * The id the next created task gets; an import moves it past every imported id.
	 */
	private static long nextId = 1;

	private final long id;
	private String name;
	private String iconId;
	private Priority priority = Priority.NORMAL;
	private List<String> tags = new ArrayList<String>();
	private final List<TimeRange> times = new ArrayList<TimeRange>();
	private boolean running;
	/**
	 * When the task was last set running, for the time shown while it runs.
	 */
	private long runningSince;

	private Task(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public static synchronized Task create(String name) {
		return new Task(nextId++, name);
	}

	public static synchronized Task createFromImport(long id, String name, String iconId, Priority priority) {
		nextId = Math.max(nextId, id + 1);
		Task task = new Task(id, name);
		task.iconId = iconId;
		task.priority = priority;
		return task;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public Priority getPriority() {
		return priority;
	}

	public void setPriority(Priority priority) {
		this.priority = priority;
	}

	public List<String> getTags() {
		return Collections.unmodifiableList(tags);
	}

	/**
	 * Replaces the list, so a list returned by getTags before keeps the old tags.
	 */
	public void setTags(List<String> tags) {
		this.tags = new ArrayList<String>(tags);
	}

	public void addTag(String tag) {
		tags.add(tag);
	}

	public void addTime(TimeRange time) {
		times.add(time);
	}

	public void clearTimes() {
		times.clear();
	}

	/**
	 * Cuts the span out of the recorded times; a range that holds it is split in two.
	 */
	public void removeTime(TimeRange time) {
		List<TimeRange> remaining = new ArrayList<TimeRange>();
		for (TimeRange range : times) {
			if (range.getIntersection(time) == 0) {
				remaining.add(range);
				continue;
			}
			if (range.getStart() < time.getStart()) {
				remaining.add(TimeRange.create(range.getStart(), time.getStart()));
			}
			if (range.getEnd() > time.getEnd()) {
				remaining.add(TimeRange.create(time.getEnd(), range.getEnd()));
			}
		}
		times.clear();
		times.addAll(remaining);
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
		runningSince = System.currentTimeMillis();
	}

	/**
	 * The recorded time plus, while running, the time since the task was set running.
	 */
	public long getTotalTime() {
		long total = running ? System.currentTimeMillis() - runningSince : 0;
		for (TimeRange range : times) {
			total += range.getDuration();
		}
		return total;
	}

	/**
	 * Milliseconds of the recorded time that lie in the given range.
	 */
	public long getIntersection(TimeRange range) {
		long result = 0;
		for (TimeRange time : times) {
			result += time.getIntersection(range);
		}
		return result;
	}

	/**
	 * Writes one task element with a tag element per tag and a time element per range.
	 */
	public void exportToXML(XMLExportSupport support) {
		support.addAttribute("id", id);
		if (iconId != null) {
			support.addAttribute("iconId", iconId);
		}
		support.addAttribute("name", name);
		support.addAttribute("priority", priority.getNameKey());
		support.startElement("task");
		for (String tag : tags) {
			support.addAttribute("name", tag);
			support.writeElement("tag");
		}
		for (TimeRange time : times) {
			support.addAttribute("start", time.getStart());
			support.addAttribute("end", time.getEnd());
			support.writeElement("time");
		}
		support.endElement();
	}
}
