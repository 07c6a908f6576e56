/*
 * Draws a vertical stacked bar chart with one bar per column. Each value is a segment keyed by its
 * row key, stacked inside the bar of its column. The chart has no title, axis labels, legend,
 * tooltips or URLs.
 */
package de.prirenix.picotask.chart;

import de.prirenix.picotask.chart.data.ChartData;
import de.prirenix.picotask.chart.data.DataColumn;
import de.prirenix.picotask.chart.data.Value;

import java.util.List;

import javax.swing.JComponent;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

class PicotaskStackedBarChart extends PicotaskChart {

	private final List<DataColumn> dataColumns;

	PicotaskStackedBarChart(ChartData chartData, List<DataColumn> dataColumns) {
		super(chartData);
		this.dataColumns = dataColumns;
	}

	@Override
	JComponent createMainChartArea() {
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		// Row key is the series and column key is the category. A second value for the same pair
		// replaces the first, so columns whose ranges print alike share one bar.
		for (DataColumn dataColumn : this.dataColumns)
			for (Value value : dataColumn.getValues())
				dataset.addValue(value.getValue(), value.getRowKey(),
						dataColumn.getColumnKey());

		// create a chart...
		JFreeChart barChart = ChartFactory.createStackedBarChart(null, null, null, dataset,
				PlotOrientation.VERTICAL, false, false, false);

		return new ChartPanel(barChart);
	}

}
