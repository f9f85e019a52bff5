/*
 * Runs each algorithm to the end on sample graphs and checks its result, then reads the outcome
 * from edge colors: the tests expect color 0 on matched edges and color 5 on spanning-tree edges.
 * Samples load from classpath resources, and edges collects the edges of one color.
 */
package peldeto.graph.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import peldeto.graph.Graph;

public class AlgorithmTest {

    private static Graph sample(String name) throws Exception {
        Graph graph = new Graph();
        // Samples are classpath resources read with the default charset; try-with-resources closes
        // the reader after open.
        try (Reader in = new InputStreamReader(AlgorithmTest.class.getResourceAsStream("/peldeto/samples/" + name))) {
            graph.open(in);
        }
        return graph;
    }

    private static List<Graph.Edge> edges(Graph graph, int color) {
        List<Graph.Edge> result = new ArrayList<>();
        List<Graph.Vertex> vertices = graph.getVertices();
        // Only pairs with j > i are visited, so each edge is collected once, in vertex order.
        for (int i = 0; i < vertices.size(); i++) {
            for (int j = i + 1; j < vertices.size(); j++) {
                Graph.Edge e = graph.getEdge(vertices.get(i), vertices.get(j));
                if (e != null && e.getColor() == color) {
                    result.add(e);
                }
            }
        }
        return result;
    }

    private static int weight(List<Graph.Edge> edges) {
        int sum = 0;
        for (Graph.Edge e : edges) {
            sum += e.getWeight();
        }
        return sum;
    }

    @Test
    public void bipartite() throws Exception {
        Algorithm algorithm = new Bipartite(sample("matching.txt"));
        algorithm.run();
        assertEquals(Algorithm.SUCCESS, algorithm.getResult());

        algorithm = new Bipartite(sample("oddcycle.txt"));
        algorithm.run();
        assertEquals(Algorithm.FAIL, algorithm.getResult());
    }

    @Test
    public void maximumMatching() throws Exception {
        Graph graph = sample("matching.txt");
        Algorithm algorithm = new MaximumMatching(graph);
        algorithm.run();
        assertEquals(Algorithm.SUCCESS, algorithm.getResult());
        List<Graph.Edge> matched = edges(graph, 0);
        // Three matched edges with no shared end: adding an end that is already in the set returns
        // false and fails the assertion.
        assertEquals(3, matched.size());
        Set<Graph.Vertex> ends = new HashSet<>();
        for (Graph.Edge e : matched) {
            assertTrue(ends.add(e.getVertexU()));
            assertTrue(ends.add(e.getVertexV()));
        }

        // On the odd-cycle sample, matching reports FAIL, just as Bipartite does.
        algorithm = new MaximumMatching(sample("oddcycle.txt"));
        algorithm.run();
        assertEquals(Algorithm.FAIL, algorithm.getResult());
    }

    @Test
    public void spanningTrees() throws Exception {
        for (boolean kruskal : new boolean[] {true, false}) {
            // The sample is loaded anew for each algorithm, since running one recolors the graph's
            // edges.
            Graph graph = sample("spanning.txt");
            Algorithm algorithm = kruskal ? new Kruskal(graph) : new Prim(graph);
            algorithm.run();
            assertEquals(Algorithm.SUCCESS, algorithm.getResult());
            List<Graph.Edge> tree = edges(graph, 5);
            // A spanning tree has one edge fewer than the graph has vertices, with total weight 18
            // for both algorithms.
            assertEquals(graph.getSize() - 1, tree.size());
            assertEquals(18, weight(tree));
        }
    }

    @Test
    public void primOnDisconnectedGraphGivesForest() throws Exception {
        Graph graph = new Graph();
        graph.open(new StringReader("5\n1 0 0\n2 40 0\n3 80 0\n4 0 80\n5 40 80\n"
                + "1 2 3\n2 3 1\n1 3 2\n4 5 6\n"));
        Algorithm algorithm = new Prim(graph);
        algorithm.run();
        assertEquals(Algorithm.SUCCESS, algorithm.getResult());
        List<Graph.Edge> forest = edges(graph, 5);
        // The graph has two parts, a triangle on 1, 2 and 3 and the edge from 4 to 5. Prim keeps
        // the triangle's edges of weight 1 and 2 and the edge of weight 6, so there are three
        // edges, five vertices less two parts, weighing 1 + 2 + 6 = 9.
        assertEquals(3, forest.size());
        assertEquals(9, weight(forest));
    }
}
