package com.obteren.rsdk.outer.event;

/**
 * Marks an object that receives events; EventListenerHolder only holds it.
 */
public interface IEventListener {
}
