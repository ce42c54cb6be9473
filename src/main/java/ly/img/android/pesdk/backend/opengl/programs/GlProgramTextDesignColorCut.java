package ly.img.android.pesdk.backend.opengl.programs;

import android.support.annotation.WorkerThread;

import ly.img.android.pesdk.annotations.gl.GlProgramCreate;

/**
 * GL program built from the layer vertex shader and the rect color cut fragment shader.<br>
 * Uniform <code>u_background_color</code> (<code>vec4</code>) sets the background color.
 */
@GlProgramCreate(
    create = "GlProgramBase_TextDesignColorCut",
    vertexShader = "vertex_shader_layer.glsl",
    fragmentShader = "fragment_shader_rect_color_cut.glsl"
)
@WorkerThread

public class GlProgramTextDesignColorCut extends GlProgramBase_TextDesignColorCut {

}
