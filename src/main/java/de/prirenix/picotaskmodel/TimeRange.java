package de.prirenix.picotaskmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * An immutable span of time from start to end, both in milliseconds.
 */
public final class TimeRange {

	private final long start;
	private final long end;

	private TimeRange(long start, long end) {
		this.start = start;
		this.end = end;
	}

	public static TimeRange create(long start, long end) {
		return new TimeRange(start, end);
	}

	public long getStart() {
		return start;
	}

	public long getEnd() {
		return end;
	}

	public long getDuration() {
		return end - start;
	}

	/**
	 * Milliseconds this range shares with the other one; 0 when they do not overlap.
	 */
	public long getIntersection(TimeRange other) {
		return Math.max(0, Math.min(end, other.end) - Math.max(start, other.start));
	}

	/**
	 * Consecutive ranges of the given length from start on; the last one is cut at the end.
	 */
	public List<TimeRange> splitEvery(long duration) {
		List<TimeRange> result = new ArrayList<TimeRange>();
		for (long current = start; current < end; current += duration) {
			result.add(create(current, Math.min(current + duration, end)));
		}
		return result;
	}

	@Override
	public String toString() {
		return String.format("%tF %<tT.%<tL - %tF %<tT.%<tL", start, end);
	}
}
