package com.veltenia.muslimscholars;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import com.veltenia.muslimscholars.tagview.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private View child(FlowLayout layout, final int width, final int height, boolean newLine) {
        View child = new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(width, height);
            }
        };
        layout.addView(child, layout.generateLayoutParams(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(R.attr.layout_newLine, String.valueOf(newLine)).build()));
        return child;
    }

    private FlowLayout layout(boolean rightAligned) {
        return new FlowLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.horizontalSpacing, "10px")
                .addAttribute(R.attr.verticalSpacing, "5px")
                .addAttribute(R.attr.rightAligned, String.valueOf(rightAligned)).build());
    }

    private void measure(FlowLayout layout) {
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
    }

    private void assertAt(View child, int left, int top) {
        assertEquals(left, child.getLeft());
        assertEquals(top, child.getTop());
    }

    @Test
    public void rowsWrapWhenFullWithSpacingBottomAlignmentAndCentring() {
        FlowLayout layout = layout(false);
        View first = child(layout, 40, 20, false);
        View second = child(layout, 40, 30, false);
        View third = child(layout, 40, 20, false);
        measure(layout);
        // Lines are bottom-aligned and centred: the first, 90 of 100 px long, moves 5 px right.
        assertAt(first, 5, 10);
        assertAt(second, 55, 0);
        assertAt(third, 30, 35);
        assertEquals(100, layout.getMeasuredWidth());
        assertEquals(55, layout.getMeasuredHeight());
    }

    @Test
    public void rightAlignedRowsRunLeftwardsAndNewLineIsForced() {
        FlowLayout layout = layout(true);
        View first = child(layout, 40, 20, false);
        View second = child(layout, 20, 20, false);
        View third = child(layout, 20, 20, true);
        measure(layout);
        assertEquals(first.getLeft() - 30, second.getLeft());
        assertEquals(0, second.getTop());
        assertEquals(25, third.getTop());
    }
}
