// Stand-in for AndEngine (GLES2): a pool whose items a subclass allocates (nothing is taken from it here).
package org.andengine.util.adt.pool;

public abstract class GenericPool<T> {
	public GenericPool() {
	}

	protected abstract T onAllocatePoolItem();
}
