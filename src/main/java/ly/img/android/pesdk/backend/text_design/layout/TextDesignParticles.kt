/*
 * Builds a sunshine-based text design whose background and decorator images are drawn
 * pseudo-randomly from fixed sets. Both random sources are registered with seedPool next to those
 * of the parent. Every read of background or randomDecoratorImages asks its source again. All
 * constructors set a 0.3 inset on each side, so designs restored from a parcel get the same insets
 * as new ones.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Size
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.random.PseudoListRandom
import ly.img.android.pesdk.backend.random.PseudoRangeRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignBackground
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackground
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackgroundBrush
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackgroundCircle
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackgroundTriangle

open class TextDesignParticles : TextDesignSunshine {
    /**
     * Each instance creates its own three background objects, and pseudoRandomBackground picks
     * among exactly these.
     */
    internal val backgrounds: List<TextDesignParticlesBackground> = listOf(
            TextDesignParticlesBackgroundBrush(),
            TextDesignParticlesBackgroundCircle(),
            TextDesignParticlesBackgroundTriangle())
    /**
     * The lambda supplies the list each time, so the picker always sees this instance's
     * backgrounds.
     */
    private val pseudoRandomBackground = PseudoListRandom({ backgrounds }).alsoAddTo(seedPool)
    /**
     * Picks one of three decorator image pairs; the range 0..2 must match the branches in
     * randomDecoratorImages, or the else branch throws.
     */
    private val pseudoRandomDecoType = PseudoRangeRandom({ 0..2 }).alsoAddTo(seedPool)
    /**
     * The getter never reads the backing field: assigning background has no effect on what is read
     * back, and each read returns pseudoRandomBackground.get().
     */
    override var background: TextDesignBackground? = null
        get() = pseudoRandomBackground.get()
    override val decorativeRowsInTheMiddleOnly = true
    /**
     * Always false, whatever the parent would report.
     */
    override val decorationsVisible: Boolean
        get() = false

    /**
     * Every branch returns exactly two images, which keeps the Size(2) contract; for example,
     * value 1 yields holders 03 and 04.
     */
    @get:Size(2)
    override val randomDecoratorImages: Array<ImageSource> get() = when (pseudoRandomDecoType.get()) {
        0 -> arrayOf(
                ImageSource.create(R.drawable.imgly_text_design_particle_holder_01),
                ImageSource.create(R.drawable.imgly_text_design_particle_holder_02))
        1 -> arrayOf(
                ImageSource.create(R.drawable.imgly_text_design_particle_holder_03),
                ImageSource.create(R.drawable.imgly_text_design_particle_holder_04))
        2 -> arrayOf(
                ImageSource.create(R.drawable.imgly_text_design_particle_holder_05),
                ImageSource.create(R.drawable.imgly_text_design_particle_holder_06))
        else -> throw RuntimeException("Random out of range")
    }

    companion object {
        @JvmField
        val ID: String = "imgly_text_design_particles"

        protected val DEFAULT_FONT_IDENTIFIERS = listOf(
                "imgly_font_permanent_marker",
                "imgly_font_wolesbro",
                "imgly_font_wolesbro",
                "imgly_font_montserrat_light")

        @JvmField
        val CREATOR: Parcelable.Creator<TextDesignParticles> = object : Parcelable.Creator<TextDesignParticles> {
            override fun createFromParcel(source: Parcel): TextDesignParticles = TextDesignParticles(source)
            override fun newArray(size: Int): Array<TextDesignParticles?> = arrayOfNulls(size)
        }
    }

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    /**
     * Sets a 0.3 relative inset on all four sides after the parent constructor has run, so any
     * insets the parent set are replaced.
     */
    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts) {
        relativeInsets.top = 0.3f
        relativeInsets.left = 0.3f
        relativeInsets.bottom = 0.3f
        relativeInsets.right = 0.3f
    }

    /**
     * Repeats the constructor's insets after the parent has read the parcel, so a restored design
     * ends up with 0.3 on every side.
     */
    constructor(parcel: Parcel) : super(parcel) {
        relativeInsets.top = 0.3f
        relativeInsets.left = 0.3f
        relativeInsets.bottom = 0.3f
        relativeInsets.right = 0.3f
    }
}
