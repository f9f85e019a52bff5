package peldeto.graph.algorithm;

import peldeto.graph.AbstractGraph.Animation;
import peldeto.graph.AbstractGraph.Color;
import peldeto.graph.AbstractGraph.Fill;
import peldeto.graph.Graph;

import java.text.MessageFormat;

/**
 * <p>Алгоритм построения наибольшего паросочетания двудольного графа
 * поиском чередующихся путей в ширину.</p>
 *
 * <p>Сопутствующая структура данных: очередь {@link Queue} вершин,
 * поставленных на проверку.</p>
 */
public final class MaximumMatching extends Algorithm {
	/**
	 * mate holds the vertex this one is matched with, or null when it is unmatched. p holds the
	 * vertex the current search reached it from.
	 */
	private class Data {
		private Graph.Vertex mate = null;
		private Graph.Vertex p = null;
	}

	/**
	 * Marks edges explored by the current search. Those edges are returned to gray once the
	 * search ends.
	 */
	private static final int COLOR = Color.BLUE;
	private static final String initMessage = bundle.getString("MaximumMatching.init.message");
	private static final String successMessage = bundle.getString("MaximumMatching.success.message");
	private static final String failMessage = bundle.getString("MaximumMatching.fail.message");
	private static final String step0Message = bundle.getString("MaximumMatching.step0.message");
	private static final String stepStartMessage = bundle.getString("MaximumMatching.stepstart.message");
	private static final String stepMessage = bundle.getString("MaximumMatching.step.message");
	private static final String stepFoundMessage = bundle.getString("MaximumMatching.stepfound.message");
	private static final String stepAlternatingMessage = bundle.getString("MaximumMatching.stepalternating.message");

	private final Bipartite bipartite;
	private final Queue queue;
	private Graph.Vertex alternating = null;
	private Graph.Vertex last = null;
	private boolean firstStep = true;
	private boolean startStep = false;

	/**
	 * Конструктор.
	 *
	 * @param graph ненагруженный двудольный граф, для которого строится паросочетание
	 */
	public MaximumMatching(Graph graph) {
		super(graph);
		// Only the queue is published as data, so the bipartite check's own queue is not shown.
		bipartite = new Bipartite(graph);
		queue = new Queue(graph);
		data = queue;
	}

	/**
	 * Работает ли алгоритм с нагруженными графами.
	 *
	 * @return работает ли алгоритм с нагруженными графами
	 */
	@Override
	public boolean isGraphWeighted() {
		return false;
	}

