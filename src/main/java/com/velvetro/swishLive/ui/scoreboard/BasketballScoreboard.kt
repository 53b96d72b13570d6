/*
 * Draws a basketball score bar on a Canvas and implements ScoreView, so callers push names,
 * colours, logos, scores, clock, quarter and card counts through setters. Each setter stores its
 * value and calls invalidate, and onDraw paints from the stored fields. Geometry lives in RectF
 * boxes that layoutBoxes fills from the width. It runs from onSizeChanged, and again from
 * setTeamLogos once a width is known, because logos change the box widths. onMeasure records that
 * width and fixes the height from it.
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
import androidx.core.graphics.toColorInt
import com.velvetro.swishLive.models.LiveDetails
import paints.PaintFactory
import rendering.BitmapRectUtils
import scoreview.ScoreView

/**
 * Basketball board: one bar with, left to right, team A's logo, name and score, the clock with the
 * quarter under it, then team B's score, name and logo. Card counts hang under the team names.
 * Every box is worked out from the view width.
 */
class BasketballScoreboard(context: Context, attrs: AttributeSet? = null) : View(context, attrs), ScoreView {
    /**
     * Texts drawn before any setter runs. reset overwrites the scores, clock and quarter with
     * fixed values.
     */
    var teamAText = "TEAM A"
    var teamBText = "TEAM B"
    var scoreTeamA = "0"
    var scoreTeamB = "0"
    var timerText = "00:00"
    var quarterText = ""
    /**
     * Team colours fill the thin stripe box between each name box and score box.
     */
    var colorTeamA = "#e92222".toColorInt()
    var colorTeamB = "#fff400".toColorInt()
    /**
     * Card counts. A count of 0 draws nothing, 1 draws a bare square, and more puts the number on
     * the square.
     */
    var teamAYellowCard = 0
    var teamBYellowCard = 0
    var teamARedCard = 0
    var teamBRedCard = 0
    /**
     * Card fill colours. setCardsColor replaces each one only when the CardColor's matching entry
     * is non-null.
     */
    private var yellowCardColor = "#f5d80b".toColorInt()
    private var redCardColor = "#f50b0b".toColorInt()
    /**
     * Logos as drawn. After a layout these are the sources scaled to a bar-high square; before the
     * first layout they are the bitmaps exactly as given.
     */
    private var teamALogo: Bitmap? = null
    private var teamBLogo: Bitmap? = null
    /**
     * The unscaled bitmaps, kept so each layout scales from the original rather than from the
     * previous scaled copy.
     */
    private var teamALogoSource: Bitmap? = null
    private var teamBLogoSource: Bitmap? = null
    /**
     * Width from the last onMeasure. Until then it is 0, which makes setTeamLogos skip the layout
     * and leave it to onSizeChanged.
     */
    private var viewWidth = 0

    /**
     * Chained by placeAfter in the bar's left-to-right order. They stay zero-sized until the first
     * layout, so anything drawn before that has no area.
     */
    private val teamALogoBox = RectF()
    private val teamANameBox = RectF()
    private val teamAColorBox = RectF()
    private val scoreABox = RectF()
    private val clockBox = RectF()
    private val quarterBox = RectF()
    private val scoreBBox = RectF()
    private val teamBColorBox = RectF()
    private val teamBNameBox = RectF()
    private val teamBLogoBox = RectF()
    /**
     * Card squares sit below the bar, starting at y = bar, inside the extra half bar of height
     * that onMeasure adds.
     */
    private val teamAYellowBox = RectF()
    private val teamARedBox = RectF()
    private val teamBYellowBox = RectF()
    private val teamBRedBox = RectF()

    /**
     * Fill paints for the boxes. fillPaint is recoloured before each use, so its colour at any
     * moment is whatever it drew last.
     */
    private val darkPaint = PaintFactory.create("#1d1814".toColorInt())
    private val lightPaint = PaintFactory.create("#f8faf9".toColorInt())
    private val accentPaint = PaintFactory.create("#e8bd5e".toColorInt())
    private val fillPaint = PaintFactory.create(Color.WHITE)
    /**
     * Text paints whose sizes layoutBoxes sets as fractions of the bar height; until then they
     * keep the default size.
     */
    private val namePaint = textPaint(Color.WHITE)
    private val scorePaint = textPaint(Color.BLACK)
    private val clockPaint = textPaint(Color.WHITE)
    private val smallPaint = textPaint(Color.BLACK)
    /**
     * Scratch rectangle that drawCenteredText reuses instead of allocating one per text drawn.
     */
    private val textBounds = Rect()

