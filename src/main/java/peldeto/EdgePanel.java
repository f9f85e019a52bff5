/*
 * Swing side panel for the edge currently selected in MainWindow: a small preview of the edge, a
 * text field for its weight, and delete and close buttons. Every handler and every repaint asks
 * parent.getEdge() at the moment it runs, so the panel keeps no edge of its own and quietly does
 * nothing while none is selected. A graph listener rewrites the weight field after each graph
 * change, and pressing Enter in the field parses an integer and writes it back to the edge. Both
 * the close and the delete buttons end by clearing the parent's selection.
 */
package peldeto;

import peldeto.graph.Graph;
import peldeto.graph.event.GraphAdapter;
import peldeto.graph.event.GraphEvent;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;

public final class EdgePanel extends JPanel {
  /**
   * Localised message loaded once in the constructor; it is passed to parent.setStatus together
   * with the text that failed to parse.
   */
  private final String weightInvalidMessage;

  /**
   * Supplies the selected edge, the weighted flag, the status line and the selection reset that
   * every handler here relies on.
   */
  private final MainWindow parent;

  /**
   * Preview canvas that draws only the selected edge, laid horizontally across its middle.
   */
  private class EdgeDrawerPanel extends DrawerPanel<Graph> {
    public EdgeDrawerPanel(Graph graph) {
      super(graph);
      // Preferred size is four times the graph's drawer border on each axis, so with borders of 10
      // and 8 it asks for 40 by 32 pixels.
      setPreferredSize(new Dimension(4 * graph.getDrawerBorderX(), 4 * graph.getDrawerBorderY()));
    }

    @Override
    protected void paintGraphics(Graphics2D g) {
      super.paintGraphics(g);
      // The edge is fetched on every paint, so the preview follows the selection without being
      // notified of it.
      final Graph.Edge e = parent.getEdge();
      // Endpoints sit at one quarter and three quarters of the width, both at half height; a 200
      // pixel wide, 100 pixel high panel gives x 50 and 150 at y 50.
      if (e != null)
        graph.drawEdge(g, e,
          getWidth() / 4, getHeight() / 2, 3 * getWidth() / 4, getHeight() / 2, parent.isWeighted());
    }
  }

  public EdgePanel(MainWindow parent, Graph graph) {
    // Must run first because it creates drawPane and weightEdit, which the lines below use.
    initComponents();
    final ResourceBundle bundle = ResourceBundle.getBundle("peldeto/Bundle");
    weightInvalidMessage = bundle.getString("EdgePanel.weight.invalid.message");
    this.parent = parent;
    drawPane.setViewportView(new EdgeDrawerPanel(graph));
    // Keeps the field in step with the model; any graph change overwrites the field text,
    // including digits typed but not yet confirmed with Enter.
    graph.addGraphListener(new GraphAdapter() {
      @Override
      public void changed(GraphEvent evt) {
        final Graph.Edge e = parent.getEdge();
        // Concatenating with an empty string gives the weight as decimal text, the same form
        // Integer.parseInt reads back.
        if (e != null)
          weightEdit.setText(e.getWeight() + "");
      }
    });
  }

  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    JToolBar titleBar = new JToolBar();
    JPanel titlePanel = new JPanel();
    JLabel titleLabel = new JLabel();
    JButton closeButton = new JButton();
    drawPane = new JScrollPane();
    JLabel weightLabel = new JLabel();
    weightEdit = new JTextField();
    JButton delButton = new JButton();

