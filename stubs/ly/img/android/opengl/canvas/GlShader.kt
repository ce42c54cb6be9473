// A plain stand-in for the renderer's GL shaders: the GLSL text of a raw resource, compiled through
// android.opengl.GLES20.
package ly.img.android.opengl.canvas

import android.app.ActivityThread
import android.opengl.GLES20
import android.support.annotation.RawRes

open class GlShader(@RawRes private val resId: Int, private val type: Int) {
  private val source: String by lazy {
    ActivityThread.currentApplication().resources.openRawResource(resId).bufferedReader().use { it.readText() }
  }

  /** Creates and compiles the shader; returns its handle. */
  internal fun compile(): Int {
    val handle = GLES20.glCreateShader(type)
    GLES20.glShaderSource(handle, source)
    GLES20.glCompileShader(handle)
    return handle
  }
}

class GlVertexShader(@RawRes resId: Int) : GlShader(resId, GLES20.GL_VERTEX_SHADER)

class GlFragmentShader(@RawRes resId: Int) : GlShader(resId, GLES20.GL_FRAGMENT_SHADER)
