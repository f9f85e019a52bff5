/*
 * Base panel that paints a graph model through two cached off-screen images, one for the
 * background and one for background plus content. It listens to its model: a changed event sets
 * percent to 1 and drops the content image, an animation event stores the event's percent and
 * calls the animation hook, and a resize drops both images. paint rebuilds whatever was dropped
 * and otherwise only copies the content image to the screen.
 */
package peldeto;

import peldeto.graph.AbstractGraph;
import peldeto.graph.event.GraphAdapter;
import peldeto.graph.event.GraphEvent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

public abstract class DrawerPanel<T extends AbstractGraph> extends JPanel {

    private Image backImage = null;
    private Image bufferImage = null;
    protected final T graph;
    /**
     * Progress of the current animation frame; 1 means the model's settled state.
     */
    protected float percent = 1.0f;

    public DrawerPanel(T graph) {
        this.graph = graph;

        setPreferredSize(new Dimension(0, 0));

        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                backChanged();
            }
        });

        graph.addGraphListener(new GraphAdapter() {
            @Override
            public void changed(GraphEvent evt) {
                percent = 1.0f;
                DrawerPanel.this.changed();
            }

            @Override
            public void animation(GraphEvent evt) {
                percent = evt.getPercent();
                DrawerPanel.this.animation();
            }
        });
    }

    @Override
    public final void paint(Graphics g) {
        // Background and content are cached in images and only redrawn after a change
        if (bufferImage == null) {
            if (backImage == null) {
                backImage = createImage(getWidth(), getHeight());
                paintBack((Graphics2D) backImage.getGraphics());
            }

            // Content is redrawn over the cached background, so paintGraphics overrides call the
            // superclass first, as DataDrawerPanel does.
            bufferImage = createImage(getWidth(), getHeight());
            paintGraphics((Graphics2D) bufferImage.getGraphics());
        }

        g.drawImage(bufferImage, 0, 0, this);
    }

    protected void paintGraphics(Graphics2D g) {
        g.drawImage(backImage, 0, 0, this);
    }

    protected void paintBack(Graphics2D g) {
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    public void changed() {
        bufferImage = null;
        repaint();
    }

    public void backChanged() {
        backImage = null;
        changed();
    }

    /**
     * Hook run on each animation event after percent is updated; it does nothing here.
     */
    public void animation() {

    }
}
