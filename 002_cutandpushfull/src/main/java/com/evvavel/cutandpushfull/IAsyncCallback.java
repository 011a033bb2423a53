/*
 * Declares two no-argument callbacks, workToDo and onComplete, for an implementer to supply.
 */
package com.evvavel.cutandpushfull;

public interface IAsyncCallback {
	void workToDo();

	void onComplete();
}
