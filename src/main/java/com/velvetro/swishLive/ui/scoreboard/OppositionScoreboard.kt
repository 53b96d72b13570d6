/*
 * Draws a single-row scoreboard straight onto a Canvas: two team blocks around a centre score, a
 * timer, an optional quarter label, team colour bars, yellow and red card boxes and optional team
 * logos. All geometry lives in reusable RectF fields. layoutBoxes fills them from the view width
 * and the current LogoMode, and onDraw only reads them. layoutBoxes runs from onSizeChanged, and
 * again from setTeamLogos once onMeasure has stored a width, because the logo mode changes the
 * layout ratios. The other setters store their value, and most call invalidate so the next onDraw
 * shows it.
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
import rendering.BitmapRectUtils
import androidx.core.graphics.toColorInt
import com.velvetro.swishLive.models.LiveDetails
import kotlin.math.min
import scorestyle.LogoMode
import scoreview.ScoreView

class OppositionScoreboard(context: Context, set: AttributeSet? = null) : View(context, set), ScoreView {
    private val boardRect = RectF()
    private val teamALogoRect = RectF()
    private val teamAHalfRect = RectF()
    private val scoreRect = RectF()
    private val teamBRect = RectF()
    private val teamBHalfRect = RectF()
    private val teamBLogoRect = RectF()
    private val scoreCenterRect = RectF()
    private val teamAColorBar = RectF()
    private val teamBColorBar = RectF()
    private val quarterRect = RectF()
    private val teamAYellowBox = RectF()
    private val teamBYellowBox = RectF()
    private val teamARedBox = RectF()
    private val teamBRedBox = RectF()
    private var teamALogo: Bitmap? = null
    private var teamBLogo: Bitmap? = null
    /**
     * The bitmaps exactly as passed to setTeamLogos, kept so layoutBoxes can rescale from them
     * whenever the width changes.
     */
    private var teamALogoSource: Bitmap? = null
    private var teamBLogoSource: Bitmap? = null
    var teamAYellowCard = 0
    var teamBYellowCard = 0
    var teamARedCard = 0
    var teamBRedCard = 0
    /**
     * Width saved by onMeasure. It stays zero until the first measure pass, and setTeamLogos
     * checks it to decide whether a layout can run yet.
     */
    private var measuredSize = 0
    var timerText = "00:00"
    var teamAText: String = "TEAM A"
    var teamBText: String = "TEAM B"
    var score: String = "0 - 0"
    var quarterTime: String = ""
    var colorTeamA = "#e92222".toColorInt()
    var colorTeamB = "#fff400".toColorInt()

    private val backgroundPaint = Paint().apply {
        color = "#fffeff".toColorInt(); style = Paint.Style.FILL
    }
    private val accentPaint = Paint().apply {
        color = "#5856D5".toColorInt(); style = Paint.Style.FILL
    }
    private val cardPaint = Paint().apply {
        color = "#fffeff".toColorInt(); style = Paint.Style.FILL
    }
    private val scorePaint = TextPaint().apply {
        isAntiAlias = true; textSize = 16f * resources.displayMetrics.density
        color = Color.BLACK; textAlign =
        Paint.Align.LEFT; typeface = Typeface.DEFAULT_BOLD
    }
    private val teamTextPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = 16f * resources.displayMetrics.density
        color = Color.WHITE
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }
    private val cardCountPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = 16f * resources.displayMetrics.density
        color = Color.WHITE
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * Vertical centre of scoreRect, set by layoutBoxes. The timer, names and score use it as the
     * centre Y for drawCenteredText, not as a real text baseline.
     */
    private var textBaseline = 0f
    override fun setCardCounts(teamAYellow: Int, teamBYellow: Int, teamARed: Int, teamBRed: Int) {
        teamAYellowCard = teamAYellow; teamARedCard = teamARed
        teamBYellowCard = teamBYellow; teamBRedCard = teamBRed
        invalidate()
    }

    override fun reset() {
        score = "2  -  2"
        teamAYellowCard = 1
        teamBYellowCard = 1
        teamARedCard = 1
        teamBRedCard = 1
        timerText = "3:35"
        quarterTime = "QT 1"
        invalidate()
    }

    override fun setTimerAndQuarter(time: String, quarter: String) {
        // An empty quarter keeps the previous label, while the timer text is always replaced.
        if (quarter.isNotEmpty()) {
            quarterTime = quarter
        }
        timerText = time; invalidate()
    }

    override fun setTeamLogos(logoA: Bitmap?, logoB: Bitmap?) {
        // The mode follows which logos are non-null. The else branch is reached only when logoA is
        // null and logoB is not.
        logoMode = when {
            logoA != null && logoB != null -> LogoMode.WithBothLogo
            logoA == null && logoB == null -> LogoMode.WithNone
            logoA != null && logoB == null -> LogoMode.WithOnlyTeamALogo
            else -> LogoMode.WithOnlyTeamBLogo
        }; teamALogo = logoA; teamBLogo = logoB
        teamALogoSource = logoA; teamBLogoSource = logoB
        // Before the first measure there is no width to lay out against, so this is skipped;
        // onSizeChanged lays the boxes out later using the stored logos.
        if (measuredSize > 0) {
            layoutBoxes(measuredSize); invalidate()
        }
    }

    override fun updateScore(scoreA: String, scoreB: String, listA: List<String>?, listB: List<String>?) {
        // The two lists are not used by this view. The score is shown with two spaces on each side
        // of the dash.
        score = "$scoreA  -  $scoreB"
        invalidate()
    }

    private fun layoutBoxes(size: Int) {
        // Every width is a ratio from the logo mode multiplied by the view width, so switching
        // LogoMode resizes all blocks.
        val ratios = logoMode.layoutRatios()
        val boardWidth = ratios.boardWidth * size
        val scoreWidth = ratios.scoreWidth * size
        val teamBWidth = ratios.teamBWidth * size
        val scoreCenterWidth = ratios.scoreCenterWidth * size
        val teamALogoWidth = ratios.teamALogoWidth * size
        val teamBLogoWidth = ratios.teamBLogoWidth * size
        // Board height is one tenth of the width, for example 100 px for a 1000 px view. onMeasure
        // makes the view twice this tall, and the lower half holds the quarter label and the card
        // boxes.
        val height = size * heightRatio
        // Each pass scales from the bitmap given to setTeamLogos, not from an earlier scaled
        // copy.
        if (logoMode == LogoMode.WithBothLogo || logoMode == LogoMode.WithOnlyTeamALogo) {
            teamALogo = teamALogoSource?.let { BitmapRectUtils.scale(it, teamALogoWidth, height) }
        }
        if (logoMode == LogoMode.WithBothLogo || logoMode == LogoMode.WithOnlyTeamBLogo) {
            teamBLogo = teamBLogoSource?.let { BitmapRectUtils.scale(it, teamBLogoWidth, height) }
        }
        // With height 100 the bar height is 7, so the board runs from y 7 to y 93.
        val barHeight = (0.07 * height).toFloat()
        val boldTextScale = 0.3
        val verticalTextScale = (height * boldTextScale).toFloat()
        // Both text paints use 30% of the board height, which is 30 px for height 100.
        teamTextPaint.textSize = verticalTextScale
        scorePaint.textSize = verticalTextScale
        val paintHeight = scorePaint.descent() - scorePaint.ascent()
        boardRect.apply {
            top = 0f + barHeight; right = boardWidth; bottom = height - barHeight
        }
        // Each rect gets its width and is then aligned against the rect set just before it, so
        // these steps must stay in this order. boardRect is then cut back to end at teamAHalfRect,
        // and teamBRect is stretched to end at teamBLogoRect.
        BitmapRectUtils.setWidth(teamAHalfRect, teamALogoWidth / 2f)
        BitmapRectUtils.alignTo(teamAHalfRect, boardRect)
        boardRect.right = teamAHalfRect.right
        BitmapRectUtils.setWidth(teamALogoRect, teamALogoWidth / 2f)
        BitmapRectUtils.alignTo(teamALogoRect, teamAHalfRect)
        BitmapRectUtils.setWidth(scoreRect, scoreWidth)
        BitmapRectUtils.alignTo(scoreRect, teamALogoRect)
        scoreRect.left = teamALogoRect.left
        BitmapRectUtils.setWidth(scoreCenterRect, scoreCenterWidth)
        BitmapRectUtils.alignTo(scoreCenterRect, scoreRect)
        BitmapRectUtils.setWidth(teamBRect, teamBWidth)
        BitmapRectUtils.alignTo(teamBRect, scoreCenterRect)
        BitmapRectUtils.setWidth(teamBLogoRect, teamBLogoWidth / 2f)
        BitmapRectUtils.alignTo(teamBLogoRect, teamBRect)
        teamBRect.right = teamBLogoRect.right
        BitmapRectUtils.setWidth(teamBHalfRect, teamBLogoWidth / 2f)
        BitmapRectUtils.alignTo(teamBHalfRect, teamBLogoRect)

        // The team A bar starts at the logo rect only when a scaled logo exists. Its bottom is top
        // times 1.12, so a bar starting at y 93 ends near 104.2.
        teamAColorBar.apply {
            left = if (teamALogo != null) teamALogoRect.left else scoreRect.left; right =
            scoreRect.right
            top = scoreRect.bottom; bottom = (top * 0.12 + top).toFloat()
        }
        teamBColorBar.apply {
            left = teamBRect.left; right = if (teamBLogo != null) teamBLogoRect.right else teamBRect.right
            top = teamBRect.bottom; bottom = (0.12 * top + top).toFloat()
        }

        val quarterWidthRatio = 0.5F
        // The quarter box is half as wide as the board's right edge after it was cut back, and it
        // is centred on the board. Its bottom is its top plus boardRect.bottom, so with a board
        // bottom of 93 it spans y 93 to 186, inside a measured height of 200.
        val qWidth = boardRect.right * quarterWidthRatio
        quarterRect.apply {
            top = boardRect.bottom; left =
            (boardRect.left + boardRect.width() / 2f) - (qWidth / 2f); right =
            left + qWidth; bottom = top + boardRect.bottom
        }

        // For height 100 each card box is 60 tall and 42 wide. Team A's yellow box starts one box
        // width inside its colour bar, and the red box follows after a 21 px gap. Team B mirrors
        // this from the right end of its bar.
        val yellowBoxV = height * 0.6F
        val yellowBoxH = 0.7F * yellowBoxV
        teamAYellowBox.apply {
            top = teamAColorBar.bottom; bottom = top + yellowBoxV; left =
            teamAColorBar.left + yellowBoxH; right = left + yellowBoxH
        }
        teamARedBox.apply {
            top = teamAColorBar.bottom; bottom = top + yellowBoxV; left =
            teamAYellowBox.right + (0.5 * yellowBoxH).toFloat(); right = left + yellowBoxH
        }
        teamBYellowBox.apply {
            top = teamBColorBar.bottom; bottom = top + yellowBoxV; right =
            teamBColorBar.right - yellowBoxH; left = right - yellowBoxH
        }
        teamBRedBox.apply {
            top = teamBColorBar.bottom; bottom = top + yellowBoxV; right =
            teamBYellowBox.left - (0.5 * yellowBoxH).toFloat(); left = right - yellowBoxH
        }

        // Card count digits are sized to the box width.
        cardCountPaint.textSize = yellowBoxH
        textBaseline = (scoreRect.top + scoreRect.bottom) / 2f
    }

    private val textBounds = Rect()

    /**
     * Centres the glyphs' ink bounds on the given point rather than placing a baseline, so the
     * visual centre does not depend on ascent or descent. textBounds is shared across calls.
     */
    private fun drawCenteredText(canvas: Canvas, paint: TextPaint, text: String, centerX: Float, centerY: Float) {
        paint.getTextBounds(text, 0, text.length, textBounds)
        canvas.drawText(text, centerX - textBounds.exactCenterX(), centerY - textBounds.exactCenterY(), paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Shapes are painted in this order, so later ones cover earlier ones where they overlap.
        // The logos are painted last and sit on top.
        canvas.drawRect(boardRect, backgroundPaint)
        canvas.drawRect(scoreRect, accentPaint)
        canvas.drawRect(teamBRect, accentPaint)
        canvas.drawRect(scoreCenterRect, backgroundPaint)
        // cardPaint is shared, so its colour must be set before each rect it fills.
        cardPaint.color = colorTeamA; canvas.drawRect(teamAColorBar, cardPaint)
        cardPaint.color = colorTeamB; canvas.drawRect(teamBColorBar, cardPaint)

        // The quarter box and its label appear only when a quarter string is set.
        if (quarterTime.isNotEmpty()) {
            canvas.drawRect(quarterRect, accentPaint)
            drawCenteredText(canvas, teamTextPaint, quarterTime, quarterRect.centerX(), quarterRect.centerY())
        }
        drawCenteredText(canvas, scorePaint, timerText, (boardRect.left + boardRect.right) / 2f, textBaseline)
        drawCenteredText(canvas, teamTextPaint, teamAText, (scoreRect.left + scoreRect.right) / 2f, textBaseline)
        // The team B name is centred between the left edges of teamBRect and teamBLogoRect, not
        // across the whole of teamBRect.
        drawCenteredText(canvas, teamTextPaint, teamBText, (teamBRect.left + teamBLogoRect.left) / 2f, textBaseline)
        drawCenteredText(canvas, scorePaint, score, scoreCenterRect.centerX(), textBaseline)

        // A box appears once the count is above zero. The number is printed only from two cards
        // up, so a single card shows as a plain box.
        if (teamAYellowCard > 0) {
            cardPaint.color = yellowCardColor; canvas.drawRect(teamAYellowBox, cardPaint)
            if (teamAYellowCard > 1) drawCenteredText(
                canvas,
                cardCountPaint, teamAYellowCard.toString(),
                teamAYellowBox.centerX(),
                teamAYellowBox.centerY()
            )
        }
        if (teamARedCard > 0) {
            cardPaint.color = redCardColor; canvas.drawRect(teamARedBox, cardPaint)
            if (teamARedCard > 1) drawCenteredText(
                canvas,
                cardCountPaint, teamARedCard.toString(),
                teamARedBox.centerX(),
                teamARedBox.centerY()
            )
        }
        if (teamBYellowCard > 0) {
            cardPaint.color = yellowCardColor; canvas.drawRect(teamBYellowBox, cardPaint)
            if (teamBYellowCard > 1) drawCenteredText(
                canvas,
                cardCountPaint, teamBYellowCard.toString(),
                teamBYellowBox.centerX(),
                teamBYellowBox.centerY()
            )
        }
        if (teamBRedCard > 0) {
            cardPaint.color = redCardColor; canvas.drawRect(teamBRedBox, cardPaint)
            if (teamBRedCard > 1) drawCenteredText(
                canvas,
                cardCountPaint, teamBRedCard.toString(),
                teamBRedBox.centerX(),
                teamBRedBox.centerY()
            )
        }
        // Logos are drawn from y 0 and centred horizontally on the logo rect's edge, using the
        // width of the scaled bitmap.
        teamALogo?.let { canvas.drawBitmap(it, teamALogoRect.left - 0.5F * it.width, 0f, null) }
        teamBLogo?.let { canvas.drawBitmap(it, teamBLogoRect.right - 0.5F * it.width, 0f, null) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec)

        if (widthSpecMode != View.MeasureSpec.UNSPECIFIED && widthSpecMode != View.MeasureSpec.EXACTLY) {
            width = min(width, width)
        }
        // Stored so that setTeamLogos can lay out again after this pass.
        measuredSize = width

        // The measured height is twice the board height: a 1000 px width gives 200 px.
        val height = (width * heightRatio * 2).toInt()
        setMeasuredDimension(width, height)
    }

    /**
     * Default card colours, which setCardsColor can replace.
     */
    private var yellowCardColor = "#f5d80b".toColorInt()
    private var redCardColor = "#f50b0b".toColorInt()

    override fun setCardsColor(cardColor: CardColor) {
        // A null colour keeps the current one. No invalidate is called here, so a new colour shows
        // on the next redraw.
        cardColor.yellowColor?.let {
            yellowCardColor = it.toColorInt()
        }
        cardColor.redColor?.let {
            redCardColor = it.toColorInt()
        }
    }

    /**
     * This layout has no down-and-yard or baseball display, so these calls do nothing.
     */
    override fun setDownYard(downYard: String) {}

    override fun setBaseballInfo(liveDetails: LiveDetails) {}

    override fun setTeamAColor(color: Int) {
        colorTeamA = color; invalidate()
    }

    override fun setTeamAName(teamAName: String) {
        teamAText = teamAName; invalidate()
    }

    override fun setTeamBColor(color: Int) {
        colorTeamB = color; invalidate()
    }

    override fun setTeamBName(teamBName: String) {
        teamBText = teamBName; invalidate()
    }

    private var logoMode = LogoMode.WithNone

    private val heightRatio = 0.1F
    /**
     * Geometry depends only on the width, so the new height is not used.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        layoutBoxes(w)
    }
}