    /**
     * Left alignment matters here. drawCenteredText does its own centring from the measured
     * bounds, so a centre-aligned paint would shift every text by half its width.
     */
    private fun textPaint(color: Int) = TextPaint().apply {
        isAntiAlias = true
        this.color = color
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * The name, colour, score, timer and card setters only store and invalidate. None of them
     * changes the layout, so a new name is drawn centred in the same box.
     */
    override fun setTeamAName(teamAName: String) {
        teamAText = teamAName; invalidate()
    }

    override fun setTeamBName(teamBName: String) {
        teamBText = teamBName; invalidate()
    }

    override fun setTeamAColor(color: Int) {
        colorTeamA = color; invalidate()
    }

    override fun setTeamBColor(color: Int) {
        colorTeamB = color; invalidate()
    }

    /**
     * Setting or clearing a logo changes the box widths, so the layout is redone here once a width
     * is known. Passing null for a team removes its logo square and widens both name boxes.
     */
    override fun setTeamLogos(logoA: Bitmap?, logoB: Bitmap?) {
        teamALogo = logoA
        teamBLogo = logoB
        teamALogoSource = logoA
        teamBLogoSource = logoB
        if (viewWidth > 0) {
            layoutBoxes(viewWidth); invalidate()
        }
    }

    /**
     * listA and listB are not used by this board; only the two score strings are drawn.
     */
    override fun updateScore(scoreA: String, scoreB: String, listA: List<String>?, listB: List<String>?) {
        scoreTeamA = scoreA
        scoreTeamB = scoreB
        invalidate()
    }

    /** An empty quarter keeps the label already shown. */
    override fun setTimerAndQuarter(time: String, quarter: String) {
        if (quarter.isNotEmpty()) quarterText = quarter
        timerText = time
        invalidate()
    }

    /**
     * Both yellow counts come before both red counts in the parameter order.
     */
    override fun setCardCounts(teamAYellow: Int, teamBYellow: Int, teamARed: Int, teamBRed: Int) {
        teamAYellowCard = teamAYellow; teamARedCard = teamARed
        teamBYellowCard = teamBYellow; teamBRedCard = teamBRed
        invalidate()
    }

    /**
     * The colour strings go through toColorInt, which throws IllegalArgumentException on text it
     * cannot parse.
     */
    override fun setCardsColor(cardColor: CardColor) {
        cardColor.yellowColor?.let { yellowCardColor = it.toColorInt() }
        cardColor.redColor?.let { redCardColor = it.toColorInt() }
        invalidate()
    }

    /**
     * This board has nowhere to show baseball details, so the call does nothing.
     */
    override fun setBaseballInfo(liveDetails: LiveDetails) {}

    /**
     * Writes fixed scores, clock, quarter and yellow counts. Names, colours, red counts and logos
     * are left untouched.
     */
    override fun reset() {
        scoreTeamA = "54"
        scoreTeamB = "49"
        timerText = "3:35"
        quarterText = "Q2"
        teamAYellowCard = 1
        teamBYellowCard = 2
        invalidate()
    }

    /**
     * Bar height is a tenth of the width. Logos get a bar-high square only when set; the names
     * share what the logos leave.
     */
    private fun layoutBoxes(w: Int) {
        val bar = w * heightRatio
        val logoA = if (teamALogo != null) bar else 0f
        val logoB = if (teamBLogo != null) bar else 0f
        val stripe = 0.012f * w
        val score = 0.1f * w
        val clock = 0.16f * w
        // Example at w = 1000 with both logos: bar 100, stripe 12, score 100 and clock 160, so
        // each name gets (1000 - 200 - 24 - 200 - 160) / 2 = 208. Without logos each name gets
        // 308. The parts always add up to exactly w.
        val name = (w - logoA - logoB - 2 * stripe - 2 * score - clock) / 2f

        teamALogoBox.set(0f, 0f, logoA, bar)
        placeAfter(teamANameBox, teamALogoBox, name)
        placeAfter(teamAColorBox, teamANameBox, stripe)
        placeAfter(scoreABox, teamAColorBox, score)
        placeAfter(clockBox, scoreABox, clock)
        placeAfter(scoreBBox, clockBox, score)
        placeAfter(teamBColorBox, scoreBBox, stripe)
        placeAfter(teamBNameBox, teamBColorBox, name)
        placeAfter(teamBLogoBox, teamBNameBox, logoB)
        // Half a bar high under the clock, filling the extra half bar that onMeasure reserves.
        quarterBox.set(clockBox.left, clockBox.bottom, clockBox.right, clockBox.bottom + bar * 0.5f)

        // Rescaled from the sources on every layout so the logos track the current bar size. A
        // null source leaves the logo null.
        teamALogo = teamALogoSource?.let { BitmapRectUtils.scale(it, bar, bar) }
        teamBLogo = teamBLogoSource?.let { BitmapRectUtils.scale(it, bar, bar) }

        // Each card is 0.7 card wide and one card tall, with a 0.3 card gap between yellow and
        // red. At bar 100, card is 45, so a square is 31.5 by 45 and team A's yellow starts 22.5
        // in from its name box. Team B mirrors this from the right edge of its name box.
        val card = bar * 0.45f
        teamAYellowBox.set(teamANameBox.left + card * 0.5f, bar, teamANameBox.left + card * 1.2f, bar + card)
        teamARedBox.set(teamAYellowBox.right + card * 0.3f, bar, teamAYellowBox.right + card, bar + card)
        teamBYellowBox.set(teamBNameBox.right - card * 1.2f, bar, teamBNameBox.right - card * 0.5f, bar + card)
        teamBRedBox.set(teamBYellowBox.left - card, bar, teamBYellowBox.left - card * 0.3f, bar + card)

        // At bar 100 the text sizes come to 35 for names, 50 for scores, 40 for the clock, and 30
        // for the quarter and card numbers.
        namePaint.textSize = bar * 0.35f
        scorePaint.textSize = bar * 0.5f
        clockPaint.textSize = bar * 0.4f
        smallPaint.textSize = bar * 0.3f
    }

    /**
     * The chain only holds when each anchor was placed before the box that follows it, so
     * layoutBoxes must keep its order.
     */
    private fun placeAfter(rect: RectF, anchor: RectF, width: Float) {
        BitmapRectUtils.setWidth(rect, width)
        BitmapRectUtils.alignTo(rect, anchor)
    }

    /**
     * Centres on the text's measured ink bounds, which getTextBounds returns relative to the
     * baseline origin. Subtracting their exact centre from the box centre puts the ink's middle on
     * the box's middle, both across and down.
     */
    private fun drawCenteredText(canvas: Canvas, paint: TextPaint, text: String, box: RectF) {
        paint.getTextBounds(text, 0, text.length, textBounds)
        canvas.drawText(text, box.centerX() - textBounds.exactCenterX(), box.centerY() - textBounds.exactCenterY(), paint)
    }

    /**
     * Zero or negative counts draw no card; a single card is a plain square, and only a count of 2
     * or more shows its number.
     */
    private fun drawCard(canvas: Canvas, box: RectF, color: Int, count: Int) {
        if (count <= 0) return
        fillPaint.color = color
        canvas.drawRect(box, fillPaint)
        if (count > 1) drawCenteredText(canvas, smallPaint, count.toString(), box)
    }

    /**
     * Drawing order matters: box fills first, then texts over them, then card squares, and logos
     * last so they sit on top of their dark boxes.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(teamALogoBox, darkPaint)
        canvas.drawRect(teamANameBox, darkPaint)
        fillPaint.color = colorTeamA; canvas.drawRect(teamAColorBox, fillPaint)
        canvas.drawRect(scoreABox, lightPaint)
        canvas.drawRect(clockBox, darkPaint)
        canvas.drawRect(scoreBBox, lightPaint)
        fillPaint.color = colorTeamB; canvas.drawRect(teamBColorBox, fillPaint)
        canvas.drawRect(teamBNameBox, darkPaint)
        canvas.drawRect(teamBLogoBox, darkPaint)

        drawCenteredText(canvas, namePaint, teamAText, teamANameBox)
        drawCenteredText(canvas, scorePaint, scoreTeamA, scoreABox)
        drawCenteredText(canvas, clockPaint, timerText, clockBox)
        drawCenteredText(canvas, scorePaint, scoreTeamB, scoreBBox)
        drawCenteredText(canvas, namePaint, teamBText, teamBNameBox)
        // The accent box and label appear only once a non-empty quarter has been set, and
        // setTimerAndQuarter never sets it back to empty.
        if (quarterText.isNotEmpty()) {
            canvas.drawRect(quarterBox, accentPaint)
            drawCenteredText(canvas, smallPaint, quarterText, quarterBox)
        }
        drawCard(canvas, teamAYellowBox, yellowCardColor, teamAYellowCard)
        drawCard(canvas, teamARedBox, redCardColor, teamARedCard)
        drawCard(canvas, teamBYellowBox, yellowCardColor, teamBYellowCard)
        drawCard(canvas, teamBRedBox, redCardColor, teamBRedCard)

        // Each logo is centred on its box using the bitmap's own width and height.
        teamALogo?.let { canvas.drawBitmap(it, teamALogoBox.centerX() - it.width / 2f, teamALogoBox.centerY() - it.height / 2f, null) }
        teamBLogo?.let { canvas.drawBitmap(it, teamBLogoBox.centerX() - it.width / 2f, teamBLogoBox.centerY() - it.height / 2f, null) }
    }

    /** The height is one and a half bars: the bar, then the quarter and the cards under it. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        viewWidth = width
        // Only the width of the spec is used; the height spec is ignored. The height is 0.15 of
        // the width, truncated, so 1000 wide gives 150 and 1005 gives 150.
        setMeasuredDimension(width, (width * heightRatio * 1.5f).toInt())
    }

    /**
     * The layout is redone on every size change to a positive width. h is not used because every
     * box is derived from w.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w > 0) layoutBoxes(w)
    }

    /**
     * Declared last, but only read by onMeasure and layoutBoxes, which run after construction, so
     * it is already set by then.
     */
    private val heightRatio = 0.1f
}
