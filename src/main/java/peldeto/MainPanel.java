/*
 * Top-level content pane: a split pane with the graph drawer on the left in a bevelled scroll
 * pane, the current editor panel on the right, and a one-line status label below. Owners swap the
 * right-hand editor with setEditor and write status text with setStatus. All components are built
 * in initComponents, which the constructor calls before filling the two viewports.
 */
package peldeto;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;

public final class MainPanel extends JPanel {
	/**
	 * Both panels are placed into scroll panes created by initComponents, so that call has to come
	 * first.
	 */
	public MainPanel(final JPanel drawerPanel, final JPanel editor) {
		initComponents();
		drawPane.setViewportView(drawerPanel);
		editorPane.setViewportView(editor);
		setEditor(editor);
	}

	public void setEditor(final JPanel editor) {
		editorPane.setViewportView(editor);
	}

	public void setStatus(final String status) {
		// The trailing space keeps the label text non-empty, so an empty status still leaves a
		// one-line label, just like the initial " ".
		statusLabel.setText(status + " ");
	}

  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    JSplitPane splitPane = new JSplitPane();
    drawPane = new JScrollPane();
    editorPane = new JScrollPane();
    JScrollPane statusPane = new JScrollPane();
    statusLabel = new JLabel();

    setPreferredSize(new java.awt.Dimension(800, 450));

    splitPane.setBorder(null);
    splitPane.setDividerLocation(-280);
    // A resize weight of 1.0 gives all extra width to the drawing side, so the editor keeps its
    // width when the window grows.
    splitPane.setResizeWeight(1.0);
    splitPane.setAutoscrolls(true);
    splitPane.setContinuousLayout(true);

    drawPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    splitPane.setLeftComponent(drawPane);

    // The editor is never scrolled; content that does not fit is clipped.
    editorPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    editorPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    // A minimum width of 280 stops the divider from squeezing the editor narrower than that.
    editorPane.setMinimumSize(new java.awt.Dimension(280, 6));
    splitPane.setRightComponent(editorPane);

    statusPane.setBorder(null);
    statusPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    statusPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

    statusLabel.setText(" ");
    statusPane.setViewportView(statusLabel);

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(statusPane, GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE)
          .addComponent(splitPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
        .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addComponent(splitPane, GroupLayout.DEFAULT_SIZE, 408, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(statusPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );
  }// </editor-fold>//GEN-END:initComponents

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JScrollPane drawPane;
  private JScrollPane editorPane;
  private JLabel statusLabel;
  // End of variables declaration//GEN-END:variables

}
