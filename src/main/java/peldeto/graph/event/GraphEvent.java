/*
 * Graph notification that carries an animation progress value; the one-argument constructor
 * reports a value of 1.
 */
package peldeto.graph.event;

import peldeto.graph.AbstractGraph;

import java.util.EventObject;

public class GraphEvent extends EventObject {
	private final float percent;

	public GraphEvent(AbstractGraph source) {
        this(source, 1f);
    }

	public GraphEvent(AbstractGraph source, float percent) {
		super(source);
		this.percent = percent;
	}

	public float getPercent() {
		return percent;
	}
}
