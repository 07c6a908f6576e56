/*
 * Base for charts drawn from one ChartData: subclasses build the Swing component, and
 * showChartDialog shows it in a dialog owned by the given window.
 */
package de.prirenix.picotask.chart;

import de.prirenix.picotask.chart.data.ChartData;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.WindowConstants;

public abstract class PicotaskChart {

	protected final ChartData data;

	public PicotaskChart(ChartData data) {
		this.data = data;
	}

	public void showChartDialog(Window parent) {
		JDialog dialog = new JDialog(parent);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.add(createMainChartArea());
		// Packing first sizes the dialog, so the centering below uses its real size; with a null
		// parent the dialog is centered on the screen.
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}

	/**
	 * Package-private, so only subclasses in this package can supply the chart area.
	 */
	abstract JComponent createMainChartArea();
}
