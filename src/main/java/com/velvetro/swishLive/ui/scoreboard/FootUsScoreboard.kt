/*
 * Draws a horizontal scoreboard bar whose boxes, text sizes and logo sizes are all derived from
 * the view width. Callers push state through the ScoreView setters, which store values and call
 * invalidate; setTeamLogos also recomputes the layout when a width is already known. onMeasure
 * records the width and sets the height, onSizeChanged runs layoutForWidth to fill the shared
 * RectF fields and rescale the logos, and onDraw only reads those rectangles along with the stored
 * text and counts. Layout must therefore run after a measure pass and before the first meaningful
 * draw.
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

import com.velvetro.swishLive.models.LiveDetails

import scoreview.ScoreView

import scoremodel.LogoState

class FootUsScoreboard(context: Context, attributeSet: AttributeSet? = null)
    : View(context, attributeSet, 0), ScoreView {


    /**
     * backGroundColor fills lightPaint and lightColor fills backgroundPaint, so the score boxes
     * and the team A name box come out light and the other boxes dark.
     */
    private val backGroundColor = Color.parseColor("#f8faf9")
    private val lightColor = Color.parseColor("#1d1814")
    private val yellowColor = Color.parseColor("#f5d80b")
    private val redColor = Color.parseColor("#f50b0b")

    /**
     * These counts can be assigned directly, but only setCardCounts also calls invalidate. A count
     * of zero hides its card box, and a count above one draws the number on it.
     */
    var teamAYellowCard = 0
    var teamBYellowCard = 0
    var teamARedCard = 0
    var teamBRedCard = 0
    /**
     * The logo fields hold the copies that are drawn, rescaled to bar height by layoutForWidth.
     * The Source fields keep the bitmaps passed to setTeamLogos, so each relayout scales from
     * those rather than from an earlier scaled copy.
     */
    private var teamALogo: Bitmap? = null
    private var teamBLogo: Bitmap? = null
    private var teamALogoSource: Bitmap? = null
    private var teamBLogoSource: Bitmap? = null
    /**
     * Shared vertical centre for all bar text, set by layoutForWidth to the middle of
     * teamAPanelBox.
     */
    private var textBaselineY: Float = 0f
    /**
     * Width from the last onMeasure. It stays zero until the first measure, and setTeamLogos uses
     * that to skip layout.
     */
    private var viewWidth: Int = 0
    /**
     * Every box is allocated once and mutated in place by layoutForWidth, so onDraw creates no
     * rectangles.
     */
    private val timerBox = RectF()
    private val headerBox = RectF()
    private val topStripBox = RectF()
    private val teamALogoBox = RectF()
    private val teamAPanelBox = RectF()
    private val scoreABox = RectF()
    private val teamBPanelBox = RectF()
    private val teamBNameBox = RectF()
    private val teamANameBox = RectF()
    private val teamBLogoBox = RectF()
    private val scoreBBox = RectF()
    private val downYardBox = RectF()
    private val teamAColorBox = RectF()
    private val teamBColorBox = RectF()
    private val teamARedCardBox = RectF()
    private val teamBYellowCardBox = RectF()
    private val teamAYellowCardBox = RectF()
    private val teamBRedCardBox = RectF()
    private val whitePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    private val backgroundPaint = Paint().apply {
        color = lightColor
        style = Paint.Style.FILL
    }
    private val lightPaint = Paint().apply {
        color = backGroundColor
        style = Paint.Style.FILL
    }
    /**
     * These text sizes are only initial. layoutForWidth sets labelPaint and scorePaint to 0.4 of
     * the bar height, and sets downYardPaint from teamAPanelBox.top.
     */
    private val scorePaint = TextPaint().apply {
        isAntiAlias = true
        textSize = 16f * resources.displayMetrics.density
        color = Color.BLACK
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }
    private val labelPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = 16f * resources.displayMetrics.density
        color = Color.WHITE
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }
    private val downYardPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = 16f * resources.displayMetrics.density
        color = Color.WHITE
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }
    var timerText = "1st 00:00"
    var teamAText = "TEAM A"
    var teamBText = "TEAM B"
    var scoreTeamA = "0"
    var scoreTeamB = "0"
    var scoreDownYardText = "1st & 10"
    var colorTeamA = Color.parseColor("#e92222")
    var colorTeamB = Color.parseColor("#fff400")
    /**
     * Bar height as a fraction of width: a 1000 px wide view gets an 80 px bar.
     */
    private val heightRatio = 0.08f
    /**
     * Selects the width ratios in layoutForWidth and decides which logos are rescaled.
     */
    private var logoState: LogoState = LogoState.WithNone

    /**
     * These setters only store the value and invalidate. Colours and text do not change box
     * geometry, so no relayout is needed.
     */
    override fun setTeamAColor(color: Int) {
        this.colorTeamA = color
        invalidate()
    }

    override fun setTeamBColor(color: Int) {
        this.colorTeamB = color
        invalidate()
    }

    override fun setCardsColor(cardColor: CardColor) {
    }

    override fun setTeamAName(teamAName: String) {
        this.teamAText = teamAName
        invalidate()
    }

    override fun setTeamBName(teamBName: String) {
        this.teamBText = teamBName
        invalidate()
    }

    override fun setDownYard(downYard: String) {
        this.scoreDownYardText = downYard
        invalidate()
    }

    override fun setCardCounts(
        teamAYellowCards:Int,
        teamBYellowCards: Int,
        teamARedCards: Int,
        teamBRedCards: Int
    ) {
        this.teamAYellowCard = teamAYellowCards
        this.teamARedCard = teamARedCards
        this.teamBYellowCard = teamBYellowCards
        this.teamBRedCard = teamBRedCards
        invalidate()
    }

    override fun reset() {
        this.scoreTeamA = "2"
        this.scoreTeamB = "2"
        this.teamAYellowCard = 1
        this.teamBYellowCard = 1
        this.teamARedCard = 1
        this.teamBRedCard = 1
        this.timerText = "3:35"
        invalidate()
    }

    /**
     * The quarter comes first, so setTimerAndQuarter("05:12", "2nd") shows "2nd 05:12".
     */
    override fun setTimerAndQuarter(time: String, quarter: String) {
        this.timerText = "$quarter $time"
        invalidate()
    }

    override fun setTeamLogos(teamALogoBitmap: Bitmap?, teamBLogoBitmap: Bitmap?) {
        // The state follows which bitmaps are non-null. For example, (bitmap, null) gives
        // WithOnlyTeamALogo, and the final else covers (null, bitmap).
        logoState = when {
            teamALogoBitmap != null && teamBLogoBitmap != null -> LogoState.WithBothLogo
            teamALogoBitmap == null && teamBLogoBitmap == null -> LogoState.WithNone
            teamALogoBitmap != null && teamBLogoBitmap == null -> LogoState.WithOnlyTeamALogo
            else -> LogoState.WithOnlyTeamBLogo
        }
        this.teamALogo = teamALogoBitmap
        this.teamBLogo = teamBLogoBitmap
        this.teamALogoSource = teamALogoBitmap
        this.teamBLogoSource = teamBLogoBitmap
        // Before the first measure there is no width to lay out against. In that case
        // onSizeChanged runs the layout later and scales these sources.
        if (viewWidth > 0) {
            layoutForWidth(viewWidth)
            invalidate()
        }
    }

    override fun setBaseballInfo(liveDetails: LiveDetails) {
    }

    override fun updateScore(
        scoreTeamA: String,
        scoreTeamB: String,
        scoreTeamADetails: List<String>?,
        scoreTeamBDetails: List<String>?
    ) {
        this.scoreTeamA = scoreTeamA
        this.scoreTeamB = scoreTeamB
        invalidate()
    }

    // The layout always uses the width from the last measure pass
    private fun layoutForWidth(w: Int) {
        // Each width below is a fraction from the current LogoState's ratios multiplied by
        // viewWidth, so a change of logo state redistributes the bar among the boxes.
        logoState.layoutRatios().let {
            val timerWidth = it.timerWidth * viewWidth
            val teamAPanelWidth = it.teamAPanelWidth * viewWidth
            val teamBPanelWidth = it.teamBPanelWidth * viewWidth
            val scoreAWidth = it.scoreAWidth  * viewWidth
            val scoreBWidth = it.scoreBWidth  * viewWidth
            val topStripWidth = it.topStripWidth  * viewWidth
            val teamAccNametWidth = it.teamNameWidth  * viewWidth
            val teamColorStripeWidth = 0.013f * viewWidth
            val downYardWidth = it.downYardWidth  * viewWidth
            // With viewWidth 1000, the bar is 80 px high, lstripOffset is 32 px and each colour
            // stripe is 13 px wide.
            val topStripHeight = viewWidth * heightRatio
            val lstripOffset = 0.4f * topStripHeight

            // Scale the logos to the bar height
            if (logoState == LogoState.WithBothLogo || logoState == LogoState.WithOnlyTeamALogo) {
                // A logo is rescaled only when the state includes it, with the bar height passed
                // as both target dimensions.
                teamALogo = teamALogoSource?.let { logo -> BitmapRectUtils.scale(logo, topStripHeight, topStripHeight) }
            }
            if (logoState == LogoState.WithBothLogo || logoState == LogoState.WithOnlyTeamBLogo) {
                teamBLogo = teamBLogoSource?.let { logo -> BitmapRectUtils.scale(logo, topStripHeight, topStripHeight) }
            }

            // Label and score text share one size: 32 px for an 80 px bar.
            val barTextSize = (topStripHeight * 0.4).toFloat()
            labelPaint.textSize = barTextSize
            scorePaint.textSize = barTextSize
            scorePaint.descent()
            scorePaint.ascent()

            // For an 80 px bar the padding is 5.6 px, so topStripBox runs from 37.6 to 106.4
            // vertically and sits lower by lstripOffset to leave room for the card boxes above it.
            val leftStripeTopPadding = (0.07 * topStripHeight).toFloat()

            // Main bar boxes in order
            topStripBox.top = leftStripeTopPadding + 0f + lstripOffset ; topStripBox.left = 0f; topStripBox.right = topStripWidth/2; topStripBox.bottom = topStripHeight - leftStripeTopPadding + lstripOffset
            // headerBox takes topStripBox.right as its width and is aligned to topStripBox.
            BitmapRectUtils.setWidth(headerBox, topStripBox.right)
            BitmapRectUtils.alignTo(headerBox, topStripBox)

            // Each alignTo call takes the box set just before it as its reference. Reordering
            // these pairs would place a box against a rectangle not yet computed for this width.
            BitmapRectUtils.setWidth(teamAPanelBox, teamAPanelWidth)
            BitmapRectUtils.alignTo(teamAPanelBox, headerBox)
            BitmapRectUtils.setWidth(teamAColorBox, teamColorStripeWidth)
            BitmapRectUtils.alignTo(teamAColorBox, teamAPanelBox)

            BitmapRectUtils.setWidth(scoreABox, scoreAWidth)
            BitmapRectUtils.alignTo(scoreABox, teamAColorBox)

            BitmapRectUtils.setWidth(teamBPanelBox, teamBPanelWidth)
            BitmapRectUtils.alignTo(teamBPanelBox, scoreABox)
            BitmapRectUtils.setWidth(teamBColorBox, teamColorStripeWidth)
            BitmapRectUtils.alignTo(teamBColorBox, teamBPanelBox)

            BitmapRectUtils.setWidth(scoreBBox, scoreBWidth)
            BitmapRectUtils.alignTo(scoreBBox, teamBColorBox)

            // The team name width is split in half between the two name boxes.
            BitmapRectUtils.setWidth(teamANameBox, teamAccNametWidth/2)
            BitmapRectUtils.alignTo(teamANameBox, scoreBBox)
            BitmapRectUtils.setWidth(teamBNameBox, teamAccNametWidth/2)
            BitmapRectUtils.alignTo(teamBNameBox, teamANameBox)

            BitmapRectUtils.setWidth(timerBox, timerWidth)
            BitmapRectUtils.alignTo(timerBox, teamBNameBox)
            BitmapRectUtils.setWidth(downYardBox, downYardWidth)
            BitmapRectUtils.alignTo(downYardBox, timerBox)

            downYardPaint.textSize = teamAPanelBox.top * 0.7f
            // This midpoint is the y coordinate that drawCenteredText centres every bar label and
            // score on.
            textBaselineY = (teamAPanelBox.top + teamAPanelBox.bottom) / 2f

            // Team logo boxes, one bar height square
            teamALogoBox.top = topStripBox.top - leftStripeTopPadding
            teamALogoBox.left = teamALogoBox.left
            // Both logo boxes are topStripHeight square, which matches the size passed to the logo
            // scaling above.
            teamALogoBox.right = teamALogoBox.left + topStripHeight
            teamALogoBox.bottom = teamALogoBox.top + topStripHeight

            // The team B logo box is anchored at the left edge of teamANameBox, with the same
            // upward offset as team A's logo box.
            teamBLogoBox.top = teamANameBox.top - leftStripeTopPadding
            teamBLogoBox.left = teamANameBox.left
            teamBLogoBox.right = teamANameBox.left + topStripHeight
            teamBLogoBox.bottom = teamANameBox.top + topStripHeight

            // Card boxes above the team panels
            val cardSpace = 0.9f * lstripOffset
            // Card boxes span from the top of the view down to the panel top. With an 80 px bar,
            // cardSpace is 28.8 px, so each box is 28.8 px wide and team A's first box starts 28.8
            // px inside the panel.
            teamARedCardBox.top = 0f
            teamARedCardBox.bottom = teamAPanelBox.top
            teamARedCardBox.left = teamAPanelBox.left + cardSpace
            teamARedCardBox.right = teamARedCardBox.left + cardSpace
            // Boxes in a pair are separated by half a card width: 14.4 px in the 80 px example.
            val extraCardGap = (0.5f * cardSpace)
            teamAYellowCardBox.top = 0f
            teamAYellowCardBox.bottom = teamAPanelBox.top
            teamAYellowCardBox.left =  teamARedCardBox.right+extraCardGap
            teamAYellowCardBox.right = teamAYellowCardBox.left + cardSpace

            teamBYellowCardBox.top = 0f
            teamBYellowCardBox.bottom = teamBPanelBox.top
            // Team B's boxes are placed right to left from the panel's right edge, mirroring team
            // A's boxes.
            teamBYellowCardBox.right = teamBPanelBox.right - cardSpace
            teamBYellowCardBox.left = teamBYellowCardBox.right-cardSpace
            teamBRedCardBox.top = 0f
            teamBRedCardBox.bottom = teamBPanelBox.top
            teamBRedCardBox.right = teamBYellowCardBox.left - extraCardGap
            teamBRedCardBox.left = teamBRedCardBox.right - cardSpace
        }
    }

    /**
     * Subtracting the glyph-bounds centre puts the ink centre on (cx, cy). For bounds 0..40 by
     * -24..0, the text is drawn at x = cx - 20 with its baseline at cy + 12.
     */
    private fun drawCenteredText(canvas: Canvas, paint: TextPaint, text: String, cx: Float, cy: Float) {
        paint.getTextBounds(text, 0, text.length, textBounds)
        canvas.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint)
    }

    /**
     * This Rect is reused by every drawCenteredText call, which avoids an allocation per string
     * per frame.
     */
    private val textBounds = Rect()

    /**
     * Draw order sets the layering: box fills first, then cards, then text, with logos painted on
     * top of everything.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw main background & panels/boxes
        canvas.drawRect(headerBox, backgroundPaint)
        canvas.drawRect(teamAPanelBox, backgroundPaint)
        // whitePaint is shared by every coloured fill, so its colour must be set right before each
        // drawRect that uses it.
        whitePaint.color = colorTeamA
        canvas.drawRect(teamAColorBox, whitePaint)
        canvas.drawRect(scoreABox, lightPaint)
        canvas.drawRect(teamBPanelBox, backgroundPaint)
        whitePaint.color = colorTeamB
        canvas.drawRect(teamBColorBox, whitePaint)
        canvas.drawRect(scoreBBox, lightPaint)
        canvas.drawRect(teamANameBox, lightPaint)
        canvas.drawRect(teamBNameBox, backgroundPaint)
        canvas.drawRect(timerBox, backgroundPaint)
        canvas.drawRect(downYardBox, backgroundPaint)

        // Draw cards as within scoreboard, number always centered if count > 1
        if (teamAYellowCard > 0) {
            // A card box is filled only when its count is positive, and the count is written over
            // it only when it is above one, so a single card shows as a plain square.
            whitePaint.color = yellowColor
            canvas.drawRect(teamARedCardBox, whitePaint)
            if (teamAYellowCard > 1) {
                drawCenteredText(canvas, downYardPaint, teamAYellowCard.toString(), teamARedCardBox.centerX(), teamARedCardBox.centerY())
            }
        }
        if (teamARedCard > 0) {
            whitePaint.color = redColor
            canvas.drawRect(teamAYellowCardBox, whitePaint)
            if (teamARedCard > 1) drawCenteredText(canvas, downYardPaint, teamARedCard.toString(), teamAYellowCardBox.centerX(), teamAYellowCardBox.centerY())
        }
        if (teamBYellowCard > 0) {
            whitePaint.color = yellowColor
            canvas.drawRect(teamBYellowCardBox, whitePaint)
            if (teamBYellowCard > 1) drawCenteredText(canvas, downYardPaint, teamBYellowCard.toString(), teamBYellowCardBox.centerX(), teamBYellowCardBox.centerY())
        }
        if (teamBRedCard > 0) {
            whitePaint.color = redColor
            canvas.drawRect(teamBRedCardBox, whitePaint)
            if (teamBRedCard > 1) drawCenteredText(canvas, downYardPaint, teamBRedCard.toString(), teamBRedCardBox.centerX(), teamBRedCardBox.centerY())
        }

        // Text: always center horizontally and vertically within their box
        drawCenteredText(canvas, labelPaint, timerText, (timerBox.left + timerBox.right) / 2f, textBaselineY)
        // All bar text uses textBaselineY and differs only by the horizontal centre of its box.
        drawCenteredText(canvas, labelPaint, teamAText, (teamAPanelBox.left + teamAPanelBox.right) / 2f, textBaselineY)
        drawCenteredText(canvas, labelPaint, teamBText, (teamBPanelBox.left + teamBPanelBox.right) / 2f, textBaselineY)
        drawCenteredText(canvas, labelPaint, scoreDownYardText, (downYardBox.left + downYardBox.right) / 2f, textBaselineY)
        drawCenteredText(canvas, scorePaint, scoreTeamA, (scoreABox.left + scoreABox.right)/2, textBaselineY)
        drawCenteredText(canvas, scorePaint, scoreTeamB, (scoreBBox.left + scoreBBox.right)/2, textBaselineY)

        // Logos: drawn at the top-left corner of their boxes
        teamALogo?.let {
            // Each logo is drawn unscaled at the top-left corner of its box, at whatever size
            // layoutForWidth produced.
            canvas.drawBitmap(it, teamALogoBox.left, teamALogoBox.top, null)
        }
        teamBLogo?.let {
            canvas.drawBitmap(it, teamBLogoBox.left, teamBLogoBox.top, null)
        }
    }

    /**
     * Only the width spec is read; the height is derived from the width alone.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = (Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec))).let {
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ||
                MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(widthMeasureSpec) else it
        }
        // For a 1000 px width: h is 80, logoSize is 32, and the measured height is 32 * 2 + 80 =
        // 144.
        val h = (widthSize * heightRatio).toInt()
        viewWidth = widthSize
        val logoSize = (0.4f * h).toInt()
        val measuredHeight = logoSize * 2 + h
        setMeasuredDimension(widthSize, measuredHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // A zero width would make every box empty, so layout runs only for a positive width.
        if (w > 0) {
            layoutForWidth(w)
        }
    }

}
