package peldeto.graph.algorithm;

import peldeto.graph.AbstractGraph.Animation;
import peldeto.graph.AbstractGraph.Color;
import peldeto.graph.AbstractGraph.Fill;
import peldeto.graph.Graph;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>Алгоритм построения минимального остовного дерева методом Краскала.</p>
 *
 * <p>Сопутствующая структура данных: система непересекающихся множеств {@link DisjointSet}
 * вершин.</p>
 */
public final class Kruskal extends Algorithm {
	private static class Edge implements Comparable<Edge> {
		private Graph.Edge edge;
		private Edge(Graph.Edge edge) {
			this.edge = edge;
		}
		@Override
		public int compareTo(Edge o) {
			// Orders by weight only. Collections.sort is stable, so equal weights keep their
			// collection order.
			return Integer.compare(edge.getWeight(), o.edge.getWeight());
		}
	}

	private static final String initMessage = bundle.getString("Kruskal.init.message");
	private static final String resultMessage = bundle.getString("Kruskal.success.message");
	private static final String stepMessage = bundle.getString("Kruskal.step.message");

	private DisjointSet set;
	private final ArrayList<Edge> edges;
	private int edge = 0;

	/**
	 * Конструктор.
	 *
	 * @param graph нагруженный граф, для которого строится остовное дерево
	 */
	public Kruskal(Graph graph) {
		super(graph);
		int size = graph.getSize();
		set = new DisjointSet(graph);
		data = set;
		// Only pairs with i < j are examined, so each unordered vertex pair is looked up once.
		edges = new ArrayList<>(size * size);
		List<Graph.Vertex> vertices = graph.getVertices();
		for (int i = 0; i < size; i++) {
			Graph.Vertex u = vertices.get(i);
			for (int j = i + 1; j < size; j++) {
				Graph.Vertex v = vertices.get(j);
				Graph.Edge e = graph.getEdge(u, v);
				if (e != null) {
					edges.add(new Edge(e));
				}
			}
		}
		// Edges are sorted once here; reset does not sort them again.
		Collections.sort(edges);
	}

	/**
	 * Работает ли алгоритм с нагруженными графами.
	 *
	 * @return работает ли алгоритм с нагруженными графами
	 */
	@Override
	public boolean isGraphWeighted() {
		return true;
	}

	/**
	 * Инициализация алгоритма.
	 *
	 * @return действие выполняемое инициализацией в компактной форме на естественном языке
	 */
	@Override
	protected String internalReset() {
		// Vertex markings are cleared before the disjoint sets are rebuilt from the graph.
		graph.resetVertices(false);
		set.fill();
		edge = 0;
		return initMessage;
	}

	/**
	 * Выполнение одного шага алгоритма.
	 *
	 * @return действие, выполняемое шагом, в компактной форме на естественном языке
	 */
	@Override
	protected String internalStep() {
		String resultText;
		if (edge < edges.size()) {
			Edge e = edges.get(edge);
			Graph.Vertex u = e.edge.getVertexU();
			Graph.Vertex v = e.edge.getVertexV();
			resultText = MessageFormat.format(stepMessage, u.toString(), v.toString());
			// Different roots mean the edge joins two components, so it is taken into the tree
			// in blue. Otherwise it would close a cycle and turns red.
			if (set.find(u) != set.find(v)) {
				e.edge.set(Color.BLUE, Fill.EMPTY, Animation.NORMAL);
				set.union(u, v);
			} else {
				e.edge.set(Color.RED, Fill.EMPTY, Animation.NORMAL);
			}
			// Every edge is examined even after the tree is complete, so the number of steps is
			// the edge count plus one.
			edge++;
		} else {
			result = SUCCESS;
			resultText = resultMessage;
			// On finishing, rejected edges drop back to gray and tree edges stay blue.
			for (Edge e : edges) {
				if (e.edge.getColor() == Color.RED) {
					e.edge.set(Color.GRAY, Fill.EMPTY);
				}
			}
		}
		return resultText;
	}
}
