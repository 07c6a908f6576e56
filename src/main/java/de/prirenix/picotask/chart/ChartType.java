/*
 * Selects which chart the factory builds: stacked 3D bars or 3D pie.
 */
package de.prirenix.picotask.chart;

public enum ChartType {
	STACKED_BAR_3D, PIE_3D
}
