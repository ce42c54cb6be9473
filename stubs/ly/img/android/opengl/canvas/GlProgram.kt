// A plain stand-in for the renderer's GL program: links a vertex and a fragment shader through
// android.opengl.GLES20 on first use.
package ly.img.android.opengl.canvas

import android.opengl.GLES20

abstract class GlProgram(private val vertexShader: GlVertexShader, private val fragmentShader: GlFragmentShader) {
  private var handle = 0

  /** Creates and links the program once, then makes it current. */
  fun use() {
    if (handle == 0) {
      handle = GLES20.glCreateProgram()
      GLES20.glAttachShader(handle, vertexShader.compile())
      GLES20.glAttachShader(handle, fragmentShader.compile())
      GLES20.glLinkProgram(handle)
      onHandlesInvalid()
    }
    GLES20.glUseProgram(handle)
  }

  fun getUniform(name: String): Int = GLES20.glGetUniformLocation(handle, name)

  fun getAttribute(name: String): Int = GLES20.glGetAttribLocation(handle, name)

  /** Called when cached uniform and attribute locations no longer hold. */
  open fun onHandlesInvalid() {}
}
