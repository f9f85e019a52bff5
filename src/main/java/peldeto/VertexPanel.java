/*
 * Edits the vertex currently selected in MainWindow: it shows a centred preview of it and lets the
 * user change its id and x/y position, delete it or close the editor. The vertex is never stored
 * here; the preview and each vertex handler ask parent.getVertex() afresh and skip their work when
 * it returns null. A graph listener rewrites the three text fields from the selected vertex on
 * every graph change, so accepted edits and changes made elsewhere appear in the fields.
 * Unparseable numbers and refused ids are reported through parent.setStatus with messages loaded
 * from peldeto/Bundle.
 */
package peldeto;

import peldeto.graph.Graph;
import peldeto.graph.event.GraphAdapter;
import peldeto.graph.event.GraphEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.BevelBorder;

public final class VertexPanel extends javax.swing.JPanel {
    private final MainWindow parent;
    /**
     * Messages are resolved once. The invalid-id and invalid-position messages are passed to
     * setStatus together with the rejected text, while the fail message is passed alone.
     */
    private final String idInvalidMessage;
    private final String idFailMessage;
    private final String posInvalidMessage;

    public VertexPanel(MainWindow parent, Graph graph) {
        // Must run first because it creates drawPane and the three text fields that the rest of
        // the constructor and the listener use.
        initComponents();
        ResourceBundle bundle = ResourceBundle.getBundle("peldeto/Bundle");
        idInvalidMessage = bundle.getString("VertexPanel.id.invalid.message");
        idFailMessage = bundle.getString("VertexPanel.id.fail.message");
        posInvalidMessage = bundle.getString("VertexPanel.pos.invalid.message");
        this.parent = parent;
        drawPane.setViewportView(new VertexDrawerPanel(graph));
        graph.addGraphListener(new GraphAdapter() {
            @Override
            public void changed(GraphEvent e) {
                // With no vertex selected the fields keep their last values. The string
                // concatenation turns the numbers into text, for example an x of 42 becomes "42".
                Graph.Vertex v = VertexPanel.this.parent.getVertex();
                if(v != null) {
                    idEdit.setText("" + v.getId());
                    xEdit.setText("" + v.getX());
                    yEdit.setText("" + v.getY());
                }
            }
        });
    }

    /**
     * Preview canvas whose preferred size is twice the graph's drawer border in each direction,
     * for example borders of 30 and 20 give 60 by 40 pixels.
     */
    private class VertexDrawerPanel extends DrawerPanel<Graph> {
        public VertexDrawerPanel(Graph graph) {
            super(graph);
            setPreferredSize(new Dimension(2 * graph.getDrawerBorderX(),
                    2 * graph.getDrawerBorderY()));
        }

        @Override
        protected void paintGraphics(Graphics2D g) {
            // The base painting runs first so the vertex is drawn on top of it.
            super.paintGraphics(g);
            Graph.Vertex v = parent.getVertex();
            if(v != null) {
                // Draws the vertex at the canvas centre, for example at (120, 50) on a 240 by 100
                // canvas.
                graph.drawVertex(g, v, getWidth() / 2, getHeight() / 2);
            }
        }
    }

