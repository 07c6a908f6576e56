/*
 * Draws one 3D pie slice per row key, summing that key's values across all columns. A task that
 * appears in every time column therefore gets one slice for its whole total rather than one per
 * column.
 */
package de.prirenix.picotask.chart;

import de.prirenix.picotask.chart.data.ChartData;
import de.prirenix.picotask.chart.data.DataColumn;
import de.prirenix.picotask.chart.data.Value;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.data.general.DefaultPieDataset;

class PicotaskPieChart extends PicotaskChart {

	@SuppressWarnings("unused")
	private static final Logger log = Logger.getLogger(PicotaskPieChart.class);

	private final List<DataColumn> dataColumns;

	public PicotaskPieChart(ChartData chartData, List<DataColumn> dataColumns) {
		super(chartData);
		this.dataColumns = dataColumns;
	}

	@Override
	JComponent createMainChartArea() {
		DefaultPieDataset defaultPieDataset = new DefaultPieDataset();

		Map<Comparable, Long> valuesByKeys = new HashMap<>();

		for (DataColumn dataColumn : this.dataColumns) {
			for (Value value : dataColumn.getValues()) {
				// Merge step: values 3 and 4 for the same key in two columns give a slice of 7.
				if (valuesByKeys.containsKey(value.getRowKey())) {
					Long currentValue = valuesByKeys.get(value.getRowKey()) + value.getValue();
					valuesByKeys.put(value.getRowKey(), currentValue);
				} else
					valuesByKeys.put(value.getRowKey(), value.getValue());
			}
		}

		// HashMap order is not fixed, so slice order can differ from task order. The chart below
		// has a legend and tooltips but no URLs.
		for (Comparable comparable : valuesByKeys.keySet())
			defaultPieDataset.setValue(comparable, valuesByKeys.get(comparable));

		// create a chart...
		JFreeChart chart = ChartFactory.createPieChart3D(null, defaultPieDataset, true, true, false);
		return new ChartPanel(chart);
	}
}
