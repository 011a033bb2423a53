// Stand-in for AndEngine (GLES2): told how far a piece of work has come (0 to 100).
package org.andengine.util.progress;

public interface IProgressListener {
	void onProgressChanged(int pProgress);
}
