// Stand-in for the cocos2d engine, which no registry serves: only what this game calls.
package org.cocos2d.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** The view the director is attached to; it has no renderer, as nothing is drawn. */
public class CCGLSurfaceView extends GLSurfaceView {
	public CCGLSurfaceView(Context context) {
		super(context);
	}
}
