// Stand-in for the phone's GPU: Robolectric's GLES20 calls do nothing, and these answers are what
// libGDX asks before it draws. The GL version names OpenGL ES 2.0, and every shader compiles and
// every program links, so SpriteBatch's and ModelBatch's shaders build; it has 16 texture units.
package standin;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class GpuShadow extends ShadowGLES20 {

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_VERSION ? "OpenGL ES 2.0" : "";
    }

    @Implementation
    protected static void glGetIntegerv(int name, IntBuffer params) {
        params.put(params.position(), name == GLES20.GL_MAX_TEXTURE_IMAGE_UNITS ? 16 : 0);
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int name, IntBuffer params) {
        params.put(params.position(), name == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int name, IntBuffer params) {
        params.put(params.position(), name == GLES20.GL_LINK_STATUS ? 1 : 0);
    }
}
