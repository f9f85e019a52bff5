package peldeto.graph;

import java.awt.Graphics2D;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

/**
 * An undirected graph data model.
 *
 */
public final class Graph extends AbstractGraph {
    /** A localized message for when the input is empty. */
    private final String emptyMessage;

    /** A localized message for when an integer is invalid. */
    private final String intInvalidMessage;

    /** A localized message for when the required number of vertices weren't there. */
    private final String vertexMissingMessage;

    /** A localized message for when the vertex data itself was bad. */
    private final String vertexInvalidMessage;

    /** A localized message for when the vertex data was not good with existing vertices. */
    private final String vertexFailMessage;

    /** A localized message for when the edge data itself was bad. */
    private final String edgeInvalidMessage;

    /** A localized message for when the edge data was not good with existing vertices. */
    private final String edgeFailMessage;

    /** A localized message for when the graph could not be written. */
    private final String saveFailMessage;

    /**
     * A class representing a vertex.
     * <p>
     * A vertex is identified by a unique ID. Its ord field is its index in the vertices list and in the edge
     * matrix of the graph; it is kept up to date whenever vertices are added, removed or get a new ID.
     *
     */
    public class Vertex extends GraphElement implements Comparable<Vertex> {
        /**
         * This vertex order matrix index.
         */
        private int ord;

        /**
         * The user-defined vertex ID.
         */
        private int id;

        /**
         * The x-coordinate of this vertex.
         */
        private int x = 0;

        /**
         * The y-coordinate of this vertex.
         */
        private int y = 0;

        /**
         * A Graph.Vertex constructor.
         *
         * @param id required ID field.
         * @param ord this vertex order matrix index.
         */
        private Vertex(int id, int ord) {
            super();
            this.id = id;
            this.ord = ord;
        }

        /**
         * Index of this vertex in the id-sorted vertices list and on both axes of the edge matrix.
         */
        public int getOrd() {
            return ord;
        }

        /**
         * Returns the user-assigned vertex ID.
         *
         * @return the user-assigned vertex ID.
         */
        public int getId() {
            return id;
        }

        /**
         * Sets the ID of this Vertex.
         *
         * @param id the new ID.
         * @return true if the ID was set; otherwise false.
         */
        public boolean setId(int id) {
            return setVertexId(this, id);
        }

        /**
         * Returns the x-coordinate of this Vertex.
         *
         * @return the x-coordinate of this Vertex.
         */
        public int getX() {
            return x;
        }

        /**
         * Returns the y-coordinate of this Vertex.
         *
         * @return the y-coordinate of this Vertex.
         */
        public int getY() {
            return y;
        }

        /**
         * Sets the position of this Vertex on the grid.
         *
         * @param x the new x-coordinate (floored at 0).
         * @param y the new y-coordinate (floored at 0).
         * @param aligned flag to align to the grid (or not) before flooring.
         */
        public void setPos(int x, int y, boolean aligned) {
            if (aligned) {
                // Snaps to the nearest multiple of 20, with halves rounding up: 29 becomes 20, 30
                // becomes 40, and -15 becomes -20 before the floor below clamps it to 0.
                x = Math.round(x / 20.0F) * 20;
                y = Math.round(y / 20.0F) * 20;
            }
            this.x = x < 0 ? 0 : x;
            this.y = y < 0 ? 0 : y;
            // Extents are recomputed from every vertex, so moving the farthest vertex inward also
            // shrinks them.
            internalDimensionChanged();
            Graph.this.changed();
        }

        /**
         * Removes this vertex from its owning graph.
         *
         * @return true if removed; otherwise false.
         * @see #removeVertex(Vertex)
         */
        public boolean remove() {
            return removeVertex(this);
        }

        /**
         * Returns true if the id of this object equals the id of the other.
         *
         * @param obj the other object.
         * @return true if the id of this object equals the id of the other, otherwise false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof Vertex) {
                // Equality and hashing use only the id, so a vertex equals any vertex with the
                // same id, including the probe built for binary search.
                return ((Vertex) obj).id == id;
            }
            return false;
        }

        /**
         * The hash code for this Graph.Vertex is merely its id. Adheres to
         * the Java requirement that equal objects must have equal hash codes.
         *
         * @return this vertex hash code of its id.
         * @see #equals(Object)
         */
        @Override
        public int hashCode() {
            return id;
        }

