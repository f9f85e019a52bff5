/*
 * Holds vertices in first-in first-out order for a graph algorithm and draws them as a row joined
 * by one line. The vertex popped most recently is drawn separately at the origin. The drawing
 * width is sized from the graph's vertex count.
 */
package peldeto.graph.algorithm;

import peldeto.graph.AbstractGraph;
import peldeto.graph.Graph;

import java.awt.Graphics2D;
import java.util.LinkedList;

public final class Queue extends AbstractData {
	private class Item extends AbstractGraph.GraphElement {
		private final Graph.Vertex vertex;

		private Item(Graph.Vertex vertex) {
			this.vertex = vertex;
		}

		@Override
		public String toString() {
			return vertex.toString();
		}
	}

	private final LinkedList<Item> queue = new LinkedList<Item>();
	private Item last = null;

	public Queue(Graph graph) {
		int size = graph.getSize();

		// Leaves room for one vertex per graph vertex, spaced DISTANCE apart; for example, 5
		// vertices give 4 * DISTANCE and an empty graph gives 0.
		drawerWidth = size > 0 ? (size - 1) * DataDrawer.DISTANCE : 0;
		drawerHeight = 60;
	}

	public boolean push(Graph.Vertex u) {
		Item item = new Item(u);

		item.set(Color.WHITE, Fill.EMPTY);
		item.set(Color.BLACK, Fill.EMPTY, Animation.NORMAL);

		return queue.add(item);
	}

	public Graph.Vertex pop() {
		// LinkedList.remove throws NoSuchElementException on an empty queue, so callers check
		// isEmpty first.
		last = queue.remove();
		last.set(Color.BLACK, Fill.MARKED);

		return last.vertex;
	}

	public boolean isEmpty() {
		return queue.isEmpty();
	}

	public void reset() {
		queue.clear();
		last = null;
	}

	@Override
	protected void internalClear() {
		reset();
	}

	@Override
	public AbstractGraph.Drawer draw(Graphics2D g) {
		AbstractGraph.Drawer drawer = new DataDrawer(g);

		if (queue.size() > 0) {
			drawer.drawEdge(0, DataDrawer.DISTANCE, (queue.size() - 1) * DataDrawer.DISTANCE, DataDrawer.DISTANCE,
				null);
		}

		for (int i = 0; i < queue.size(); i++) {
			Item item = queue.get(i);

			item.drawVertex(drawer, i * DataDrawer.DISTANCE, DataDrawer.DISTANCE);
		}

		if (last != null) {
			last.drawVertex(drawer, 0, 0, 1f);
		}

		return drawer;
	}
}
