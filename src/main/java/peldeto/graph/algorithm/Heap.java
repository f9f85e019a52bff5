package peldeto.graph.algorithm;

import peldeto.graph.AbstractGraph;
import peldeto.graph.Graph;

import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * <p>Бинарная куча вершин, возвращающая минимальную вершину
 * (сравниваются значения вершин, если они реализуют {@link Comparable},
 * затем сами вершины) и хранящая вершины в виде дерева для отрисовки.</p>
 */
public final class Heap extends AbstractData {
	/**
	 * pos is the index in heap. x and y belong to the slot, not the vertex: moveTo swaps them
	 * along with positions, so the tree layout never changes.
	 */
	private class Item extends AbstractGraph.GraphElement implements Comparable<Item> {
		private final Graph.Vertex vertex;
		private int pos;
		private int x, y;

		private Item(Graph.Vertex vertex, int x, int y) {
			super();
			this.pos = vertex.getOrd();
			this.x = x;
			this.y = y;
			this.vertex = vertex;
		}

		@Override
		public int compareTo(Item o) {
			int compare = 0;
			// Compares data values when they are Comparable, breaking ties by the vertices
			// themselves. The raw cast throws ClassCastException if two data values are of
			// incompatible types.
			if (vertex.data instanceof Comparable) {
				compare = ((Comparable)vertex.data).compareTo(o.vertex.data);
			}
			if (compare == 0) {
				compare = vertex.compareTo(o.vertex);
			}
			return compare;
		}

		@Override
		public String toString() {
			// Requires vertex.data to be non-null.
			return vertex.toString() + "\n" + vertex.data.toString();
		}
	}

	private final Graph graph;
	private final ArrayList<Item> items;
	private final ArrayList<Item> heap;
	private final int width, height;
	private Item last = null;

	/**
	 * Конструктор.
	 *
	 * @param graph граф, для которого куча строится
	 */
	public Heap(Graph graph) {
		this.graph = graph;
		int size = graph.getSize();
		// For 6 vertices: ceil(log2 7) = 3, so height is 4 and width is 1 << 2 = 4 bottom slots.
		// The drawing is then 2 * 4 * 30 = 240 high and 120 wide.
		height = (int)Math.ceil(Math.log(size + 1) / Math.log(2.0)) + 1;
		width = 1 << (height - 2);
		drawerHeight = 2 * height * DataDrawer.DISTANCE;
		drawerWidth = width * DataDrawer.DISTANCE;
		drawerBorderX = 16;
		drawerBorderY = 28;
		items = new ArrayList<>(size);
		heap = new ArrayList<>(size);
	}

	/**
	 * Swaps item with the occupant of pos, exchanging positions and coordinates. items is indexed
	 * by ordinal, so it needs no update.
	 */
	private void moveTo(Item item, int pos) {
		Item old = heap.get(pos);
		old.pos = item.pos;
		item.pos = pos;
		int t = item.x;
		item.x = old.x;
		old.x = t;
		t = item.y;
		item.y = old.y;
		old.y = t;
		heap.set(item.pos, item);
		heap.set(old.pos, old);
	}

	private void moveDown(int pos) {
		Item item = heap.get(pos);
		int child;
		// Children of p are at 2p+1 and 2p+2. The smaller child is chosen, and the left one wins
		// on a tie.
		while ((child = 2 * item.pos + 1) < heap.size()) {
			if (child + 1 < heap.size() && heap.get(child + 1).compareTo(heap.get(child)) < 0) {
				child++;
			}
			if (item.compareTo(heap.get(child)) > 0) {
				moveTo(item, child);
			} else {
				break;
			}
		}
	}

	private void moveUp(int pos) {
		Item item = heap.get(pos);
		while (item.pos > 0) {
			// E.g. position 5 has its parent at 2.
			int parent = (item.pos - 1) / 2;
			if (item.compareTo(heap.get(parent)) < 0) {
				moveTo(item, parent);
			} else {
				break;
			}
		}
	}

	/**
	 * Удаляет из кучи минимальную по значению вершину.
	 *
	 * @return минимальную по значению вершину
	 */
	public Graph.Vertex pop() {
		// The heap must not be empty; get(0) throws otherwise.
		last = heap.get(0);
		// After this, itemChanged must not be called for the popped vertex: its entry is null.
		items.set(last.vertex.getOrd(), null);
		if (heap.size() > 1) {
			// последний на первое место
			Item item = heap.remove(heap.size() - 1);
			item.pos = 0;
			// The moved item takes the root slot's coordinates: the centre x and the first level's
			// y, as fill lays them out.
			item.x = width * DataDrawer.DISTANCE / 2;
			item.y = 2 * DataDrawer.DISTANCE;
			heap.set(0, item);
			moveDown(0);
		} else {
			// Куча опустела.
			heap.remove(0);
		}
		// The popped item is kept in last so draw can show it above the root.
		last.set(Color.BLACK, Fill.MARKED);
		return last.vertex;
	}

	/**
	 * Возвращает, пуста ли куча.
	 *
	 * @return пуста ли куча
	 */
	public boolean isEmpty() {
		return heap.isEmpty();
	}

	/**
	 * Очищает кучу.
	 */
	public void reset() {
		last = null;
		items.clear();
		heap.clear();
	}

	/**
	 * Перезаполняет кучу вершинами из указанного при создании графа.
	 */
	public void fill() {
		reset();
		// i - номер позиции в уровне, j - номер уровня, k - размер уровня, l - шаг по горизонтали.
		int i = 1, j = 1, k = 1, l = width;
		for (Graph.Vertex u : graph.getVertices()) {
			// Item.pos starts at the vertex ordinal and items is filled in list order. Both match
			// the heap index only if getVertices lists vertices by ordinal.
			Item item = new Item(u, (width + (2 * i - k - 1) * l) * DataDrawer.DISTANCE / 2, 2 * j * DataDrawer.DISTANCE);
			items.add(item);
			heap.add(item);
			// Sifting up as each item is added keeps the heap valid after every insertion.
			moveUp(item.pos);
			if (i < k) {
				i++;
			} else {
				i = 1;
				j++;
				k *= 2;
				l /= 2;
			}
		}
	}

	/**
	 * Поднимает вершину в куче вверх (если это не корневая вершина).
	 * Вызывается, если значение вершины уменьшилось.
	 *
	 * @param u вершина с изменившимся значением
	 */
	public void itemChanged(Graph.Vertex u) {
		// Only moves up, so only decreases in a vertex's value are handled.
		Item item = items.get(u.getOrd());
		moveUp(item.pos);
	}

	@Override
	protected void internalClear() {
		reset();
	}

	@Override
	public AbstractGraph.Drawer draw(Graphics2D g) {
		Drawer drawer = new DataDrawer(g, DataDrawer.RADIUS, 2 * DataDrawer.RADIUS, true);
		for (Item item : heap) {
			// Visits at most the two children at 2p+1 and 2p+2.
			for (int child = 2 * item.pos + 1, i = 0; child < heap.size() && i < 2; child++, i++) {
				Item childItem = heap.get(child);
				drawer.drawEdge(item.x, item.y + DataDrawer.RADIUS, childItem.x, childItem.y - DataDrawer.RADIUS, null);
			}
			item.drawVertex(drawer, item.x, item.y, 1.0F);
		}
		// Вершина, которую только что удалили из кучи.
		if (last != null) {
			// The popped item keeps the root's x and is drawn at y = 0, above the tree.
			last.drawVertex(drawer, last.x, 0, 1.0F);
		}
		return drawer;
	}
}
