/*
 * Draws a water-fill progress indicator: two sine waves of one shared shape, at different offsets,
 * fill each pixel column from the water surface down to the bottom, clipped to an outline with a
 * curved bottom. onSizeChanged must run before onDraw because it builds the wave arrays, the clip
 * path and the scroll speeds. Each onDraw rotates the waves by the current offsets, then advances
 * the offsets and requests another frame, so the waves keep scrolling. progress/max sets the water
 * level, and the optional animator drives progress from 3 to 100 in a loop.
 */
package com.garrilix.walk.home.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.garrilix.walk.R;

public class WaveProgressView extends View {

    // 驱动进度值的动画
    private ValueAnimator animator;
    /**
     * Run at the end of every animator cycle, before the next one begins.
     */
    private Runnable animatorReplaceListener;//Aniamtor切换回调
    //绘制区
    private final int defaultWaveColor = Color.parseColor("#a1ccf2");
    private int waveColor;// 水波颜色
    private Path wavePath;// 绘制区域（底部为弧形）的路径
    private Paint frontPaint;// 前水波画笔
    private Paint backPaint;// 后水波画笔
    private float waveHeight;
    /**
     * One full sine period across the view width, shifted down by waveHeight so every value lies
     * between -2*waveHeight and 0.
     */
    private float[] baseWave;// 水波基础数组
    private int viewWidth;// 绘制View的宽度
    private int viewHeight;// 绘制View的高度
    /**
     * Offsets are kept within the array length because shiftWaves uses them as split points in
     * baseWave.
     */
    private int frontOffset;// 水波偏移量
    private int backOffset;
    private float[] waveFront;// 水波数组
    private float[] backWave;
    private int frontSpeed;// 水波平移速度
    private int backSpeed;// 水波平移速度
    //流程控制
    private boolean stopped;// 是否已停止
    //进度区
    private int max;// 最大进度值
    private int progress;// 当前进度值
    protected Context context;

    public WaveProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 将base数组整体切分成前后两部分，将后面部分直接补到前面，实现平移
     */
    private void shiftWaves() {
        // Rotates baseWave left by each offset. For example, with width 5 and offset 2, waveFront
        // becomes base[2..4] followed by base[0..1].
        int shift;

        shift = baseWave.length - frontOffset;
        System.arraycopy(baseWave, frontOffset, waveFront, 0, shift);
        System.arraycopy(baseWave, 0, waveFront, shift, frontOffset);

        shift = baseWave.length - backOffset;
        System.arraycopy(baseWave, backOffset, backWave, 0, shift);
        System.arraycopy(baseWave, 0, backWave, shift, backOffset);
    }

