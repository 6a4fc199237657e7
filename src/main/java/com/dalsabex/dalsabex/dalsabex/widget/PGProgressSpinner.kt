/*
 * Compound view that shows a spinning image above a text label. On construction it inflates
 * sub_loading_spinner, adds the result as a child, and starts a looping rotation on the image. It
 * then tints the image from the first styleable attribute, falling back to loading_white.
 * setLoadingText and setTint change the label and the tint later on.
 */
package com.dalsabex.dalsabex.dalsabex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalsabex.dalsabex.dalsabex.R
import com.dalsabex.dalsabex.dalsabex.StyleableAttrs

class PGProgressSpinner: FrameLayout {

    /**
     * The two constructors chain, so setupViews runs exactly once and fills the lateinit views
     * before either setter can use them.
     */
    constructor(context: Context, attrs: AttributeSet?):this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context, attrs, defStyleAttr){
        setupViews(attrs, defStyleAttr)
    }

    lateinit var spinner: ImageView
    lateinit var loading_text: TextView

    fun setupViews(attrs: AttributeSet?, defStyleAttr: Int) {

        val layoutInflater = LayoutInflater.from(context).inflate(R.layout.sub_loading_spinner, null)
        val lParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutInflater.layoutParams = lParams

        addView(layoutInflater)

        spinner = layoutInflater.findViewById<View>(R.id.spinner_img) as ImageView
        // This unchecked lookup fills the lateinit field that setLoadingText writes to.
        loading_text = layoutInflater.findViewById(R.id.spinner_text)

        val rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotation_loop)
        spinner.startAnimation(rotateAnim)

        // Index 0 of StyleableAttrs.PGProgressSpinner holds the tint colour resource. The array is
        // recycled right after it is read.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.PGProgressSpinner, defStyleAttr, 0)
        val tintId: Int = typedArray.getResourceId(0, R.color.loading_white)
        typedArray.recycle()

        spinner.setColorFilter(ContextCompat.getColor(context, tintId))
    }

    fun setLoadingText(text: String){
        loading_text.text = text
    }

    /**
     * Takes a resolved colour value, not a resource id, unlike the attribute read in setupViews.
     */
    fun setTint(tint: Int){
        spinner.setColorFilter(tint)
    }
}
