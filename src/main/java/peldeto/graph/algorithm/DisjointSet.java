/*
 * Union-find over the graph's vertices, indexed by vertex ord, that keeps its forest drawable:
 * each node's children form a doubly linked sibling list, and the roots form one starting at
 * firstSet. fill must run before find or union, and it makes one root per vertex in graph order.
 * find compresses paths by relinking nodes under their root, and union hangs the smaller tree
 * under the larger.
 */
package peldeto.graph.algorithm;

import peldeto.graph.AbstractGraph;
import peldeto.graph.Graph;

import java.awt.Graphics2D;
import java.util.List;

/**
 * <p>Система непересекающихся множеств, позволяющая эффективно хранить и объединять
 * разбиения множеств вершин.</p>
 */
public final class DisjointSet extends AbstractData {
	/**
	 * A forest node. parent is null only at a root, and size is kept current only on roots, where
	 * union reads it. next and prev chain siblings under one parent, or chain roots when parent is
	 * null.
	 */
	private class Set extends AbstractGraph.GraphElement {
		private final Graph.Vertex vertex;
		private final int id;
		private Set parent = null;
		private int size = 1;
		private Set firstChild = null;
		private Set lastChild = null;
		private Set next = null;
		private Set prev = null;
		private Set(Graph.Vertex vertex) {
			super();
			this.vertex = vertex;
			id = vertex.getOrd();
		}
		@Override
		public String toString() {
			return vertex.toString();
		}
	}

	private final Graph graph;
	private final Set[] sets;
	private Set firstSet = null;

	/**
	 * Конструктор.
	 *
	 * @param graph граф, для которого система непересекающихся множеств строится
	 */
	public DisjointSet(Graph graph) {
		this.graph = graph;
		int size = graph.getSize();
		sets = new Set[size];
		// Both extents are (size - 1) * DISTANCE, so 5 vertices give 120 and an empty graph gives
		// 0.
		drawerWidth = drawerHeight = (size > 0 ? (size - 1) * DataDrawer.DISTANCE : 0);
	}

	/**
	 * Заполняет (или перезаполняет) систему непересекающихся множеств
	 * вершинами из указанного при создании графа.
	 */
	public void fill() {
		int size = graph.getSize();
		List<Graph.Vertex> vertices = graph.getVertices();
		for (int i = 0; i < size; i++) {
			sets[i] = new Set(vertices.get(i));
		}
		for (int i = 0; i < size - 1; i++) {
			sets[i].next = sets[i + 1];
			sets[i + 1].prev = sets[i];
		}
		firstSet = size > 0 ? sets[0] : null;
	}

	/**
	 * Recurses to the root first. If s is not already a direct child of the root, it unlinks s
	 * from its parent's child list and appends it to the root's list, so a later find takes one
	 * hop.
	 */
	private Set internalFind(Set s) {
		if (s.parent != null) {
			Set parent = internalFind(s.parent);
			if (parent != s.parent) {
				if (s.parent.firstChild == s) {
					s.parent.firstChild = s.next;
				} else {
					s.prev.next = s.next;
				}
				if (s.parent.lastChild == s) {
					s.parent.lastChild = s.prev;
				} else {
					s.next.prev = s.prev;
				}
				s.parent = parent;
				// The root's lastChild is non-null here, because s's old parent is one of its
				// children.
				parent.lastChild.next = s;
				s.prev = parent.lastChild;
				parent.lastChild = s;
				s.next = null;
			}
			return parent;
		}
		return s;
	}

	/**
	 * Ищет множество, которому принадлежит переданная вершина.
	 *
	 * @param u вершина
	 * @return идентификатор множества, которому принадлежит вершина
	 */
	public int find(Graph.Vertex u) {
		return internalFind(sets[u.getOrd()]).id;
	}

	private void internalUnion(Set s1, Set s2) {
		// Union by size; when the sizes are equal, s1, the first vertex's root, stays the root.
		if (s2.size > s1.size) {
			Set tmp = s1;
			s1 = s2;
			s2 = tmp;
		}
		// s2 stops being a root, so it leaves the root list before it joins s1's children.
		if (firstSet == s2) {
			firstSet = s2.next;
		} else {
			s2.prev.next = s2.next;
		}
		if (s2.next != null) {
			s2.next.prev = s2.prev;
		}
		s1.size += s2.size;
		s2.parent = s1;
		if (s1.lastChild != null) {
			s1.lastChild.next = s2;
		} else {
			s1.firstChild = s2;
		}
		s2.prev = s1.lastChild;
		s1.lastChild = s2;
		s2.next = null;
	}

	/**
	 * Объединяет множества, которым принадлежат две вершины (целевым становится множество,
	 * которое содержит больше элементов).
	 *
	 * @param u вершина из первого множества
	 * @param v вершина из второго множества
	 */
	public void union(Graph.Vertex u, Graph.Vertex v) {
		internalUnion(internalFind(sets[u.getOrd()]), internalFind(sets[v.getOrd()]));
	}

	/**
	 * Draws s at (x, y) with its subtree below it and returns the next free x. A leaf takes one
	 * column of 30, and children sit 30 lower in successive columns under a bar at half that
	 * depth. For example, a root at x = 0 with two leaves puts them at 0 and 30 and returns 60.
	 */
	private int internalDraw(AbstractGraph.Drawer drawer, Set s, int x, int y) {
		int xx = x;
		if (s.firstChild != null) {
			int y1 = y + DataDrawer.DISTANCE / 2;
			int y2 = y + DataDrawer.DISTANCE;
			drawer.drawEdge(xx, y, xx, y1, null);
			int x1 = xx;
			for (Set s1 = s.firstChild; s1 != null; s1 = s1.next) {
				drawer.drawEdge(x1, y1, xx, y1, null);
				drawer.drawEdge(xx, y1, xx, y2, null);
				x1 = xx;
				xx = internalDraw(drawer, s1, xx, y2);
			}
		} else {
			xx += DataDrawer.DISTANCE;
		}
		s.drawVertex(drawer, x, y);
		return xx;
	}

	@Override
	public AbstractGraph.Drawer draw(Graphics2D g) {
		Drawer drawer = new DataDrawer(g);
		int x = 0;
		final int y = 0;
		for (Set s = firstSet; s != null; s = s.next) {
			x = internalDraw(drawer, s, x, y);
		}
		return drawer;
	}
}
