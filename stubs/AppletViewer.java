/*
 * Stand-in for an applet host: browsers no longer run applets, so this frame plays the host's
 * part for MainWindow.Applet and nothing more.
 * Run: java -cp target/classes stubs/AppletViewer.java
 */

import java.awt.EventQueue;

import javax.swing.JFrame;

import peldeto.MainWindow;

public class AppletViewer {

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                JFrame frame = new JFrame();
                MainWindow.Applet applet = new MainWindow.Applet();
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.add(applet);
                applet.init();
                applet.start();
                frame.pack();
                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            }
        });
    }
}
