/*
 * Keeps the color and fill state of graph elements, tells listeners about changes and draws
 * vertices, edges and labels with Java2D. Drawer wraps a Graphics2D with strokes, fonts and border
 * offsets computed once. GraphElement turns its Color and Fill indices into real colors and, while
 * an animation is pending, blends or splits old and new state by a percent before calling Drawer.
 * An element set with an animation joins the enclosing graph's changes list, and changed() makes
 * each queued element's new state final, empties the list and notifies listeners.
 */
package peldeto.graph;

import peldeto.graph.event.GraphEvent;
import peldeto.graph.event.GraphListener;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.LinkedList;

public abstract class AbstractGraph 
{
	/**
	 * The constructor turns on antialiasing in the given Graphics2D and derives both fonts from
	 * its current font; every draw method shifts its coordinates by borderX and borderY.
	 */
	public static abstract class Drawer
	{
		public final static int BORDER = 4;
		
		private final static java.awt.Color YELLOW = new java.awt.Color(255,255,128);
		private final static java.awt.Color WHITE = java.awt.Color.WHITE;
		
		/**
		 * COLORS and FILLS are indexed by the Color constants, and FILLS[i] is the fill used for
		 * color i when the fill is Fill.FILLED; an index outside 0..5 throws.
		 */
		private final static java.awt.Color COLORS[] = {
			java.awt.Color.BLACK, java.awt.Color.LIGHT_GRAY, java.awt.Color.WHITE, java.awt.Color.RED, java.awt.Color.GREEN, java.awt.Color.BLUE
		};
		private final static java.awt.Color FILLS[] = {
			java.awt.Color.LIGHT_GRAY, new java.awt.Color(224,224,224), java.awt.Color.BLACK, new java.awt.Color(255,224,224), new java.awt.Color(224,255,224), new java.awt.Color(224,224,255)
		};
		
		private final int borderX, borderY;
		private final int radiusX, radiusY;
		private final boolean multiLineVertex;
		private final Stroke vertexStroke;
		private final Stroke edgeStroke;
		private final Font vertexFont;
		private final Font edgeFont;
		private final FontMetrics vertexFm;
		private final FontMetrics edgeFm;
		private final int vertexFmTop;
		private final int edgeFmHeight;
		private final int edgeFmAscent;
					
		private Graphics2D g;
		
		public Drawer(
			Graphics2D g, boolean border, int radiusX, int radiusY,
			boolean multiLineVertex, int vertexFontSize, int edgeFontSize, 
			int vertexWidth, int edgeWidth)
		{
			this.g = g;
									
			// With a border the offset also covers the radius, so a vertex centred at (0,0) stays
			// fully visible; for example radiusX 10 gives borderX 14.
			this.borderX = border ? BORDER + radiusX : 0;
			this.borderY = border ? BORDER + radiusY : 0;
			
			this.radiusX = radiusX;
			this.radiusY = radiusY;
			this.multiLineVertex = multiLineVertex;
						
			this.vertexStroke = new BasicStroke(vertexWidth);
			this.edgeStroke = new BasicStroke(edgeWidth);
			this.vertexFont = g.getFont().deriveFont(Font.PLAIN, vertexFontSize);
			this.edgeFont = g.getFont().deriveFont(Font.PLAIN, edgeFontSize);
			this.vertexFm = g.getFontMetrics(vertexFont); 
			this.edgeFm = g.getFontMetrics(edgeFont); 
			
			// Drawing at y - vertexFmTop puts the baseline at y - height/2 + ascent, which centres
			// the text box vertically; for height 16 and ascent 12, vertexFmTop is -4 and the
			// baseline lands at y+4.
			this.vertexFmTop = vertexFm.getHeight() / 2 - vertexFm.getAscent();
			this.edgeFmHeight = edgeFm.getHeight();
			this.edgeFmAscent = edgeFm.getAscent();			
						
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
					RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, 
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);	
		}
		
		/**
		 * FILLED gives the palette fill that matches the color, MARKED gives yellow whatever the
		 * color is, and any other fill value gives white.
		 */
		protected final java.awt.Color fillColor(int color, int fill)
		{
			switch (fill) {
				case Fill.FILLED: return FILLS[color]; 
				case Fill.MARKED: return YELLOW; 
			}
			return WHITE;
		}
		
		/**
		 * Blends each channel linearly and truncates it, so percent 0 gives oldColor and 1 gives
		 * color; red going from 255 to 0 at 0.25 gives 191. The percent must stay within 0..1, or
		 * a channel can leave 0..255 and the Color constructor throws.
		 */
		protected final java.awt.Color mixColor(java.awt.Color oldColor, java.awt.Color color, float percent)
		{
			int cr = (int) (oldColor.getRed() * (1-percent) + color.getRed() * percent);
			int cg = (int) (oldColor.getGreen() * (1-percent) + color.getGreen() * percent);
			int cb = (int) (oldColor.getBlue() * (1-percent) + color.getBlue() * percent);
			return new java.awt.Color(cr, cg, cb);
		}
		