        /**
         * Compares this vertex to another based on the user-defined vertex identity. Useful for sorting an array of
         * Vertex objects.
         *
         * @param o another Vertex object.
         * @return -1 if this vertexes id is less than the other's; 0 if the ids match; 1 if the ids is greater than
         * the others.
         * @see #equals(Object)
         */
        @Override
        public int compareTo(Vertex o) {
            // Ordering by id agrees with equals, which keeps binary search over the id-sorted list
            // consistent.
            return Integer.valueOf(id).compareTo(o.id);
        }

        /**
         * The toString method returns the user-defined ID of this Vertex.
         *
         * @return this Vertex textual representation.
         */
        @Override
        public String toString() {
            return "" + id;
        }
    }

    /**
     * A class representing an undirected edge.
     * <p>
     * An edge connects two distinct vertices and carries a weight, which can be changed by using the setWeight
     * method. A single instance is stored in the edge matrix for both the (u, v) and the (v, u) cells.
     *
     */
    public class Edge extends GraphElement {
        /** One end of this edge. */
        private final Vertex u;

        /** The other end of this edge. */
        private final Vertex v;

        /** Edge weight, assumed to be dimensionless and exclusive to this Edge. */
        private int weight;

        /**
         * Private edge constructor that associates two, distinct vertices in a Graph. Used internally
         * by Graph.
         *
         * @param u first vertex to map.
         * @param v second vertex to map.
         * @param weight this Edge weight.
         */
        private Edge(Vertex u, Vertex v, int weight) {
            super();
            this.u = u;
            this.v = v;
            this.weight = weight;
        }

        /**
         * Returns the weight of this Edge.
         *
         * @return the weight of this Edge.
         */
        public int getWeight() {
            return weight;
        }

        /**
         * Sets the weight of this Edge.
         *
         * @param weight the new value for this Edge weight.
         */
        public void setWeight(int weight) {
            this.weight = weight;
            Graph.this.changed();
        }

        /**
         * Returns the one of the two vertexes associated to this Edge that has the smaller user-defined id.
         *
         * @return one of the two vertexes associated to this Edge.
         */
        public Vertex getVertexU() {
            // The order given to the constructor doesn't matter; the lower id always comes out as
            // U.
            return u.id < v.id ? u : v;
        }

        /**
         * Returns the one of the two vertexes associated to this Edge that has the greater user-defined id.
         *
         * @return the other of the two vertexes associated to this Edge.
         */
        public Vertex getVertexV() {
            return u.id < v.id ? v : u;
        }

        /**
         * Removes this edge from its owning graph.
         *
         * @return true if removed; otherwise false.
         * @see #removeEdge(Edge)
         */
        public boolean remove() {
            return removeEdge(this);
        }

        /**
         * The toString method returns the weight of this Graph.Edge.
         *
         * @return this Edge textual representation.
         */
        @Override
        public String toString() {
            return "" + weight;
        }
    }

    /**
     * A drawing subclass to handle Graph.
     */
    private class GraphDrawer extends Drawer {
        /** The radius of a vertex. */
        public static final int RADIUS = 20;

        /**
         * Creates an instance of this class.
         *
         * @param g the current layer graphics to use.
         * @param border flag to include a border when drawing the layer, or not to.
         */
        private GraphDrawer(Graphics2D g, boolean border) {
            // RADIUS is the same 20 pixels used as the hit distance in findVertex.
            super(g, border, RADIUS, RADIUS, false, RADIUS, 14, 1, 2);
        }
    }

    /** A dynamic list to hold our vertices ordered by their id. */
    private final ArrayList<Vertex> vertices = new ArrayList<>();

    /** An adjacency matrix of edges, indexed on both axes by the ord of the vertices. */
    private final ArrayList<ArrayList<Edge>> edges = new ArrayList<>();

    /** The internal instance count of vertices. */
    private int size = 0;

    /** A flag that blocks editing operations. */
    private boolean locked = false;

    /**
     * Creates an empty graph.
     */
    public Graph() {
        drawerBorderY = 24;
        drawerBorderX = 24;

        // getString throws MissingResourceException if a key is absent from the bundle, so every
        // key read here must exist.
        ResourceBundle bundle = ResourceBundle.getBundle("peldeto/graph/Graph");
        emptyMessage = bundle.getString("Graph.empty.message");
        intInvalidMessage = bundle.getString("Graph.int.invalid.message");
        vertexMissingMessage = bundle.getString("Graph.vertex.missing.message");
        vertexInvalidMessage = bundle.getString("Graph.vertex.invalid.message");
        vertexFailMessage = bundle.getString("Graph.vertex.fail.message");
        edgeInvalidMessage = bundle.getString("Graph.edge.invalid.message");
        edgeFailMessage = bundle.getString("Graph.edge.fail.message");
        saveFailMessage = bundle.getString("Graph.save.fail.message");
    }

