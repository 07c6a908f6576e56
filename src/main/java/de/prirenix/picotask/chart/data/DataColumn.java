/*
 * One chart column: the values for one time range, keyed for the dataset by the range's text.
 */
package de.prirenix.picotask.chart.data;

import de.prirenix.picotaskmodel.TimeRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataColumn {
	public static DataColumn create(Header header, TimeRange range, List<Value> values) {
		DataColumn column = new DataColumn(header);
		// Copies the elements, so later changes to the caller's list do not reach the column.
		column.values.addAll(values);
		column.range = range;
		return column;
	}

	private Header header = Header.EMPTY;
	private final List<Value> values = new ArrayList<>();
	private TimeRange range;

	private DataColumn(Header header) {
		this.header = header;
	}

	/**
	 * Read-only view; adding through it throws UnsupportedOperationException.
	 */
	public List<Value> getValues() {
		return Collections.unmodifiableList(values);
	}

	/**
	 * Needs range set, which create always does.
	 */
	public Comparable getColumnKey() {
		return this.range.toString();
	}
}
