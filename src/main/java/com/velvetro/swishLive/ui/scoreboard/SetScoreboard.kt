/*
 * Draws a two-row scoreboard, with team A in the top half and team B in the bottom half. Each row
 * holds a team-colored score block, an optional logo, the team name and one column per score pair.
 * updateScore turns the score lists into column pairs and requests a new layout. onMeasure derives
 * a base width from the height and adds one column width per pair, while onSizeChanged and
 * setTeamLogos run layoutContent, which fills the shared RectF fields and text sizes that onDraw
 * reads. setMode picks the highlighted column, and the color and name setters only invalidate
 * because they change no geometry.
 */
package com.velvetro.swishLive.ui.scoreboard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import paints.PaintFactory

import rendering.BitmapRectUtils

import com.velvetro.swishLive.models.LiveDetails

import scoreview.ScoreView

class SetScoreboard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr), ScoreView {

    /**
     * Adds nothing to the inherited behavior; onDraw reads names only from teamAText and
     * teamBText.
     */
    override fun setTeamNames(teamAName: String, teamBName: String) {
        super.setTeamNames(teamAName, teamBName)
    }

    override fun setBaseballInfo(liveDetails: LiveDetails) {
        super.setBaseballInfo(liveDetails)
    }

    override fun setCardsColor(cardsColor: CardColor) {
        super.setCardsColor(cardsColor)
    }

    /**
     * Each constant builds a fresh Layout of fractions that layoutContent multiplies by the base
     * width (total width minus the score columns). A team with a logo gets offset 0.35, which
     * sizes its logo, padding 0 and row extra 0.65; without a logo it gets offset 0, padding 0.05,
     * which widens its score block, and row extra 0.95.
     */
    private enum class LogoMode(val createLayout: () -> Layout) {

        WithOnlyTeamALogo(
            {
                Layout(0.65f, 0.95f, 0.35f, 0f, 0f, 0.05f)
            }
        ),

        WithOnlyTeamBLogo(
            {
                Layout(0.95f, 0.65f, 0f, 0.35f, 0.05f, 0f)
            }
        ),

        WithBothLogo(
            {
                Layout(0.65f, 0.65f, 0.35f, 0.35f, 0f, 0f)
            }
        ),

        WithNone(
            {
                Layout(0.95f, 0.95f, 0f, 0f, 0.05f, 0.05f)
            }
        )
        ;
    }

    /**
     * Read only by layoutContent: teamAWidth is the extra width of team A's row, teamAHeight that
     * of team B's row, the offsets size the logos and the paddings size the score blocks.
     */
    private class Layout(
        val teamAWidth: Float,
        val teamAHeight: Float,
        val teamAOffset: Float,
        val teamBOffset: Float,
        val teamAPadding: Float,
        val teamBPadding: Float,
    )

