/*
 * Draws a rounded progress bar that fills left-to-right or bottom-to-top, in a solid color or
 * through a cached linear gradient. onMeasure stores the size in viewWidth and viewHeight.
 * onSizeChanged turns that size into the clip path and drops the cached gradient. onDraw paints
 * the full background and then the filled part scaled by progress/max. Callers either push values
 * through setProgress or call start, which runs a repeating animator feeding 1 to 100 into
 * setProgress until stop or complete cancels it.
 */
package com.garrilix.walk.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.garrilix.walk.R;

public class BatteryProgressView extends View {

    /**
     * 水平方向
     */
    private static final int HORIZONTAL = 0;

    /**
     * True from start until stop or complete. onAnimatorUpdate ignores ticks while it is false, so
     * ticks delivered after stop leave progress alone.
     */
    private boolean running;

    /**
     * 圆角
     */
    private float roundRadius;

    /**
     * 方向：HORIZONTAL 为水平，其他为竖直
     */
    private int orientation;

    /**
     * 进度背景色
     */
    private int backgroundColor;

    /**
     * 进度条填充色
     */
    private int progressColor;

    /**
     * 进度
     */
    private float progress;

    /**
     * 进度最大值
     */
    private float max = 100;

    /**
     * Recreated on every start call, so each run begins again at 1.
     */
    private ValueAnimator animator;
    private Matrix gradientMatrix;
    private Paint paint;
    private RectF progressRect;
    private LinearGradient gradient;
    /**
     * Colors the cached gradient was built with; onDraw compares them with the current gradient
     * colors to decide whether to rebuild it.
     */
    private int lastGradientStartColor;
    private int lastGradientEndColor;

    /**
     * Set only by setGradientColors and never cleared, so once gradient colors are given the fill
     * always uses the shader.
     */
    private boolean gradientEnabled;
    private int gradientStartColor;
    private int gradientEndColor;
    private Path clipPath;
    /**
     * Filled by onMeasure and used for all drawing and for the clip path, instead of getWidth and
     * getHeight.
     */
    private int viewWidth;
    private int viewHeight;

    public BatteryProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAnimator() {
        // Runs linearly from 1 to 100 over 3000 ms and repeats forever. With the default max of
        // 100, the bar sweeps from nearly empty to full every three seconds and then jumps back.
        animator = ValueAnimator.ofFloat(1f, 100f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> onAnimatorUpdate(animation));
    }

