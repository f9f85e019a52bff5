/*
 * Reusable help window that shows HTML text in a read-only, transparent editor pane inside a
 * borderless scroll pane. showHelp swaps the title and the text and then shows the dialog, which
 * is disposed when it is closed.
 */
package peldeto;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class HelpDialog extends JDialog {
  private final JEditorPane helpLabel;
  private final JScrollPane helpPane;

  public HelpDialog(final Window window) {
    super(window);
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setPreferredSize(new Dimension(480, 480));
    helpLabel = new JEditorPane("text/html", null);
    helpLabel.setBorder(new EmptyBorder(10, 10, 10, 10));
    // Makes the HTML use the component's font and colours instead of the HTML defaults.
    helpLabel.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    helpLabel.setEditable(false);
    helpLabel.setOpaque(false);
    helpPane = new JScrollPane();
    helpPane.setBorder(null);
    helpPane.setViewportView(helpLabel);
    setContentPane(helpPane);
    pack();
    setLocationRelativeTo(null);
  }

  public void showHelp(String title, String text) {
    setTitle(title);
    helpLabel.setText(text);
    // The scroll reset is queued to run after the current event, once the newly set text has been
    // laid out, so each topic opens at the top.
    EventQueue.invokeLater(new Runnable() {
      @Override
      public void run() {
        helpPane.getVerticalScrollBar().setValue(0);
      }
    });
    setVisible(true);
  }
}
