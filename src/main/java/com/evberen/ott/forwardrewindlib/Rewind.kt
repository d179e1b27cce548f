/*
 * Draws a circular rewind control, an open arc with a single-stroke arrowhead at its top and a
 * number in its middle, and plays a chained sequence of value animations on each tap.
 * onSizeChanged fixes the arc's bounding box and centre. onDraw rebuilds a shrunk copy of that box
 * from the scale, rotation, opacity and shift fields, and each animator started by the helpers at
 * the end writes one of those fields and invalidates. onTouchEvent counts taps, multiplies the
 * configured step by the count, notifies listeners and launches the chain, whose end callbacks
 * start the next stages. A subclass overriding forward gets the shapes mirrored by a canvas scale,
 * while only the text anchors are mirrored, so digits still read normally.
 */
package com.evberen.ott.forwardrewindlib

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import com.evberen.ott.R

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Open so a subclass can override forward; all drawing state lives in mutable fields that the
 * animators change and onDraw reads.
 */
open class Rewind @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    /**
     * Forward draws this view mirrored: the arc on the left turning the other way, and "+N".
     */
    protected open val forward = false

    companion object {
        /**
         * Step shown in the centre and multiplied by the tap count when r_textInput is absent.
         */
        private const val TEXT_INPUT_DEFAULT = 10
    }

    /**
     * Rotation of the arc start and arrow in degrees; rotateAnimation stores the negated animated
     * value, so it runs from 0 down to -arcRotationAngle and back, turning counterclockwise on
     * screen.
     */
    private var angle = 0f
    /**
     * Inset in pixels applied to every side of the arc box, recomputed each frame as arc centre x
     * times currentScalePercent.
     */
    private var radiusScaleSize = 0f
    /**
     * Driven by alphaAnimation calls with isCircle false, in the range 0 to 255.
     */
    private var currentOpacity = 255 // Arc Center & Shifting Text
    /**
     * Written by alphaAnimation with isCircle true and copied into paintCircle on each draw.
     */
    internal var currentCircleOpacity = 0 // Circle Background
    /**
     * These two flags choose which number onDraw shows, the centred one, the sliding signed one,
     * both or neither; the tap chain flips them at fixed stages.
     */
    internal var showArcCenterText = true
    internal var showShiftingText = false
    /**
     * Shrink fraction: 0 at rest, up to endScale (e.g. 0.04) during the chain.
     */
    private var currentScalePercent = 0f
    /**
     * The setter pushes the color into all three paints and redraws; the initializer assigns the
     * field directly without the setter, so init copies the value into each paint by hand.
     */
    private var _itemColor = Color.parseColor("#000000")
        set(value) {
            field = value
            paintCircle.color = value
            paintArc.color = value
            paintText.color = value
            invalidate()
        }
    /**
     * The setter updates only the arc and text paints, since the circle paint is fill only.
     */
    private var _itemStrokeWidth = 24f
        set(value) {
            field = value
            paintArc.strokeWidth = value
            paintText.strokeWidth = value
            invalidate()
        }
    /**
     * The setter reads itemTextSize, whose getter already returns the new value because field is
     * assigned first.
     */
    private var _itemTextSize = 200f
        set(value) {
            field = value
            paintText.textSize = itemTextSize
            invalidate()
        }
    /**
     * Degrees of arc drawn clockwise from its start; 300 leaves a 60 degree gap.
     */
    private var _sweepAngle = 300f
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Pixels subtracted from the sliding number's x before mirroring; translateXAnimation moves it
     * and the chain sets it back to 0.
     */
    internal var shiftX = 0f
    /**
     * Horizontal length of the arrow stroke; half of it is the right and bottom inset of the arc
     * box. Inflation overwrites it as arcMargin * 10 / 13.
     */
    var arrowMargin = 50f
    /**
     * Top and left inset of the arc box, taken from r_arrowSize at inflation.
     */
    var arcMargin = 65f
    /**
     * Number currently drawn; after a tap it is the step times the tap count.
     */
    private var textInput = TEXT_INPUT_DEFAULT
    /**
     * This view's own r_textInput, set at inflation; both tap counting and the reset read it.
     */
    private var TEXT_INPUT = TEXT_INPUT_DEFAULT
    /**
     * Base duration D in ms; inflation scales the attribute by 10/27, so the default 500 becomes
     * 185, and each stage uses a fraction or multiple of D.
     */
    internal var animationDuration = 500
    /**
     * Width of the signed number in pixels, used to place the sliding number left of the arc.
     */
    internal var measureTextSize = 0f
    internal var arcRotationAngle = 70f
    internal var endScale = 0.04f // 4%
    /**
     * Reused points and rectangle, so drawing allocates none of these; drawArrowHead also mutates
     * the point passed as end.
     */
    private val pointStart = PointF()
    private val pointEnd = PointF()
    private val arcBorderRect = RectF()
    private val arcCenterPointF = PointF()
    /**
     * Stroked rounded paint for arc and arrow, filled paint for the circle, bold centred paint for
     * text.
     */
    private val paintArc: Paint
    private val paintCircle: Paint
    private val paintText: Paint

    /**
     * Taps since the last reset; the runnable below clears it one second after the latest tap.
     */
    var numTaps = 0
    /**
     * Uses the main looper, so the reset and its invalidate run on the UI thread.
     */
    var fastTapHandler = Handler(Looper.getMainLooper())
    var fastTapRunnable = Runnable {
        numTaps = 0
        textInput = TEXT_INPUT
        invalidate()
    }

    /**
     * Interface listeners and lambda callbacks are both kept; each event calls whichever are set,
     * interface first.
     */
    private var onForwardRewindTouch: OnForwardRewindTouch? = null
    private var onAnimationStartListener: OnAnimationStartListener? = null
    var onAnimationStart: (() -> Unit)? = null
    private var onAnimationEndListener: OnAnimationEndListener? = null
    var onAnimationEnd: (() -> Unit)? = null

    /**
     * Private wrappers over the backing fields, so attribute writes go through the paint-updating
     * setters.
     */
    private var itemColor: Int
        get() = _itemColor
        set(value) {
            _itemColor = value
        }
    private var itemStrokeWidth: Float
        get() = _itemStrokeWidth
        set(value) {
            _itemStrokeWidth = value
        }
    private var sweepAngle: Float
        get() = _sweepAngle
        set(value) {
            _sweepAngle = value
        }
    var itemTextSize: Float
        get() = _itemTextSize
        set(value) {
            _itemTextSize = value
        }

    /**
     * Horizontal middle of the view; the arc box starts right of it, so in the rewind layout the
     * arc fills the right half.
     */
    private val centerX get() = width / 2f

    init {
        paintArc = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            color = itemColor
            strokeWidth = itemStrokeWidth
            strokeCap = Paint.Cap.ROUND
        }

        paintCircle = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = itemColor
            alpha = currentCircleOpacity
        }

        paintText = Paint().apply {
            alpha = currentOpacity
            isAntiAlias = true
            style = Paint.Style.FILL
            color = itemColor
            textSize = itemTextSize
            strokeWidth = itemStrokeWidth
            textAlign = Paint.Align.CENTER
            isFakeBoldText = true
        }
        // Must follow the paint setup, because the setters it triggers write into the paints.
        obtainStyledAttributes(attrs, defStyleAttr)
    }

    /**
     * This value shows only until the next tap or reset, since both recompute it from the view's
     * r_textInput.
     */
    fun setTextInput(textInput: Int) {
        this.textInput = textInput
    }

    fun setOnForwardRewindTouchListener(onForwardRewindTouch: OnForwardRewindTouch) {
        this.onForwardRewindTouch = onForwardRewindTouch
    }

    fun setOnAnimationStartListener(onAnimationStartListener: OnAnimationStartListener) {
        this.onAnimationStartListener = onAnimationStartListener
    }

    fun setOnAnimationEndListener(onAnimationEndListener: OnAnimationEndListener) {
        this.onAnimationEndListener = onAnimationEndListener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // For a 400 by 200 view with margins 65 and 50 the centre is (320, 120); at scale 0.04 the
        // inset is 320 * 0.04 = 12.8 px.
        radiusScaleSize = arcCenterPointF.x * currentScalePercent

        // Arc Area
        arcBorderRect.left = centerX + arcMargin + radiusScaleSize
        // Same box as onSizeChanged, inset equally on all sides so its centre stays fixed while it
        // shrinks.
        arcBorderRect.top = arcMargin + radiusScaleSize
        arcBorderRect.right = width - arrowMargin / 2 - radiusScaleSize
        arcBorderRect.bottom = height - arrowMargin / 2 - radiusScaleSize

        // Alphas are reapplied every frame because the color setter replaces a paint's alpha along
        // with its RGB.
        paintCircle.alpha = currentCircleOpacity
        paintText.alpha = currentOpacity

        // The shapes are drawn in the rewind layout and mirrored for forward; the text is not.
        canvas.save()
        // Flips x about the view's middle, so the arc from the right half appears in the left
        // half, turning the other way.
        if (forward) canvas.scale(-1f, 1f, centerX, 0f)

        // Draw arc
        canvas.drawArc(arcBorderRect, 270 + angle, sweepAngle, false, paintArc)

        // The arc starts at 270 degrees, the top in canvas angles, offset by angle, and sweeps
        // clockwise; the circle shares the arc centre with half the box width as radius.
        canvas.drawCircle(
            arcCenterPointF.x,
            arcCenterPointF.y,
            ((arcBorderRect.right - arcBorderRect.left) / 2),
            paintCircle
        )    // Arc Background Circle

        // The stroke starts at the top of the shrunk arc; drawArrowHead overwrites pointEnd.y
        // before using it.
        pointStart.x = arcCenterPointF.x
        pointStart.y = arcMargin + radiusScaleSize
        pointEnd.x = arcCenterPointF.x + arrowMargin
        pointEnd.y = arcMargin
        drawArrowHead(canvas, pointStart, pointEnd) // Draw arrow
        canvas.restore()

        // Set at center of the circle
        val textCenter = (paintText.ascent() + paintText.descent())
        // ascent is negative, so subtracting half of ascent + descent lowers the baseline to
        // centre the glyphs; ascent -150 and descent 40 put the baseline 55 px below the centre.
        if (showArcCenterText) canvas.drawText(
            textInput.toString(),
            mirrorX(arcCenterPointF.x),
            arcCenterPointF.y - textCenter / 2,
            paintText
        )

        // Anchored half the text width left of the arc box and moved further left as shiftX grows;
        // the sign follows forward.
        if (showShiftingText) canvas.drawText(
            (if (forward) "+" else "-") + textInput,
            mirrorX((arcBorderRect.left - measureTextSize / 2) - shiftX),
            arcCenterPointF.y - textCenter / 2,
            paintText
        )
    }

    /**
     * For forward, reflects x across the view: 320 becomes 80 in a 400 px wide view.
     */
    private fun mirrorX(x: Float) = if (forward) width - x else x

    /**
     * Either branch yields end moved toward start by the fraction currentScalePercent, as a new
     * PointF; start (320, 65), end (370, 15) and 0.04 give (368, 17).
     */
    private fun calculateScale(startPoint: PointF, endPoint: PointF, isReverse: Boolean): PointF {
        if (isReverse) {
            val newX = (endPoint.x + ((startPoint.x - endPoint.x) * currentScalePercent))
            val newY = (endPoint.y + ((startPoint.y - endPoint.y) * currentScalePercent))
            return PointF(newX, newY)
        } else {
            val newX = (endPoint.x + ((startPoint.x - endPoint.x) * currentScalePercent))
            val newY = (endPoint.y - (endPoint.y - startPoint.y) * currentScalePercent)
            return PointF(newX, newY)
        }
    }

    /**
     * Degrees to radians.
     */
    private fun toRadian(value: Float) = PI.toFloat() / 180 * value

    /**
     * Paired with rotateY to rotate (x, y) about the arc centre by angle degrees; with y pointing
     * down, the negative angles used here turn points counterclockwise, keeping the arrow on the
     * turning arc's start.
     */
    private fun rotateX(x: Float, y: Float) =
        (x - arcCenterPointF.x) * cos(toRadian(angle)) - (y - arcCenterPointF.y) * sin(toRadian(angle)) + arcCenterPointF.x

    private fun rotateY(x: Float, y: Float) =
        (y - arcCenterPointF.y) * cos(toRadian(angle)) + (x - arcCenterPointF.x) * sin(toRadian(angle)) + arcCenterPointF.y

    /**
     * Draws a single straight stroke with the arc paint from the arc's start to a point up and
     * right of it, both rotated with the arc. The end is pulled toward the start by the current
     * scale, so the stroke shortens as the arc shrinks.
     */
    private fun drawArrowHead(canvas: Canvas?, start: PointF, end: PointF) {
        // At rest with margins 65 and 50 this makes end (370, 15) against start (320, 65), a
        // stroke about 50 px right and 50 px up.
        end.y = arcMargin - arrowMargin + radiusScaleSize
        val transformEnd = calculateScale(start, end, true)

        canvas?.drawLine(
            rotateX(start.x, start.y),
            rotateY(start.x, start.y),
            rotateX((transformEnd.x - 5), transformEnd.y + 5),
            rotateY((transformEnd.x - 5), transformEnd.y + 10),
            paintArc
        )

        end.y = arcMargin + arrowMargin + radiusScaleSize
    }

    /**
     * Sets the unscaled arc box, from arcMargin right of the middle and arcMargin below the top to
     * arrowMargin / 2 inside the right and bottom edges.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        arcBorderRect.set(
            centerX + arcMargin,
            arcMargin,
            width.toFloat() - arrowMargin / 2,
            height.toFloat() - arrowMargin / 2
        )

        // For 400 by 200 with margins 65 and 50 the box is (265, 65, 375, 175) and the centre
        // (320, 120); the top used for y equals arcMargin.
        arcCenterPointF.x = (arcBorderRect.right - arcBorderRect.left) / 2 + arcBorderRect.left
        arcCenterPointF.y = (arcBorderRect.bottom - arcBorderRect.top) / 2 + arcMargin
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only a release counts as a tap; returning true for every event keeps the down event
        // consumed, which Android needs before it delivers the later up.
        if (event.action == MotionEvent.ACTION_UP) {
            // Taps within a second add up: step 10 shows 10, 20, 30 on successive taps.
            numTaps++
            textInput = TEXT_INPUT * numTaps

            // Each tap cancels the pending reset and schedules a new one, so the count resets 1000
            // ms after the last tap.
            fastTapHandler.apply {
                removeCallbacks(fastTapRunnable)
                postDelayed(fastTapRunnable, 1000)
            }

            // Listeners receive the accumulated value before any animation starts.
            onForwardRewindTouch?.onTouch(textInput)
            onAnimationStartListener?.onAnimationStart()
            onAnimationStart?.invoke()
            // Runs alongside the scale below: the centred number fades out over D / 2 (92 ms at D
            // = 185), then opacity returns to 255 with that number hidden.
            alphaAnimation(255, 0, DecelerateInterpolator(), animationDuration / 2L, false)
                .apply {
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            currentOpacity = 255
                            showArcCenterText = false
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }
                    })
                }
            // Shrinks the arc to endScale over D / 4 (46 ms), then starts the rotation and the
            // circle stage at once. Nothing cancels animators from an earlier tap, so a tap
            // mid-chain starts a second chain over the same fields.
            scaleAnimation(0f, endScale, LinearInterpolator(), animationDuration / 4L).apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // Turns to arcRotationAngle over D / 2 with strong deceleration, then
                        // grows and turns back together over D * 17 / 10 (314 ms at D = 185).
                        rotateAnimation(
                            0f,
                            arcRotationAngle,
                            DecelerateInterpolator(4.0f),
                            animationDuration / 2L
                        ).apply {
                            addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {
                                }

                                override fun onAnimationEnd(animation: Animator) {
                                    scaleAnimation(
                                        endScale,
                                        0f,
                                        DecelerateInterpolator(2f),
                                        animationDuration * 17L / 10L
                                    )
                                    rotateAnimation(
                                        arcRotationAngle,
                                        0f,
                                        DecelerateInterpolator(2f),
                                        animationDuration * 17L / 10L
                                    )
                                }

                                override fun onAnimationCancel(animation: Animator) {

                                }

                                override fun onAnimationRepeat(animation: Animator) {

                                }
                            })
                        }
                        // A circle alpha from 0 to 0 over D / 4 only delays the sliding number and
                        // leaves currentCircleOpacity at 0.
                        alphaAnimation(0, 0, DecelerateInterpolator(), animationDuration / 4L, true)
                            .apply {
                                addListener(object : Animator.AnimatorListener {
                                    override fun onAnimationStart(animation: Animator) {

                                    }

                                    override fun onAnimationEnd(animation: Animator) {
                                        currentCircleOpacity = 0
                                        showShiftingText = true
                                        // The sliding number moves from shiftX = arrowMargin / 2
                                        // to centerX - measureTextSize + arcMargin while fading in
                                        // from alpha 76 to 255, both over D * 17 / 10.
                                        val textStartValue = centerX - measureTextSize + arcMargin
                                        translateXAnimation(
                                            arrowMargin / 2,
                                            textStartValue,
                                            DecelerateInterpolator(2f),
                                            animationDuration * 17L / 10L
                                        )
                                        alphaAnimation(
                                            76,
                                            255,
                                            DecelerateInterpolator(2f),
                                            animationDuration * 17L / 10L,
                                            false
                                        ).apply {
                                            addListener(object : Animator.AnimatorListener {
                                                override fun onAnimationStart(animation: Animator) {
                                                }

                                                override fun onAnimationEnd(animation: Animator) {
                                                    // Then it fades out over D / 4; afterwards the
                                                    // centred number returns, the sliding one is hidden,
                                                    // shiftX is reset and a D / 4 fade-in finishes the
                                                    // chain.
                                                    alphaAnimation(
                                                        255,
                                                        0,
                                                        DecelerateInterpolator(),
                                                        animationDuration / 4L,
                                                        false
                                                    ).apply {
                                                        addListener(object :
                                                            Animator.AnimatorListener {
                                                            override fun onAnimationStart(animation: Animator) {
                                                            }

                                                            override fun onAnimationEnd(animation: Animator) {
                                                                showArcCenterText = true
                                                                showShiftingText = false
                                                                shiftX = 0f
                                                                alphaAnimation(
                                                                    0,
                                                                    255,
                                                                    LinearInterpolator(),
                                                                    animationDuration / 4L,
                                                                    false
                                                                ).apply {
                                                                    addListener(object :
                                                                        Animator.AnimatorListener {
                                                                        override fun onAnimationStart(
                                                                            animation: Animator
                                                                        ) {
                                                                        }

                                                                        override fun onAnimationEnd(
                                                                            animation: Animator
                                                                        ) {
                                                                            // At D = 185 this fires about 46 + 46 + 314 + 46 +
                                                                            // 46 = 498 ms after the tap, after the rotation
                                                                            // branch ends at 452 ms.
                                                                            onAnimationEndListener?.onAnimationEnd()
                                                                            onAnimationEnd?.invoke()
                                                                        }

                                                                        override fun onAnimationCancel(
                                                                            animation: Animator
                                                                        ) {

                                                                        }

                                                                        override fun onAnimationRepeat(
                                                                            animation: Animator
                                                                        ) {

                                                                        }
                                                                    })
                                                                }
                                                            }

                                                            override fun onAnimationCancel(animation: Animator) {

                                                            }

                                                            override fun onAnimationRepeat(animation: Animator) {

                                                            }
                                                        })
                                                    }
                                                }

                                                override fun onAnimationCancel(animation: Animator) {

                                                }

                                                override fun onAnimationRepeat(animation: Animator) {

                                                }
                                            })
                                        }
                                    }

                                    override fun onAnimationCancel(animation: Animator) {

                                    }

                                    override fun onAnimationRepeat(animation: Animator) {

                                    }
                                })
                            }
                    }

                    override fun onAnimationCancel(animation: Animator) {

                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }
                })
            }
        }
        return true
    }

    /**
     * Reads the Rewind styleable and derives dependent values; measuring comes last because it
     * needs the text size and textInput set above.
     */
    private fun obtainStyledAttributes(attrs: AttributeSet?, defStyle: Int) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.Rewind, defStyle, 0)
        // An exception from any read skips the remaining reads, leaving their current field
        // values; recycle runs in every case.
        try {
            itemTextSize = attributes.getDimension(R.styleable.Rewind_r_textSize, 200f)
            TEXT_INPUT = attributes.getInteger(R.styleable.Rewind_r_textInput, TEXT_INPUT_DEFAULT)
            textInput = TEXT_INPUT
            itemColor = attributes.getColor(R.styleable.Rewind_r_color, Color.parseColor("#000000"))
            itemStrokeWidth = attributes.getDimension(R.styleable.Rewind_r_strokeWidth, 24f)
            animationDuration = attributes.getInteger(R.styleable.Rewind_r_animationDuration, 500)
            arcRotationAngle = attributes.getFloat(R.styleable.Rewind_r_arcRotationAngle, 70f)
            // r_arrowSize sets the arc inset, and arrowMargin follows as arcMargin * 10 / 13, so
            // 65 gives 50.
            arcMargin = attributes.getDimension(R.styleable.Rewind_r_arrowSize, 65f)
            sweepAngle = attributes.getFloat(R.styleable.Rewind_r_sweepAngle, 300f)
            // Whole percent to fraction: 4 becomes 0.04.
            endScale = attributes.getInteger(R.styleable.Rewind_r_scalePercent, 4) / 100f
            arrowMargin = (arcMargin * 10) / 13
            // Integer math: 500 * 10 / 27 = 185.
            animationDuration = (animationDuration * 10) / 27
            // The width of the inflated value's text, e.g. "+10"; it stays fixed while taps change
            // the number.
            measureTextSize = "+$textInput".run {
                paintText.measureText(this)
            }
        } catch (e: Exception) {

        } finally {
            attributes.recycle()
        }
    }

    /**
     * Each helper builds, configures and starts its own animator and returns it, so callers can
     * attach end listeners that chain the next stage.
     */
    internal fun scaleAnimation(
        startScale: Float,
        endScale: Float,
        interpolator: TimeInterpolator,
        duration: Long
    ) = ValueAnimator.ofFloat().apply {
        setFloatValues(startScale, endScale)
        addUpdateListener {
            // onDraw turns this fraction into the inset.
            currentScalePercent = it.animatedValue as Float
            invalidate()
        }
        this.interpolator = interpolator
        this.duration = duration
        start()
    }

    internal fun rotateAnimation(
        startAngle: Float,
        endAngle: Float,
        interpolator: TimeInterpolator,
        duration: Long
    ) = ValueAnimator.ofFloat().apply {
        setFloatValues(startAngle, endAngle)
        addUpdateListener {
            angle = -1 * (it.animatedValue as Float)
            invalidate()
        }
        this.duration = duration
        this.interpolator = interpolator
        start()
    }

    internal fun alphaAnimation(
        startValue: Int,
        endValue: Int,
        interpolator: TimeInterpolator,
        duration: Long,
        isCircle: Boolean
    ) = ValueAnimator.ofInt().apply {
        setIntValues(startValue, endValue)
        addUpdateListener {
            // isCircle picks which alpha field this animator drives.
            if (isCircle) {
                currentCircleOpacity = it.animatedValue as Int
            } else {
                currentOpacity = it.animatedValue as Int
            }
            invalidate()
        }
        this.duration = duration
        this.interpolator = interpolator
        start()
    }

    internal fun translateXAnimation(
        startX: Float,
        endX: Float,
        interpolator: TimeInterpolator,
        duration: Long
    ) = ValueAnimator.ofFloat().apply {
        setFloatValues(startX, endX)
        addUpdateListener {
            shiftX = it.animatedValue as Float
            invalidate()
        }
        this.duration = duration
        this.interpolator = interpolator
        start()
    }
}