		public final void drawVertex(
			int x, int y, java.awt.Color color, java.awt.Color fill, String text)
		{
			x += borderX;
			y += borderY;
									
			g.setStroke(vertexStroke);
			g.setFont(vertexFont);			
			
			// A null fill falls back to white and a null outline to black, which is how the
			// non-animated element methods draw.
			g.setColor(fill == null ? WHITE : fill);
			g.fillOval(x-radiusX, y-radiusY, 2*radiusX, 2*radiusY);

			g.setColor(color == null ? COLORS[Color.BLACK] : color);				
			g.drawOval(x-radiusX, y-radiusY, 2*radiusX, 2*radiusY);
			
			// The text is split at its first newline only; the first line sits half a radius above
			// the centre and the second half a radius below, and the second line is empty if there
			// is no newline.
			if (multiLineVertex) {
				String lines[] = text.split("\n", 2);
				String line1 = lines[0];
				String line2 = lines.length > 1 ? lines[1] : "";
				g.drawString(line1, x-vertexFm.stringWidth(line1)/2, y-vertexFmTop-radiusY/2);
				g.drawString(line2, x-vertexFm.stringWidth(line2)/2, y-vertexFmTop+radiusY/2);
			} else {
				g.drawString(text, x-vertexFm.stringWidth(text)/2, y-vertexFmTop);
			}
		}		

		public final void drawEdge(			
			int x1, int y1, int x2, int y2, java.awt.Color color)
		{
			g.setStroke(edgeStroke);
			g.setColor(color == null ? COLORS[Color.BLACK] : color);
			g.drawLine(x1+borderX, y1+borderY, x2+borderX, y2+borderY);			
		}

		public final void drawEdgeLabel(
			int x1, int y1, int x2, int y2, java.awt.Color color, String text)
		{
			int textWidth = edgeFm.stringWidth(text);
			// The label is centred on the edge's midpoint over a white box 2 px wider than the
			// text, with the text inset 1 px, so it hides the edge line beneath it.
			int x = (x1 + x2)/2 - textWidth/2 - 1 + borderX;
			int y = (y1 + y2)/2 - edgeFmHeight/2 + borderY;
			
			g.setFont(edgeFont);
			g.setColor(WHITE);
			g.fillRect(x, y, textWidth + 2, edgeFmHeight);
			g.setColor(color == null ? COLORS[Color.BLACK] : color);
			g.drawString(text, x+1, y+edgeFmAscent);
		}
		