    /**
     * Reads a graph from the input stream. This method expects the input stream to have the format of
     * the <code>save</code> method. In case of error, this clears the graph.
     *
     * @param in the characters stream.
     * @throws IOException for any I/O error.
     * @throws GraphFormatException for any parsing error.
     * @see #save(Writer)
     */
    public void open(Reader in) throws IOException {
        // The graph is cleared up front, and again in the finally block unless every step
        // succeeds, so a failed read never leaves a partial graph.
        boolean fail = true;
        clear();
        try {
            String line;
            String[] pieces;
            LineNumberReader  br = new LineNumberReader(in);

            if ((line = br.readLine()) == null) {
                throw new GraphFormatException(emptyMessage);
            }
            // The first line is the vertex count, with surrounding whitespace allowed. Zero gives
            // an empty graph, and any edge line after it then fails.
            int n = internalParseInt(line.trim(), br.getLineNumber());
            if (n < 0) {
                // Line numbers are passed as strings so MessageFormat inserts them as they are,
                // without grouping separators.
                throw new GraphFormatException(intInvalidMessage, "" + br.getLineNumber(), "" + n);
            }

            for (int i = 0; i < n; i++) {
                if ((line = br.readLine()) == null) {
                    throw new GraphFormatException(vertexMissingMessage, "" + br.getLineNumber());
                }
                // Splits on single whitespace characters, so tokens must be separated by exactly
                // one; two spaces give an empty token and fail the count check.
                pieces = line.trim().split("\\s");
                if (pieces.length != 3) {
                    throw new GraphFormatException(vertexInvalidMessage, "" + br.getLineNumber());
                }
                int id = internalParseInt(pieces[0], br.getLineNumber());
                // A non-negative result means the id already exists. Otherwise -index - 1 is the
                // insertion point that keeps vertices sorted by id: ids 2, 5 and new id 3 give -2,
                // so it goes in at 1.
                int index = internalGetVertexIndex(id);
                if (index >=0) {
                    throw new GraphFormatException(vertexFailMessage, "" + br.getLineNumber());
                }

                int x = internalParseInt(pieces[1], br.getLineNumber());
                int y = internalParseInt(pieces[2], br.getLineNumber());
                /* No edges exist yet, so the matrix only grows by an empty row and column. */
                for (int j = 0; j < size; j++) {
                    edges.get(j).add(null);
                }
                // The new row has size + 1 cells, so the matrix is square again once
                // internalAddVertex increments size.
                edges.add(internalCreateList(size + 1, null));
                // Vertex lines may come in any id order; each one is inserted at its sorted
                // position.
                internalAddVertex(id, -index - 1, x, y, false);
            }

            // Every remaining line is an edge until end of input. A blank line, including a
            // trailing one, splits to one token and fails.
            while ((line = br.readLine()) != null) {
                pieces = line.trim().split("\\s");
                if (pieces.length != 3) {
                    throw new GraphFormatException(edgeInvalidMessage, "" + br.getLineNumber());
                }
                Vertex u = internalGetVertex(internalParseInt(pieces[0], br.getLineNumber()));
                Vertex v = internalGetVertex(internalParseInt(pieces[1], br.getLineNumber()));
                int w = internalParseInt(pieces[2], br.getLineNumber());

                // Unknown ids and self-loops are rejected. A repeated pair replaces the earlier
                // edge and its weight.
                if (u == null || v == null || u.id == v.id) {
                    throw new GraphFormatException(edgeFailMessage, "" + br.getLineNumber());
                }
                internalAddEdge(u, v, w);
            }
            internalDimensionChanged();
            changed();
            // Only reached when the whole input parsed, so the finally block keeps the graph.
            fail = false;
        } finally {
            if (fail) {
                clear();
            }
        }
    }

