/*
 * Puts the application icon into the system tray when the platform supports one, and shows or
 * hides the main window on a double click. install creates an instance and calls initSystemTray
 * once. The icon from the resource map is drawn centred onto a transparent image of the size the
 * tray reports, and the resource map's title becomes the tooltip. If tray support is missing, the
 * method only writes a trace log entry.
 */
package de.prirenix.picotask.gui.tray;

import java.awt.AWTException;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.jdesktop.application.Application;

/**
 * Support for the systray.
 *
 */
public class PicotaskTraySupport {

    /**
     * Installs this Feature.
     *
     * @param application
     * @param mainWindow
     */
    public static void install(Application application, JFrame mainWindow) {
        PicotaskTraySupport picotaskTraySupport = new PicotaskTraySupport(application, mainWindow);
        picotaskTraySupport.initSystemTray();
    }
    private static final Logger log = Logger.getLogger(PicotaskTraySupport.class);
    private final Application application;
    private final JFrame window;

    private PicotaskTraySupport(Application application, JFrame window) {
        this.application = application;
        this.window = window;
    }

    private void initSystemTray() {
        log.trace("initSystemTray [" + SystemTray.isSupported() + "]");
        if (SystemTray.isSupported()) {
            final SystemTray systemTray = SystemTray.getSystemTray();
            log.trace("create icon with size [" + systemTray.getTrayIconSize() + "]");
            Image sourceImage = application.getContext().getResourceMap().getImageIcon("Application.icon").getImage();
            // The target has exactly the tray's icon size and starts fully transparent, so any
            // area the source does not cover stays see-through.
            BufferedImage targetImage = new BufferedImage(systemTray.getTrayIconSize().width, systemTray.getTrayIconSize().height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D imageGraphics = targetImage.createGraphics();
            // Centres the source on the target. For a 16x16 tray slot and a 32x32 icon the offset
            // is (16 - 32) / 2 = -8, so only the middle of the icon shows; a smaller icon gets
            // padding instead.
            int xOffset = (targetImage.getWidth() - sourceImage.getWidth(null)) / 2;
            int yOffset = (targetImage.getHeight() - sourceImage.getHeight(null)) / 2;
            log.trace("will place image @ [" + xOffset + "," + yOffset + "]");
            imageGraphics.drawImage(sourceImage, xOffset, yOffset, null);
            imageGraphics.dispose();
            TrayIcon trayIcon = new TrayIcon(targetImage, application.getContext().getResourceMap().getString("Application.title"));
            trayIcon.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent e) {
                    // Only a click count of exactly two toggles visibility; single and triple
                    // clicks do nothing.
                    if (e.getClickCount() == 2) {
                        window.setVisible(!window.isVisible());
                    }
                }
            });
            try {
                // If the tray refuses the icon, the error is logged and the application keeps
                // running without a tray icon.
                systemTray.add(trayIcon);
            } catch (AWTException ex) {
                log.error("Systemtray is not available", ex);
            }
        }
    }
}
