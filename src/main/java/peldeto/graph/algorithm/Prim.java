/*
 * Runs Prim's minimum spanning tree algorithm one animated step at a time. internalReset gives
 * every vertex a fresh Data key and refills the Heap, which is also handed to the base class as
 * its data. Each internalStep pops the lowest-keyed vertex, marks it black, draws the edge to its
 * parent and lowers the keys of gray neighbours. Once the heap is empty, the run reports success.
 */
package peldeto.graph.algorithm;

import peldeto.graph.AbstractGraph.Animation;
import peldeto.graph.AbstractGraph.Color;
import peldeto.graph.AbstractGraph.Fill;
import peldeto.graph.Graph;

import java.text.MessageFormat;

public final class Prim extends Algorithm {
	/**
	 * Per-vertex key and tree parent; a null key stands for infinity.
	 */
	private class Data implements Comparable<Data> {
		private Integer d = null;
		private Graph.Vertex p = null;

		@Override
		public int compareTo(Data o) {
			// Null keys sort after any number, so a vertex with d = 3 comes before an unreached
			// one, while two nulls compare equal.
			if (d == null) {
				return (o.d == null) ? 0 : 1;
			}

			return (o.d == null) ? -1 : d.compareTo(o.d);
		}

		@Override
		public String toString() {
			return (d == null) ? "\u221e" : d.toString();
		}
	}

	private static final String initMessage = bundle.getString("Prim.init.message");
	private static final String resultMessage = bundle.getString("Prim.success.message");
	private static final String stepMessage = bundle.getString("Prim.step.message");
	private static final String stepParentMessage = bundle.getString("Prim.stepparent.message");

	private final Heap heap;

	private Graph.Vertex last = null;

	public Prim(Graph graph) {
		super(graph);

		heap = new Heap(graph);
		super.data = heap;
	}

	@Override
	public boolean isGraphWeighted() {
		return true;
	}

	@Override
	protected String internalReset() {
		for (Graph.Vertex u : graph.getVertices()) {
			u.data = new Data();
		}

		heap.fill();

		last = null;

		return initMessage;
	}

	@Override
	protected String internalStep() {
		// Removes the highlight fill from the vertex popped by the previous step.
		if (last != null) {
			last.set(last.getColor(), Fill.EMPTY);
			last = null;
		}

		String resultText;

		if (!heap.isEmpty()) {
			Graph.Vertex u = heap.pop();

			// A popped vertex with no key was reached by no edge, so it starts a new tree with
			// cost 0.
			if (((Data) u.data).d == null) {
				((Data) u.data).d = 0;
			}

			int type = Animation.NONE;

			Graph.Vertex p = ((Data) u.data).p;

			if (p != null) {
				resultText = MessageFormat.format(stepParentMessage, u.toString(), p.toString());

				Graph.Edge e = graph.getEdge(u, p);

				// The animation direction follows which end of the edge is the parent.
				e.set(Color.BLUE, Fill.EMPTY, e.getVertexU() == p ? Animation.LTR : Animation.RTL);

				type = Animation.DELAYED;
			} else {
				resultText = MessageFormat.format(stepMessage, u.toString());
			}

			u.set(Color.BLACK, Fill.MARKED, type);

			// relax the distances of the vertices not yet in the tree
			for (Graph.Vertex v : graph.getVertices()) {
				Graph.Edge e = graph.getEdge(u, v);

				// Popped vertices turn black above, so tree vertices are never relaxed again.
				if (v.getColor() == Color.GRAY && e != null) {
					// Only a strictly lighter edge replaces the key, so a tie keeps the first
					// parent found.
					if (((Data) v.data).d == null || e.getWeight() < ((Data) v.data).d) {
						((Data) v.data).d = e.getWeight();
						((Data) v.data).p = u;

						heap.itemChanged(v);
					}
				}
			}

			last = u;
		} else {
			resultText = resultMessage;

			result = SUCCESS;

			heap.reset();
		}

		return resultText;
	}
}