    private void initComponents() {

        JToolBar titleBar = new JToolBar();
        JPanel titlePanel = new JPanel();
        JLabel titleLabel = new JLabel();
        JButton closeButton = new JButton();
        drawPane = new JScrollPane();
        JLabel idLabel = new JLabel();
        idEdit = new JTextField();
        JLabel xLabel = new JLabel();
        xEdit = new JTextField();
        JLabel yLabel = new JLabel();
        yEdit = new JTextField();
        JButton delButton = new JButton();

        // Initial size request of 240 by 300 pixels for the editor.
        setPreferredSize(new Dimension(240, 300));
        // When the panel itself gains focus, focus is passed on to the id field.
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        titleBar.setFloatable(false);
        titleBar.setRollover(true);

        // An alpha of 0 paints nothing, so the toolbar background shows behind the title.
        titlePanel.setBackground(new Color(255, 255, 255, 0));

        titleLabel.setFont(titleLabel.getFont().deriveFont(18.f));
        ResourceBundle bundle = ResourceBundle.getBundle("peldeto/Bundle");
        titleLabel.setText(bundle.getString("VertexPanel.titleLabel.text"));

        GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
        titlePanel.setLayout(titlePanelLayout);
        titlePanelLayout.setHorizontalGroup(
            titlePanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(titlePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel)
                .addContainerGap(30, Short.MAX_VALUE))
        );
        titlePanelLayout.setVerticalGroup(
            titlePanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(titlePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        titleBar.add(titlePanel);

        closeButton.setIcon(new ImageIcon(getClass().getResource("/peldeto/icons/close.png")));
        closeButton.setToolTipText(bundle.getString("VertexPanel.closeButton.toolTipText"));
        closeButton.setContentAreaFilled(false);
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        titleBar.add(closeButton);

        drawPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        drawPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        drawPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        idLabel.setText(bundle.getString("VertexPanel.idLabel.text"));

        // A JTextField fires its action on Enter, so an edit is applied only when Enter is
        // pressed, not when the field loses focus.
        idEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                idEditActionPerformed(evt);
            }
        });

        xLabel.setText(bundle.getString("VertexPanel.xLabel.text"));

        xEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                xEditActionPerformed(evt);
            }
        });

        yLabel.setText(bundle.getString("VertexPanel.yLabel.text"));

        yEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                yEditActionPerformed(evt);
            }
        });

        delButton.setIcon(new ImageIcon(getClass().getResource("/peldeto/icons/delete.png")));
        delButton.setText(bundle.getString("VertexPanel.delButton.text"));
        delButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                delButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Labels share one column and the text fields share a second column that stretches; a gap
        // with zero minimum and unbounded maximum pushes the delete button to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(titleBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(drawPane)
                    .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(delButton))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(idLabel)
                            .addComponent(yLabel)
                            .addComponent(xLabel))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(yEdit)
                            .addComponent(xEdit)
                            .addComponent(idEdit))))
                .addContainerGap())
        );
        // The preview is fixed at 100 pixels high, each label and its field are aligned on their
        // text baseline, and the final gap prefers 39 pixels and absorbs extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(titleBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(drawPane, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(idLabel)
                    .addComponent(idEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(xLabel)
                    .addComponent(xEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(yLabel)
                    .addComponent(yEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(delButton)
                .addContainerGap(39, Short.MAX_VALUE))
        );
    }

    /**
     * Integer.parseInt throws NumberFormatException for text that is not a whole number or does
     * not fit in an int, such as "abc" or "3000000000", and that text is shown in the status. A
     * false result from setId means the graph refused the id, which gives the fail message;
     * success leaves the status as it was.
     */
    private void idEditActionPerformed(ActionEvent evt) {
        try {
            Graph.Vertex v = parent.getVertex();
            if(v != null && !v.setId(Integer.parseInt(idEdit.getText()))) {
                parent.setStatus(idFailMessage);
            }
        } catch(NumberFormatException e) {
            parent.setStatus(idInvalidMessage, idEdit.getText());
        }
    }

    /**
     * Removes the selected vertex and then clears the selection; with nothing selected the button
     * does nothing.
     */
    private void delButtonActionPerformed(ActionEvent evt) {
        Graph.Vertex v = parent.getVertex();
        if(v != null) {
            v.remove();
            parent.selectNone();
        }
    }

    private void formFocusGained(FocusEvent evt) {
        // Selecting all of the id makes the first keystroke replace the old value.
        idEdit.requestFocusInWindow();
        idEdit.selectAll();
    }

    private void closeButtonActionPerformed(ActionEvent evt) {
        // Only clears the selection; this panel does not hide itself.
        parent.selectNone();
    }

    /**
     * Only x is taken from the field and the vertex's current y is kept, for example "15" typed
     * for a vertex at (4, 9) calls setPos(15, 9, false).
     */
    private void xEditActionPerformed(ActionEvent evt) {
        try {
            Graph.Vertex v = parent.getVertex();
            if(v != null) {
                v.setPos(Integer.parseInt(xEdit.getText()), v.getY(),false);
            }
        } catch(NumberFormatException e) {
            parent.setStatus(posInvalidMessage, xEdit.getText());
        }
    }

    /**
     * Mirrors the x handler: the current x is kept and only y is parsed, and invalid text is
     * reported with the same position message.
     */
    private void yEditActionPerformed(ActionEvent evt) {
        try {
            Graph.Vertex v = parent.getVertex();
            if(v != null) {
                v.setPos(v.getX(), Integer.parseInt(yEdit.getText()),false);
            }
        } catch(NumberFormatException e) {
            parent.setStatus(posInvalidMessage, yEdit.getText());
        }
    }

    /**
     * Kept as fields because the graph listener and the action handlers read them after
     * initComponents has created them.
     */
    private JScrollPane drawPane;
    private JTextField idEdit;
    private JTextField xEdit;
    private JTextField yEdit;
}
