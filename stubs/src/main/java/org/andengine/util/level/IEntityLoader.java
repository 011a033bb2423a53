// Stand-in for AndEngine (GLES2): makes the entity for one XML element of a level.
package org.andengine.util.level;

import org.andengine.entity.IEntity;
import org.xml.sax.Attributes;

public interface IEntityLoader {
	IEntity onLoadEntity(String pEntityName, Attributes pAttributes);
}
