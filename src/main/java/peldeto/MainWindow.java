/*
 * Builds the Swing interface around one shared Graph: a start panel of sample links, a menu bar,
 * and a main panel whose editor area changes with the selection. The selected vertex, edge and
 * running algorithm are held in fields here. Every selection change first goes through
 * internalSelectNone, which on first use replaces the start panel with the main panel, stops any
 * running algorithm and unlocks the graph; internalSetEditor then installs the matching panel.
 * Samples and algorithms are read from resource bundles whose sorted keys set menu order, and file
 * and picture input and output report results on the status bar. The host is either a frame built
 * in main or the nested applet.
 */
package peldeto;

import peldeto.graph.AbstractGraph.Color;
import peldeto.graph.AbstractGraph.Fill;
import peldeto.graph.Graph;
import peldeto.graph.algorithm.Algorithm;
import peldeto.graph.event.GraphAdapter;
import peldeto.graph.event.GraphEvent;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Underlying frame which puts all together.
 */
public final class MainWindow {

    /**
     * Localized texts read once in the constructor; the open and save messages are MessageFormat
     * patterns that get the file or sample name first and the exception message second.
     */
    private final String title, aboutText,
            openSuccessMessage, openFailMessage, saveSuccessMessage, saveFailMessage,
            algorithmFailMessage, sampleFormat;
    /**
     * The one graph shared with every panel; it is never replaced, so new and open work by
     * clearing or refilling this instance.
     */
    private final Graph graph;

    /**
     * Applet entry point showing the start panel.
     */
    public static class Applet extends JApplet {

        @Override
        public void init() {
            // The applet gets only the start panel and no menu bar; internalSelectNone adds both
            // through the root pane on the first selection.
            MainWindow mf = new MainWindow(this);
            setContentPane(mf.startPanel);
        }
    }

    /**
     * Runs everything.
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // The first argument picks the startup mode: no argument shows the start panel, "." starts
        // an empty graph, and anything else is a path to open, e.g. "graph.txt".
        final String file = (args.length > 0 ? args[0] : null);
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                JFrame frame = new JFrame();
                MainWindow mf = new MainWindow(frame);

                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.setTitle(mf.title);
                // The menu bar and main panel are installed before pack so the frame is sized for
                // the full editing layout, even if the start panel replaces them below.
                frame.setJMenuBar(mf.menuBar);
                frame.setContentPane(mf.mainPanel);
                frame.pack();

                // Here the start field stays true, so the menu bar and main panel come back on the
                // first selection; the other two branches reach internalSelectNone at once through
                // selectNone.
                if (file == null) {
                    frame.setJMenuBar(null);
                    frame.setContentPane(mf.startPanel);
                } else if (!file.equals(".")) {
                    mf.internalOpenGraph(new File(file));
                } else {
                    mf.newGraph();
                }

                frame.setLocationRelativeTo(null);
                // The packed size of the main layout becomes the minimum, so the window cannot
                // shrink below what the editor needs.
                frame.setMinimumSize(frame.getSize());
                frame.setVisible(true);
            }
        });
    }
    private Graph.Vertex vertex = null; // selected vertex
    private Graph.Edge edge = null; // selected edge
    private Algorithm algorithm = null; // running algorithm
    /**
     * Set to false only in internalSelectNone and never set back, so the start panel is shown at
     * most once.
     */
    private boolean start = true; // true if start panel is shown
    private final Component rootComponent; // for parent of dialogs and messages
    /**
     * Same object as rootComponent, seen through its RootPaneContainer type to swap the menu bar
     * and content pane.
     */
    private final RootPaneContainer root;
    private final StartPanel startPanel; // initial panel being substituted by main panel
    private final MainPanel mainPanel;
    private final GraphDrawerPanel graphPanel;
    private final EditorPanel editorPanel; // panel for elements to edit the graph
    private final VertexPanel vertexPanel; // panel for editing selected vertex
    private final EdgePanel edgePanel; // panel for editing selected edge
    private final AlgorithmPanel algorithmPanel; // panel for single algorithm run
    private final JFileChooser fileChooser, pictureChooser; // file choosers
    private final HelpDialog helpDialog; // help dialog for algorithms
    // menu
    private final JMenuBar menuBar;
    private final JMenu sampleMenu;
    private final JMenuItem dataPictureMenuItem;
    private final JCheckBoxMenuItem weightedMenuItem, gridMenuItem, alignMenuItem;
    private final JMenu algMenu, helpMenu;

