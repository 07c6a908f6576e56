/*
 * Builds a stacked bar chart and a pie chart through PicotaskChartFactory from two tasks and
 * checks their datasets against hand-worked overlaps, then checks that TimeUtil brings its cached
 * day and week bounds up to date after midnight.
 */
package de.prirenix.picotask.chart;

import static org.junit.Assert.assertEquals;

import de.prirenix.picotask.chart.data.ChartData;
import de.prirenix.picotask.chart.data.Header;
import de.prirenix.picotask.gui.util.TimeUtil;
import de.prirenix.picotaskmodel.Task;
import de.prirenix.picotaskmodel.TimeRange;

import java.lang.reflect.Field;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;
import org.junit.Test;

/**
 * The charts' data as PicotaskChartFactory builds it from tasks, and the week the test chart shows.
 */
public class ChartTest {

	private final Task first = Task.create("first");
	private final Task second = Task.create("second");
	/**
	 * A 250 ms range in steps of 100 ms, which the bar test expects as three columns: 0-100,
	 * 100-200 and a last, shorter 200-250.
	 */
	private final ChartData data = ChartData.create(Header.EMPTY, TimeRange.create(0, 250), 100);

	public ChartTest() {
		// Overlaps the first two columns by 50 ms each and the third not at all, so inside the
		// range the first task has 100 ms.
		first.addTime(TimeRange.create(50, 150));
		// Runs well past the range end, so only 250 ms count in the pie and 50 ms in the last bar
		// column.
		second.addTime(TimeRange.create(0, 1000));
	}

	@Test
	public void stackedBarsHoldEachTasksTimePerColumn() {
		CategoryDataset dataset = ((ChartPanel) PicotaskChartFactory.createChart(data, ChartType.STACKED_BAR_3D, first, second)
				.createMainChartArea()).getChart().getCategoryPlot().getDataset();
		assertEquals(3, dataset.getColumnCount());
		assertEquals(50L, dataset.getValue((Comparable) first.getId(), dataset.getColumnKey(0)));
		assertEquals(50L, dataset.getValue((Comparable) first.getId(), dataset.getColumnKey(1)));
		assertEquals(0L, dataset.getValue((Comparable) first.getId(), dataset.getColumnKey(2)));
		assertEquals(50L, dataset.getValue((Comparable) second.getId(), dataset.getColumnKey(2)));
	}

	@Test
	public void pieSlicesHoldEachTasksTotalOverTheRange() {
		PieDataset dataset = ((PiePlot) ((ChartPanel) PicotaskChartFactory.createChart(data, ChartType.PIE_3D, first, second)
				.createMainChartArea()).getChart().getPlot()).getDataset();
		assertEquals(100L, dataset.getValue((Comparable) first.getId()));
		assertEquals(250L, dataset.getValue((Comparable) second.getId()));
	}

	@Test
	public void theWeekOfTheTestChartMovesOnAfterMidnight() throws Exception {
		// Read before the shift, so these are the bounds for today.
		long lastWeekStart = TimeUtil.getLastWeekStart();
		long dayEnd = TimeUtil.getDayEnd();
		// as if the values were taken the day before
		for (String name : new String[] { "dayStart", "dayEnd", "lastWeekStart" }) {
			Field field = TimeUtil.class.getDeclaredField(name);
			field.setAccessible(true);
			// The fields are static, hence the null target; each moves back one full day.
			field.setLong(null, field.getLong(null) - 24 * 60 * 60 * 1000L);
		}
		// Equality shows the getters recompute the bounds instead of returning the shifted values.
		assertEquals(lastWeekStart, TimeUtil.getLastWeekStart());
		assertEquals(dayEnd, TimeUtil.getDayEnd());
	}
}