    /**
     * Saves this graph to the output stream. In the event of a problem, the output is not clean, and
     * may be invalid, depending on where the error occurred.
     *
     * @param out the characters stream.
     * @throws IOException for any I/O error.
     * @see #open(Reader)
     */
    public void save(Writer out) throws IOException {
        // Writes the format open reads back: the count, one "id x y" line per vertex in id order,
        // then each edge once as "lowId highId weight".
        PrintWriter pw = new PrintWriter(out);
        pw.println(size);
        for (int i = 0; i < size; i++) {
            Vertex u = vertices.get(i);
            pw.println(u.id + " " + u.x + " " + u.y);
        }
        for (int i = 0; i < size; i++) {
            Vertex u = vertices.get(i);
            // j starts past i, so each undirected edge is written once and the diagonal, which
            // never holds an edge, is skipped.
            for (int j = i + 1; j < size; j++) {
                Vertex v = vertices.get(j);
                Edge e = getEdge(u, v);
                if (e != null) {
                    pw.println(u.id + " " + v.id + " " + e.weight);
                }
            }
        }
        // PrintWriter keeps write errors to itself, so they are looked up once all is written.
        if (pw.checkError()) {
            throw new IOException(saveFailMessage);
        }
    }

    /**
     * Clears all graph data.
     */
    @Override
    protected void internalClear() {
        // Clearing also unlocks the graph.
        locked = false;
        size = 0;
        vertices.clear();
        edges.clear();

        drawerWidth = 0;
        drawerHeight = 0;
    }

