// Stand-in for the phone's EGL context: android-all's one loads native code. It has no GL of its
// own; libGDX draws through android.opengl.GLES20 (see standin.GpuShadow).
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