    setPreferredSize(new java.awt.Dimension(240, 300));
    // Forwards focus arriving at the panel to the weight field; see formFocusGained.
    addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        formFocusGained(evt);
      }
    });

    titleBar.setFloatable(false);
    titleBar.setRollover(true);

    // Alpha 0 makes the title panel transparent, so the toolbar's background shows through behind
    // the title.
    titlePanel.setBackground(new java.awt.Color(255, 255, 255, 0));

    titleLabel.setFont(titleLabel.getFont().deriveFont(18f));
    ResourceBundle bundle = ResourceBundle.getBundle("peldeto/Bundle"); // NOI18N
    titleLabel.setText(bundle.getString("EdgePanel.titleLabel.text")); // NOI18N

    GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
    titlePanel.setLayout(titlePanelLayout);
    titlePanelLayout.setHorizontalGroup(
      titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(titlePanelLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(titleLabel)
        .addContainerGap(59, Short.MAX_VALUE))
    );
    titlePanelLayout.setVerticalGroup(
      titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(titlePanelLayout.createSequentialGroup()
        .addContainerGap()
        .addComponent(titleLabel)
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    titleBar.add(titlePanel);

    closeButton.setIcon(new ImageIcon(getClass().getResource("/peldeto/icons/close.png"))); // NOI18N
    closeButton.setToolTipText(bundle.getString("EdgePanel.closeButton.toolTipText")); // NOI18N
    closeButton.setContentAreaFilled(false);
    closeButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        closeButtonActionPerformed(evt);
      }
    });
    titleBar.add(closeButton);

    drawPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    // With both scroll bars disabled, a preview larger than the viewport is clipped rather than
    // scrolled.
    drawPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    drawPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

    weightLabel.setText(bundle.getString("EdgePanel.weightLabel.text")); // NOI18N

    // A JTextField action fires when Enter is pressed, so the weight is committed only then and
    // not on each keystroke.
    weightEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        weightEditActionPerformed(evt);
      }
    });

    delButton.setIcon(new ImageIcon(getClass().getResource("/peldeto/icons/delete.png"))); // NOI18N
    delButton.setText(bundle.getString("EdgePanel.delButton.text")); // NOI18N
    delButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        delButtonActionPerformed(evt);
      }
    });

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent(drawPane)
          .addGroup(layout.createSequentialGroup()
            .addComponent(weightLabel)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(weightEdit))
          .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addGap(0, 0, Short.MAX_VALUE)
            .addComponent(delButton)))
        .addContainerGap())
      .addComponent(titleBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    // The preview has a fixed height of 100 pixels, and the trailing container gap absorbs any
    // extra vertical space.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addComponent(titleBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(drawPane, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(weightLabel)
          .addComponent(weightEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(delButton)
        .addContainerGap(91, Short.MAX_VALUE))
    );
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Writes the typed weight to the selected edge; when no edge is selected, the text is ignored
   * even if it is a valid number.
   */
  private void weightEditActionPerformed(ActionEvent evt) {//GEN-FIRST:event_weightEditActionPerformed
    try {
      final Graph.Edge e = parent.getEdge();
      // Integer.parseInt rejects empty text, surrounding spaces, decimals such as "3.5" and values
      // outside the int range.
      if (e != null)
        e.setWeight(Integer.parseInt(weightEdit.getText()));
    } catch (NumberFormatException e) {
      // The rejected text is reported on the status line, and the edge keeps its old weight.
      parent.setStatus(weightInvalidMessage, weightEdit.getText());
    }
  }//GEN-LAST:event_weightEditActionPerformed

  /**
   * Removes the selected edge and then clears the parent's selection; with no edge selected the
   * click does nothing.
   */
  private void delButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_delButtonActionPerformed
    final Graph.Edge e = parent.getEdge();
    if (e != null) {
      e.remove();
      parent.selectNone();
    }
  }//GEN-LAST:event_delButtonActionPerformed

  private void closeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
    parent.selectNone();
  }//GEN-LAST:event_closeButtonActionPerformed

  /**
   * Selecting the whole text means typing replaces the old weight instead of appending to it.
   */
  private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
    weightEdit.requestFocusInWindow();
    weightEdit.selectAll();
  }//GEN-LAST:event_formFocusGained

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JScrollPane drawPane;
  /**
   * Written by the graph listener and read by the Enter handler.
   */
  private JTextField weightEdit;
  // End of variables declaration//GEN-END:variables

}
