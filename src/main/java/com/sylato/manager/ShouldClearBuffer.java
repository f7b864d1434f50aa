/*
 * A one-method callback; the implementer drops its buffered frames when called.
 */
package com.sylato.manager;

/**
 * Told by the camera connection when the frames buffered for playing are stale and must be
 * dropped.
 */
public interface ShouldClearBuffer {
	void shouldClearBuffer();
}
