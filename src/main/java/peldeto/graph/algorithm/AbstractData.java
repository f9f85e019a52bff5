/*
 * Base for the algorithms' auxiliary data structures: it sets a drawing border of 16 on both axes,
 * and unless a subclass overrides draw, it draws with a DataDrawer that uses RADIUS 12 and
 * DISTANCE 30.
 */
package peldeto.graph.algorithm;

import peldeto.graph.AbstractGraph;

import java.awt.Graphics2D;

/**
 * Базовый класс для реализации сопутствующих структур данных.
 */
public abstract class AbstractData extends AbstractGraph {
	protected class DataDrawer extends AbstractGraph.Drawer {
		public static final int RADIUS = 12;
		public static final int DISTANCE = 30;
		public DataDrawer(Graphics2D g) {
			// Default shape: both radii are RADIUS and vertices are single-line.
			this(g, RADIUS, RADIUS, false);
		}
		public DataDrawer(Graphics2D g, int radiusX, int radiusY, boolean multiLineVertex) {
			super(g, true, radiusX, radiusY, multiLineVertex, RADIUS, RADIUS / 2, 1, 1);
		}
	}

	/**
	 * Конструктор.
	 */
	public AbstractData() {
		this.drawerBorderY = 16;
		this.drawerBorderX = 16;
	}

	public AbstractGraph.Drawer draw(Graphics2D g) {
		return new DataDrawer(g);
	}
}
