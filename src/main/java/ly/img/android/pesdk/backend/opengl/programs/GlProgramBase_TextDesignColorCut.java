/*
 * Wraps a GL program built from the layer vertex shader and the rect color cut fragment shader,
 * and sets its vec4 background color uniform; each setter looks up the uniform location on first
 * use and caches it until onHandlesInvalid clears the cache.
 */
package ly.img.android.pesdk.backend.opengl.programs;

import android.opengl.GLES20;
import android.support.annotation.Size;

import ly.img.android.opengl.canvas.GlFragmentShader;
import ly.img.android.opengl.canvas.GlProgram;
import ly.img.android.opengl.canvas.GlVertexShader;
import ly.img.android.pesdk.backend.text_design.R;

abstract class GlProgramBase_TextDesignColorCut extends GlProgram {
  /**
   * -1 means the location has not been looked up yet, or has been invalidated.
   */
  private int u_background_color_handle = -1;

  public void setUniformBackground_color(float u_background_colorX, float u_background_colorY, float u_background_colorZ, float u_background_colorW) {
    if (u_background_color_handle == -1) u_background_color_handle = getUniform("u_background_color");
    GLES20.glUniform4f(u_background_color_handle, u_background_colorX, u_background_colorY, u_background_colorZ, u_background_colorW);
  }

  public void setUniformBackground_color(@Size(4) float[] u_background_color) {
    if (u_background_color_handle == -1) u_background_color_handle = getUniform("u_background_color");
    // Count 1 uploads a single vec4 read from offset 0, so the array must hold at least four
    // floats.
    GLES20.glUniform4fv(u_background_color_handle, 1, u_background_color, 0);
  }

  public void onHandlesInvalid() {
    // Makes the next setter call query the location again.
    u_background_color_handle = -1;
  }

  public GlProgramBase_TextDesignColorCut() {
    super(
        new GlVertexShader(
            R.raw.vertex_shader_layer),
        new GlFragmentShader(
            R.raw.fragment_shader_rect_color_cut)
    );
  }
}
