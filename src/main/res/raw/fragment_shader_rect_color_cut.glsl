// Paints u_background_color where the layer's texture is clear (premultiplied colours).
precision mediump float;

uniform sampler2D u_image;
uniform vec4 u_background_color;
varying vec2 v_texCoord;

void main() {
    vec4 texel = texture2D(u_image, v_texCoord);
    gl_FragColor = texel + u_background_color * (1.0 - texel.a);
}
