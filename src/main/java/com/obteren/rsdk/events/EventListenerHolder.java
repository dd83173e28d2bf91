/*
 * Pairs an event listener with a priority and a sequence number so that holders can be sorted.
 * Higher priority comes first, and among equal priorities the lower seq comes first.
 */
package com.obteren.rsdk.events;

import com.obteren.rsdk.outer.event.IEventListener;

public class EventListenerHolder implements Comparable<EventListenerHolder> {
	private int seq;
	public int priority = 0;
	public IEventListener listener = null;
	
	public EventListenerHolder(int p, IEventListener l) {
		listener = l;
		priority = p;
	}
	
	public EventListenerHolder(IEventListener l) {
		this(0, l);
	}

	/**
	 * Returns another.priority minus priority, so a holder with priority 5 compared to one with
	 * priority 1 gives -4 and sorts earlier. When priorities are equal, seq breaks the tie in
	 * ascending order.
	 */
	@Override
	public int compareTo(EventListenerHolder another) {
		if(another.priority == priority)
			return seq - another.seq;
		
		return another.priority - priority;
	}

	public IEventListener getListener() {
		return listener;
	}

	public int getPriority() {
		return priority;
	}

	public int getSeq() {
		return seq;
	}

	/**
	 * Clears priority and listener but keeps seq.
	 */
	public void recycle() {
		priority = 0;
		listener = null;
	}

	public void setListener(IEventListener l) {
		listener = l;
	}

	public void setPriority(int p) {
		priority = p;
	}

	public void setSeq(int s) {
		seq = s;
	}

	@Override
	public String toString() {
		return "EventListenerHolder{" +
				"seq=" + seq +
				", priority=" + priority +
				", listener=" + listener +
				'}';
	}
}
