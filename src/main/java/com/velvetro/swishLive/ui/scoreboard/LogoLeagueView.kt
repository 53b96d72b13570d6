/*
 * Shows a single bitmap logo that is pinned to the left or right edge and optionally centred
 * vertically. onMeasure derives the view width from the given height and the logo's aspect ratio.
 * scaleLogoToFit then resizes a copy of the stored source bitmap to fit the measured size, both on
 * size changes and when setLogo supplies a new bitmap.
 */
package com.velvetro.swishLive.ui.scoreboard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

import kotlin.math.min

import com.velvetro.swishLive.R

class LogoLeagueView(context: Context, attrs: AttributeSet?) : View(context, attrs, 0) {

    private var logo: Bitmap? = null
    private var sourceLogo: Bitmap? = null
    private val logoAlignment: Int
    private val centerVertically: Boolean
    private var viewWidth:Int = 0
    private var viewHeight:Int = 0

    init {
        // Both attributes are read by index from the LogoLeagueView styleable array, and default
        // to left alignment and top placement.
        val array = context.obtainStyledAttributes(attrs, R.styleable.LogoLeagueView)
        logoAlignment = array.getInt(1, 0)
        centerVertically = array.getBoolean(0, false)
        array.recycle()
    }

    private fun scaleLogoToFit() {
        if (viewWidth <= 0 || viewHeight <= 0) return
        logo = sourceLogo?.let {
            // The smaller ratio keeps the whole logo inside the view: a 300x150 logo in a 200x100
            // view scales by 0.667 to 200x100.
            val scaleFactor = min(
                viewWidth / it.width.toFloat(),
                viewHeight / it.height.toFloat()
            )
            // The scaled copy replaces logo, but later passes scale from the bitmap given to
            // setLogo and not from it.
            Bitmap.createScaledBitmap(it, (it.width * scaleFactor).toInt(), (it.height * scaleFactor).toInt(), true)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        logo?.let {
            // An alignment of 0 pins the logo to the left edge; any other value pins it to the
            // right edge.
            val x = if (logoAlignment == 0) 0f else (viewWidth - it.width).toFloat()
            // Integer halves are used here, so a 100 px view with a 60 px logo places it at y 20.
            val y = if (centerVertically) ((viewHeight / 2) - (it.height / 2)).toFloat() else 0f
            canvas.drawBitmap(it, x, y, null)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize2 = if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.EXACTLY) {
            heightSize
        } else {
            min(heightSize, heightSize)
        }
        heightSize = heightSize2
        // Width follows the logo's aspect ratio, so a height of 100 with a 300x150 logo gives a
        // width of 200. With no logo, the width equals the height.
        viewWidth = (heightSize * ((logo?.width ?: 1).toFloat() / (logo?.height ?: 1).toFloat())).toInt()
        viewHeight = heightSize
        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        scaleLogoToFit()
    }

    fun setLogo(logo: Bitmap?) {
        this.logo = logo
        this.sourceLogo = logo
        // Every new logo triggers a new measure, and the logo is also scaled into the current
        // size.
        requestLayout()
        // Scaling right away covers the case where the new measure keeps the same size, because
        // onSizeChanged is not called then.
        scaleLogoToFit()
        invalidate()
    }
}
