// Stand-in for AndEngine (GLES2): a timed change applied to an entity on each of its updates.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
	/** Advances by up to pSecondsElapsed and returns the seconds it used. */
	float onUpdate(float pSecondsElapsed, IEntity pItem);

	boolean isFinished();

	void reset();
}
