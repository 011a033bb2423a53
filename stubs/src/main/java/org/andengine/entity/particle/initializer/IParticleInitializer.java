// Stand-in for AndEngine (GLES2): sets up each particle a system spawns (kept, never run here).
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public interface IParticleInitializer<T extends IEntity> {
}
