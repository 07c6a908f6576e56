/*
 * Shows a modal about box that cannot be resized. A black-framed image spans the top row, and
 * below it four caption/value rows show version, vendor, mail and homepage. Each text is looked up
 * by key in the application's resource map.
 */
package de.prirenix.picotask.gui.dialogs;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Window;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.application.Application;

public class AboutDialog extends JDialog {

	private final Application application;

	public AboutDialog(Window owner, String title, Application application) {
		super(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
		this.application = application;
		initUI();
		// Packs after initUI so the size fits the labels, and before centring so the final size is
		// used.
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
	}

	private void initUI() {
		// The first column grows and right-aligns the captions, and the second holds the values.
		// "wrap" after each value starts the next row.
		setLayout(new MigLayout("fill", "[grow, right] []"));

		JLabel imageLabel = new JLabel(getImageIcon());
		imageLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		add(imageLabel, "span 2, growx, wrap");

		add(new JLabel(getText("about.label.version")));
		add(new JLabel(getText("Application.version")), "wrap");

		add(new JLabel(getText("about.label.author")));
		add(new JLabel(getText("Application.vendor")), "wrap");

		add(new JLabel(getText("about.label.mail")));
		add(new JLabel(getText("Application.mail")), "wrap");

		add(new JLabel(getText("about.label.homepage")));
		add(new JLabel(getText("Application.homepage")), "wrap");
	}

	private String getText(String key) {
		return application.getContext().getResourceMap().getString(key);
	}

	private Icon getImageIcon() {
		try {
			return new ImageIcon(ImageIO.read(getClass().getResource("/images/splash.png")));
		} catch (IOException ex) {
			// On a read failure the label gets a null icon, and the dialog still opens.
			return null;
		}
	}
}
