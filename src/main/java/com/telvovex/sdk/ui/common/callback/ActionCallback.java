/*
 * Callback interface whose only method, execute, takes no arguments and returns nothing.
 */
package com.telvovex.sdk.ui.common.callback;

public interface ActionCallback {
	
	public void execute();

}
