/*
 * One number in a chart, with the row key that groups it into a series.
 */
package de.prirenix.picotask.chart.data;

public interface Value {

	public Long getValue();

	public Comparable getRowKey();
}