    /**
     * dp转px
     */
    private int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
         TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveProgressView);
        waveColor = a.getColor(R.styleable.WaveProgressView_wave_color, defaultWaveColor);
        max = a.getInt(R.styleable.WaveProgressView_wave_max, 100);
        // The default of 15 is taken as pixels, because getDimension returns pixel values.
        waveHeight = a.getDimension(R.styleable.WaveProgressView_wave_height, 15f);
        wavePath = new Path();
        frontPaint = new Paint();
        frontPaint.setStyle(Paint.Style.FILL);
        frontPaint.setColor(waveColor);
        frontPaint.setAntiAlias(false);
        PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        backPaint = new Paint();
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(waveColor);
        backPaint.setAntiAlias(false);
        @SuppressWarnings("unused")
        Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        // Setting progress here also requests a redraw, so the XML progress value shows on the
        // first frame.
        setProgress(a.getInt(R.styleable.WaveProgressView_wave_progress, 0));
        a.recycle();

    }

    private void setupAnimator() {
        // The animated value is cut to an int in the update listener, so progress steps through
        // 3..100 over each 3.5-second cycle and then jumps back to 3.
        animator = ValueAnimator.ofFloat(3, 100);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(3500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                // Once stopAnimation has set this flag, any update that arrives before the cancel
                // takes effect no longer changes progress.
                if (!stopped) {
                    setProgress((int) value);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // Gives the caller a chance to act each time the fill restarts from the bottom.
                if (animatorReplaceListener != null) {
                    animatorReplaceListener.run();
                }
            }
        });
    }

    public int getMax() {
        return max;
    }

    //当前值
    public int getProgress() {
        return progress;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画水波界面
        canvas.save();
        // 按绘制区域路径裁剪
        canvas.clipPath(wavePath);
        shiftWaves();// 将水波向左移动
        // 根据进度计算水面的Y坐标
        float waveY = viewHeight - (float) progress / (float) max * viewHeight;

        // 画出水波，遍历数组，在响应的位置画线，就是一个水波图了
        for (int i = 0; i < viewWidth; i++) {
            // Because waveFront values are 0 or negative, each column starts at or below waveY, so
            // the crests sit at the level line and the troughs are 2*waveHeight lower.
            canvas.drawLine(i, waveY - waveFront[i], i, viewHeight, frontPaint);
        }
        // 画后水波
        for (int i = 0; i < viewWidth; i++) {
            // The back wave is drawn second, so where the two overlap its paint covers the front
            // wave.
            canvas.drawLine(i, waveY - backWave[i], i, viewHeight, backPaint);
        }
        // 恢复，会取消绘制水波之前的裁剪区域，以便刷新界面进行动态效果
        canvas.restore();// 此时保存点是在画波形前生成的，这一段时间给画布只做的一个操作是画波形
        // 实现移动效果
        frontOffset += frontSpeed;
        backOffset += backSpeed;
        // 到宽度值后又从头执行
        if (frontOffset >= viewWidth) {
            frontOffset = 0;
        }
        if (backOffset > viewWidth) {
            backOffset = 0;
        }
        // 水波动画效果，动态绘制的过程
        if (waveHeight > 0) {
            // The view keeps redrawing itself on every frame for as long as waveHeight is
            // positive, even when progress does not change.
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The offsets index the new arrays, so they start again from the left edge.
        frontOffset = 0;
        backOffset = 0;
        // 创建与View宽度等长的数组来保存水波
        baseWave = new float[viewWidth];
        waveFront = new float[viewWidth];
        backWave = new float[viewWidth];
        // 根据View宽度生成对应的水波，共viewWidth个点
        final float mCycleFactorW = (float) (2 * Math.PI / viewWidth);
        for (int i = 0; i < viewWidth; i++) {
            // Using 2π/width fits exactly one period across the view, so the rotated copies join
            // smoothly at the seam.
            baseWave[i] = (float) (waveHeight * Math.sin(mCycleFactorW * i) - waveHeight);
        }
        // 绘制区域（底部为弧形），用Path表示
        wavePath.reset();
        wavePath.moveTo(0, 0);
        wavePath.lineTo(viewWidth, 0);
        wavePath.lineTo(viewWidth, viewHeight - 15);
        // With its control point at (w/2, h+15), the quadratic curve's midpoint is at 0.25(h-15) +
        // 0.5(h+15) + 0.25(h-15) = h. The arc therefore dips to the bottom edge in the middle and
        // rises to h-15 at each side.
        wavePath.quadTo(viewWidth / 2f, viewHeight + 15, 0, viewHeight - 15);
        wavePath.close();
        @SuppressWarnings("unused")
        Rect mPicFrameRect = new Rect(0, 0, viewWidth, viewHeight);
        // 计算每帧水波平移的像素数，按330dp宽度等比换算
        frontSpeed = viewWidth * dpToPx(context, 4) / dpToPx(context, 330);
        backSpeed = viewWidth * dpToPx(context, 6) / dpToPx(context, 330);
    }

    public void setAnimatorReplaceListener(Runnable runnable) {
        this.animatorReplaceListener = runnable;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @SuppressLint("DefaultLocale")
    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate is used here because the method is called from the animator callback as
        // well as from the UI.
        postInvalidate();
    }

    /**
     * 设置水波颜色
     */
    public void setWaveColor(int waveColor) {
        // Both paints get the same color. The waveColor field keeps the value it had at inflation.
        frontPaint.setColor(waveColor);
        backPaint.setColor(waveColor);
        invalidate();// 刷新
    }

    public void startAnimation() {
        // A running animator is cancelled before its replacement is made, so none is left running.
        if (animator != null) {
            animator.cancel();
        }
        setupAnimator();
        stopped = false;
        animator.start();
    }

    /**
     * Use this instead of setWaveColor when the front and back layers need different colors.
     */
    public void setWaveColors(int frontColor, int backColor) {
        frontPaint.setColor(frontColor);
        backPaint.setColor(backColor);
        invalidate();
    }

    public boolean isAnimating() {
        // Only reports true between startAnimation and stopAnimation, while the animator itself is
        // still running.
        return !stopped && animator != null && animator.isRunning();
    }

    public void stopAnimation() {
        // The flag is set before the cancel so that no update from the animator can change
        // progress after stopping.
        stopped = true;
        if (animator != null) {
            animator.cancel();
        }
    }

}
