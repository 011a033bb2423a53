// Stand-in for AndEngine (GLES2): where a particle system spawns its particles.
package org.andengine.entity.particle.emitter;

public interface IParticleEmitter {
}
