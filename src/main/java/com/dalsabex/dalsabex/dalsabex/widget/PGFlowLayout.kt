/*
 * Arranges children left to right and wraps to a new row when the next child would run past the
 * available width. onMeasure measures every visible child, counts the rows and stores one shared
 * row height in rowHeight. onLayout must run after it, because it places children using rowHeight
 * and their measured sizes. Spacing between children comes from FlowLayoutParams, so every child
 * is expected to carry that type.
 */
package com.dalsabex.dalsabex.dalsabex.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import kotlin.math.max

class PGFlowLayout(context: Context, attrs: AttributeSet): ViewGroup(context, attrs){

    /**
     * Written by onMeasure and read by onLayout; it stays 0 until the first measure pass.
     */
    private var rowHeight = 0

    class FlowLayoutParams(hSpace:Int, vSpace:Int): ViewGroup.LayoutParams(hSpace, vSpace){
        val horizontalSpacing = hSpace
        val verticalSpacing = vSpace
    }

    override fun checkLayoutParams(p: LayoutParams): Boolean {
        return p is FlowLayoutParams
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return FlowLayoutParams(10,10)
    }

    /**
     * Any params that fail checkLayoutParams are replaced by the 10/10 defaults, so children added
     * through addView end up with FlowLayoutParams.
     */
    override fun generateLayoutParams(p: LayoutParams): LayoutParams {
        return generateDefaultLayoutParams()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        val count = childCount
        val width = right - left
        var xpos = paddingLeft
        var ypos = paddingTop

        for(i in 0 until count){
            val child = getChildAt(i)
            if(child.visibility == View.GONE) continue

            val childw = child.measuredWidth
            val childh = child.measuredHeight
            // Horizontal spacing comes from each child's own params, while vertical spacing is
            // already folded into rowHeight.
            val params = child.layoutParams as FlowLayoutParams

            // Example: width 300, no padding, children 120 wide with spacing 10. The first child
            // goes at x 0 and the second at x 130. The third would end at 380, which is past 300,
            // so it wraps to x 0 and moves down by rowHeight.
            if(xpos + childw > width){
                xpos = paddingLeft
                ypos += rowHeight
            }

            child.layout(xpos, ypos, xpos + childw, ypos + childh)
            xpos += childw + params.horizontalSpacing
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        // Kotlin's assert is checked only when JVM assertions are enabled. Otherwise an
        // unspecified width is not rejected here.
        assert(widthMode != View.MeasureSpec.UNSPECIFIED)

        val maxWidth = View.MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var maxHeight = View.MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom
        val count = childCount
        var xpos = paddingLeft
        // Rows are counted from 0 here, and the vertical padding is added only in the final
        // setMeasuredDimension.
        var ypos = 0

        // Under AT_MOST, children are capped at the available height. Under EXACTLY or
        // UNSPECIFIED, they may size freely.
        var childHeightMeasureSpec = 0
        if(View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST){
            childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
        }else{
            childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }

        // One row height (the tallest child plus its spacing) is used for every row
        var maxHeightRow = 0
        for(i in 0 until count){

            val child = getChildAt(i)
            if(child.visibility == View.GONE)continue

            val params = child.layoutParams as FlowLayoutParams
            child.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), childHeightMeasureSpec)

            val childw = child.measuredWidth
            // The maximum is updated before the wrap check, so a wrap advances by the tallest
            // child seen so far, including the current one.
            maxHeightRow = max(maxHeightRow, child.measuredHeight + params.verticalSpacing)
            if(xpos + childw > maxWidth){
                xpos = paddingLeft
                ypos += maxHeightRow
            }

            xpos += childw + params.horizontalSpacing
        }

        rowHeight = maxHeightRow
        // Example: three rows of 40 give ypos 80 and a content height of 120. UNSPECIFIED takes
        // 120, AT_MOST takes the smaller of 120 and the available height, and EXACTLY keeps the
        // given height.
        if(View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED){
            maxHeight = ypos + maxHeightRow
        }else if(View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST){
            if(ypos + maxHeightRow < maxHeight) maxHeight = ypos + maxHeightRow
        }

        // The width always fills the full size the parent offered.
        setMeasuredDimension(maxWidth + paddingLeft + paddingRight, maxHeight + paddingTop + paddingBottom)
    }
}
