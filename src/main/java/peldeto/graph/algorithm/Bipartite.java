package peldeto.graph.algorithm;

import peldeto.graph.AbstractGraph.Animation;
import peldeto.graph.AbstractGraph.Color;
import peldeto.graph.AbstractGraph.Fill;
import peldeto.graph.Graph;

import java.text.MessageFormat;
import java.util.List;

/**
 * <p>Алгоритм проверки графа на двудольность поиском в ширину.</p>
 *
 * <p>Сопутствующая структура данных: очередь {@link Queue} вершин,
 * поставленных на проверку.</p>
 */
public final class Bipartite extends Algorithm {
	/** Цвет вершин первой доли графа. */
	public static final int COLOR0 = Color.RED;
	/** Цвет вершин второй доли графа. */
	public static final int COLOR1 = Color.BLUE;
	/** Вспомогательный массив цветов для перекраски разобранных вершин. */
	private static final int[] COLORS = new int[] {COLOR0, COLOR1};

	private static final String initMessage = bundle.getString("Bipartite.init.message");
	private static final String successMessage = bundle.getString("Bipartite.success.message");
	private static final String failMessage = bundle.getString("Bipartite.fail.message");
	private static final String stepMessage = bundle.getString("Bipartite.step.message");
	private static final String stepComponentMessage = bundle.getString("Bipartite.stepcomponent.message");

	private final Queue queue;
	private int vertex = 0;
	private Graph.Vertex last = null;

	/**
	 * Конструктор.
	 *
	 * @param graph проверяемый на двудольность граф
	 */
	public Bipartite(Graph graph) {
		super(graph);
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
		vertex = 0;
		last = null;
		return initMessage;
	}

	/**
	 * Выполнение одного шага алгоритма.
	 *
	 * @return действие, выполняемое шагом, в компактной форме на естественном языке
	 */
	@Override
	protected String internalStep() {
		// Undoes the highlight the previous step left on its vertex, keeping that vertex's color.
		if (last != null) {
			last.set(last.getColor(), Fill.EMPTY);
		}
		String resultText;
		if (!queue.isEmpty()) {
			// Обработка поставленной в очередь вершины.
			Graph.Vertex u = queue.pop();
			resultText = MessageFormat.format(stepMessage, u.toString());
			// Index into COLORS of the part opposite to u: a COLOR0 vertex gives 1, so its
			// neighbours must be COLOR1.
			final int color = u.getColor() == COLOR0 ? 1 : 0;
			for (Graph.Vertex v : graph.getVertices()) {
				Graph.Edge e = graph.getEdge(u, v);
				if (e == null) {
					continue;
				}
				// Edges still gray are marked once, animated from u along the edge's direction.
				if (e.getColor() == Color.GRAY) {
					e.set(Color.BLACK, Fill.EMPTY, e.getVertexU() == u ? Animation.LTR : Animation.RTL);
				}
				// Gray marks a vertex not yet placed in either part; it gets the opposite color
				// and is queued.
				if (v.getColor() == Color.GRAY) {
					v.set(COLORS[color], Fill.EMPTY, Animation.DELAYED);
					queue.push(v);
				} else if (v.getColor() != COLORS[color]) {
					v.set(v.getColor(), Fill.MARKED, Animation.DELAYED);
					resultText = MessageFormat.format(failMessage, u.toString(), v.toString());
					result = FAIL;
					break;
				}
			}
			u.set(u.getColor(), Fill.MARKED);
			last = u;
		} else {
			//поиск нового связного компонента
			queue.reset();
			List<Graph.Vertex> vertices = graph.getVertices();
			while (vertex < graph.getSize() && vertices.get(vertex).getColor() != Color.GRAY) {
				vertex++;
			}
			if (vertex < graph.getSize()) {
				Graph.Vertex u = vertices.get(vertex);
				resultText = MessageFormat.format(stepComponentMessage, u.toString());
				u.set(COLOR0, Fill.MARKED);
				queue.push(u);
				// Moves past the start vertex so the next search begins after it.
				vertex++;
				last = u;
			} else {
				//завершение работы алгоритма (успешное)
				resultText = successMessage;
				// Reached only when no vertex is left gray. A graph with no vertices
				// succeeds on the first step.
				result = SUCCESS;
			}
		}
		return resultText;
	}
}
