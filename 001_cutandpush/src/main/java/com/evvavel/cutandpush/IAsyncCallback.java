/*
 * Declares two no-argument callbacks, workToDo and onComplete, for an implementer to supply.
 */
package com.evvavel.cutandpush;

public interface IAsyncCallback {
	
	public abstract void workToDo();
	
	public abstract void onComplete();
}
