package com.veltenia.muslimscholars.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.veltenia.muslimscholars.R;

/**
 * Places children in rows (orientation 0) or columns, wrapping to a new line when the next child
 * would pass the available size. Positions are computed during measurement and kept in
 * FlowLayoutParams; onLayout only applies them.
 */
public class FlowLayout extends ViewGroup {

    // Default horizontal spacing in between children.
    public int horizontalSpacing = 20;

    // Default vertical spacing in between children.
    public int verticalSpacing = 0;

    // Orientation:
    // 0 places children in rows, wrapping when a row runs out of space;
    // any other value places them in columns.
    public int orientation = 0;

    // Whether children are placed starting from the right edge.
    public boolean rightAligned = true;

    public FlowLayout(Context context) {
        super(context);

        readAttributes(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft(),
                heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom(),
                widthMode = MeasureSpec.getMode(widthMeasureSpec),
                heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Correct sizes of:
        // Width is counted per line, per line the width will stay the same or
        // increase.
        // Height is increased accordingly.
        int size,
                sizeMAX = 0,
                mode;

        if (orientation == 0) {
            size = widthSize;
            mode = widthMode;
        } else {
            size = heightSize;
            mode = heightMode;
        }

        int lineThicknessCurrent = 0,
                lineThicknessWithSpacing = 0,
                thicknessCurrent = 0,
                lineThicknessAccum = 0,
                currentSize = 0,
                childEnd = 0,
                lineCount = 0,
                childCount = getChildCount(),
                lastLine = 0;
        // One slot per possible break plus one for the final line, which is written at index
        // lineCount after the loop.
        int[] lineLength = new int[childCount + 1];
        boolean[] lineBreaks = new boolean[childCount];
        for (int i = 0; i < childCount; i++) {

            // Measure the View
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // EXACTLY becomes AT_MOST so a child may be smaller than the whole line instead of
                // being forced to its full size.
                child.measure(MeasureSpec.makeMeasureSpec(widthSize, widthMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : widthMode),
						      MeasureSpec.makeMeasureSpec(heightSize, heightMode == MeasureSpec.EXACTLY ? MeasureSpec.AT_MOST : heightMode));

                // Get data
                FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
                // A margin of -1 means unset and falls back to the layout spacing, so -1 px itself
                // cannot be given as a margin.
                int horizontalSpace = (lp.horizontalMargin != -1 ? true : false) ? lp.horizontalMargin : horizontalSpacing,
                        verticalSpace = (lp.verticalMargin != -1 ? true : false) ? lp.verticalMargin : verticalSpacing,
                        widthChild = child.getMeasuredWidth(),
                        heightChild = child.getMeasuredHeight(),
                        size2,
                        thicknessTemp,
                        childThickness,
                        space;
				if (orientation == 0){
					size2 = widthChild;
					space = horizontalSpace;
					thicknessTemp = verticalSpace;
					childThickness = heightChild;
				} else {
					size2 = heightChild;
					space = verticalSpace;
					thicknessTemp = horizontalSpace;
					childThickness = widthChild;
				}

                // Example in rows with spacing 20: children 50 and 30 wide give childEnd 50 then
                // 100, and currentSize 70 then 120.
                childEnd = currentSize + size2;
                currentSize = childEnd + space;

                // Check whether we need to start a new line:
                lineBreaks[i] = false;
                // Trailing spacing is not counted, so a child ending exactly at size stays on the
                // line. Under UNSPECIFIED only forceNewLine wraps. A first child wider than size
                // also breaks, leaving a line of length 0.
                if ((lp.forceNewLine || mode != MeasureSpec.UNSPECIFIED && childEnd > size)) {
                    if (orientation == 0) {
                        // Rows only: bottom-aligns the line just finished before positions
                        // continue on the next one.
                        offsetLineChildren(lastLine, i, lineThicknessCurrent);
                        lastLine = i;
                    }

                    lineThicknessAccum += lineThicknessWithSpacing;

                    // The finished line ends where its last child ended, kept below, without
                    // trailing spacing.
                    lineCount++;

                    lineBreaks[i] = true;
                    // The breaking child starts the new line at offset 0.
                    currentSize = size2 + space;
                    lineThicknessCurrent = childThickness;
                    lineThicknessWithSpacing = childThickness + thicknessTemp;
                    childEnd = size2;
                }

                // Line thickness includes the perpendicular spacing, so the next line starts after
                // that gap.
                lineThicknessWithSpacing = Math.max(lineThicknessWithSpacing, thicknessTemp + childThickness);
                lineThicknessCurrent = Math.max(lineThicknessCurrent, childThickness);

                if (orientation == 0) {
                    if (rightAligned) {
                        // Right-aligned rows put the first child at the right edge and continue
                        // leftwards.
                        lp.left = getPaddingLeft() + size - childEnd;
                    } else {
                        lp.left = getPaddingLeft() + childEnd - size2;
                    }
                    lp.top = getPaddingTop() + lineThicknessAccum;
                } else {
                    lp.left = getPaddingLeft() + lineThicknessAccum;
                    lp.top = getPaddingTop() + childEnd - heightChild;
                }

                // sizeMAX tracks the longest line extent for the measured size.
                sizeMAX = Math.max(sizeMAX, childEnd);
                thicknessCurrent = lineThicknessAccum + lineThicknessCurrent;
                lineLength[lineCount] = childEnd;
            }
        }

        lineLength[lineCount] = childEnd;

        // Shift each child by half of the free space of its line, within the exact size, or
        // within the longest line when the size is not exact.
        int currentLine = 0,
                extent = mode == MeasureSpec.EXACTLY ? size : sizeMAX;
        // Example: with size 300 and a line length of 200, each child of that row moves 50 px
        // right. Columns move down, and right-aligned rows move left from the right edge.
        for (int i = 0; i < childCount; i++) {
            FlowLayoutParams lp = (FlowLayoutParams) getChildAt(i).getLayoutParams();

            // update currentLine
            if (lineBreaks[i])
                currentLine++;

            int shift = (extent - lineLength[currentLine]) / 2;
            String sizeText = "" + size;
            if (orientation != 0) {
                lp.top += shift;
            } else if (rightAligned) {
                lp.left += shift + lineLength[currentLine] - size;
            } else {
                lp.left += shift;
            }
        }

        // Align the last line and resolve the measured size.
        int measuredWidth,
                measuredHeight;
        if (orientation == 0) {
            // The last line has no following break, so it is bottom-aligned here.
            offsetLineChildren(lastLine, childCount, lineThicknessCurrent);
            measuredWidth = ViewGroup.resolveSize(sizeMAX + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
            measuredHeight = ViewGroup.resolveSize(thicknessCurrent + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        } else {
            measuredWidth = ViewGroup.resolveSize(thicknessCurrent + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
            measuredHeight = ViewGroup.resolveSize(sizeMAX + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    // Aligns the children of a line to the bottom of the line's thickest child.
    private void offsetLineChildren(int lastLine, int currentChild, int lineThicknessCurrent) {
        for (int j = lastLine; j < currentChild; j++) {
            View child = getChildAt(j);

            if (child.getVisibility() != View.GONE) {
                FlowLayoutParams clp = (FlowLayoutParams) child.getLayoutParams();
                clp.top += lineThicknessCurrent - child.getMeasuredHeight();
            }
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Check the attribute settings.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);

        try {
            // These defaults replace the field initializers, so a FlowLayout without attributes
            // gets 0 spacing and left alignment, not 20 and right.
            horizontalSpacing = styledAttributes.getDimensionPixelSize(0, 0);
            verticalSpacing = styledAttributes.getDimensionPixelSize(5, 0);
            orientation = styledAttributes.getInteger(3, 0);
            rightAligned = styledAttributes.getBoolean(4, false);

        } finally {
            // Recycled even when reading an attribute throws.
            styledAttributes.recycle();
        }
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other parameter types are converted through generateLayoutParams, which matters because
        // onMeasure and onLayout cast unconditionally.
        return p instanceof FlowLayoutParams;
    }

    @Override
    public FlowLayoutParams generateDefaultLayoutParams() {
        return new FlowLayoutParams();
    }

    @Override
    public FlowLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }

    @Override
    public FlowLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copied parameters keep the unset margins of -1 and forceNewLine false.
        return new FlowLayoutParams(p);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

            // Use the left and top positions computed during measurement.
            int left = lp.left,
                    top = lp.top;

            // Bounds are ignored; positions are relative to this view and already include padding.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public static class FlowLayoutParams extends ViewGroup.LayoutParams {

        /**
         * The left offset for this view within the FlowLayout, as
         * determined by the FlowLayout during the measure pass.
         */
        public int left;

        /**
         * The top offset for this view within the FlowLayout, as
         * determined by the FlowLayout during the measure pass.
         */
        public int top;

        /**
         * The additional offset, in pixels, from the previous View
         * to use when laying out this View on a line in this {@link FlowLayout}.
         * By default this will use the horizontal spacing set on the layout
         * unless this value is set.
         */
        public int horizontalMargin = -1;

        /**
         * -1 means unset and falls back to the layout's verticalSpacing.
         */
        public int verticalMargin = -1;

        /**
         * If true, indicates that this view should be placed on its own line
         * in the FlowLayout, regardless of whether or not it would fit
         * on the same line as the previous view.
         * <p/>
         * By default, this is set to false.
         */
        public boolean forceNewLine = false;

        public FlowLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
            try {
                // The -1 default marks an attribute that is absent.
                horizontalMargin = a.getDimensionPixelSize(0, -1);
                verticalMargin = a.getDimensionPixelSize(2, -1);
                forceNewLine = a.getBoolean(1, false);
            } finally {
                a.recycle();
            }
        }

        public FlowLayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }

        public FlowLayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }
    }
}
