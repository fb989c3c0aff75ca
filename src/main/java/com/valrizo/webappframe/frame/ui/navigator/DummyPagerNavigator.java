/*
 * Pager indicator for MagicIndicator that draws lineCount short bars, centred, with the bar at
 * selectedIndex in the darker colour. setLineCount sets the count and triggers a new layout;
 * onPageSelected moves the highlight. Scroll and attach callbacks are left empty, so the highlight
 * jumps on selection instead of following the swipe.
 */
package com.valrizo.webappframe.frame.ui.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * 引导页指示器：一排短横线，当前页的横线高亮。
 */
public class DummyPagerNavigator extends View implements IPagerNavigator {

    private static final int NORMAL_COLOR = 0xFFCCCCCC;
    private static final int SELECTED_COLOR = 0xFF666666;

    /**
     * Defaults to 0, in which case nothing is drawn and the width is just the padding.
     */
    private int lineCount;
    private int selectedIndex;
    private final float lineWidth;
    private final float lineHeight;
    private final float lineSpacing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DummyPagerNavigator(Context context) {
        super(context);
        // Sizes are given in dp and converted to pixels with the screen density.
        float density = context.getResources().getDisplayMetrics().density;
        lineWidth = 16 * density;
        lineHeight = 3 * density;
        lineSpacing = 8 * density;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
        // requestLayout is needed because the measured width depends on the count; invalidate
        // repaints the bars.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example with 4 lines at density 2: 4·32 + 3·16 = 176 px, plus padding. max(..., 0) keeps
        // a count of 0 from adding negative spacing.
        int w = (int) (lineCount * lineWidth + Math.max(lineCount - 1, 0) * lineSpacing)
                + getPaddingLeft() + getPaddingRight();
        int h = (int) lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the desired size within an AT_MOST limit and gives way to an EXACTLY
        // size.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = lineCount * lineWidth + Math.max(lineCount - 1, 0) * lineSpacing;
        // The row is centred within the full view width, padding included in the span. Example:
        // width 276 and total 176 give a start x of 50.
        float x = (getWidth() - total) / 2;
        float top = (getHeight() - lineHeight) / 2;
        for (int i = 0; i < lineCount; i++) {
            // A selectedIndex outside 0 to lineCount - 1 leaves every bar grey.
            paint.setColor(i == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawRect(x, top, x + lineWidth, top + lineHeight, paint);
            x += lineWidth + lineSpacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // position is stored as given, without a range check.
        selectedIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