    private var logoMode = LogoMode.WithNone
    /**
     * The teamXLogo fields hold the scaled copies drawn by onDraw, while the sourceTeamXLogo
     * fields keep the bitmaps as passed to setTeamLogos.
     */
    private var teamALogo: Bitmap? = null
    private var teamBLogo: Bitmap? = null
    private var sourceTeamALogo: Bitmap? = null
    private var sourceTeamBLogo: Bitmap? = null
    /**
     * Combined width of all score columns, rowCount times columnWidth, both set in onMeasure.
     */
    private var boxWidth = 0
    private var columnWidth = 0
    private var rowCount: Int = 0
    var teamAText: String = ""
    var teamBText: String = ""
    var colorTeamA: Int = Color.parseColor("#e92222")
    var colorTeamB: Int = Color.parseColor("#fff400")
    /**
     * Position of the highlighted column counted from the right: 1 is the last column, 2 the one
     * before it.
     */
    private var setMode: Int = 1
    private val textBounds = Rect()
    /**
     * Each pair holds team A's and team B's value for one column, and the last pair is the current
     * score.
     */
    private var rows: List<Pair<String, String>> = emptyList()
    private val teamALogoArea = RectF()
    private val teamALogoBox = RectF()
    private val teamALogoRect = RectF()
    private val teamARowRect = RectF()
    private val teamBRowRect = RectF()
    private val teamBLogoArea = RectF()
    private val teamBLogoBox = RectF()
    private val teamBLogoRect = RectF()
    private val teamAScoreRect = RectF()
    private val teamBScoreRect = RectF()
    private val highlightColor = Color.parseColor("#e8bd5e")
    private val backgroundColor = Color.parseColor("#1d1814")
    /**
     * Shared by both score blocks; onDraw sets its color before each fill.
     */
    private val teamAPaint: Paint = PaintFactory.create(backgroundColor).apply {
        style = Paint.Style.FILL
    }
    /**
     * Holds the background color except during a highlight in onDraw, which restores it
     * afterwards.
     */
    private val rowPaint: Paint = PaintFactory.create(backgroundColor).apply {
        style = Paint.Style.FILL
    }
    private val whitePaint = TextPaint().apply {
        isAntiAlias = true
        color = Color.WHITE
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT
    }
    private val blackPaint = TextPaint().apply {
        isAntiAlias = true
        color = Color.BLACK
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT
    }

    /**
     * Fills the board with fixed sample values, giving [(6,1),(1,6),(40,40)] when setMode is 2 and
     * ending in (4,4) otherwise, so three columns either way.
     */
    override fun reset() {
        if (setMode == 2) updateScore("40", "40", listOf("6", "1"), listOf("1", "6"))
        else updateScore("4", "4", listOf("6", "1"), listOf("1", "6"))
    }

    override fun setTeamLogos(logoA: Bitmap?, logoB: Bitmap?) {
        logoMode = when {
            logoA != null && logoB != null -> LogoMode.WithBothLogo
            logoA == null && logoB == null -> LogoMode.WithNone
            logoA != null && logoB == null -> LogoMode.WithOnlyTeamALogo
            else -> LogoMode.WithOnlyTeamBLogo
        }
        teamALogo = logoA
        teamBLogo = logoB
        sourceTeamALogo = logoA
        sourceTeamBLogo = logoB
        // Before the view has a size, onSizeChanged does the layout instead.
        if (width > 0 && height > 0) {
            layoutContent(width, height)
            invalidate()
        }
    }

    override fun updateScore(
        teamAScore: String,
        teamBScore: String,
        aGameScores: List<String>?,
        bGameScores: List<String>?,
    ) {
        // Each list gets its team's current score appended, and zip pairs them by position,
        // truncating to the shorter list; null lists count as empty. Example: a=[6,3], b=[4],
        // scores 15 and 30 give [(6,4),(3,30)].
        this.rows = (aGameScores.orEmpty() + teamAScore) zip (bGameScores.orEmpty() + teamBScore)
        rowCount = rows.size
        invalidate()
        // The measured width depends on rowCount, so a new column count needs a new measure.
        requestLayout()
    }