    /**
     * Constructs the main panel with help of parent component or applet.
     * @param <T> java.applet.Applet or java.awt.*
     * @param root java.applet.Applet or java.awt.*
     */
    public <T extends Component & RootPaneContainer> MainWindow(final T root) {
        // Turns off bold fonts in the Metal look and feel and registers the "UIManager" bundle so
        // Swing looks up localized component texts there.
        UIManager.put("swing.boldMetal", Boolean.FALSE);
        UIManager.getDefaults().addResourceBundle("UIManager");
        ResourceBundle b = ResourceBundle.getBundle("peldeto/Bundle");

        title = b.getString("Title");
        aboutText = b.getString("About");
        openSuccessMessage = b.getString("MainWindow.open.success.message");
        openFailMessage = b.getString("MainWindow.open.fail.message");
        saveSuccessMessage = b.getString("MainWindow.save.success.message");
        saveFailMessage = b.getString("MainWindow.save.fail.message");
        algorithmFailMessage = b.getString("MainWindow.algorithm.fail.message");
        sampleFormat = b.getString("StartPanel.sample.format");

        // menu items must be constructed first
        menuBar = new JMenuBar();
        sampleMenu = new JMenu();
        dataPictureMenuItem = new JMenuItem();
        weightedMenuItem = new JCheckBoxMenuItem();
        gridMenuItem = new JCheckBoxMenuItem();
        alignMenuItem = new JCheckBoxMenuItem();
        algMenu = new JMenu();
        helpMenu = new JMenu();
        // These calls fill the menus and the sample panel, so the menu fields must already exist.
        // The help listeners added here read helpDialog only when clicked, after the constructor
        // has assigned it.
        addMenu(b);
        addAlgorithms();
        JPanel samplePanel = addSamples();

        this.root = root;
        rootComponent = root;
        // An applet gets file choosers with no starting directory; a frame starts them in the
        // working directory.
        final boolean isApplet = rootComponent instanceof java.applet.Applet;
        graph = new Graph();
        startPanel = new StartPanel(this, samplePanel);
        editorPanel = new EditorPanel();
        graphPanel = new GraphDrawerPanel(this, graph);
        vertexPanel = new VertexPanel(this, graph);
        edgePanel = new EdgePanel(this, graph);
        algorithmPanel = new AlgorithmPanel(this, graph);
        mainPanel = new MainPanel(graphPanel, editorPanel);
        // if not Window then get root parent if exists
        helpDialog = new HelpDialog(rootComponent instanceof Window
                ? (Window) rootComponent : SwingUtilities.windowForComponent(rootComponent));
        // file choosers start in the current directory but not in applet
        fileChooser = new JFileChooser(isApplet ? null : ".");
        pictureChooser = new JFileChooser(isApplet ? null : ".");
        // With the accept-all filter removed, the chosen filter is always one of the three added
        // below, which savePicture relies on when it casts to FileNameExtensionFilter.
        pictureChooser.setAcceptAllFileFilterUsed(false);
        pictureChooser.addChoosableFileFilter(
                new FileNameExtensionFilter(
                "PNG - Portable Network Graphics (*.png)", "png"));
        pictureChooser.addChoosableFileFilter(
                new FileNameExtensionFilter(
                "GIF - Graphics Interchange Format (*.gif)", "gif"));
        pictureChooser.addChoosableFileFilter(
                new FileNameExtensionFilter(
                "JPEG (*.jpg)", "jpg"));

        // Any graph change clears the status bar, but only when no algorithm runs, so status text
        // set during a run survives graph updates.
        graph.addGraphListener(new GraphAdapter() {

            @Override
            public void changed(GraphEvent evt) {
                if (algorithm == null) {
                    setStatus("");
                }
            }
        });
    }

    /**
     * Sets the status bar.
     * @param status text
     */
    public void setStatus(String status) {
        mainPanel.setStatus(status);
    }

    /**
     * Formats and sets the status bar.
     * @param status text
     * @param arguments parameters
     */
    public void setStatus(String status, Object... arguments) {
        // Fills the pattern's placeholders, e.g. a pattern containing {0} called with "tree" shows
        // "tree" in its place.
        setStatus(MessageFormat.format(status, arguments));
    }

