/*
 * Builds a fixed help panel: a non-floating toolbar carrying a large title, with a help label
 * below it that fills the remaining space. The constructor only calls initComponents, which
 * creates the components, reads both texts from the peldeto/Bundle resource bundle and lays them
 * out with two GroupLayouts, one inside the toolbar's title panel and one for the panel itself. No
 * component is kept in a field, so the texts stay as they were at construction.
 */
package peldeto;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * Shown while nothing is selected. It only tells how the canvas is edited; the editing itself is
 * done by GraphDrawerPanel.
 */
public final class EditorPanel extends javax.swing.JPanel {

    public EditorPanel() {
        initComponents();
    }

    private void initComponents() {

        JToolBar titleBar = new JToolBar();
        JPanel titlePanel = new JPanel();
        JLabel titleLabel = new JLabel();
        JLabel helpLabel = new JLabel();

        // Only a hint for the enclosing layout; the groups below let both labels stretch past it.
        setPreferredSize(new Dimension(240, 300));

        titleBar.setFloatable(false);
        titleBar.setRollover(true);

        // Alpha 0 makes the panel fully transparent, so the toolbar background shows behind the
        // title.
        titlePanel.setBackground(new Color(255, 255, 255, 0));

        // The float argument matters: deriveFont(float) changes only the size, while
        // deriveFont(int) would set the style instead.
        titleLabel.setFont(titleLabel.getFont().deriveFont(18.f));
        // getBundle and getString throw MissingResourceException when the bundle or key is absent,
        // so construction fails rather than showing an empty title.
        ResourceBundle bundle = ResourceBundle.getBundle("peldeto/Bundle");
        titleLabel.setText(bundle.getString("EditorPanel.titleLabel.text"));

        GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
        titlePanel.setLayout(titlePanelLayout);
        // The trailing gap is at least 30 and may grow without bound, so extra width goes to the
        // right and the title stays left-aligned.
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

        // The text is HTML, so the label wraps it to the width of the panel.
        helpLabel.setText(bundle.getString("EditorPanel.helpLabel.text"));
        // Keeps the wrapped text at the top when the label is given more height than its text
        // needs.
        helpLabel.setVerticalAlignment(JLabel.TOP);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The help label's preferred width is 0, so it never forces the panel wider; it takes
        // whatever width the layout gives it, and its HTML text wraps to that.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(titleBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(helpLabel, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The toolbar keeps its preferred height, and the help label takes all the height that
        // remains.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(titleBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(helpLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }
}
