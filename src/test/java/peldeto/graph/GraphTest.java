/*
 * Checks Graph on its own, without any window: the editing rules for ids, edges, removal and
 * locking, listener notification, how save reports write failures, and how open rejects malformed
 * text.
 */
package peldeto.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.junit.Test;

import peldeto.graph.event.GraphAdapter;
import peldeto.graph.event.GraphEvent;

public class GraphTest {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("peldeto/graph/Graph");

    /**
     * Formats bundle text with MessageFormat, so expected messages match the graph's exceptions
     * word for word.
     */
    private static String message(String key, Object... arguments) {
        return MessageFormat.format(BUNDLE.getString(key), arguments);
    }

    @Test
    public void editingRules() {
        Graph graph = new Graph();
        Graph.Vertex a = graph.addVertex(10, 10, false);
        Graph.Vertex b = graph.addVertex(50, 10, false);
        Graph.Vertex c = graph.addVertex(90, 10, false);
        // New vertices are numbered 1, 2, 3 in the order they are added.
        assertEquals(3, c.getId());

        // setId moves the vertex to its sorted place and its edges go with it.
        Graph.Edge ab = graph.addEdge(a, b);
        ab.setWeight(7);
        assertTrue(a.setId(5));
        assertEquals("[2, 3, 5]", graph.getVertices().toString());
        // Edges are found with their ends in either order.
        assertSame(ab, graph.getEdge(b, a));
        assertNull(graph.getEdge(c, a));
        // An id already in use is refused and leaves b at 2.
        assertFalse(b.setId(3));
        assertEquals(2, b.getId());
        // The next new id is one above the highest, 5 + 1 = 6, not one above the count.
        assertEquals(6, graph.addVertex(0, 0, false).getId());

        // An existing edge comes back unchanged; a self-loop is refused.
        assertSame(ab, graph.addEdge(b, a));
        assertEquals(7, ab.getWeight());
        assertNull(graph.addEdge(a, a));

        // Removing a vertex takes its edges and keeps the others.
        Graph.Edge bc = graph.addEdge(b, c);
        graph.addEdge(a, c);
        assertTrue(graph.removeVertex(a));
        assertEquals("[2, 3, 6]", graph.getVertices().toString());
        assertSame(bc, graph.getEdge(c, b));
        // After a removal, each vertex's ord must again equal its index in the list.
        for (Graph.Vertex v : graph.getVertices()) {
            assertEquals(graph.getVertices().indexOf(v), v.getOrd());
        }

        // A locked graph refuses every edit, answering null or false, and keeps its size and
        // edges.
        graph.setLocked(true);
        assertNull(graph.addVertex(0, 0, false));
        assertNull(graph.addEdge(b, graph.getVertices().get(2)));
        assertFalse(c.setId(9));
        assertFalse(bc.remove());
        assertFalse(b.remove());
        assertEquals(3, graph.getSize());
        assertSame(bc, graph.getEdge(b, c));
    }

    @Test
    public void editsNotifyListeners() {
        Graph graph = new Graph();
        Graph.Vertex a = graph.addVertex(10, 10, false);
        Graph.Vertex b = graph.addVertex(50, 10, false);
        int[] events = {0};
        graph.addGraphListener(new GraphAdapter() {
            @Override
            public void changed(GraphEvent evt) {
                events[0]++;
            }
        });
        Graph.Edge ab = graph.addEdge(a, b);
        // Each edit raises exactly one changed event: adding the edge, removing it, and removing
        // b.
        assertEquals(1, events[0]);
        assertTrue(ab.remove());
        assertEquals(2, events[0]);
        assertTrue(b.remove());
        assertEquals(3, events[0]);
    }

    @Test
    public void saveReportsWriteErrors() {
        Graph graph = new Graph();
        graph.addVertex(10, 10, false);
        // A Writer that fails on every write; save must report the failure with the graph's own
        // message instead of the writer's.
        Writer full = new Writer() {
            @Override
            public void write(char[] buffer, int offset, int length) throws IOException {
                throw new IOException("full");
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        try {
            graph.save(full);
            fail("save returned");
        } catch (IOException e) {
            assertEquals(message("Graph.save.fail.message"), e.getMessage());
        }
    }

    @Test
    public void openRejectsMalformedInput() throws Exception {
        String[][] cases = {
            {"", message("Graph.empty.message")},
            {"two\n", message("Graph.int.invalid.message", "1", "two")},
            {"-1\n", message("Graph.int.invalid.message", "1", "-1")},
            {"2\n1 0 0\n", message("Graph.vertex.missing.message", "2")},
            {"1\n1  0 0\n", message("Graph.vertex.invalid.message", "2")},
            {"2\n1 0 0\n1 5 5\n", message("Graph.vertex.fail.message", "3")},
            {"2\n1 0 0\n2 5 5\n1 2\n", message("Graph.edge.invalid.message", "4")},
            {"2\n1 0 0\n2 5 5\n1 3 1\n", message("Graph.edge.fail.message", "4")},
            {"2\n1 0 0\n2 5 5\n2 2 1\n", message("Graph.edge.fail.message", "4")},
        };
        Graph graph = new Graph();
        for (String[] c : cases) {
            // A valid one-vertex graph is loaded before each case, so size 0 afterwards shows that
            // a failed open empties the graph instead of keeping the old one.
            graph.open(new StringReader("1\n7 1 1\n"));
            try {
                graph.open(new StringReader(c[0]));
                fail("accepted: " + c[0]);
            } catch (GraphFormatException e) {
                assertEquals(c[1], e.getMessage());
            }
            assertEquals(0, graph.getSize());
        }
    }
}
