// Stand-in for AndEngine (GLES2): an item of a MenuScene, with an ID and pressed/released hooks.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.shape.IShape;

public interface IMenuItem extends IShape {
	int getID();

	void onSelected();

	void onUnselected();
}
