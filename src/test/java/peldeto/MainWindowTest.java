/*
 * Drives the whole Swing program end to end: start launches MainWindow.main and picks up the frame
 * it creates, and the helpers find menus, buttons, fields, the canvas and the status label by
 * walking component trees. All component access goes through run or onEdt, which execute on the
 * event thread and wait; menu items that open dialogs are clicked through await, which polls from
 * the test thread until the dialog shows. Expected texts are built from the same resource bundles
 * the program uses. The helpers share the frame field, so start, or setting frame by hand, must
 * come before them, and dispose closes it after each test.
 */
package peldeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import peldeto.graph.Graph;

/**
 * Drives the program as MainWindow.main builds it, on the event thread.
 */
public class MainWindowTest {

    /**
     * Expected messages are formatted from these bundles, so assertions follow whatever the
     * bundles contain instead of fixed strings.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("peldeto/Bundle");
    private static final ResourceBundle ALGORITHMS = ResourceBundle.getBundle("peldeto/graph/algorithm/Algorithm");

    /**
     * Each test gets a fresh directory for the files it writes, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The window under test; menu, graph and status read it, and it stays null if a test fails
     * before a window appears.
     */
    private JFrame frame;

    /**
     * Disposes on the event thread so a window from one test does not stay open into the next; the
     * null check covers tests that failed before a frame was set.
     */
    @After
    public void dispose() throws Exception {
        if (frame != null) {
            EventQueue.invokeAndWait(frame::dispose);
        }
    }

    /**
     * Applies MessageFormat to the bundle text, so placeholders such as {0} get the file name or
     * step number the program is expected to insert.
     */
    private static String text(ResourceBundle bundle, String key, Object... arguments) {
        return MessageFormat.format(bundle.getString(key), arguments);
    }

    /**
     * invokeAndWait takes a Runnable, which can neither return a value nor throw a checked
     * exception, so one-element arrays carry both out of the lambda and the exception is rethrown
     * on the calling thread. An Error such as a failed assertion is not caught here and reaches
     * the caller wrapped by invokeAndWait in an InvocationTargetException.
     */
    private static <T> T onEdt(Callable<T> call) throws Exception {
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        EventQueue.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
        // The cast is unchecked; a wrong type shows up as a ClassCastException where the caller
        // uses the result.
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    private static void run(Runnable runnable) throws Exception {
        EventQueue.invokeAndWait(runnable);
    }

    private void start(String... args) throws Exception {
        // Frame.getFrames can also return frames from earlier tests, so the snapshot taken before
        // main is what tells the new frame apart.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        MainWindow.main(args);
        // The empty task returns only after every event queued before it has run, including any
        // that main queued.
        run(() -> { });
        // If several new frames appear the last one wins, and a frame that is not a JFrame fails
        // the cast.
        for (Frame f : Frame.getFrames()) {
            if (!before.contains(f)) {
                frame = (JFrame) f;
            }
        }
        assertNotNull(frame);
    }

    /**
     * Collects matches depth first, root before children, so list order follows the order of
     * components in each container.
     */
    private static <T extends Component> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        // A JMenu keeps its items in its popup menu rather than as children, so getMenuComponents
        // is needed to reach menu items; components that are not containers have no children.
        Component[] children = root instanceof JMenu ? ((JMenu) root).getMenuComponents()
                : root instanceof Container ? ((Container) root).getComponents() : new Component[0];
        for (Component child : children) {
            found.addAll(all(child, type));
        }
        return found;
    }

    private static <T extends Component> T one(Component root, Class<T> type) {
        List<T> found = all(root, type);
        // Fails with the type's simple name unless exactly one match exists, so a duplicate panel
        // is caught as surely as a missing one.
        assertEquals(type.getSimpleName(), 1, found.size());
        return found.get(0);
    }