    private fun layoutContent(totalWidth: Int, totalHeight: Int) {
        val layout = logoMode.createLayout.invoke()
        // Horizontal sizes scale with the base width. Example: total 362, boxWidth 162 gives base
        // 200, and WithBothLogo yields 130, 130, 70, 70, 0, 0.
        val teamAIconHeightGlobal = (totalWidth - boxWidth) * layout.teamAWidth
        val teamAIconWidthGlobal = (totalWidth - boxWidth) * layout.teamAHeight
        val teamAPaddingOffsetGlobal = (totalWidth - boxWidth) * layout.teamAOffset
        val teamBPaddingOffsetGlobal = (totalWidth - boxWidth) * layout.teamBOffset
        val teamAPaddingGlobal = (totalWidth - boxWidth) * layout.teamAPadding
        val teamBPaddingGlobal = (totalWidth - boxWidth) * layout.teamBPadding

        // Vertical sizes scale with half the height, using integer division; height 186 gives 93
        // and a row height of 59.52.
        val teamAOffsetY = (totalHeight / 2).toFloat()
        val teamAIconHeight = (teamAOffsetY * 0.64).toFloat()
        val teamALogoVisibleAreaHeight = teamAOffsetY
        if (logoMode == LogoMode.WithBothLogo || logoMode == LogoMode.WithOnlyTeamALogo) {
            // The resized result is kept apart from the bitmap given to setLogos, so a later
            // layout starts from that original bitmap.
            teamALogo = sourceTeamALogo?.let { BitmapRectUtils.scale(
                it, teamAPaddingOffsetGlobal,
                teamALogoVisibleAreaHeight
            ) }
        }
        // Both logos are scaled to half the height, since the two halves are equal.
        if (logoMode == LogoMode.WithBothLogo || logoMode == LogoMode.WithOnlyTeamBLogo) {
            teamBLogo = sourceTeamBLogo?.let { BitmapRectUtils.scale(
                it, teamBPaddingOffsetGlobal,
                teamALogoVisibleAreaHeight
            ) }
        }

        val verticalMargin = teamALogoVisibleAreaHeight * 0.26f
        val teamAPaddingTop = verticalMargin - teamALogoVisibleAreaHeight * 0.06f
        // A logo taller than the space left under the top padding sits flush at the top. With a
        // half of 93 the padding is 18.6, so a logo taller than 74.4 gets top 0.
        teamALogoBox.top = if ((teamALogo?.height ?: 0) > teamALogoVisibleAreaHeight - teamAPaddingTop) 0f
        else teamAPaddingTop
        teamALogoBox.bottom = teamAOffsetY
        teamALogoBox.left = 0f
        // The logo box spans half the logo offset width, 35 for an offset of 70.
        teamALogoBox.right = teamAPaddingOffsetGlobal / 2f
        // The logo area's right edge later anchors the logo and centers the name.
        BitmapRectUtils.setWidth(teamALogoArea, teamALogoBox.right)
        BitmapRectUtils.alignTo(teamALogoArea, teamALogoBox)

        // The score block is 0 wide for a team with a logo and 10 wide without one at base 200.
        BitmapRectUtils.setWidth(teamAScoreRect, teamAPaddingGlobal)
        BitmapRectUtils.alignTo(teamAScoreRect, teamALogoBox)
        // Rows run from 0.26 to 0.90 of the half height, 24.18 to 83.7 for a half of 93.
        teamAScoreRect.top = (teamALogoVisibleAreaHeight * 0.26).toFloat()
        teamAScoreRect.bottom = (teamALogoVisibleAreaHeight * 0.26).toFloat() + teamAIconHeight
        teamARowRect.top = (teamALogoVisibleAreaHeight * 0.26).toFloat()
        teamARowRect.bottom = (teamALogoVisibleAreaHeight * 0.26).toFloat() + teamAIconHeight
        teamARowRect.left = teamAScoreRect.right
        // Score columns start at this right edge.
        teamARowRect.right = teamARowRect.left + teamAIconHeightGlobal + teamALogoBox.right

        teamBLogoBox.top = teamAOffsetY
        teamBLogoBox.bottom = teamAOffsetY + teamAIconHeight
        teamBLogoBox.left = 0f
        teamBLogoBox.right = teamBPaddingOffsetGlobal / 2f
        BitmapRectUtils.setWidth(teamBLogoArea, teamBLogoBox.right)
        BitmapRectUtils.alignTo(teamBLogoArea, teamBLogoBox)
        BitmapRectUtils.setWidth(teamBScoreRect, teamBPaddingGlobal)
        BitmapRectUtils.alignTo(teamBScoreRect, teamBLogoBox)
        // Team B's row begins 6% of the half height below the midline, 98.58 to 158.1 for a half
        // of 93.
        teamBScoreRect.top = (teamAOffsetY * 0.06).toFloat() + teamAOffsetY
        teamBScoreRect.bottom = (teamAOffsetY * 0.06).toFloat() + teamAOffsetY + teamAIconHeight
        teamBRowRect.top = (teamAOffsetY * 0.06).toFloat() + teamAOffsetY
        teamBRowRect.bottom = (teamAOffsetY * 0.06).toFloat() + teamAOffsetY + teamAIconHeight
        teamBRowRect.left = teamBScoreRect.right
        teamBRowRect.right = teamBRowRect.left + teamAIconWidthGlobal + teamBLogoBox.right

        teamALogoRect.top = teamALogoBox.top
        // Subtracting the scaled width right-aligns the logo in its area; onDraw reads only left
        // and top.
        teamALogoRect.left = teamALogoArea.right - (teamALogo?.width ?: 0)
        teamALogoRect.right = teamALogoBox.left + teamAOffsetY
        teamALogoRect.bottom = teamALogoRect.top + teamAOffsetY

        teamBLogoRect.top = teamBLogoBox.top
        teamBLogoRect.left = teamBLogoArea.right - (teamBLogo?.width ?: 0)
        teamBLogoRect.right = teamBLogoBox.left + teamAOffsetY
        teamBLogoRect.bottom = teamBLogoBox.top + teamAOffsetY

        // Text is 0.37 of the row height, about 22 for 59.52.
        whitePaint.textSize = (teamAIconHeight * 0.37).toFloat()
        blackPaint.textSize = (teamAIconHeight * 0.37).toFloat()
    }

