/*
 * Holds the settings used to build a chart: the full time range and the length of each column.
 * Values are set only through create.
 */
package de.prirenix.picotask.chart.data;

import de.prirenix.picotaskmodel.TimeRange;

public class ChartData {

	private Header header = Header.EMPTY;
	private TimeRange completeTimeRange;
	private long durationForColumn;

	/**
	 * durationForColumn is the step that the factory passes to splitEvery.
	 */
	public static ChartData create(Header header, TimeRange completeTimeRange, long durationForColumn) {
		ChartData data = new ChartData();
		data.header = header;
		data.completeTimeRange = completeTimeRange;
		data.durationForColumn = durationForColumn;
		return data;
	}

	public long getDurationForColumn() {
		return durationForColumn;
	}

	public TimeRange getCompleteTimeRange() {
		return completeTimeRange;
	}
}
