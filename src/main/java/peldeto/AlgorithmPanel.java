/*
 * Side panel that drives the algorithm the parent window currently holds. It shows the algorithm's
 * title, description and data caption, draws its data in a scrollable pane, and offers reset,
 * result, play, stop and single-step controls. Playback uses two Swing timers: timer fires one
 * algorithm step per chosen delay, and after each step algTimer plays short animation frames every
 * 40 ms before asking the algorithm to redraw its final state. Each control handler first calls
 * stopAll so no timers are left running, then sets the buttons from the algorithm's isReady state
 * and copies its getText into the parent's status line. start binds the panel to a newly chosen
 * algorithm and stop clears it again.
 */
package peldeto;

import peldeto.graph.Graph;
import peldeto.graph.algorithm.AbstractData;
import peldeto.graph.algorithm.Algorithm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.LayoutStyle;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;

public final class AlgorithmPanel extends JPanel {

    /**
     * Draws an algorithm's AbstractData through DrawerPanel's cached painting; its preferred size
     * comes from the data, so data larger than the visible area scrolls inside dataPane.
     */
    private class DataDrawerPanel extends DrawerPanel<AbstractData> {

        private final AbstractData data;

        public DataDrawerPanel(AbstractData data) {
            super(data);
            this.data = data;
            setPreferredSize(new Dimension(data.getDrawerWidth(), data.getDrawerHeight()));
        }

        @Override
        protected void paintGraphics(Graphics2D g) {
            super.paintGraphics(g);
            // The superclass lays down the cached background first, then the data paints itself on
            // top into the content image.
            data.draw(g);
        }
    }

    /**
     * Step intervals in milliseconds, indexed by the selected entry of delayEdit, whose seven
     * labels list the same values in the same order; DELAYS, COUNTS and the combo model must keep
     * the same length and order.
     */
    private static final int DELAYS[] = {100, 200, 500, 1000, 2000, 5000, 10000};
    /**
     * Frames used for every manual step and for every delay of one second or more; at 40 ms per
     * frame that is 480 ms of motion.
     */
    private static final int DEFAULT_COUNT = 12;
    // Number of animation frames played after each step, per entry of DELAYS
    private static final int COUNTS[] = {0, 2, 6, DEFAULT_COUNT, DEFAULT_COUNT, DEFAULT_COUNT, DEFAULT_COUNT};

    private final MainWindow parent;
    private final Graph graph;

    /**
     * Null while no algorithm is shown or when the algorithm has no data to draw.
     */
    private DataDrawerPanel dataPanel = null;
    /**
     * Step timer, non-null only while playing; a new one is made on each play and it is nulled
     * when stopped.
     */
    private Timer timer = null;
    /**
     * Timer for the animation frames after one step, non-null only while those frames run.
     */
    private Timer algTimer = null;

    /**
     * Frame counter and frame total for algTimer; the fraction algTimerT / algTimerMax passed to
     * the algorithm runs from 0 up to just below 1.
     */
    private int algTimerT = 1;
    private int algTimerMax = 1;

    public AlgorithmPanel(MainWindow parent, Graph graph) {
        initComponents();
        this.parent = parent;
        this.graph = graph;
    }

    /**
     * true sets the idle state (play, next and delay usable, stop not); false sets the playing
     * state where only stop is usable. Reset and result are never touched here.
     */
    private void enablePlayer(boolean enable) {
        playButton.setEnabled(enable);
        nextButton.setEnabled(enable);
        stopButton.setEnabled(!enable);
        delayEdit.setEnabled(enable);
    }

    /**
     * Used once the algorithm is finished, so no step control remains; reset and result stay
     * enabled so it can be started over.
     */
    private void disableAll() {
        playButton.setEnabled(false);
        nextButton.setEnabled(false);
        stopButton.setEnabled(false);
        delayEdit.setEnabled(false);
    }

    /**
     * Halts stepping and any animation in progress and clears the status line; button states are
     * left to the caller.
     */
    private void stopAll() {
        stopTimer();
        stopAlgTimer();
        parent.setStatus("");
    }

