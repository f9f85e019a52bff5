/*
 * Builds a start screen with a title bar, two link-styled buttons that hand control back to the
 * owning MainWindow to create or open a graph, a scroll pane that hosts a sample panel supplied by
 * the caller, and a read-only description. All texts, border titles and the description's content
 * type come from the peldeto/Bundle resource bundle, so a missing key makes construction throw
 * MissingResourceException. The constructor must run initComponents first because that call
 * creates samplePane, which is then filled with the sample panel.
 */
package peldeto;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;

public class StartPanel extends javax.swing.JPanel {
    /**
     * Owner that receives the new and open requests; it is assigned after initComponents, but the
     * listeners only read it when a button is clicked, after construction is over.
     */
    private final MainWindow parent;

    public StartPanel(MainWindow parent, JPanel samplePanel) {
        initComponents();
        this.parent = parent;
        // Horizontal scrolling is disabled on samplePane, so a sample panel wider than the pane is
        // cut off rather than scrolled.
        samplePane.setViewportView(samplePanel);
    }

    private void initComponents() {

        JToolBar titleBar = new JToolBar();
        JPanel titlePanel = new JPanel();
        JLabel titleLabel = new JLabel();
        JScrollPane startPane = new JScrollPane();
        JPanel startPanel = new JPanel();
        JButton newButton = new JButton();
        JButton openButton = new JButton();
        samplePane = new JScrollPane();
        JScrollPane descriptionPane = new JScrollPane();
        JEditorPane descriptionLabel = new JEditorPane();

        // Initial size request for the whole screen, 800 by 450 pixels, before the surrounding
        // layout stretches or shrinks it.
        setPreferredSize(new Dimension(800, 450));

        titleBar.setFloatable(false);
        titleBar.setRollover(true);

        // An alpha of 0 makes this fill paint nothing, so the toolbar's own background shows
        // behind the title.
        titlePanel.setBackground(new Color(255, 255, 255, 0));

        // deriveFont keeps the label's family and style and only sets the size to 18 points.
        titleLabel.setFont(titleLabel.getFont().deriveFont(18.0f));
        ResourceBundle bundle = ResourceBundle.getBundle("peldeto/Bundle");
        titleLabel.setText(bundle.getString("Title"));

        GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
        titlePanel.setLayout(titlePanelLayout);
        // The trailing gap prefers 313 pixels but may grow without bound, so the title stays at
        // the left edge as the bar widens.
        titlePanelLayout.setHorizontalGroup(
            titlePanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(titlePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel)
                .addContainerGap(313, Short.MAX_VALUE))
        );
        titlePanelLayout.setVerticalGroup(
            titlePanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(titlePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        titleBar.add(titlePanel);

        startPane.setBorder(BorderFactory.createTitledBorder(bundle.getString("StartPanel.startPane.border.title"))); // NOI18N
        // With both scroll bars off, the start pane acts only as a titled frame around the buttons
        // and clips anything that does not fit.
        startPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        startPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        newButton.setText(bundle.getString("StartPanel.newButton.text"));
        // Border and content fill are removed and a hand cursor is set so the buttons look and
        // behave like hyperlinks.
        newButton.setBorder(null);
        newButton.setBorderPainted(false);
        newButton.setContentAreaFilled(false);
        newButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });

        openButton.setText(bundle.getString("StartPanel.openButton.text"));
        openButton.setBorder(null);
        openButton.setBorderPainted(false);
        openButton.setContentAreaFilled(false);
        openButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        openButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });

        GroupLayout startPanelLayout = new GroupLayout(startPanel);
        startPanel.setLayout(startPanelLayout);
        // Both buttons keep their preferred width and share a left edge; the trailing gap prefers
        // 30 pixels and absorbs extra width.
        startPanelLayout.setHorizontalGroup(
            startPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(startPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(startPanelLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(newButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(openButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(30, Short.MAX_VALUE))
        );
        startPanelLayout.setVerticalGroup(
            startPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(startPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(newButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(openButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(28, Short.MAX_VALUE))
        );

        startPane.setViewportView(startPanel);

        // Only horizontal scrolling is turned off here, so a tall sample panel can still be
        // scrolled vertically.
        samplePane.setBorder(BorderFactory.createTitledBorder(bundle.getString("StartPanel.samplePane.border.title"))); // NOI18N
        samplePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        descriptionPane.setBorder(null);
        descriptionPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        descriptionPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        descriptionLabel.setBorder(null);
        // The bundle decides whether the description is parsed as HTML or as plain text; the
        // content type must be set before setText so the text is read by the matching editor kit.
        descriptionLabel.setContentType(bundle.getString("StartPanel.descriptionLabel.contentType"));
        descriptionLabel.setEditable(false);
        descriptionLabel.setText(bundle.getString("Description"));
        // Non-opaque, so the panel background shows through and the editor pane reads as a label.
        descriptionLabel.setOpaque(false);
        // Makes styled text use the component's own font and foreground instead of the editor
        // kit's defaults.
        descriptionLabel.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        descriptionPane.setViewportView(descriptionLabel);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The start and sample panes share a non-resizable column sized to the wider of their
        // preferred widths; the description's preferred width of 0 with an unbounded maximum lets
        // it take whatever width is left.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(titleBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                    .addComponent(startPane)
                    .addComponent(samplePane))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(descriptionPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The start pane is fixed at 98 pixels high while the sample pane prefers 271 and grows,
        // and the description spans the combined height of both.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(titleBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(startPane, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(samplePane, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE))
                    .addComponent(descriptionPane))
                .addContainerGap())
        );
    }

    private void newButtonActionPerformed(ActionEvent evt) {
        parent.newGraph();
    }

    private void openButtonActionPerformed(ActionEvent evt) {
        parent.openGraph();
    }

    /**
     * Kept as a field because the constructor fills it after initComponents has created it.
     */
    private JScrollPane samplePane;
}
