// A plain stand-in for the renderer's GlProgramCreate annotation: names the generated program base
// class and its shader files (read by a code generator, so kept in source only).
package ly.img.android.pesdk.annotations.gl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface GlProgramCreate {
  String create();

  String vertexShader();

  String fragmentShader();
}