    private <T extends AbstractButton> T button(Component root, Class<T> type, String text) {
        for (T b : all(root, type)) {
            // Tooltips count too, since buttons such as the algorithm player's next button are
            // found by their tooltip text; the first match in depth-first order is returned.
            if (text.equals(b.getText()) || text.equals(b.getToolTipText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private JMenuItem menu(String... path) {
        // Each step searches only inside the item found by the step before, so menu(file, samples,
        // name) goes to File, then its sample submenu, then the sample item.
        Component c = frame.getJMenuBar();
        for (String text : path) {
            c = button(c, JMenuItem.class, text);
        }
        return (JMenuItem) c;
    }

    private Graph graph() {
        // Reads the graph field of the single canvas each time it is called, rather than holding
        // on to one graph.
        return one(frame, GraphDrawerPanel.class).graph;
    }

    private String status() {
        // The status is the label shown in the first scroll pane among MainPanel's direct
        // children; trim removes surrounding whitespace so it compares to bundle text, and it is
        // empty after a new graph.
        for (Component c : one(frame, MainPanel.class).getComponents()) {
            if (c instanceof JScrollPane) {
                return ((JLabel) ((JScrollPane) c).getViewport().getView()).getText().trim();
            }
        }
        throw new AssertionError("no status");
    }

    /** Clicks a menu item that opens a dialog, then returns the component of that type in the dialog that shows. */
    private static <T extends Component> T await(JMenuItem item, Class<T> type) throws Exception {
        // invokeLater is used because the click opens a dialog that keeps the click from returning
        // until the dialog closes; invokeAndWait would block the test thread for that long.
        EventQueue.invokeLater(item::doClick);
        T found = null;
        // Polls up to 200 times at 50 ms, about ten seconds, checking showing windows on the event
        // thread; the first window holding the type wins, and one then asserts it holds just one.
        for (int i = 0; i < 200 && found == null; i++) {
            Thread.sleep(50);
            found = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && !all(w, type).isEmpty()) {
                        return one(w, type);
                    }
                }
                return null;
            });
        }
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    /**
     * Clicks a menu item that opens a file chooser, picks the filter of the given extension unless
     * it is null, then approves the file in it.
     */
    private void choose(JMenuItem item, File file, String extension) throws Exception {
        JFileChooser c = await(item, JFileChooser.class);
        run(() -> {
            // A null extension matches no filter, so the chooser keeps its current one; otherwise
            // the filter whose first extension equals the argument is picked, for example png.
            for (FileFilter f : c.getChoosableFileFilters()) {
                if (f instanceof FileNameExtensionFilter && ((FileNameExtensionFilter) f).getExtensions()[0].equals(extension)) {
                    c.setFileFilter(f);
                }
            }
            c.setSelectedFile(file);
            // Approving closes the dialog, which lets the menu action that opened it go on with
            // the chosen file.
            c.approveSelection();
        });
        // Waits until that action, still running on the event thread, has finished before the test
        // reads the status or the file.
        run(() -> { });
    }

    private File file(String name, String content) throws Exception {
        File file = folder.newFile(name);
        // Writes the content as UTF-8; newFile fails if a file of that name already exists in the
        // folder.
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    private void mouse(int id, Graph.Vertex v, int button, int clicks) {
        mouse(id, v.getX(), v.getY(), button, clicks);
    }

    /** Sends the canvas a mouse event at the given point of the graph. */
    private void mouse(int id, int x, int y, int button, int clicks) {
        GraphDrawerPanel panel = one(frame, GraphDrawerPanel.class);
        // Any button other than BUTTON1 gets the BUTTON3 mask, so callers pass only left or right.
        int modifiers = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        // dispatchEvent delivers synchronously, so the effect is visible on return, and it must be
        // called on the event thread. Graph coordinates are shifted by the drawer border, so a
        // vertex at (40, 60) with borders bx and by is hit at (40 + bx, 60 + by).
        panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(), modifiers,
                x + graph().getDrawerBorderX(), y + graph().getDrawerBorderY(), clicks, false, button));
    }