		/**
		 * Puts a one-pixel dot every radiusX by radiusY inside the border-inset area; width and
		 * height are the full drawing size, borders included.
		 */
		public final void drawGrid(int width, int height)
		{
			g.setColor(COLORS[Color.BLACK]);			
			for (int x = borderX; x < width - borderX; x += radiusX) 
				for (int y = borderY; y < height - borderY; y += radiusY) 
					g.drawRect(x, y, 0, 0);
		}
	}
	
	public interface Color
	{
		int BLACK = 0;
		int GRAY = 1;
		int WHITE = 2;
		int RED = 3;
		int GREEN = 4;
		int BLUE = 5;
	}
	
	public interface Fill
	{
		int EMPTY = 0;
		int FILLED = 1;
		int MARKED = 2;
	}	
	
	public interface Animation
	{
		int NONE = 0;
		int NORMAL = 1;
		int DELAYED = 2;
		int LTR = 3;
		int RTL = 4;
	}
	
	/**
	 * GraphElement is an inner class so that set can add the element to the enclosing graph's
	 * changes queue.
	 */
	public abstract class GraphElement
	{
		private int color = Color.BLACK;
		private int fill = Fill.EMPTY;
		private int oldColor = Color.BLACK;
		private int oldFill = Fill.EMPTY;
		private int animationType = Animation.NONE;
		
		public Object data = null;
						
		public final int getColor() {
			return color;
		}

		public final int getFill() {
			return fill;
		}
		
		public final void set(int color, int fill)
		{
			set(color, fill, Animation.NONE);
		}
		
		/**
		 * With an animation, the current state becomes the old state and the element is queued
		 * until changed(). Setting it twice before changed() queues it twice and makes the middle
		 * state the old one. With NONE, old and new are equal, so drawing shows no transition.
		 */
		public final void set(int color, int fill, int animation)
		{
			if (animation == Animation.NONE) 
			{
				this.oldColor = this.color = color;
				this.oldFill = this.fill = fill;
				this.animationType = Animation.NONE;
			} else {
				this.oldColor = this.color;
				this.color = color;
				this.oldFill = this.fill;
				this.fill = fill;
				this.animationType = animation;
				changes.add(this);
			}
		}
		
		public final void changed()
		{
			animationType = Animation.NONE;
			oldColor = color;
			oldFill = fill;
		}
						
		public void drawVertex(Drawer drawer, int x, int y)
		{
			drawer.drawVertex(x, y, null, null, toString());
		}
		
		/**
		 * At percent 1 or more the final state is drawn whatever the animation type. NORMAL blends
		 * the two states, DELAYED shows the old state until the end, and any other type shows the
		 * final state.
		 */
		public void drawVertex(Drawer drawer, int x, int y, float percent)
		{
			int type = percent < 1.0f ? animationType : Animation.NONE;
			
			java.awt.Color dcolor;
			java.awt.Color dfill;
			switch (type) {
				case Animation.NORMAL:
					dcolor = drawer.mixColor(Drawer.COLORS[oldColor], Drawer.COLORS[color], percent);
					dfill = drawer.mixColor(
						drawer.fillColor(oldColor, oldFill), 
						drawer.fillColor(color, fill), percent
					);
					break;
				case Animation.DELAYED:
					dcolor = Drawer.COLORS[oldColor];
					dfill = drawer.fillColor(oldColor, oldFill);
					break;
				default:
					dcolor = Drawer.COLORS[color];
					dfill = drawer.fillColor(color, fill);
					break;
			}
			
			drawer.drawVertex(x, y, dcolor, dfill, toString());			
		}		

		public void drawEdge(Drawer drawer, int x1, int y1, int x2, int y2, boolean weighted)
		{
			drawer.drawEdge(x1, y1, x2, y2, null);
			if (weighted)
				drawer.drawEdgeLabel(x1, y1, x2, y2, null, toString());
		}		
		
		public void drawEdge(Drawer drawer, int x1, int y1, int x2, int y2, boolean weighted, float percent)
		{
			// For LTR at percent 0.25 on an edge from (0,0) to (100,0), the new color runs from 0
			// to 25 and the old color from 25 to 100. RTL swaps the endpoints so the new color
			// grows from the second one.
			int type = percent < 1.0f ? animationType : Animation.NONE;
			
			java.awt.Color dcolor;
			switch (type) {
				// RTL swaps the endpoints and then falls through to the LTR drawing
				case Animation.RTL: {
					int t = x1;
					x1 = x2;
					x2 = t;
					t = y1;
					y1 = y2;
					y2 = t;
				}
				case Animation.LTR:
					// For LTR and RTL, only the label color changes, and it switches from old to
					// new at the halfway point.
					dcolor = Drawer.COLORS[percent > 0.5 ? color : oldColor];
					drawer.drawEdge(x1, y1, (int)(x2 * percent + x1 * (1-percent)), (int)(y2 * percent + y1 * (1-percent)), Drawer.COLORS[color]);
					drawer.drawEdge((int)(x2 * percent + x1 * (1-percent)), (int)(y2 * percent + y1 * (1-percent)), x2, y2, Drawer.COLORS[oldColor]);
					break;
				default:
					switch (type) {
						case Animation.NORMAL:
							dcolor = drawer.mixColor(Drawer.COLORS[oldColor], Drawer.COLORS[color], percent);
							break;
						case Animation.DELAYED:
							dcolor = Drawer.COLORS[oldColor];
							break;
						default:
							dcolor = Drawer.COLORS[color];
							break;
					}
					drawer.drawEdge(x1, y1, x2, y2, dcolor);		
					break;
			}
			
			if (weighted)
				drawer.drawEdgeLabel(x1, y1, x2, y2, dcolor, toString());
		}

		/**
		 * The text drawn inside vertices and used as edge labels; it is empty unless a subclass
		 * overrides it.
		 */
		public String toString() 
		{
			return "";
		}
	}
		
	private final LinkedList<GraphListener> listeners = new LinkedList<GraphListener>();
	/**
	 * Holds the elements whose animation has not yet been made final.
	 */
	private final LinkedList<GraphElement> changes = new LinkedList<GraphElement>();
		
	protected int drawerWidth = 0;
	protected int drawerHeight = 0;
	protected int drawerBorderX = Drawer.BORDER;
	protected int drawerBorderY = Drawer.BORDER;
	
	protected void internalClear()
	{
		
	}
	
	/**
	 * Empties the queue without calling changed on each queued element, so listeners receive a
	 * plain change event after internalClear has run.
	 */
	public final void clear()
	{			
		internalClear();		
		changes.clear();		
		changed();
	}
	
	public final void addGraphListener(GraphListener l) 
	{
		listeners.add(l);
	}
	
	public final void removeGraphListener(GraphListener l) 
	{
		listeners.remove(l);
	}
	
	public final void changed() 
	{
		for (GraphElement g : changes) 
			g.changed();
		changes.clear();		
		
		GraphEvent evt = new GraphEvent(this);
		for (GraphListener l : listeners) 
			l.changed(evt);
	}

	/**
	 * Only passes the percent on to listeners; elements read it when they are redrawn, and their
	 * state stays queued until changed().
	 */
	public final void animation(float percent) 
	{
		GraphEvent evt = new GraphEvent(this, percent);
		for (GraphListener l : listeners) 
			l.animation(evt);
	}
	
	/**
	 * Adds the border on both sides to the layout size that subclasses store in drawerWidth.
	 */
	public final int getDrawerWidth()
	{
		return drawerWidth + 2 * drawerBorderX;
	}

	public final int getDrawerHeight()
	{
		return drawerHeight + 2 * drawerBorderY;
	}

	public final int getDrawerBorderX()
	{
		return drawerBorderX;
	}

	public final int getDrawerBorderY()
	{
		return drawerBorderY;
	}
}
