/*
 * Draws a square baseball status graphic on a dark band: three squares rotated into a diamond, a
 * row of three dots, and two triangles with a text label centred between them. Each part is
 * painted with activePaint or inactivePaint according to its flag. onMeasure fixes the square size
 * and vertical margins, onSizeChanged turns them into cached box, triangle and text-size geometry,
 * and onDraw only reads that geometry. Every flag setter and setInlayText calls invalidate, so a
 * state change redraws without a new layout pass.
 */
package com.velvetro.swishLive.ui.scoreboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class BaseballScoreMap(context: Context, attrs: AttributeSet?) :
    View(context, attrs, 0) {

    private var inlayText = ""

    /**
     * Each flag below only chooses the paint for one shape; the setter must invalidate because
     * onDraw reads the flag directly.
     */
    var topPathFilled = false
        set(value) {
            field = value
            invalidate()
        }
    var bottomPathFilled = false
        set(value) {
            field = value
            invalidate()
        }
    var firstDotFilled = false
        set(value) {
            field = value
            invalidate()
        }
    var secondDotFilled = false
        set(value) {
            field = value
            invalidate()
        }
    var thirdDotFilled = false
        set(value) {
            field = value
            invalidate()
        }
    var firstBoxFilled = false
        set(value) {
            field = value
            invalidate()
        }
    var secondBoxFilled = false
        set(value) {
            field = value
            invalidate()
        }
    var thirdBoxFilled = false
        set(value) {
            field = value
            invalidate()
        }

    private var inactiveColor = Color.parseColor("#BABBBF")
    private var activeColor = Color.parseColor("#e8bd5e")

    private val firstBox = RectF()
    private val secondBox = RectF()
    private val thirdBox = RectF()

    private var unitSize: Float = 0f

    private val triangleBounds = RectF()
    private val topTriangle = Path()
    private val bottomTriangle = Path()

    val backgroundPaint = Paint().apply {
        color = Color.parseColor("#1d1814")
        style = Paint.Style.FILL
    }

    val inactivePaint = Paint().apply {
        color = inactiveColor
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    val activePaint = Paint().apply {
        color = activeColor
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    val textPaint = TextPaint().apply {
        isAntiAlias = true
        color = activeColor
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT
    }

    /**
     * Computed on every read from unitSize, so it stays zero until onSizeChanged sets unitSize;
     * with unitSize 37 the gap is 11.1.
     */
    private val rhombusSpace: Float
        get() = unitSize * 0.3f

    private val textBounds = Rect()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawRect(
            0f,
            topOffset,
            viewWidth.toFloat(),
            topOffset + innerHeight,
            backgroundPaint
        )
        // Rotating 45 degrees about the centre of the 2x2 grid spanned by the boxes turns the
        // three squares into a diamond, and save/restore limits the rotation to them. For a height
        // of 200 the pivot is ((89 + 174.1) / 2, (55.6 + 140.7) / 2) = (131.55, 98.15).
        canvas.save()
        canvas.rotate(
            45f,
            (secondBox.left + firstBox.right) / 2,
            (secondBox.top + thirdBox.bottom) / 2
        )
        canvas.drawRect(firstBox, if (firstBoxFilled) activePaint else inactivePaint)
        canvas.drawRect(secondBox, if (secondBoxFilled) activePaint else inactivePaint)
        canvas.drawRect(thirdBox, if (thirdBoxFilled) activePaint else inactivePaint)
        canvas.restore()

        val dotRadius = innerHeight * 0.07f
        // Uses the unrotated thirdBox.bottom to centre the row in the space under the boxes, then
        // lifts it by one radius: 13 + 148 - (148 - 140.7) / 2 - 10.36 ≈ 147.0. The dots are
        // spaced one unitSize apart.
        val dotY =
            topOffset / 2 + innerHeight - (innerHeight - thirdBox.bottom) / 2 - dotRadius
        canvas.drawCircle(
            thirdBox.centerX() - dotRadius,
            dotY,
            dotRadius,
            if (firstDotFilled) activePaint else inactivePaint
        )
        canvas.drawCircle(
            thirdBox.centerX() + unitSize - dotRadius,
            dotY,
            dotRadius,
            if (secondDotFilled) activePaint else inactivePaint
        )
        canvas.drawCircle(
            thirdBox.centerX() + 2 * unitSize - dotRadius,
            dotY,
            dotRadius,
            if (thirdDotFilled) activePaint else inactivePaint
        )

        canvas.drawPath(topTriangle, if (topPathFilled) activePaint else inactivePaint)
        canvas.drawPath(bottomTriangle, if (bottomPathFilled) activePaint else inactivePaint)


        textPaint.apply {
            // Subtracting the exact centre of the measured glyph bounds, instead of positioning by
            // baseline, centres the visible text on triangleBounds in both directions.
            getTextBounds(inlayText, 0, inlayText.length, textBounds)
            var x = triangleBounds.centerX()
            var y = triangleBounds.centerY()
            canvas.drawText(
                inlayText,
                x - textBounds.exactCenterX(),
                y - textBounds.exactCenterY(),
                textPaint
            )
        }
    }

    private var viewWidth = 0
    private var innerHeight = 0f
    private var topOffset = 0f
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both sizes start from the height spec. EXACTLY and UNSPECIFIED copy the height into the
        // width, and the other branch takes the min of two equal values, so the result is always
        // square.
        var desiredWidth = MeasureSpec.getSize(heightMeasureSpec)
        var desiredHeight = MeasureSpec.getSize(heightMeasureSpec)


        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.EXACTLY) {
            desiredWidth = desiredHeight * 1
        } else {
            desiredWidth = min(desiredWidth, desiredHeight)
            desiredHeight = desiredWidth / 1
        }

        // Integer halving happens before the scale is applied
        topOffset = desiredHeight / 2 * 0.26f
        // For a height of 200: topOffset = 100 * 0.26 = 26, innerHeight = 148, viewWidth = 200. A
        // height of 201 also gives 26, because 201 / 2 is 100.
        innerHeight = desiredHeight - topOffset * 2
        viewWidth = (desiredWidth * 1f).toInt()

        setMeasuredDimension(viewWidth, desiredHeight)
    }

    override fun onSizeChanged(cwidth: Int, cheight: Int, oldWidth: Int, oldHeight: Int) {
        // Uses innerHeight, topOffset and viewWidth cached by onMeasure, not the size arguments.
        // secondBox goes first because the other two boxes copy its edges. With innerHeight 148:
        // unitSize 37, secondBox spans (89, 55.6) to (126, 92.6), thirdBox starts below it at
        // 103.7, and firstBox starts to its right at 137.1.
        unitSize = 0.25f * innerHeight
        val offset = 0.8f * unitSize
        secondBox.apply {
            top = topOffset + offset
            bottom = this.top + unitSize
            left = viewWidth - 3 * unitSize
            right = this.left + unitSize
        }
        thirdBox.apply {
            top = secondBox.bottom + rhombusSpace
            bottom = this.top + unitSize
            left = secondBox.left
            right = this.left + unitSize
        }
        firstBox.apply {
            top = secondBox.top
            bottom = this.top + unitSize
            left = secondBox.right + rhombusSpace
            right = this.left + unitSize
        }

        // The band is centred vertically in the inner area and is one unitSize wide at the left
        // edge. Each triangle sits on one horizontal edge with its apex half a unit beyond it.
        // Example: height 63.64, top 68.18, bottom 131.82, text size ≈ 23.5.
        val triangleHeight = 0.43f * innerHeight
        triangleBounds.apply {
            top = innerHeight / 2 + topOffset - triangleHeight / 2
            bottom = top + triangleHeight
            left = 0f
            right = unitSize + 0f
        }

        topTriangle.apply {
            // Without reset, each size change would add another triangle to the existing path.
            reset()
            moveTo(triangleBounds.centerX(), triangleBounds.top - unitSize / 2)
            lineTo(triangleBounds.left, triangleBounds.top)
            lineTo(triangleBounds.right, triangleBounds.top)
            close()
        }

        bottomTriangle.apply {
            reset()
            moveTo(triangleBounds.centerX(), triangleBounds.bottom + unitSize / 2)
            lineTo(triangleBounds.left, triangleBounds.bottom)
            lineTo(triangleBounds.right, triangleBounds.bottom)
            close()
        }

        textPaint.apply {
            textSize = (triangleBounds.height() * 0.37).toFloat()
        }
    }

    fun setInlayText(inlayText: String) {
        // Only stores the text and redraws. Text size is set once in onSizeChanged, so longer
        // strings are not shrunk to fit.
        this.inlayText = inlayText
        invalidate()
    }

}
