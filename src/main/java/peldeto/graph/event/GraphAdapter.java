package peldeto.graph.event;

/**
 * Listener with empty callbacks, so subclasses override only the ones they need.
 */
public abstract class GraphAdapter implements GraphListener {
	@Override
	public void changed(GraphEvent evt) { }

	@Override
	public void animation(GraphEvent evt) { }
}