    /**
     * Turns a non-numeric or out-of-range token into a GraphFormatException carrying the line
     * number and the token.
     */
    private int internalParseInt(String s, int line) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new GraphFormatException(intInvalidMessage, "" + line, s);
        }
    }

    /**
     * Creates an new ArrayList with newSize initial values of o.
     *
     * @param newSize the new size of the list to create.
     * @param <T> the list type.
     * @return a new Generic ArrayList
     */
    private <T> ArrayList<T> internalCreateList(int newSize, T o) {
        return new ArrayList<>(Collections.nCopies(newSize, o));
    }

    /**
     * newIndex counts positions in the list after the element is removed, so callers moving an
     * element forward must pass one less than the original slot.
     */
    private <T> void internalMove(ArrayList<T> list, int oldIndex, int newIndex) {
        T t = list.remove(oldIndex);
        list.add(newIndex, t);
    }

    private int internalGetVertexIndex(int id) {
        // Relies on vertices being sorted by id; the probe vertex is never stored. Returns the
        // index when found, else -(insertion point) - 1.
        return Collections.binarySearch(vertices, new Vertex(id, 0));
    }

    private Vertex internalGetVertex(int id) {
        int index = internalGetVertexIndex(id);
        if (index >= 0) {
            return vertices.get(index);
        }
        return null;
    }

    /**
     * Precondition: edges already has size + 1 rows and columns, and index is the id-sorted
     * insertion point. Only vertices after index get a new ord.
     */
    private Vertex internalAddVertex(int id, int index, int x, int y, boolean aligned) {
        Vertex u = new Vertex(id, index);

        /* Increase size and store the value. Also renumber the ord of the following vertices... */
        size++;
        vertices.add(index, u);
        for (int i = index + 1; i < size; i++) {
            vertices.get(i).ord = i;
        }

        // Positioned last, so the extents include this vertex and listeners see it in place.
        u.setPos(x, y, aligned);
        return u;
    }

    /**
     * Any existing edge between u and v is replaced. Both cells hold the same instance, so a
     * weight change shows from either direction.
     */
    private Edge internalAddEdge(Vertex u, Vertex v, int w) {
        Edge e = new Edge(u, v, w);
        edges.get(u.ord).set(v.ord, e);
        edges.get(v.ord).set(u.ord, e);
        return e;
    }

    private void internalDimensionChanged() {
        // Extents are the largest vertex x and y, or 0 with no vertices; the vertex radius isn't
        // added.
        drawerWidth = 0;
        drawerHeight = 0;
        for (int i = 0; i < size; i++) {
            Vertex u = vertices.get(i);
            if (u.x > drawerWidth) {
                drawerWidth = u.x;
            }
            if (u.y > drawerHeight) {
                drawerHeight = u.y;
            }
        }
    }

    /**
     * Returns the number of vertices in this Graph.
     *
     * @return the number of vertices in this Graph.
     */
    public int getSize() {
        return size;
    }

    /**
     * Returns a read-only view of the vertices in this graph.
     *
     * @return an unmodifiable view of the vertices in this graph.
     */
    public List<Vertex> getVertices() {
        return Collections.unmodifiableList(vertices);
    }

    /**
     * Returns the edge between u and v, if any.
     *
     * @param u one vertex.
     * @param v another vertex.
     * @return the edge between u and v, or null if there is no edge.
     */
    public Edge getEdge(Vertex u, Vertex v) {
        // Indexed by ord, so both vertices must belong to this graph. A vertex paired with itself
        // always yields null, since the diagonal is never set.
        return edges.get(u.ord).get(v.ord);
    }

    /**
     * Returns the top most vertex whose circle contains the specified point.
     *
     * @param x the x-coordinate, in graph space.
     * @param y the y-coordinate, in graph space.
     * @return the top-most vertex, if found; otherwise null.
     */
    public Vertex findVertex(int x, int y) {
        // Scans from the end because vertices are painted in list order, so later ones lie on top.
        for (int i = size - 1; i >= 0; i--) {
            Vertex u = vertices.get(i);
            int dx = u.x - x;
            int dy = u.y - y;
            // The rim counts as a hit: a point 12 across and 16 down is exactly 20 away and still
            // matches.
            if (Math.sqrt(dx * dx + dy * dy) <= GraphDrawer.RADIUS) {
                return u;
            }
        }
        return null;
    }

    /**
     * Sets the locked state of this graph. While locked, editing operations will be rejected.
     *
     * @param lock true to lock, false to unlock.
     */
    public void setLocked(boolean lock) {
        this.locked = lock;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Adds a new vertex to the graph. Its ID is one more than the greatest ID in the graph, or 1 if the graph is
     * empty.
     *
     * @param x the x-coord.
     * @param y the y-coord.
     * @param aligned flag to align the new vertex to the grid (or not) before flooring.
     * @return the new vertex, or null if the graph is locked.
     */
    public Vertex addVertex(int x, int y, boolean aligned) {
        if (!locked) {
            // Vertices are sorted by id, so the last one holds the greatest: ids 1, 4, 7 give 8.
            // Appending at index size keeps the order.
            int id = size == 0 ? 1 : vertices.get(size - 1).id + 1;
            /* Expand existing... */
            for (int i = 0; i < size; i++) {
                edges.get(i).add(null);
            }
            /* Add new guys... */
            edges.add(internalCreateList(size + 1, null));

            /* This will handle the ord & size changes, so just call it and return the value... */
            return internalAddVertex(id, size, x, y, aligned);
        }
        return null;
    }

    /**
     * Returns the edge connecting the two specified vertices, creating it with a weight of 1 if there is none yet.
     *
     * @param u the first vertex.
     * @param v the second vertex.
     * @return the edge, or null if it wasn't possible to add an edge.
     */
    public Edge addEdge(Vertex u, Vertex v) {
        // Self-loops are refused. An existing edge is returned unchanged with its weight, and only
        // a new one gets weight 1.
        if (!locked && u.id != v.id) {
            Edge e = getEdge(u, v);
            if (e == null) {
                e = internalAddEdge(u, v, 1);
                changed();
            }
            return e;
        }
        return null;
    }

    /**
     * Removes this vertex from the graph.
     *
     * @param u the vertex to remove.
     * @return true if removed; otherwise false.
     */
    public boolean removeVertex(Vertex u) {
        if (!locked) {
            /* Remove the vertex row and column of the edge matrix, set new size, and recalculate
             * the ord of the following vertices. */
            size--;
            // size is already decremented and u.ord still holds the old index, so row and column
            // u.ord are dropped and the loop covers exactly the remaining rows. Every edge
            // touching u goes with them.
            edges.remove(u.ord);

            for (int i = 0; i < size; i++) {
                edges.get(i).remove(u.ord);
            }

            vertices.remove(u.ord);
            for (int i = u.ord; i < size; i++) {
                vertices.get(i).ord = i;
            }
            internalDimensionChanged();
            changed();
            return true;
        }
        return false;
    }

    /**
     * Removes this edge from the graph.
     *
     * @param e the edge to remove.
     * @return true if removed; otherwise false.
     */
    public boolean removeEdge(Edge e) {
        if (!locked) {
            // Both cells are cleared because the edge is stored twice.
            edges.get(e.u.ord).set(e.v.ord, null);
            edges.get(e.v.ord).set(e.u.ord, null);
            changed();
            return true;
        }
        return false;
    }

    public boolean setVertexId(Vertex u, int id) {
        if (!locked) {
            // Setting the current id is a no-op that succeeds; an id held by another vertex
            // returns false and changes nothing.
            if (u.id != id) {
                int index = internalGetVertexIndex(id);
                if (index < 0) {
                    // For example, with ids 1, 3, 5, 7 and 3 (ord 1) changed to 6, the search
                    // gives insertion point 3, reduced below to 2, and the list becomes 1, 5, 6,
                    // 7.
                    index = -index - 1;

                    /* The insertion point still counts the vertex itself, which is removed before
                     * being reinserted, so it is one less when it lies after the current index. */
                    if (index > u.ord) {
                        index--;
                    }

                    // The list, the row and every column move the same way so the matrix stays
                    // aligned with vertices. u.ord must keep its old value until all moves are
                    // done.
                    internalMove(vertices, u.ord, index);
                    internalMove(edges, u.ord, index);
                    for (int i = 0; i < size; i++) {
                        internalMove(edges.get(i), u.ord, index);
                    }

                    // Only vertices between the old and new slot shift by one, so only their ord
                    // needs rewriting.
                    int max = Math.max(index, u.ord);
                    for (int i = Math.min(index, u.ord); i <= max; i++) {
                        vertices.get(i).ord = i;
                    }

                    // The id changes after the moves; the search above already placed the new id
                    // against the old order.
                    u.id = id;
                    changed();
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Resets the drawing state of all vertices and edges, grayed or not.
     */
    public void reset(boolean gray) {
        resetVertices(gray);
        resetEdges(gray);
    }

    /**
     * Resets the drawing state of all vertices, grayed or not.
     */
    public void resetVertices(boolean gray) {
        for (int i = 0; i < size; i++) {
            vertices.get(i).set(gray ? Color.GRAY : Color.BLACK, Fill.EMPTY);
        }
    }

    /**
     * Resets the drawing state of all edges, grayed or not.
     */
    public void resetEdges(boolean gray) {
        for (int i = 0; i < size; i++) {
            for (int j = i + 1; j < size; j++) {
                // j starts past i, so each edge, though stored twice, is reset once.
                Edge e = edges.get(i).get(j);
                if (e != null) {
                    e.set(gray ? Color.GRAY : Color.BLACK, Fill.EMPTY);
                }
            }
        }
    }

    /**
     * Paints a grid definition on the layer, suitably sized for the graph.
     *
     * @param g the current layer graphics to use.
     * @param width the width of the graph viewport, in pixels.
     * @param height the height of the graph viewport, in pixels.
     * @return the drawer used.
     */
    public Drawer drawGrid(Graphics2D g, int width, int height) {
        Drawer drawer = new GraphDrawer(g, true);
        drawer.drawGrid(width, height);
        return drawer;
    }

    /**
     * Paints the current graph to the layer: all edges first, then all vertices.
     *
     * @param g the current layer graphics to use.
     * @param weighted true to display the edge weights, false otherwise.
     * @param percent the percent passed on to the drawing of each element.
     * @return the drawer used.
     */
    public Drawer drawGraph(Graphics2D g, boolean weighted, float percent) {
        Drawer drawer = new GraphDrawer(g, true);

        // Upper triangle only, so each edge is drawn once.
        for (int i = 0; i < size; i++) {
            Vertex u = vertices.get(i);
            for (int j = i + 1; j < size; j++) {
                Vertex v = vertices.get(j);
                Edge e = getEdge(u, v);
                if (e != null) {
                    e.drawEdge(drawer, u.x, u.y, v.x, v.y, weighted, percent);
                }
            }
        }

        /* Paint this last so the edges don't overwrite the vertices. */
        for (Vertex u : vertices) {
            u.drawVertex(drawer, u.x, u.y, percent);
        }
        return drawer;
    }

    /**
     * Draws at the given point rather than at the vertex's stored position, and without a border.
     */
    public Drawer drawVertex(Graphics2D g, Vertex u, int x, int y) {
        Drawer drawer = new GraphDrawer(g, false);
        u.drawVertex(drawer, x, y);
        return drawer;
    }

    public Drawer drawEdge(Graphics2D g, Edge e, int x1, int y1, int x2, int y2, boolean weighted) {
        Drawer drawer = new GraphDrawer(g, false);
        // The lower-id vertex is drawn at (x1, y1) and the higher at (x2, y2), whatever order the
        // edge was built in. The vertices go after the edge so they cover its ends.
        Vertex u = e.getVertexU();
        Vertex v = e.getVertexV();
        e.drawEdge(drawer, x1, y1, x2, y2, weighted);
        u.drawVertex(drawer, x1, y1);
        v.drawVertex(drawer, x2, y2);
        return drawer;
    }
}