    /** Drags the vertex with the left button by the given offset. */
    private void drag(Graph.Vertex v, int dx, int dy) {
        // The start point is read before any event, since the drag moves the vertex; the drag
        // event carries a click count of 0 and the release lands on the end point.
        int x = v.getX(), y = v.getY();
        mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1, 1);
        mouse(MouseEvent.MOUSE_DRAGGED, x + dx, y + dy, MouseEvent.BUTTON1, 0);
        mouse(MouseEvent.MOUSE_RELEASED, x + dx, y + dy, MouseEvent.BUTTON1, 1);
    }

    /** The field that shows the given value of the selection. */
    private static JTextField field(Container panel, String value) {
        // Fields are told apart by the value they show, so that value must differ from the other
        // fields' values; the first match is returned.
        for (JTextField f : all(panel, JTextField.class)) {
            if (value.equals(f.getText())) {
                return f;
            }
        }
        throw new AssertionError("no field showing " + value);
    }

    private static void enter(JTextField field, String text) {
        field.setText(text);
        // postActionEvent fires the field's action listeners as pressing Enter would; the tests
        // then read the result right away.
        field.postActionEvent();
    }

    @Test
    public void startWithGraphFile() throws Exception {
        // The count of two is followed by two vertex lines and one edge line.
        File file = file("g.txt", "2\n1 10 10\n2 60 10\n1 2 5\n");
        start(file.getPath());
        run(() -> {
            assertEquals(2, graph().getSize());
            // The status names the file by its name only, not its full path.
            assertEquals(text(BUNDLE, "MainWindow.open.success.message", "g.txt"), status());
            assertNotNull(frame.getJMenuBar());
        });
    }

    @Test
    public void startWithEmptyGraph() throws Exception {
        // With the argument ".", the program starts on the editor with an empty graph and keeps
        // the plain title.
        start(".");
        run(() -> {
            assertEquals(0, graph().getSize());
            assertTrue(one(frame, EditorPanel.class).isShowing());
            assertEquals(BUNDLE.getString("Title"), frame.getTitle());
        });
    }

    @Test
    public void startScreenOpensEverySample() throws Exception {
        start();
        run(() -> {
            // With no argument the start panel shows and there is no menu bar yet.
            assertNull(frame.getJMenuBar());
            StartPanel startPanel = one(frame, StartPanel.class);
            ResourceBundle samples = ResourceBundle.getBundle("peldeto/Samples");
            List<String> keys = Collections.list(samples.getKeys());
            // Bundle keys come in no fixed order, so sorting fixes the order in which the links
            // are clicked.
            Collections.sort(keys);
            List<String> names = new ArrayList<>();
            List<JButton> links = new ArrayList<>();
            for (String key : keys) {
                String[] pieces = samples.getString(key).split(":");
                // Only values that split into exactly three colon-separated pieces count as
                // samples; the first piece is the name that the link and the status show.
                if (pieces.length == 3) {
                    names.add(pieces[0]);
                    links.add(button(startPanel, JButton.class, text(BUNDLE, "StartPanel.sample.format", pieces[0])));
                }
            }
            assertEquals(3, links.size());
            for (int i = 0; i < links.size(); i++) {
                // Each click must load its sample, add the menu bar and report the sample's name
                // in the status.
                links.get(i).doClick();
                assertNotNull(frame.getJMenuBar());
                assertTrue(graph().getSize() > 0);
                assertEquals(text(BUNDLE, "MainWindow.open.success.message", names.get(i)), status());
            }
            JMenu algMenu = (JMenu) menu(BUNDLE.getString("MainWindow.algMenu.text"));
            List<JMenuItem> items = all(algMenu, JMenuItem.class);
            // With a sample loaded all six algorithm items are enabled, and the last in menu order
            // is Prim.
            assertEquals(6, items.size());
            for (JMenuItem item : items) {
                assertTrue(item.getText(), item.isEnabled());
            }
            assertEquals(ALGORITHMS.getString("Prim.title"), items.get(5).getText());
        });
    }

    @Test
    public void malformedFileLeavesGraphEmpty() throws Exception {
        File file = file("bad.txt", "2\n1 10 10\n1 20 20\n");
        start(file.getPath());
        run(() -> {
            String error = text(ResourceBundle.getBundle("peldeto/graph/Graph"), "Graph.vertex.fail.message", "3");
            // The status combines the file name with the graph's own error message.
            assertEquals(text(BUNDLE, "MainWindow.open.fail.message", "bad.txt", error), status());
            assertEquals(0, graph().getSize());
        });
    }

    @Test
    public void saveThenOpen() throws Exception {
        start(".");
        run(() -> {
            Graph g = graph();
            Graph.Vertex a = g.addVertex(30, 40, false);
            Graph.Vertex b = g.addVertex(130, 20, false);
            Graph.Vertex c = g.addVertex(70, 140, false);
            g.addEdge(a, b).setWeight(9);
            // A negative weight and a renumbered vertex check that saving keeps both as they are.
            g.addEdge(c, b).setWeight(-2);
            c.setId(7);
        });
        File file = new File(folder.getRoot(), "saved.txt");
        // A null extension leaves the save chooser's filter as it is.
        choose(menu(BUNDLE.getString("MainWindow.fileMenu.text"), BUNDLE.getString("MainWindow.saveMenuItem.text")), file, null);
        assertEquals(text(BUNDLE, "MainWindow.save.success.message", "saved.txt"), onEdt(this::status));
        // New empties the graph first, so everything checked after opening comes from the file.
        run(() -> menu(BUNDLE.getString("MainWindow.fileMenu.text"), BUNDLE.getString("MainWindow.newMenuItem.text")).doClick());
        assertEquals(0, (int) onEdt(() -> graph().getSize()));

        choose(menu(BUNDLE.getString("MainWindow.fileMenu.text"), BUNDLE.getString("MainWindow.openMenuItem.text")), file, null);
        run(() -> {
            assertEquals(text(BUNDLE, "MainWindow.open.success.message", "saved.txt"), status());
            List<Graph.Vertex> v = graph().getVertices();
            // Vertices come back in id order, 1, 2 and 7, with the coordinates they were added at.
            assertEquals("[1, 2, 7]", v.toString());
            assertEquals(Arrays.asList(30, 40, 130, 20, 70, 140),
                    Arrays.asList(v.get(0).getX(), v.get(0).getY(), v.get(1).getX(), v.get(1).getY(), v.get(2).getX(), v.get(2).getY()));
            assertEquals(9, graph().getEdge(v.get(0), v.get(1)).getWeight());
            assertEquals(-2, graph().getEdge(v.get(2), v.get(1)).getWeight());
            assertNull(graph().getEdge(v.get(0), v.get(2)));
        });
    }

    @Test
    public void algorithmPlayer() throws Exception {
        start(".");
        run(() -> {
            String file = BUNDLE.getString("MainWindow.fileMenu.text");
            String algs = BUNDLE.getString("MainWindow.algMenu.text");
            menu(file, BUNDLE.getString("MainWindow.sampleMenu.text"), "Spanning tree").doClick();
            menu(algs, ALGORITHMS.getString("Kruskal.title")).doClick();
            // Starting an algorithm locks the graph and replaces the editor with the player panel.
            assertTrue(graph().isLocked());
            AlgorithmPanel panel = one(frame, AlgorithmPanel.class);
            assertTrue(panel.isShowing());
            assertEquals(text(ALGORITHMS, "Algorithm.init", ALGORITHMS.getString("Kruskal.init.message")), status());

            button(panel, JButton.class, BUNDLE.getString("AlgorithmPanel.nextButton.toolTipText")).doClick();
            // The first step's message carries the step number 1 and two arguments, 4 and 5, that
            // come from the sample.
            assertEquals(text(ALGORITHMS, "Algorithm.step", 1, text(ALGORITHMS, "Kruskal.step.message", "4", "5")), status());

            // The result button runs to the end, after which next is disabled.
            button(panel, JButton.class, BUNDLE.getString("AlgorithmPanel.resultButton.text")).doClick();
            assertEquals(text(ALGORITHMS, "Algorithm.result", ALGORITHMS.getString("Kruskal.success.message")), status());
            assertFalse(button(panel, JButton.class, BUNDLE.getString("AlgorithmPanel.nextButton.toolTipText")).isEnabled());

            // Reset unlocks the graph and brings the editor back.
            menu(algs, BUNDLE.getString("MainWindow.resetMenuItem.text")).doClick();
            assertFalse(graph().isLocked());
            assertTrue(one(frame, EditorPanel.class).isShowing());
        });
    }

    @Test
    public void vertexAndEdgePanels() throws Exception {
        start(".");
        run(() -> {
            Graph g = graph();
            Graph.Vertex a = g.addVertex(40, 60, false);
            Graph.Vertex b = g.addVertex(200, 40, false);

            // A left press and release on a vertex selects it and shows its panel; values are then
            // read back from its fields.
            mouse(MouseEvent.MOUSE_PRESSED, a, MouseEvent.BUTTON1, 1);
            mouse(MouseEvent.MOUSE_RELEASED, a, MouseEvent.BUTTON1, 1);
            VertexPanel vertexPanel = one(frame, VertexPanel.class);
            assertTrue(vertexPanel.isShowing());
            JTextField id = field(vertexPanel, "1");
            JTextField x = field(vertexPanel, "40");
            // A non-number id is rejected, and an id already taken by b is refused, leaving a with
            // id 1.
            enter(id, "one");
            assertEquals(text(BUNDLE, "VertexPanel.id.invalid.message", "one"), status());
            enter(id, "2");
            assertEquals(BUNDLE.getString("VertexPanel.id.fail.message"), status());
            assertEquals(1, a.getId());
            // A position that is not a number leaves x at 40.
            enter(x, "4x");
            assertEquals(text(BUNDLE, "VertexPanel.pos.invalid.message", "4x"), status());
            assertEquals(40, a.getX());

            // A right-button press on a and release on b draws an edge, which starts with weight
            // 1.
            mouse(MouseEvent.MOUSE_PRESSED, a, MouseEvent.BUTTON3, 1);
            mouse(MouseEvent.MOUSE_RELEASED, b, MouseEvent.BUTTON3, 1);
            Graph.Edge e = g.getEdge(a, b);
            assertNotNull(e);
            EdgePanel edgePanel = one(frame, EdgePanel.class);
            assertTrue(edgePanel.isShowing());
            JTextField weight = one(edgePanel, JTextField.class);
            // A non-number weight is refused and leaves 1; a valid one is applied at once.
            enter(weight, "heavy");
            assertEquals(text(BUNDLE, "EdgePanel.weight.invalid.message", "heavy"), status());
            assertEquals(1, e.getWeight());
            enter(weight, "12");
            assertEquals(12, e.getWeight());
        });
    }

    @Test
    public void appletStartsOnStartPanel() throws Exception {
        // The applet is built by hand on the event thread and put in a JFrame, so dispose closes
        // it like any other test window; init is called before start, in applet order.
        MainWindow.Applet applet = onEdt(() -> {
            frame = new JFrame();
            MainWindow.Applet a = new MainWindow.Applet();
            frame.add(a);
            a.init();
            a.start();
            frame.pack();
            frame.setVisible(true);
            return a;
        });
        run(() -> {
            assertTrue(one(applet, StartPanel.class).isShowing());
            assertNull(applet.getJMenuBar());
            // The Matching sample has six vertices, and loading it adds the menu bar.
            button(applet, JButton.class, text(BUNDLE, "StartPanel.sample.format", "Matching")).doClick();
            assertNotNull(applet.getJMenuBar());
            assertEquals(6, graph().getSize());
            assertEquals(text(BUNDLE, "MainWindow.open.success.message", "Matching"), status());
        });
    }

    @Test
    public void newGraphDropsGraphAndAlgorithm() throws Exception {
        start(file("g.txt", "2\n1 10 10\n2 60 10\n1 2 5\n").getPath());
        run(() -> {
            // Running Kruskal leaves a non-empty status, which New must clear along with the graph
            // and the lock.
            menu(BUNDLE.getString("MainWindow.algMenu.text"), ALGORITHMS.getString("Kruskal.title")).doClick();
            assertFalse(status().isEmpty());
            menu(BUNDLE.getString("MainWindow.fileMenu.text"), BUNDLE.getString("MainWindow.newMenuItem.text")).doClick();
            assertEquals(0, graph().getSize());
            assertFalse(graph().isLocked());
            assertTrue(one(frame, EditorPanel.class).isShowing());
            assertEquals("", status());
        });
    }

    @Test
    public void mouseEditsCanvas() throws Exception {
        start(".");
        run(() -> {
            Graph g = graph();
            // A left double click on empty canvas adds a vertex at that point and selects it.
            mouse(MouseEvent.MOUSE_PRESSED, 100, 60, MouseEvent.BUTTON1, 2);
            mouse(MouseEvent.MOUSE_RELEASED, 100, 60, MouseEvent.BUTTON1, 2);
            assertEquals(1, g.getSize());
            Graph.Vertex a = g.getVertices().get(0);
            assertEquals(Arrays.asList(100, 60), Arrays.asList(a.getX(), a.getY()));
            assertTrue(one(frame, VertexPanel.class).isShowing());

            Graph.Vertex b = g.addVertex(300, 60, false);
            // A right drag from a to b adds an edge; the drag event in between does not change
            // that.
            mouse(MouseEvent.MOUSE_PRESSED, a, MouseEvent.BUTTON3, 1);
            mouse(MouseEvent.MOUSE_DRAGGED, 200, 90, MouseEvent.BUTTON3, 0);
            mouse(MouseEvent.MOUSE_RELEASED, b, MouseEvent.BUTTON3, 1);
            assertNotNull(g.getEdge(a, b));
            assertTrue(one(frame, EdgePanel.class).isShowing());

            // b moves by the drag offset: 300 + 37 = 337 and 60 + 23 = 83.
            drag(b, 37, 23);
            assertEquals(Arrays.asList(337, 83), Arrays.asList(b.getX(), b.getY()));

            // A double click on a removes it along with its edge and returns to the editor.
            mouse(MouseEvent.MOUSE_PRESSED, a, MouseEvent.BUTTON1, 2);
            mouse(MouseEvent.MOUSE_RELEASED, 100, 60, MouseEvent.BUTTON1, 2);
            assertEquals(Collections.singletonList(b), g.getVertices());
            assertTrue(one(frame, EditorPanel.class).isShowing());
            Graph.Vertex c = g.addVertex(100, 160, false);
            assertNull(g.getEdge(b, c));
            Graph.Vertex d = g.addVertex(100, 400, false);
            // A press with two clicks is enough to remove d, and the canvas height then follows
            // the lowest vertex left, c at 160, plus a border on each side.
            mouse(MouseEvent.MOUSE_PRESSED, d, MouseEvent.BUTTON1, 2);
            assertEquals(160 + 2 * g.getDrawerBorderY(), one(frame, GraphDrawerPanel.class).getPreferredSize().height);

            // Bipartite locks the graph, so neither a double click on empty space nor one on c
            // changes the vertices.
            menu(BUNDLE.getString("MainWindow.algMenu.text"), ALGORITHMS.getString("Bipartite.title")).doClick();
            mouse(MouseEvent.MOUSE_PRESSED, 200, 200, MouseEvent.BUTTON1, 2);
            mouse(MouseEvent.MOUSE_PRESSED, c, MouseEvent.BUTTON1, 2);
            assertEquals(Arrays.asList(b, c), g.getVertices());
        });
    }

    @Test
    public void viewAlignAndWeighted() throws Exception {
        start(".");
        run(() -> {
            String file = BUNDLE.getString("MainWindow.fileMenu.text");
            String samples = BUNDLE.getString("MainWindow.sampleMenu.text");
            String view = BUNDLE.getString("MainWindow.viewMenu.text");
            JMenuItem weighted = menu(view, BUNDLE.getString("MainWindow.weightedMenuItem.text"));
            // The Matching sample clears the Weighted item and the Spanning tree sample sets it.
            menu(file, samples, "Matching").doClick();
            assertFalse(weighted.isSelected());
            menu(file, samples, "Spanning tree").doClick();
            assertTrue(weighted.isSelected());

            Graph.Vertex v = graph().getVertices().get(0);
            JMenuItem align = menu(view, BUNDLE.getString("MainWindow.alignMenuItem.text"));
            // Turning align on disables the grid item and snaps the dragged vertex, landing it at
            // (80, 60).
            align.doClick();
            assertFalse(menu(view, BUNDLE.getString("MainWindow.gridMenuItem.text")).isEnabled());
            drag(v, 33, 27);
            assertEquals(Arrays.asList(80, 60), Arrays.asList(v.getX(), v.getY()));
            // With align off, the same drag moves it exactly: 80 + 33 = 113 and 60 + 27 = 87.
            align.doClick();
            drag(v, 33, 27);
            assertEquals(Arrays.asList(113, 87), Arrays.asList(v.getX(), v.getY()));
        });
    }

    @Test
    public void savePictures() throws Exception {
        start(".");
        String file = BUNDLE.getString("MainWindow.fileMenu.text");
        JMenuItem data = onEdt(() -> menu(file, BUNDLE.getString("MainWindow.dataPictureMenuItem.text")));
        run(() -> {
            // The data picture item stays disabled until an algorithm is running.
            assertFalse(data.isEnabled());
            menu(file, BUNDLE.getString("MainWindow.sampleMenu.text"), "Spanning tree").doClick();
            menu(BUNDLE.getString("MainWindow.algMenu.text"), ALGORITHMS.getString("Kruskal.title")).doClick();
            assertTrue(data.isEnabled());
        });
        // The files are chosen without an extension, and the program saves them as graph.png and
        // data.gif, after the chosen filter.
        choose(menu(file, BUNDLE.getString("MainWindow.graphPictureMenuItem.text")), new File(folder.getRoot(), "graph"), "png");
        choose(data, new File(folder.getRoot(), "data"), "gif");
        assertEquals(text(BUNDLE, "MainWindow.save.success.message", "data.gif"), onEdt(this::status));
        List<DrawerPanel<?>> panels = onEdt(() -> Arrays.asList(one(frame, GraphDrawerPanel.class), one(frame, AlgorithmPanel.class).getDataPanel()));
        String[] names = {"graph.png", "data.gif"};
        for (int i = 0; i < names.length; i++) {
            BufferedImage image = ImageIO.read(new File(folder.getRoot(), names[i]));
            assertNotNull(names[i], image);
            // Each picture must have the size of the panel it was drawn from: the canvas for the
            // graph, and the algorithm's data panel for the data.
            assertEquals(names[i], Arrays.asList(panels.get(i).getWidth(), panels.get(i).getHeight()),
                    Arrays.asList(image.getWidth(), image.getHeight()));
        }
        run(() -> {
            // Reset stops the algorithm, and the data picture item is disabled again.
            menu(BUNDLE.getString("MainWindow.algMenu.text"), BUNDLE.getString("MainWindow.resetMenuItem.text")).doClick();
            assertFalse(data.isEnabled());
        });
    }

    @Test
    public void helpDialogs() throws Exception {
        start(".");
        String help = BUNDLE.getString("MainWindow.helpMenu.text");
        // The about box is a JOptionPane, and its window is disposed before the help dialogs are
        // opened.
        JOptionPane about = await(menu(help, BUNDLE.getString("MainWindow.aboutMenuItem.text")), JOptionPane.class);
        run(() -> {
            assertEquals(BUNDLE.getString("About"), about.getMessage());
            SwingUtilities.getWindowAncestor(about).dispose();
        });
        // Each algorithm's help item opens a HelpDialog titled with that algorithm's title.
        for (String name : new String[] {"Bipartite", "MaximumMatching", "Kruskal", "Prim"}) {
            String title = ALGORITHMS.getString(name + ".title");
            HelpDialog dialog = await(menu(help, title), HelpDialog.class);
            assertEquals(title, onEdt(dialog::getTitle));
        }
    }
}