    /**
     * Checks if graph is weighted.
     * @return true if graph is weighted
     */
    public boolean isWeighted() {
        // While an algorithm runs, the algorithm decides and the menu item is disabled; otherwise
        // the View menu checkbox does.
        return algorithm == null ? weightedMenuItem.isSelected() : algorithm.isGraphWeighted();
    }

    /**
     * Checks if grid is needed.
     * @return true if grid is needed
     */
    public boolean showGrid() {
        // Alignment implies a visible grid, so the grid shows when either checkbox is selected.
        return alignMenuItem.isSelected() || gridMenuItem.isSelected();
    }

    /**
     * Checks if alignment is needed.
     * @return true if alignment is needed
     */
    public boolean alignToGrid() {
        return alignMenuItem.isSelected();
    }

    /**
     * Returns the selected vertex.
     * @return selected vertex
     */
    public Graph.Vertex getVertex() {
        return vertex;
    }

    /**
     * Returns the selected edge.
     * @return selected edge
     */
    public Graph.Edge getEdge() {
        return edge;
    }

    /**
     * Returns the running algorithm.
     * @return running algorithm
     */
    public Algorithm getAlgorithm() {
        return algorithm;
    }

    /**
     * Internal for selectNone.
     */
    private void internalSelectNone(boolean gray) {
        // The first selection call of any kind swaps the start panel for the menu bar and main
        // panel, and validate recomputes the layout for the new content.
        if (start) {
            start = false;
            root.getRootPane().setJMenuBar(menuBar);
            root.setContentPane(mainPanel);
            rootComponent.validate();
        }

        vertex = null;
        edge = null;

        // The panel is stopped before the reference is dropped; once algorithm is null, isWeighted
        // falls back to the menu checkbox.
        if (algorithm != null) {
            algorithmPanel.stop();
            algorithm = null;
        }

        graph.setLocked(false);
        // gray is true when a vertex or edge is being selected and false for selectNone and
        // openAlgorithm.
        graph.reset(gray);
        // Undoes what openAlgorithm set: the weighted checkbox becomes editable and the data
        // picture item is disabled.
        weightedMenuItem.setEnabled(true);
        dataPictureMenuItem.setEnabled(false);
    }

    /**
     * Internal for set editors.
     */
    private void internalSetEditor(JPanel panel) {
        graph.changed();
        mainPanel.setEditor(panel);
        // Gives the new editor panel keyboard focus right after it is installed.
        panel.requestFocusInWindow();
    }

    /**
     * Removes elements selection.
     */
    public void selectNone() {
        // Resets with gray false and returns to the general editor panel.
        internalSelectNone(false);
        internalSetEditor(editorPanel);
    }

    /**
     * Selects a vertex.
     * @param selected selected vertex
     */
    public void selectVertex(Graph.Vertex selected) {
        // A null selection means clearing the selection.
        if (selected == null) {
            selectNone();
        } else {
            internalSelectNone(true);
            vertex = selected;
            // After the gray reset, the chosen vertex is drawn black and empty so it stands out.
            vertex.set(Color.BLACK, Fill.EMPTY);
            internalSetEditor(vertexPanel);
        }
    }

    /**
     * Selects an edge.
     * @param selected selected edge
     */
    public void selectEdge(Graph.Edge selected) {
        if (selected == null) {
            selectNone();
        } else {
            internalSelectNone(true);
            edge = selected;
            // Both endpoints and the edge itself are marked, so the edge and the vertices it joins
            // stand out from the grayed graph.
            edge.getVertexU().set(Color.BLACK, Fill.EMPTY);
            edge.getVertexV().set(Color.BLACK, Fill.EMPTY);
            edge.set(Color.BLACK, Fill.EMPTY);
            internalSetEditor(edgePanel);
        }
    }