    /**
     * Subtracting the glyph bounds' exact center places the text's visual center at (x, y) on both
     * axes, which is why the paints are left-aligned. textBounds is reused as scratch.
     */
    private fun drawCenteredText(canvas: Canvas, paint: Paint, text: String, x: Float, y: Float) {
        paint.getTextBounds(text, 0, text.length, textBounds)
        canvas.drawText(text, x - textBounds.exactCenterX(), y - textBounds.exactCenterY(), paint)
    }

    /**
     * Paint order matters: backgrounds first, then score blocks, column strip, column values and
     * names, with logos last so they lie on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(teamARowRect, rowPaint)
        canvas.drawRect(teamBRowRect, rowPaint)
        teamAPaint.color = colorTeamA
        canvas.drawRect(teamAScoreRect, teamAPaint)
        teamAPaint.color = colorTeamB
        canvas.drawRect(teamBScoreRect, teamAPaint)
        // Fills the strip to the right of each row, boxWidth wide, covering every score column in
        // the background color.
        for (i in 0..rowCount) {
            canvas.drawRect(
                teamARowRect.right,
                teamARowRect.top,
                boxWidth + teamARowRect.right,
                teamARowRect.bottom,
                rowPaint
            )
            canvas.drawRect(
                teamBRowRect.right,
                teamBRowRect.top,
                boxWidth + teamBRowRect.right,
                teamBRowRect.bottom,
                rowPaint
            )
        }
        val teamARowCenterY = teamARowRect.centerY()
        val teamBRowCenterY = teamBRowRect.centerY()

        // x1 and y1 are the column centers for team A and team B. With columnWidth 54, index 0
        // sits 27 past the row's right edge and index 1 sits 81 past it; columnWidth / 2 is
        // integer division.
        rows.forEachIndexed { index, row ->
            val x1 = teamARowRect.right + (columnWidth / 2 + columnWidth * index)
            val y1 = teamBRowRect.right + (columnWidth / 2 + columnWidth * index)

            // Determinar si es el último set
            val isLastSet = rows.size - setMode == index
            // Obtener los puntajes como números para la comparación
            val teamAScoreValue: Short = row.first.toShortOrNull() ?: 0
            // Non-numeric or out-of-range values count as 0, so ("AD","40") bolds 40.
            val teamBScoreValue: Short = row.second.toShortOrNull() ?: 0
            // resaltar último set
            if (isLastSet) {
                // The highlighted column index is rows.size - setMode; with 3 columns, setMode 1
                // picks index 2 and setMode 2 picks index 1.
                rowPaint.color = highlightColor
                canvas.drawRect(
                    teamARowRect.right + index * columnWidth,
                    teamARowRect.top,
                    teamARowRect.right + index * columnWidth + columnWidth,
                    teamARowRect.bottom,
                    rowPaint
                )
                canvas.drawRect(
                    teamBRowRect.right + index * columnWidth,
                    teamBRowRect.top,
                    teamBRowRect.right + index * columnWidth + columnWidth,
                    teamBRowRect.bottom,
                    rowPaint
                )

                // Only a strictly larger value is bold, so ties stay regular.
                blackPaint.typeface =
                    if (teamAScoreValue > teamBScoreValue) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                drawCenteredText(canvas, blackPaint, row.first, x1.toFloat(), teamARowCenterY)
                blackPaint.typeface =
                    if (teamBScoreValue > teamAScoreValue) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                drawCenteredText(canvas, blackPaint, row.second, y1.toFloat(), teamBRowCenterY)
                // Without this restore, the next onDraw would paint the backgrounds and strip in
                // the highlight color.
                rowPaint.color = backgroundColor
                blackPaint.typeface = Typeface.DEFAULT
            } else {
                // Para el resto de los sets
                whitePaint.typeface =
                    if (teamAScoreValue > teamBScoreValue) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                drawCenteredText(canvas, whitePaint, row.first, x1.toFloat(), teamARowCenterY)
                whitePaint.typeface =
                    if (teamBScoreValue > teamAScoreValue) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                drawCenteredText(canvas, whitePaint, row.second, y1.toFloat(), teamBRowCenterY)
                // The names drawn after the loop use whitePaint and rely on this reset.
                whitePaint.typeface = Typeface.DEFAULT
            }
        }
        // Each name is centered between the logo area's right edge and the row's right edge.
        drawCenteredText(
            canvas, whitePaint, teamAText, (teamALogoArea.right + teamARowRect.right) / 2f, teamARowCenterY
        )
        drawCenteredText(
            canvas,
            whitePaint,
            teamBText,
            (teamBLogoArea.right + teamBRowRect.right) / 2f,
            teamBRowCenterY
        )
        teamALogo?.let { canvas.drawBitmap(it, teamALogoRect.left, teamALogoRect.top, null) }
        teamBLogo?.let { canvas.drawBitmap(it, teamBLogoRect.left, teamBLogoRect.top, null) }
    }

    /**
     * Height is the spec size in every mode, because the AT_MOST branch coerces to itself, and the
     * width spec is ignored. Example: 186 gives a base of 200 and columnWidth 54; 3 columns add
     * 162, for a width of 362.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredHeight = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val finalHeight = when (heightMode) {
            MeasureSpec.EXACTLY, MeasureSpec.UNSPECIFIED -> desiredHeight
            else -> desiredHeight.coerceAtMost(desiredHeight)
        }
        val finalWidth = (desiredHeight / 0.93).toInt()
        columnWidth = (finalWidth * 0.27).toInt()
        boxWidth = rowCount * columnWidth
        val requiredWidth = finalWidth + boxWidth
        setMeasuredDimension(requiredWidth, finalHeight)
    }

    /**
     * Uses the boxWidth from the last measure, so the base width excludes the score columns.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        layoutContent(w, h)
    }

    /**
     * There is no invalidate, so the highlight moves on the next draw; reset also reads setMode.
     */
    fun setSetAndGame(clockStopped: Boolean) {
        setMode = if (clockStopped) 2 else 1
    }

    /**
     * Colors and names change no geometry, so redrawing is enough.
     */
    override fun setTeamAColor(color: Int) {
        colorTeamA = color
        invalidate()
    }

    override fun setTeamAName(teamAName: String) {
        teamAText = teamAName
        invalidate()
    }

    override fun setTeamBColor(color: Int) {
        colorTeamB = color
        invalidate()
    }

    override fun setTeamBName(teamBName: String) {
        teamBText = teamBName
        invalidate()
    }
}
