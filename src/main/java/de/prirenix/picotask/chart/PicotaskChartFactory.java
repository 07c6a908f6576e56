/*
 * Turns tasks into chart columns and builds the requested chart from them. The chart's time range
 * is cut into pieces of the column duration, and each piece becomes a DataColumn. Each column
 * holds one TaskValue per task, in argument order. The chart subclass then reads those columns to
 * fill its JFreeChart dataset. The main method runs this with two tasks and opens a stacked bar
 * chart dialog.
 */
package de.prirenix.picotask.chart;

import de.prirenix.picotask.chart.data.ChartData;
import de.prirenix.picotask.chart.data.DataColumn;
import de.prirenix.picotask.chart.data.Header;
import de.prirenix.picotask.chart.data.TaskValue;
import de.prirenix.picotask.chart.data.Value;
import de.prirenix.picotaskmodel.Task;
import de.prirenix.picotaskmodel.TimeRange;

import java.util.ArrayList;
import java.util.List;

public class PicotaskChartFactory {

	/**
	 * Both chart types get columns built the same way; only the subclass that draws them differs.
	 * A null type fails in the switch itself with a NullPointerException.
	 */
	public static PicotaskChart createChart(ChartData chartData, ChartType type, Task... tasks) {
		switch (type) {
		case STACKED_BAR_3D:
			return new PicotaskStackedBarChart(chartData, splitUpAndCreateDataColumns(
					chartData.getCompleteTimeRange(), chartData.getDurationForColumn(), tasks));
		case PIE_3D:
			return new PicotaskPieChart(chartData, splitUpAndCreateDataColumns(
					chartData.getCompleteTimeRange(), chartData.getDurationForColumn(), tasks));
		}
		// Reached only for an enum constant that has no case above.
		throw new RuntimeException("unknown chartTyp: " + type);
	}

	public static void main(String[] args) {
		Task task1 = Task.create("Task1");
		Task task2 = Task.create("Task2");

		// Task2's time runs to 1000, past the end of this 0 to 200 chart range.
		TimeRange chartTimeRange = TimeRange.create(0, 200);

		task1.addTime(TimeRange.create(0, 100));
		task2.addTime(TimeRange.create(0, 1000));

		// One range piece per column, so 0 to 200 yields as many columns as splitEvery returns for
		// a step of 1.
		long columnTime = 1;
		ChartData data = ChartData.create(Header.EMPTY, chartTimeRange, columnTime);
		PicotaskChartFactory.createChart(data, ChartType.STACKED_BAR_3D, task1, task2)
				.showChartDialog(null);

	}

	/**
	 * For 2 sub-ranges and tasks A and B this returns 2 columns, each holding [A, B] as values.
	 * With no tasks, each column is empty.
	 */
	private static List<DataColumn> splitUpAndCreateDataColumns(TimeRange completeTimeRange,
			long splitup, Task... tasks) {
		List<DataColumn> columns = new ArrayList<DataColumn>();
		List<TimeRange> splittedTR = completeTimeRange.splitEvery(splitup);

		for (TimeRange timeRange : splittedTR) {
			List<Value> values = new ArrayList<>();

			for (Task task : tasks) {
				values.add(new TaskValue(task, timeRange));
			}

			// Each column is keyed by its own sub-range, so columns keep the order of the split.
			columns.add(DataColumn.create(Header.EMPTY, timeRange, values));
		}
		return columns;
	}

}