    /**
     * Initializes menu items.
     * @param b Bundle
     */
    private void addMenu(ResourceBundle b) {
        // Builds the File, View, Algorithms and Help menus in that order; the Algorithms and Help
        // menus are left open for addAlgorithms to append entries.
        JMenuItem mi;
        JMenu menu = new JMenu(b.getString("MainWindow.fileMenu.text"));
        menuBar.add(menu);

        mi = new JMenuItem(b.getString("MainWindow.newMenuItem.text"));
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
        mi.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                newGraph();
            }
        });
        menu.add(mi);

        mi = new JMenuItem(b.getString("MainWindow.openMenuItem.text"));
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
        mi.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                openGraph();
            }
        });
        menu.add(mi);

        sampleMenu.setText(b.getString("MainWindow.sampleMenu.text"));
        menu.add(sampleMenu);

        mi = new JMenuItem(b.getString("MainWindow.saveMenuItem.text"));
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        mi.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                saveGraph();
            }
        });
        menu.add(mi);

        menu.add(new JPopupMenu.Separator());
        mi = new JMenuItem(b.getString("MainWindow.graphPictureMenuItem.text"));
        mi.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                savePicture(graphPanel);
            }
        });
        menu.add(mi);
        dataPictureMenuItem.setText(b.getString("MainWindow.dataPictureMenuItem.text"));
        dataPictureMenuItem.setEnabled(false);
        // Enabled only while an algorithm runs (openAlgorithm enables it, internalSelectNone
        // disables it); the null check makes a click do nothing otherwise.
        dataPictureMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                if (algorithm != null) {
                    savePicture(algorithmPanel.getDataPanel());
                }
            }
        });
        menu.add(dataPictureMenuItem);

        menu = new JMenu(b.getString("MainWindow.viewMenu.text"));
        menuBar.add(menu);

        // Graphs start as weighted; openSample overwrites this from each sample's flag.
        weightedMenuItem.setSelected(true);
        weightedMenuItem.setText(b.getString("MainWindow.weightedMenuItem.text"));
        weightedMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // it is needed changing label due weight show/hide
                graph.changed();
            }
        });
        menu.add(weightedMenuItem);

        menu.add(new JPopupMenu.Separator());

        gridMenuItem.setText(b.getString("MainWindow.gridMenuItem.text"));
        gridMenuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                graphPanel.backChanged();
            }
        });
        menu.add(gridMenuItem);

        alignMenuItem.setText(b.getString("MainWindow.alignMenuItem.text"));
        alignMenuItem.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // While alignment is on, the grid checkbox is disabled because showGrid is already
                // true regardless of it.
                gridMenuItem.setEnabled(!alignMenuItem.isSelected());
                graphPanel.backChanged();
            }
        });
        menu.add(alignMenuItem);

        algMenu.setText(b.getString("MainWindow.algMenu.text"));
        menuBar.add(algMenu);

        mi = new JMenuItem(b.getString("MainWindow.resetMenuItem.text"));
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
        mi.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Reset goes through selectNone, so it also stops any running algorithm and
                // unlocks the graph.
                selectNone();
            }
        });
        algMenu.add(mi);
        algMenu.add(new JPopupMenu.Separator());

        helpMenu.setText(b.getString("MainWindow.helpMenu.text"));
        menuBar.add(helpMenu);
        mi = new JMenuItem(b.getString("MainWindow.aboutMenuItem.text"));
        mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
        mi.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                JOptionPane.showMessageDialog(rootComponent, aboutText, title, JOptionPane.PLAIN_MESSAGE);
            }
        });
        helpMenu.add(mi);
        // Help entries for each loaded algorithm are appended below this separator by
        // addAlgorithms.
        helpMenu.add(new JPopupMenu.Separator());
    }

    /**
     * Initializes sample graphs list.
     */
    private JPanel addSamples() {
        JPanel panel = new JPanel();
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.ParallelGroup hGroup = layout.createParallelGroup();
        GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
        ResourceBundle b = ResourceBundle.getBundle("peldeto/Samples");
        ArrayList<String> keylist = Collections.list(b.getKeys());
        // Keys sort as strings, so the key text sets display order; e.g. "10" sorts before "2"
        // unless keys are zero-padded.
        Collections.sort(keylist);

        for (String key : keylist) {
            String value = b.getString(key);
            // A value of "-" adds a separator both to the sample menu and to the start panel list.
            if (value.equals("-")) {
                sampleMenu.add(new JPopupMenu.Separator());

                JSeparator separator = new JSeparator();
                hGroup.addComponent(separator);
                // The separator is fixed at 2 pixels high in the vertical layout.
                vGroup.addComponent(separator, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE);
            } else {
                // A sample entry must split on ":" into exactly three pieces: name, file under
                // /peldeto/samples/, and weighted flag. For example "Tree:tree.txt:1" gives the
                // weighted resource /peldeto/samples/tree.txt. A name containing ":" or a
                // malformed value is skipped without notice.
                String[] pieces = value.split(":");
                if (pieces.length == 3) {
                    final String name = pieces[0], source = "/peldeto/samples/" + pieces[1];
                    // Any third piece other than "1", such as "0", opens the sample unweighted.
                    final boolean weighted = pieces[2].equals("1");
                    // One listener serves both the menu item and the start panel button for this
                    // sample.
                    ActionListener listener = new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            openSample(name, source, weighted);
                        }
                    };

                    JMenuItem mi = new JMenuItem(name);
                    mi.addActionListener(listener);
                    sampleMenu.add(mi);

                    // The name fills the sampleFormat pattern, and the button loses its border and
                    // fill and gets a hand cursor so it reads as a link.
                    JButton button = new JButton(MessageFormat.format(sampleFormat, name));
                    button.setBorder(null);
                    button.setBorderPainted(false);
                    button.setContentAreaFilled(false);
                    button.setCursor(new Cursor(Cursor.HAND_CURSOR));
                    button.setHorizontalAlignment(SwingConstants.LEFT);
                    button.addActionListener(listener);
                    hGroup.addComponent(button);
                    vGroup.addComponent(button);
                }
            }
        }

        // The parallel group puts every entry in one left-aligned column, and the sequential
        // vertical group stacks them top to bottom in key order.
        layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(hGroup));
        layout.setVerticalGroup(vGroup);
        return panel;
    }

    /**
     * Opens a sample graph.
     * @param name name of sample to show
     * @param source resource path of the sample
     * @param weighted weighted
     */
    private void openSample(String name, String source, boolean weighted) {
        // Selecting none first stops any algorithm and, from the start panel, shows the main panel
        // before the graph content is replaced.
        selectNone();
        InputStreamReader ir = null;
        try {
            try {
                // A missing resource gives a null stream; the reader constructor then throws,
                // which ends in the catch below with the failure message.
                ir = new InputStreamReader(getClass().getResourceAsStream(source));
                // The weighted flag is applied before the graph is read in.
                weightedMenuItem.setSelected(weighted);
                graph.open(ir);
                setStatus(openSuccessMessage, name);
            } finally {
                // ir stays null when the reader could not be created, so there is nothing to
                // close.
                if (ir != null) {
                    ir.close();
                }
            }
        } catch (Exception e) {
            setStatus(openFailMessage, name, e.getMessage());
        }
    }

    /**
     * Initializes algorithm list.
     */
    private void addAlgorithms() {
        ResourceBundle b = ResourceBundle.getBundle("peldeto/Algorithms");
        ArrayList<String> keylist = Collections.list(b.getKeys());
        Collections.sort(keylist);

        for (String key : keylist) {
            final String value = b.getString(key);
            if (value.equals("-")) {
                // Separators here appear only in the Algorithms menu, not in the help list.
                algMenu.add(new JPopupMenu.Separator());
                continue;
            }

            try {
                // Names are resolved inside peldeto.graph.algorithm. A missing class, a class that
                // is not an Algorithm, or a failure in getStrings adds a disabled item labelled
                // with the raw value, and no help entry.
                Class<? extends Algorithm> clazz = Class.forName("peldeto.graph.algorithm." + value).asSubclass(Algorithm.class);
                // Title and help text come from the algorithm class; the same title labels both
                // the Algorithms entry and the Help entry.
                final Algorithm.Strings strings = Algorithm.getStrings(clazz);
                final JMenuItem algItem = new JMenuItem();
                algItem.setText(strings.title);
                algItem.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        openAlgorithm(clazz, strings);
                    }
                });
                algMenu.add(algItem);

                final JMenuItem helpItem = new JMenuItem();
                helpItem.setText(strings.title);
                helpItem.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        helpDialog.showHelp(strings.title, strings.help);
                    }
                });
                helpMenu.add(helpItem);
            } catch (Exception e) {
                JMenuItem item = new JMenuItem();
                item.setText(value);
                item.setEnabled(false);
                algMenu.add(item);
            }
        }
    }

    /**
     * Opens an algorithm data panel.
     * @param clazz class of a selected algorithm
     */
    private <T extends Algorithm> void openAlgorithm(Class<T> clazz, Algorithm.Strings strings) {
        // Clears selection and stops any earlier algorithm without graying, so the new run starts
        // from a plain graph.
        internalSelectNone(false);
        try {
            // Needs a public constructor taking a Graph; getConstructor finds only public ones,
            // and a missing one throws into the catch below.
            algorithm = clazz.getConstructor(Graph.class).newInstance(graph);
            // The weighted checkbox is disabled during the run because isWeighted now asks the
            // algorithm.
            weightedMenuItem.setEnabled(false);
            dataPictureMenuItem.setEnabled(true);
            algorithmPanel.start(strings);
            internalSetEditor(algorithmPanel);
        } catch (Exception e) {
            // On failure the graph is left unlocked with the general editor panel, and the
            // exception message fills the failure pattern.
            graph.setLocked(false);
            internalSetEditor(editorPanel);
            setStatus(algorithmFailMessage, e.getMessage());
        }
    }

    /**
     * Initiates a new graph.
     */
    public void newGraph() {
        // Selecting none first stops any algorithm and unlocks the graph before it is emptied.
        selectNone();
        graph.clear();
    }

    /**
     * Shows an open dialog, then opens a graph.
     */
    public void openGraph() {
        // A cancelled or closed dialog leaves the current graph untouched.
        if (fileChooser.showOpenDialog(rootComponent) == JFileChooser.APPROVE_OPTION) {
            internalOpenGraph(fileChooser.getSelectedFile());
        }
    }

    /**
     * Opens a graph.
     * @param file source file to open
     */
    private void internalOpenGraph(File file) {
        // When called from main at startup, this selectNone also replaces the start panel with the
        // menu bar and main panel.
        selectNone();
        FileReader fr = null;
        try {
            try {
                fr = new FileReader(file);
                graph.open(fr);
                setStatus(openSuccessMessage, file.getName());
            } finally {
                if (fr != null) {
                    fr.close();
                }
            }
        } catch (Exception e) {
            setStatus(openFailMessage, file.getName(), e.getMessage());
        }
    }

    /**
     * Shows a save dialog, then saves a graph.
     */
    private void saveGraph() {
        if (fileChooser.showSaveDialog(rootComponent) == JFileChooser.APPROVE_OPTION) {
            // The old status is cleared so a stale message does not stay up if saving ends early.
            setStatus("");
            File file = fileChooser.getSelectedFile();
            try {
                FileWriter fw = null;
                try {
                    fw = new FileWriter(file);
                    graph.save(fw);
                    setStatus(saveSuccessMessage, file.getName());
                } finally {
                    if (fw != null) {
                        fw.close();
                    }
                }
            } catch (Exception e) {
                setStatus(saveFailMessage, file.getName(), e.getMessage());
            }
        }
    }

    /**
     * Shows a save dialog, then saves a picture.
     * @param panel component to make the snapshot
     */
    private void savePicture(DrawerPanel panel) {
        // A null panel, or a cancelled dialog, skips the save entirely.
        if (panel != null && pictureChooser.showSaveDialog(rootComponent) == JFileChooser.APPROVE_OPTION) {
            setStatus("");
            File file = pictureChooser.getSelectedFile();
            try {
                FileNameExtensionFilter filter = (FileNameExtensionFilter) pictureChooser.getFileFilter();
                // The format comes from the chosen filter's first extension. Under the JPEG
                // filter, "graph" becomes "graph.jpg" while "graph.jpg" is kept; the check is
                // case-sensitive, so "graph.PNG" under PNG becomes "graph.PNG.png".
                String extension = filter.getExtensions()[0];
                String path = file.getAbsolutePath();

                if (!path.endsWith("." + extension)) {
                    file = new File(path + "." + extension);
                }

                // The image takes the panel's current size, so a panel of zero width or height
                // makes the BufferedImage constructor throw, reported as a save failure. RGB
                // without alpha suits all three formats, JPEG included.
                BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
                panel.paint(image.getGraphics());
                // The extension doubles as the ImageIO format name, and the status names the file
                // actually written, including any added extension.
                ImageIO.write(image, extension, file);
                setStatus(saveSuccessMessage, file.getName());
            } catch (Exception e) {
                setStatus(saveFailMessage, file.getName(), e.getMessage());
            }
        }
    }
}
