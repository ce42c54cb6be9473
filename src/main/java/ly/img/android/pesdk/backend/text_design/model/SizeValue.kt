package ly.img.android.pesdk.backend.text_design.model

/**
 * A width and a height.
 */
class SizeValue(var width: Float, var height: Float)