	/**
	 * Инициализация алгоритма.
	 *
	 * @return действие выполняемое инициализацией в компактной форме на естественном языке
	 */
	@Override
	protected String internalReset() {
		queue.reset();
		alternating = null;
		last = null;
		firstStep = true;
		startStep = false;
		// bipartite.reset also resets the whole graph.
		bipartite.reset();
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
		if (firstStep) {
			// Проверка на двудольность
			firstStep = false;
			// The whole bipartite check runs inside this one step. It leaves vertices colored
			// COLOR0 or COLOR1, and COLOR0 is then used as the part where searches start.
			bipartite.run();
			if (bipartite.result == SUCCESS) {
				resultText = step0Message;
				// Only edges are reset, because the vertex colors now encode the two parts.
				graph.resetEdges(true);
				for (Graph.Vertex u : graph.getVertices()) {
					u.data = new Data();
				}
				startStep = true;
			} else {
				// Если граф не двудольный -- алгоритм останавливается.
				resultText = failMessage;
				result = bipartite.result;
			}
		} else {
			if (last != null) {
				last.set(last.getColor(), Fill.FILLED);
				last = null;
			}
			if (alternating != null) {
				// Найден чередующийся путь: паросочетание перестраивается вдоль него.
				Graph.Vertex u = alternating, v;
				// Walks p links back from the free vertex to the search's start. Each edge leaving
				// a COLOR0 vertex becomes matched (black). Each edge leaving the other part was
				// matched and becomes unmatched (gray). The matching grows by one.
				for (; ((Data)u.data).p != null; u = v) {
					v = ((Data)u.data).p;
					((Data)u.data).p = null;
					int color;
					if (v.getColor() == Bipartite.COLOR0) {
						((Data)u.data).mate = v;
						((Data)v.data).mate = u;
						color = Color.BLACK;
					} else {
						color = Color.GRAY;
					}
					graph.getEdge(u, v).set(color, Fill.EMPTY, Animation.NORMAL);
				}
				resultText = MessageFormat.format(stepAlternatingMessage, alternating.toString(), u.toString());
				alternating = null;
				queue.reset();
				// Clears highlights and explored-edge marks left by the abandoned search.
				for (Graph.Vertex v1 : graph.getVertices()) {
					v1.set(v1.getColor(), Fill.EMPTY);
					if (((Data)v1.data).p != null) {
						Graph.Edge e = graph.getEdge(v1, ((Data)v1.data).p);
						if (e.getColor() == COLOR) {
							e.set(Color.GRAY, Fill.EMPTY);
						}
						((Data)v1.data).p = null;
					}
				}
				startStep = true;
			} else if (startStep) {
				// Поиск начальных вершин для построения чередующегося пути.
				startStep = false;
				resultText = stepStartMessage;
				for (Graph.Vertex u : graph.getVertices()) {
					// Every unmatched vertex of part COLOR0 starts the search together.
					if (u.getColor() == Bipartite.COLOR0 && ((Data)u.data).mate == null) {
						u.set(u.getColor(), Fill.FILLED, Animation.NORMAL);
						queue.push(u);
					}
				}
			} else if (!queue.isEmpty()) {
				// Обработка вершин чередующегося пути -- BFS.
				Graph.Vertex u = queue.pop();
				resultText = MessageFormat.format(stepMessage, u.toString());
				if (u.getColor() == Bipartite.COLOR0) {
					// Обход соседей вершины первой доли.
					for (Graph.Vertex v : graph.getVertices()) {
						Graph.Edge e = graph.getEdge(u, v);
						// A null p means the vertex has not been reached yet. Search sources keep
						// p null, but only vertices of the other part are neighbours here, so they
						// are never revisited.
						if (e != null && ((Data)v.data).p == null) {
							v.set(v.getColor(), Fill.FILLED, Animation.DELAYED);
							e.set(COLOR, Fill.EMPTY, e.getVertexU() == u ? Animation.LTR : Animation.RTL);
							((Data)v.data).p = u;
							// An unmatched vertex of the other part ends an augmenting path. The
							// rest of the queue is dropped on the next step.
							if (((Data)v.data).mate == null) {
								// Если вершина непарная, то найден чередующийся путь.
								resultText = MessageFormat.format(stepFoundMessage, u.toString(), v.toString());
								alternating = v;
								break;
							} else {
								// Новая вершина на чередующемся пути.
								queue.push(v);
							}
						}
					}
				} else {
					// Переход по ребру паросочетания к парной вершине.
					Graph.Vertex v = ((Data)u.data).mate;
					v.set(v.getColor(), Fill.FILLED, Animation.NORMAL);
					((Data)v.data).p = u;
					queue.push(v);
				}
				u.set(u.getColor(), Fill.MARKED);
				last = u;
			} else {
				// Чередующихся путей больше нет => паросочетание построено.
				resultText = successMessage;
				result = SUCCESS;
				queue.reset();
				for (Graph.Vertex u : graph.getVertices()) {
					u.set(u.getColor(), Fill.EMPTY);
					if (((Data)u.data).p != null) {
						Graph.Edge e = graph.getEdge(u, ((Data)u.data).p);
						if (e.getColor() == COLOR) {
							e.set(Color.GRAY, Fill.EMPTY);
						}
					}
					// Data objects exist only while the algorithm runs.
					u.data = null;
				}
			}
		}
		return resultText;
	}
}
