/*
 * Draws a two-row scoreboard view, with team A on top and team B below. Each row has a coloured
 * header box, a dark runs column carrying the team name, one cell per inning score and a
 * highlighted total, plus an optional team logo. updateScore turns the score lists into
 * inningScores and requests a new layout. onMeasure derives the width from the height and the
 * column count. onSizeChanged and setTeamLogos call layoutElements, which fills the shared RectF
 * fields and the scaled logo bitmaps that onDraw then paints. Which logos are present picks a
 * LogoMode, whose ratios split the space to the left of the inning cells.
 */
package com.velvetro.swishLive.ui.scoreboard

import paints.PaintFactory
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
import rendering.BitmapRectUtils
import scoreview.ScoreView

class BaseballSetScoreboard(
    context: Context,
    attributeSet: AttributeSet?
) : View(context, attributeSet, 0), ScoreView {
    private var teamALogo: Bitmap? = null
    private var teamBLogo: Bitmap? = null
    private var sourceTeamALogo: Bitmap? = null
    private var sourceTeamBLogo: Bitmap? = null
    /**
     * Number of columns in inningScores, totals included; onMeasure multiplies it by inningWidth
     * to size the inning area.
     */
    private var inningCount = 0
    /**
     * Measured size saved by onMeasure; both stay 0 until the first measure, and setTeamLogos
     * skips layout while either is 0.
     */
    private var height = 0
    private var width = 0
    /**
     * inningsWidth is inningCount cells of inningWidth each; onMeasure sets both together.
     */
    private var inningsWidth = 0
    private var inningWidth = 0
    private var teamAName = ""
    private var teamBName = ""
    private var teamAColor = Color.parseColor("#e92222")
    private var teamBColor = Color.parseColor("#fff400")
    /**
     * Pairs of team A and team B text, one pair per column, with the last pair always holding the
     * totals.
     */
    private var inningScores: List<Pair<String, String>> = emptyList()
    private val teamATotalBox = RectF()
    private val teamALogoBox = RectF()
    private val teamALogoPosition = RectF()
    private val teamARunsColumn = RectF()
    private val teamBRunsColumn = RectF()
    private val teamBTotalBox = RectF()
    private val teamBLogoBox = RectF()
    private val teamBLogoPosition = RectF()
    private val teamAHeaderBox = RectF()
    private val teamBHeaderBox = RectF()
    private val teamAHeaderPaint: Paint = PaintFactory.create(Color.parseColor("#1d1814")).apply {
        style = Paint.Style.FILL
    }
    private val linePaint = PaintFactory.create(Color.parseColor("#1d1814")).apply {
        style = Paint.Style.FILL
    }
    private val scorePaint = TextPaint().apply {
        isAntiAlias = true
        color = -1
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT
    }
    private val boldScorePaint = TextPaint().apply {
        isAntiAlias = true
        color = Color.parseColor("#e8bd5e")
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }

    private var logoMode: LogoMode = LogoMode.WithNone

    /**
     * Chosen in setTeamLogos from which logos are non-null. For each team the runs, logo and
     * header fractions add up to 1.0 in every mode; for example, WithOnlyTeamALogo gives team A
     * 0.65 + 0.35 + 0.0 and team B 0.95 + 0.0 + 0.05.
     */
    enum class LogoMode {
        WithOnlyTeamALogo {
            override fun getRatios(): LayoutRatios = LayoutRatios(0.65f, 0.95f, 0.35f, 0.0f, 0.0f, 0.05f)
        },
        WithOnlyTeamBLogo {
            override fun getRatios(): LayoutRatios = LayoutRatios(0.95f, 0.65f, 0.0f, 0.35f, 0.05f, 0.0f)
        },
        WithBothLogo {
            override fun getRatios(): LayoutRatios = LayoutRatios(0.65f, 0.65f, 0.35f, 0.35f, 0.0f, 0.0f)
        },
        WithNone {
            override fun getRatios(): LayoutRatios = LayoutRatios(0.95f, 0.95f, 0.0f, 0.0f, 0.05f, 0.05f)
        };

        abstract fun getRatios(): LayoutRatios
    }

    /**
     * Per-team fractions of the space left of the inning cells: logoScale sizes the runs column,
     * logoOffset the logo area and headerOffset the coloured header.
     */
    class LayoutRatios(
        val logoScaleA: Float,
        val logoScaleB: Float,
        val logoOffsetA: Float,
        val logoOffsetB: Float,
        val headerOffsetA: Float,
        val headerOffsetB: Float
    )

    fun layoutChildren(l: Int, t: Int, r: Int, b: Int) {}

    /**
     * Shows a sample score: innings 6 and 1 with current scores 1 and 6 give columns (6,1) and
     * (1,6), then totals (7,7), so three columns in all.
     */
    override fun reset() {
        updateScore("1", "6", listOf("6"), listOf("1"))
    }

    override fun setTeamLogos(teamALogo: Bitmap?, teamBLogo: Bitmap?) {
        // Both logos null picks WithNone, and a lone team B logo falls through to the else branch.
        logoMode = when {
            teamALogo != null && teamBLogo != null -> LogoMode.WithBothLogo
            teamALogo == null && teamBLogo == null -> LogoMode.WithNone
            teamALogo != null && teamBLogo == null -> LogoMode.WithOnlyTeamALogo
            else -> LogoMode.WithOnlyTeamBLogo
        }

        this.teamALogo = teamALogo
        this.teamBLogo = teamBLogo
        // The unscaled bitmaps are kept separately because layoutElements replaces teamALogo and
        // teamBLogo with scaled copies and must rescale from the originals on each size change.
        sourceTeamALogo = teamALogo
        sourceTeamBLogo = teamBLogo

        // Before the first measure there is no size to lay out against; onSizeChanged runs
        // layoutElements later.
        if (height > 0 && width > 0) {
            layoutElements(width, height)
            invalidate()
        }
    }

    override fun updateScore(scoreA: String, scoreB: String, inningsA: List<String>?, inningsB: List<String>?) {
        // The current score is appended as the last inning before totalling.
        val finalInningsA = inningsA.orEmpty() + scoreA
        val finalInningsB = inningsB.orEmpty() + scoreB

        // Entries that are not integers count as 0 in the total but are still shown as text.
        val totalRunA = finalInningsA.sumBy { it.toIntOrNull() ?: 0 }
        val totalRunB = finalInningsB.sumBy { it.toIntOrNull() ?: 0 }

        // zip keeps only as many columns as the shorter list, while each total sums every entry of
        // its own list.
        inningScores = finalInningsA.zip(finalInningsB)
        inningScores = inningScores.plusElement(Pair(totalRunA.toString(), totalRunB.toString()))

        // The column count changes the measured width, so a new layout is requested as well as a
        // redraw.
        inningCount = inningScores.size
        invalidate()
        requestLayout()
    }

    private fun layoutElements(w: Int, h: Int) {
        val mode = logoMode.getRatios()

        // When w is the width set in onMeasure, this is runPart, the area left of the inning
        // cells. For example, 181 - 81 = 100 with both logos gives runs 65, logo 35 and header 0.
        val blankSpace = w - inningsWidth

        val teamARunsWidth = blankSpace * mode.logoScaleA
        val teamBRunsWidth = blankSpace * mode.logoScaleB

        val teamALogoWidth = blankSpace * mode.logoOffsetA
        val teamBLogoWidth = blankSpace * mode.logoOffsetB

        val teamAHeaderWidth = blankSpace * mode.headerOffsetA
        val teamBHeaderWidth = blankSpace * mode.headerOffsetB

        // Half the height in whole pixels
        val logoDimension = (h / 2).toFloat()

        // Row height is 0.64 of the half height: h = 93 gives logoDimension 46 and rowHeight
        // 29.44.
        val rowHeight = (logoDimension * 0.64).toFloat()

        // The drawn logo is a copy of the original scaled to the logo width and half the height.
        if (logoMode == LogoMode.WithBothLogo || logoMode == LogoMode.WithOnlyTeamALogo) {
            teamALogo = sourceTeamALogo?.let { BitmapRectUtils.scale(it, teamALogoWidth, logoDimension) }
        }

        // In modes without a team's logo, that field keeps the null set by setTeamLogos.
        if (logoMode == LogoMode.WithBothLogo || logoMode == LogoMode.WithOnlyTeamBLogo) {
            teamBLogo = sourceTeamBLogo?.let { BitmapRectUtils.scale(it, teamBLogoWidth, logoDimension) }
        }

        // Works out to 0.20 of logoDimension, which is 9.2 when logoDimension is 46.
        val verticalOffset = logoDimension * 0.26f - logoDimension * 0.06f

        // Team A elements layout
        teamALogoBox.top = if (teamALogo != null && teamALogo!!.height > logoDimension - verticalOffset) {
            // A scaled logo taller than the space below the offset (46 - 9.2 = 36.8 pixels here)
            // starts at the very top instead.
            0f
        } else {
            verticalOffset
        }

        teamALogoBox.bottom = logoDimension
        teamALogoBox.left = 0f
        // The logo box takes half of the logo width, and the total box and header are sized and
        // placed from it through BitmapRectUtils.
        teamALogoBox.right = teamALogoWidth / 2f
        BitmapRectUtils.setWidth(teamATotalBox, teamALogoBox.right)
        BitmapRectUtils.alignTo(teamATotalBox, teamALogoBox)

        BitmapRectUtils.setWidth(teamAHeaderBox, teamAHeaderWidth)
        BitmapRectUtils.alignTo(teamAHeaderBox, teamALogoBox)
        // Team A's header and runs column start 0.26 of logoDimension down and are one rowHeight
        // tall.
        teamAHeaderBox.top = (logoDimension * 0.26).toFloat()
        teamAHeaderBox.bottom = teamAHeaderBox.top + rowHeight

        teamARunsColumn.top = teamAHeaderBox.top
        teamARunsColumn.bottom = teamARunsColumn.top + rowHeight
        teamARunsColumn.left = teamAHeaderBox.right
        // The runs column starts where the header ends and reaches past its own share by the logo
        // box's width.
        teamARunsColumn.right = teamARunsColumn.left + teamARunsWidth + teamALogoBox.right

        // Team B elements layout
        teamBLogoBox.top = logoDimension
        // Team B's logo box begins at the half height and is one rowHeight tall.
        teamBLogoBox.bottom = logoDimension + rowHeight
        teamBLogoBox.left = 0f
        teamBLogoBox.right = teamBLogoWidth / 2f
        BitmapRectUtils.setWidth(teamBTotalBox, teamBLogoBox.right)
        BitmapRectUtils.alignTo(teamBTotalBox, teamBLogoBox)

        BitmapRectUtils.setWidth(teamBHeaderBox, teamBHeaderWidth)
        BitmapRectUtils.alignTo(teamBHeaderBox, teamBLogoBox)
        // Team B's header and runs column sit 1.06 times logoDimension down, which is 48.76 when
        // logoDimension is 46.
        teamBHeaderBox.top = (logoDimension * 0.06).toFloat() + logoDimension
        teamBHeaderBox.bottom = teamBHeaderBox.top + rowHeight

        teamBRunsColumn.top = teamBHeaderBox.top
        teamBRunsColumn.bottom = teamBRunsColumn.top + rowHeight
        teamBRunsColumn.left = teamBHeaderBox.right
        teamBRunsColumn.right = teamBRunsColumn.left + teamBRunsWidth + teamBLogoBox.right

        // Team logo layout
        teamALogoPosition.top = teamALogoBox.top
        // The left edge is the total box's right edge minus the scaled bitmap width; onDraw reads
        // only the left and top of these positions.
        teamALogoPosition.left = teamATotalBox.right - (teamALogo?.width ?: 0)
        teamALogoPosition.right = teamALogoBox.left + logoDimension
        teamALogoPosition.bottom = teamALogoPosition.top + logoDimension

        teamBLogoPosition.top = teamBLogoBox.top
        teamBLogoPosition.left = teamBTotalBox.right - (teamBLogo?.width ?: 0)
        teamBLogoPosition.right = teamBLogoBox.left + logoDimension
        teamBLogoPosition.bottom = teamBLogoBox.top + logoDimension

        // Text size follows the row height: 0.37 times 29.44 is about 10.89.
        scorePaint.textSize = (rowHeight * 0.37).toFloat()
        boldScorePaint.textSize = (rowHeight * 0.37).toFloat()
    }

    /**
     * Reused by drawCenteredText so that drawing allocates no Rect.
     */
    private val textBounds = Rect()

    private fun drawCenteredText(canvas: Canvas, paint: Paint, text: String, x: Float, y: Float) {
        paint.getTextBounds(text, 0, text.length, textBounds)

        // Subtracting the bounds' centre puts the middle of the text's drawn box on (x, y), rather
        // than the start of its baseline.
        val finalY = y - textBounds.exactCenterY()
        val finalX = x - textBounds.exactCenterX()

        canvas.drawText(text, finalX, finalY, paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawRect(teamARunsColumn, linePaint)
        canvas.drawRect(teamBRunsColumn, linePaint)

        // One paint is recoloured for each header box, team A first and then team B.
        teamAHeaderPaint.color = teamAColor

        canvas.drawRect(teamAHeaderBox, teamAHeaderPaint)

        teamAHeaderPaint.color = teamBColor

        canvas.drawRect(teamBHeaderBox, teamAHeaderPaint)

        // Innings backgrounds
        for (i in 0..inningCount) {
            // The inning band starts at each runs column's right edge and is inningsWidth wide,
            // covering all inningCount cells.
            canvas.drawRect(
                teamARunsColumn.right,
                teamARunsColumn.top,
                teamARunsColumn.right + inningsWidth,
                teamARunsColumn.bottom,
                linePaint
            )
            canvas.drawRect(
                teamBRunsColumn.right,
                teamBRunsColumn.top,
                teamBRunsColumn.right + inningsWidth,
                teamBRunsColumn.bottom,
                linePaint
            )
        }

        val yA = teamARunsColumn.centerY()
        val yB = teamBRunsColumn.centerY()

        inningScores.forEachIndexed { i, (runA, runB) ->
            val ia = teamARunsColumn.right + (i * inningWidth) + (inningWidth / 2)
            // Cell centres step by inningWidth, offset by half a cell in whole pixels: with
            // inningWidth 27, column 1 is centred at right + 27 + 13.
            val ix = teamBRunsColumn.right + (i * inningWidth) + (inningWidth / 2)

            // Total column is drawn with the highlight paint
            if (inningScores.size - 1 == i) {
                drawCenteredText(canvas, boldScorePaint, runA, ia, yA)
                drawCenteredText(canvas, boldScorePaint, runB, ix, yB)
            } else {
                // Non-numeric text, or a value outside Short range, compares as 0. The larger
                // score in a column is drawn bold, and a tie leaves both regular.
                val aScore = runA.toShortOrNull() ?: 0
                val bScore = runB.toShortOrNull() ?: 0

                scorePaint.typeface = if (aScore > bScore) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                drawCenteredText(canvas, scorePaint, runA, ia, yA)

                scorePaint.typeface = if (bScore > aScore) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                drawCenteredText(canvas, scorePaint, runB, ix, yB)

                // Reset so the team names drawn next use the regular face.
                scorePaint.typeface = Typeface.DEFAULT
            }
        }

        // Team names are centred between the total box's right edge and the runs column's right
        // edge, on their row's centre line.
        val xA = (teamATotalBox.right + teamARunsColumn.right) / 2f

        drawCenteredText(canvas, scorePaint, teamAName, xA, yA)

        val xB = (teamBTotalBox.right + teamBRunsColumn.right) / 2f

        drawCenteredText(canvas, scorePaint, teamBName, xB, yB)

        // Logos are drawn last, on top of the columns and text, with no paint.
        teamALogo?.let {
            canvas.drawBitmap(it, teamALogoPosition.left, teamALogoPosition.top, null)
        }

        teamBLogo?.let {
            canvas.drawBitmap(it, teamBLogoPosition.left, teamBLogoPosition.top, null)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        if (heightMode != MeasureSpec.UNSPECIFIED && heightMode != MeasureSpec.EXACTLY) {
            height = height.coerceAtMost(height)
        }

        // Width comes from the height alone, and widthMeasureSpec is not read. Height 93 gives
        // runPart 100 and inningWidth 27, so with 3 columns the width is 100 + 81 = 181.
        val runPart = (height / 0.93).toInt()

        inningWidth = (runPart * 0.27).toInt()
        inningsWidth = inningCount * inningWidth
        this.height = height
        width = runPart + inningsWidth
        setMeasuredDimension(width, this.height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Each size change rebuilds the rects and rescales the logos from the source bitmaps.
        layoutElements(w, h)
    }


    /**
     * Defers to the ScoreView interface's own implementation.
     */
    override fun setCardsColor(cardsColor: CardColor) = super.setCardsColor(cardsColor)

    /**
     * The colour and name setters only redraw; they do not change the size, so no layout is
     * requested.
     */
    override fun setTeamAColor(color: Int) {
        teamAColor = color
        invalidate()
    }

    override fun setTeamAName(teamAName: String) {
        this.teamAName = teamAName
        invalidate()
    }

    override fun setTeamBColor(color: Int) {
        teamBColor = color
        invalidate()
    }

    override fun setTeamBName(teamBName: String) {
        this.teamBName = teamBName
        invalidate()
    }

}