    private void stopTimer() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    /**
     * Stopping a running animation, even early, ends with a full redraw through changed, so the
     * display is not left on an intermediate frame; with no animation running it does nothing.
     */
    private void stopAlgTimer() {
        if (algTimer != null) {
            algTimer.stop();
            algTimer = null;

            // Falls back to the graph when the parent holds no algorithm, so the graph view still
            // refreshes.
            Algorithm alg = parent.getAlgorithm();
            if (alg != null) {
                alg.changed();
            } else {
                graph.changed();
            }
        }
    }

    /**
     * After a 100 ms initial delay the timer fires every DELAYS[id] ms; each tick finishes the
     * previous step's animation, performs one step, starts that step's frames and stops the timer
     * once the algorithm reports ready. For id 3 that is one step per second with 12 frames each.
     */
    private void startTimer(final int id) {
        timer = new Timer(DELAYS[id], new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Only ticks from the timer currently stored act, so a tick from a timer that
                // stopTimer has already dropped has no effect.
                if (evt.getSource() == timer) {
                    Algorithm alg = parent.getAlgorithm();
                    if (alg != null) {
                        // Ends the previous step's animation, which redraws its final state,
                        // before the algorithm moves on.
                        stopAlgTimer();
                        alg.step();
                        // The frame count fits inside the delay: at 200 ms, 2 frames take 80 ms;
                        // at 500 ms, 6 frames take 240 ms; at 100 ms no frames play and the
                        // algorithm redraws at once.
                        startAlgTimer(COUNTS[id]);
                        if (alg.isReady()) {
                            // Only the step timer stops here; the last step's frames started just
                            // above keep running on algTimer until they finish.
                            stopTimer();
                            disableAll();
                        }
                        parent.setStatus(alg.getText());
                    } else {
                        // With no algorithm left, playback ends and the status is cleared.
                        stopAll();
                    }
                }
            }
        });
        timer.setRepeats(true);
        // The first step follows 100 ms after play whatever delay is chosen; later steps use
        // DELAYS[id].
        timer.setInitialDelay(100);
        timer.start();
    }

    /**
     * Plays max frames at 40 ms each, passing 0, 1/max, ..., (max-1)/max to the algorithm's
     * animation; the tick after the last frame calls stopAlgTimer, which redraws the finished
     * state. With max 12, frames fire at 0 to 440 ms and the tick at 480 ms ends it. With max 0 or
     * less nothing animates and the redraw happens at once.
     */
    private void startAlgTimer(int max) {
        if (max > 0) {
            algTimerT = 0;
            algTimerMax = max;
            algTimer = new Timer(40, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    if (evt.getSource() == algTimer) {
                        Algorithm alg = parent.getAlgorithm();
                        // The animation also ends early if the algorithm disappears, not only when
                        // the frames run out.
                        if (alg != null && algTimerT < algTimerMax) {
                            alg.animation((float) algTimerT / algTimerMax);
                            algTimerT++;
                        } else {
                            stopAlgTimer();
                        }
                    }
                }
            });
            algTimer.setRepeats(true);
            algTimer.setInitialDelay(0);
            algTimer.start();
        } else {
            // No frames to play: redraw the final state directly.
            Algorithm alg = parent.getAlgorithm();
            if (alg != null) {
                alg.changed();
            } else {
                graph.changed();
            }
        }
    }

    /**
     * Binds the panel to the algorithm the parent currently holds: the labels take the given
     * strings, the data pane gets a fresh DataDrawerPanel or is emptied when the algorithm has no
     * data, and the algorithm is reset. If the algorithm is already ready after reset no step
     * control is enabled; if the parent holds no algorithm only the labels change.
     */
    public void start(Algorithm.Strings strings) {
        stopAll();

        titleLabel.setText(strings.title);
        descriptionLabel.setText(strings.description);
        dataLabel.setText(strings.data);

        Algorithm alg = parent.getAlgorithm();
        if (alg != null) {
            AbstractData data = alg.getData();
            dataPanel = (data != null) ? new DataDrawerPanel(data) : null;
            dataPane.setViewportView(dataPanel);

            alg.reset();
            if (alg.isReady()) {
                disableAll();
            } else {
                enablePlayer(true);
            }
            parent.setStatus(alg.getText());
        }
    }

    /**
     * Clears the panel: both timers stop, every step control is disabled and the data view is
     * dropped.
     */
    public void stop() {
        stopAll();
        disableAll();

        // A single space rather than empty text keeps each label one text line high, so the layout
        // keeps its rows.
        titleLabel.setText(" ");
        descriptionLabel.setText(" ");
        dataLabel.setText(" ");
        dataPanel = null;
        dataPane.setViewportView(null);
    }

    /**
     * Returns the drawer for the current algorithm's data, or null when none is shown.
     */
    public DrawerPanel getDataPanel() {
        return dataPanel;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        JToolBar titleBar = new JToolBar();
        JPanel titlePanel = new JPanel();
        titleLabel = new JLabel();
        JButton closeButton = new JButton();
        JScrollPane descriptionLabelPane = new JScrollPane();
        descriptionLabel = new JLabel();
        resetButton = new JButton();
        resultButton = new JButton();
        playButton = new JButton();
        stopButton = new JButton();
        nextButton = new JButton();
        delayEdit = new JComboBox<>();
        JScrollPane dataLabelPane = new JScrollPane();
        dataLabel = new JLabel();
        dataPane = new JScrollPane();

        setPreferredSize(new Dimension(240, 300));

        titleBar.setFloatable(false);
        titleBar.setRollover(true);

        // Alpha 0 makes the title panel's background fully transparent.
        titlePanel.setBackground(new Color(255, 255, 255, 0));

        titleLabel.setFont(titleLabel.getFont().deriveFont(18.0F));
        ResourceBundle bundle = ResourceBundle.getBundle("peldeto/Bundle");
        titleLabel.setText(bundle.getString("AlgorithmPanel.titleLabel.text")); // NOI18N

        GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
        titlePanel.setLayout(titlePanelLayout);
        titlePanelLayout.setHorizontalGroup(
            titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(titlePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel)
                .addContainerGap(121, Short.MAX_VALUE))
        );
        titlePanelLayout.setVerticalGroup(
            titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(titlePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        titleBar.add(titlePanel);

        closeButton.setIcon(new ImageIcon(getClass().getResource("/peldeto/icons/close.png"))); // NOI18N
        closeButton.setToolTipText(bundle.getString("AlgorithmPanel.closeButton.toolTipText")); // NOI18N
        closeButton.setContentAreaFilled(false);
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        titleBar.add(closeButton);

        descriptionLabelPane.setBorder(null);
        descriptionLabelPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        descriptionLabelPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        descriptionLabel.setText(bundle.getString("AlgorithmPanel.descriptionLabel.text")); // NOI18N
        descriptionLabelPane.setViewportView(descriptionLabel);

        resetButton.setIcon(new ImageIcon(getClass().getResource("/peldeto/icons/reset.png"))); // NOI18N
        resetButton.setText(bundle.getString("AlgorithmPanel.resetButton.text")); // NOI18N
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });

        resultButton.setIcon(new ImageIcon(getClass().getResource("/peldeto/icons/result.png"))); // NOI18N
        resultButton.setText(bundle.getString("AlgorithmPanel.resultButton.text")); // NOI18N
        resultButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                resultButtonActionPerformed(evt);
            }
        });

        playButton.setIcon(new ImageIcon(getClass().getResource("/peldeto/icons/play.png"))); // NOI18N
        playButton.setToolTipText(bundle.getString("AlgorithmPanel.playButton.toolTipText")); // NOI18N
        playButton.setMargin(new Insets(2, 2, 2, 2));
        playButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                playButtonActionPerformed(evt);
            }
        });

        stopButton.setIcon(new ImageIcon(getClass().getResource("/peldeto/icons/stop.png"))); // NOI18N
        stopButton.setToolTipText(bundle.getString("AlgorithmPanel.stopButton.toolTipText")); // NOI18N
        stopButton.setMargin(new Insets(2, 2, 2, 2));
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stopButtonActionPerformed(evt);
            }
        });

        nextButton.setIcon(new ImageIcon(getClass().getResource("/peldeto/icons/next.png"))); // NOI18N
        nextButton.setToolTipText(bundle.getString("AlgorithmPanel.nextButton.toolTipText")); // NOI18N
        nextButton.setMargin(new Insets(2, 2, 2, 2));
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });

        // The seven entries line up with DELAYS and COUNTS by index; the selected index is passed
        // straight to startTimer.
        delayEdit.setModel(new DefaultComboBoxModel<>(new String[] { "100 ms", "200 ms", "500 ms", "1 s", "2 s", "5 s", "10 s" }));
        // Index 3 is 1 s, that is DELAYS[3] = 1000 ms with COUNTS[3] = 12 frames.
        delayEdit.setSelectedIndex(3);
        delayEdit.setToolTipText(bundle.getString("AlgorithmPanel.delayEdit.toolTipText")); // NOI18N

        dataLabelPane.setBorder(null);
        dataLabelPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        dataLabelPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        dataLabel.setText(bundle.getString("AlgorithmPanel.dataLabel.text")); // NOI18N
        dataLabelPane.setViewportView(dataLabel);

        dataPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(titleBar, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(dataLabelPane)
                    .addComponent(descriptionLabelPane)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(playButton)
                        .addGap(3, 3, 3)
                        .addComponent(stopButton)
                        .addGap(9, 9, 9)
                        .addComponent(nextButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(delayEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(resetButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(10, 10, 10)
                        .addComponent(resultButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(dataPane))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(titleBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(descriptionLabelPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(resetButton)
                    .addComponent(resultButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(playButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(stopButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(nextButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(delayEdit, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(dataLabelPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(dataPane, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    private void closeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_closeButtonActionPerformed
        parent.selectNone();
    }//GEN-LAST:event_closeButtonActionPerformed

    /**
     * Starts the current algorithm over from its initial state, stopping any playback, and sets
     * the step controls by whether it is already ready.
     */
    private void resetButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetButtonActionPerformed
        stopAll();

        Algorithm alg = parent.getAlgorithm();
        if (alg != null) {
            alg.reset();
            if (alg.isReady()) {
                disableAll();
            } else {
                enablePlayer(true);
            }
            parent.setStatus(alg.getText());
        }
    }//GEN-LAST:event_resetButtonActionPerformed

    /**
     * Performs one step by hand with the full 12-frame animation whatever the delay setting, and
     * is ignored once the algorithm is ready. Buttons keep their state unless this step finishes
     * the algorithm.
     */
    private void nextButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_nextButtonActionPerformed
        stopAll();

        Algorithm alg = parent.getAlgorithm();
        if (alg != null && !alg.isReady()) {
            stopAlgTimer();
            alg.step();
            startAlgTimer(DEFAULT_COUNT);
            if (alg.isReady()) {
                disableAll();
            }
            parent.setStatus(alg.getText());
        }
    }//GEN-LAST:event_nextButtonActionPerformed

    /**
     * Calls the algorithm's run with no animation and disables the step controls, leaving reset as
     * the way back.
     */
    private void resultButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resultButtonActionPerformed
        stopAll();
        disableAll();

        Algorithm alg = parent.getAlgorithm();
        if (alg != null) {
            alg.run();
            parent.setStatus(alg.getText());
        }
    }//GEN-LAST:event_resultButtonActionPerformed

    /**
     * Starts automatic stepping at the selected delay; while playing only stop remains usable
     * among the step controls.
     */
    private void playButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_playButtonActionPerformed
        stopAll();
        enablePlayer(false);
        startTimer(delayEdit.getSelectedIndex());
    }//GEN-LAST:event_playButtonActionPerformed

    /**
     * Pauses playback without resetting, so play or next continue from the algorithm's current
     * state.
     */
    private void stopButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stopButtonActionPerformed
        stopAll();

        Algorithm alg = parent.getAlgorithm();
        if (alg != null) {
            if (alg.isReady()) {
                disableAll();
            } else {
                enablePlayer(true);
            }
            parent.setStatus(alg.getText());
        }
    }//GEN-LAST:event_stopButtonActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel dataLabel;
    private JScrollPane dataPane;
    /**
     * Raw JComboBox; only its selected index is read.
     */
    private JComboBox delayEdit;
    private JLabel descriptionLabel;
    private JButton nextButton;
    private JButton playButton;
    private JButton resetButton;
    private JButton resultButton;
    private JButton stopButton;
    private JLabel titleLabel;
    // End of variables declaration//GEN-END:variables
}
