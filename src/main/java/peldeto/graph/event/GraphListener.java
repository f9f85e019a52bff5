package peldeto.graph.event;

import java.util.EventListener;

/**
 * Callbacks a graph sends for general changes and for animation progress.
 */
public interface GraphListener extends EventListener {
	public void changed(GraphEvent evt);
	public void animation(GraphEvent evt);
}