    public BatteryProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Unset attributes fall back to a green fill, a transparent background, horizontal
        // orientation and square corners.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BatteryProgressView);
        progressColor = typedArray.getColor(R.styleable.BatteryProgressView_bpvProgressColor, Color.GREEN);
        backgroundColor = typedArray.getColor(R.styleable.BatteryProgressView_bpvBackgroundColor, Color.TRANSPARENT);
        orientation = typedArray.getInt(R.styleable.BatteryProgressView_bpvOrientation, HORIZONTAL);
        roundRadius = typedArray.getDimension(R.styleable.BatteryProgressView_bpvRoundRadius, 0);
        typedArray.recycle();

        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressRect = new RectF();
        clipPath = new Path();
    }

    private void onAnimatorUpdate(ValueAnimator animator) {
        float value = (float) animator.getAnimatedValue();
        if (running) {
            setProgress(value);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Keeps everything drawn inside the rounded outline that onSizeChanged built.
        if (roundRadius > 0) {
            canvas.clipPath(clipPath);
        }


        try {

            // The background is drawn first at full size, with the shader cleared so the previous
            // frame's gradient does not tint it.
            progressRect.set(0, 0, viewWidth, viewHeight);
            paint.setShader(null);
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(progressRect, roundRadius, roundRadius, paint);
            // Fraction filled: progress 25 with max 100 gives 0.25.
            float currentProgress = progress / max;

            // 绘制进度
            if (orientation == HORIZONTAL) {
                // For example, width 200 at 0.25 fills x from 0 to 50.
                progressRect.set(0, 0, viewWidth * currentProgress, viewHeight);
            } else {
                // Vertical bars fill from the bottom: height 80 at 0.25 gives a top of 60, so y 60
                // to 80 is drawn.
                progressRect.set(0, viewHeight - viewHeight * currentProgress, viewWidth, viewHeight);
            }


            // At zero the rect is still drawn, but transparent, so only the background shows.
            if (currentProgress != 0) {
                if (gradientEnabled) {
                    // Rebuilding only on a color or size change avoids allocating a shader on every
                    // frame.
                    if (gradient == null || gradientStartColor != lastGradientStartColor || gradientEndColor != lastGradientEndColor) {
                        lastGradientStartColor = gradientStartColor;
                        lastGradientEndColor = gradientEndColor;
                        // The gradient runs vertically over the top two thirds and is then
                        // mirrored. With height 90 it goes start-to-end over y 0 to 60 and
                        // reverses beyond that.
                        gradient = new LinearGradient(0, 0, 0, viewHeight * 2 / 3, gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR);
                        // The matrix is made once per size, so its rotation centre is the view's
                        // centre.
                        if (gradientMatrix == null) {
                            gradientMatrix = new Matrix();
                            if (orientation == HORIZONTAL) {
                                // Rotation about the view centre. 180 degrees reverses the
                                // vertical gradient for horizontal bars; 90 degrees turns it to
                                // run along the x axis for vertical bars.
                                gradientMatrix.setRotate(180, viewWidth / 2, viewHeight / 2);
                            } else {
                                gradientMatrix.setRotate(90, viewWidth / 2, viewHeight / 2);
                            }
                        }
                        gradient.setLocalMatrix(gradientMatrix);
                    }

                    // While a shader is set it supplies the fill colors; the paint color
                    // contributes only its alpha.
                    paint.setColor(progressColor);
                    paint.setShader(gradient);
                } else {
                    paint.setShader(null);
                    paint.setColor(progressColor);
                }
            } else {
                paint.setShader(null);
                paint.setColor(Color.TRANSPARENT);
            }

            canvas.drawRoundRect(progressRect, roundRadius, roundRadius, paint);
        } catch (Exception e) {
            // A drawing error is printed, and the frame keeps whatever was drawn before it.
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // UNSPECIFIED yields 0, so the view gets a size only from a bounding parent. AT_MOST takes
        // the whole offered size, so wrap_content fills the available space.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSize;
        } else {
            viewWidth = 0;
        }

        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            viewHeight = heightSize;
        } else {
            viewHeight = 0;
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        progressRect.set(0, 0, viewWidth, viewHeight);
        clipPath.reset();
        clipPath.addRoundRect(progressRect, roundRadius, roundRadius, Path.Direction.CW);
        // The gradient and its matrix are rebuilt for the new size on the next draw.
        gradient = null;
        gradientMatrix = null;
    }


    public synchronized void setMax(float max) {
        // Zero is accepted. No redraw is requested here; the new max shows on the next setProgress
        // or draw.
        if (max < 0) {
            throw new IllegalArgumentException("value can not be negative");
        }
        this.max = max;
    }

    public synchronized void setProgress(float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("value can not be negative");
        }
        // Values above max are clamped, e.g. 130 with max 100 stores 100. postInvalidate may be
        // called from any thread.
        this.progress = Math.min(progress, max);
        postInvalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void complete() {
        // Cancels the animation before writing the full value, so a later tick cannot replace it.
        // With a max below 100, the clamp stores max.
        stop();
        setProgress(100);
    }

    public void start() {
        // Calls made while running are ignored, so only one animator feeds the bar.
        if (running) return;
        initAnimator();
        running = true;
        animator.start();
    }

    public void setGradientColors(int startColor, int endColor) {
        // No redraw is requested here. The next onDraw sees the changed colors and rebuilds the
        // shader.
        this.gradientEnabled = true;
        this.gradientStartColor = startColor;
        this.gradientEndColor = endColor;
    }

    public void stop() {
        running = false;
        if (animator != null) {
            animator.cancel();
        }
    }
}
