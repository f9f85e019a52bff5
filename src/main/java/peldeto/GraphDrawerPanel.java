/*
 * Main canvas that draws the whole graph and turns mouse gestures into graph edits. On a press it
 * finds the vertex under the pointer in graph coordinates, which are pointer coordinates minus the
 * drawer border. A left drag moves that vertex. When the graph is unlocked, a left double-click
 * adds a vertex on empty space or removes the vertex hit, and a drag with another button stretches
 * a rubber-band edge that becomes a real edge if it is released over a different vertex. The three
 * mouse fields carry this state from press through drag to release.
 */
package peldeto;

import peldeto.graph.AbstractGraph;
import peldeto.graph.Graph;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;

public final class GraphDrawerPanel extends DrawerPanel<Graph> {
  private final MainWindow parent;

  /**
   * One instance serves as both mouse listener and motion listener, so press, drag and release
   * share the fields below.
   */
  private class MouseAdapter extends java.awt.event.MouseAdapter {
    @Override
    public void mousePressed(MouseEvent evt) {
      Point p = evt.getPoint();
      // Turns the point into graph coordinates; findVertex and addVertex use that space.
      p.translate(-graph.getDrawerBorderX(), -graph.getDrawerBorderY());
      mouseVertex = graph.findVertex(p.x, p.y);
      mousePos = null;
      if (!graph.isLocked()) {
        // A left press leaves mousePos null, which means move mode; any other button stores the
        // point in mousePos, which means edge-drawing mode.
        if (evt.getButton() == MouseEvent.BUTTON1) {
          if (evt.getClickCount() == 2) {
            if (mouseVertex == null)
              mouseVertex = graph.addVertex(p.x, p.y, parent.alignToGrid());
            else {
              graph.removeVertex(mouseVertex);
              mouseVertex = null;
            }
          }
        } else
          mousePos = p;
        // Every unlocked press updates the selection, to null after a removal or a click on empty
        // space.
        parent.selectVertex(mouseVertex);
      } else if (evt.getButton() != MouseEvent.BUTTON1)
          mouseVertex = null;
      // The drag offset mixes vertex and raw pointer coordinates, so the border cancels out: a
      // vertex at (100,50) pressed at (110,62) gives (-10,-12), and a drag to (130,70) then places
      // the vertex at (120,58).
      if (mouseVertex != null)
         mouseDelta = new Point(mouseVertex.getX() - evt.getX(), mouseVertex.getY() - evt.getY());
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
      if (mouseVertex != null && mousePos != null) {
        // Releasing on the start vertex or on empty space creates no edge; changed() only repaints
        // to drop the rubber band.
        Graph.Vertex v = graph.findVertex(evt.getX() - graph.getDrawerBorderX(), evt.getY() - graph.getDrawerBorderY());
        if (v != null && !v.equals(mouseVertex))
          parent.selectEdge(graph.addEdge(mouseVertex, v));
        else
          changed();
      }
      // Clears the gesture state so the next drag cannot reuse a stale vertex.
      mouseVertex = null;
      mousePos = null;
    }

    @Override
    public void mouseDragged(MouseEvent evt) {
      if (mouseVertex != null) {
        if (mousePos == null) {
          int x = mouseDelta.x + evt.getX(), y = mouseDelta.y + evt.getY();
          mouseVertex.setPos(x, y, parent.alignToGrid());
        } else {
          mousePos = evt.getPoint();
          mousePos.translate(-graph.getDrawerBorderX(), -graph.getDrawerBorderY());
          changed();
        }
      }
    }
  }

  private Graph.Vertex mouseVertex = null;
  /**
   * mousePos is in graph coordinates, while mouseDelta is an offset from raw pointer coordinates.
   */
  private Point mouseDelta = null, mousePos = null;

  public GraphDrawerPanel(MainWindow parent, Graph graph) {
    super(graph);
    this.parent = parent;
    final MouseAdapter adapter = new MouseAdapter();
    addMouseListener(adapter);
    addMouseMotionListener(adapter);
    setPreferredSize(new Dimension(graph.getDrawerWidth(), graph.getDrawerHeight()));
  }

  @Override
  protected void paintGraphics(Graphics2D g) {
    super.paintGraphics(g);
    // The returned drawer is reused to paint the rubber band from the pressed vertex to the
    // pointer.
    final AbstractGraph.Drawer drawer = graph.drawGraph(g, parent.isWeighted(), percent);
    if (mouseVertex != null && mousePos != null)
      drawer.drawEdge(mouseVertex.getX(), mouseVertex.getY(), mousePos.x, mousePos.y, null);
  }

  @Override
  protected void paintBack(Graphics2D g) {
    super.paintBack(g);
    if (parent.showGrid())
      graph.drawGrid(g, getWidth(), getHeight());
  }

  @Override
  public void changed() {
    // The preferred size is recomputed from the graph's extent before repainting, and revalidate
    // makes the enclosing scroll pane pick up the new size.
    setPreferredSize(new Dimension(graph.getDrawerWidth(), graph.getDrawerHeight()));
    super.changed();
    revalidate();
  }

  @Override
  public void animation() {
    // Each animation step goes through changed(), so the size and the painting stay current while
    // the animation runs.
    changed();
  }
}
