/*
 * Lets a HandlerWrapper ask whether its owner has closed before running posted work.
 */
package com.mirabex.tunekast3.utils;

public interface ClosableEntity {
	boolean isClosed();
}
