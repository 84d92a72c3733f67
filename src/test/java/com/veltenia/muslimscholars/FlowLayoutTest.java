/*
 * Checks where FlowLayout places its children under Robolectric. Each test builds a layout with 10
 * px horizontal and 5 px vertical spacing plus one extra attribute. It adds fixed-size children
 * whose layout params may force a new line, then measures and lays the layout out before reading
 * child positions. The cases cover wrapping, bottom alignment within a line, centring of each
 * line, right alignment, padding, wrap_content width and the vertical orientation.
 */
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
        // Reports exactly the given size whatever spec it gets, so the expected positions depend
        // only on FlowLayout's own arithmetic.
        View child = new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(width, height);
            }
        };
        // The params come from an attribute set, so FlowLayout's generateLayoutParams reads
        // layout_newLine just as it would from XML.
        layout.addView(child, layout.generateLayoutParams(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "wrap_content")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(R.attr.layout_newLine, String.valueOf(newLine)).build()));
        return child;
    }

    private FlowLayout layout(int attribute, String value) {
        return new FlowLayout(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.horizontalSpacing, "10px")
                .addAttribute(R.attr.verticalSpacing, "5px")
                .addAttribute(attribute, value).build());
    }

    private void measure(FlowLayout layout) {
        // The default case: exactly 100 px wide, with no limit on height.
        measure(layout, MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    private void measure(FlowLayout layout, int widthMeasureSpec, int heightMeasureSpec) {
        layout.measure(widthMeasureSpec, heightMeasureSpec);
        // The layout is placed at the origin with its measured size, so each child's left and top
        // are offsets inside it.
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
    }

    private void assertAt(View child, int left, int top) {
        assertEquals(left, child.getLeft());
        assertEquals(top, child.getTop());
    }

    @Test
    public void rowsWrapWhenFullWithSpacingBottomAlignmentAndCentring() {
        FlowLayout layout = layout(R.attr.rightAligned, "false");
        View first = child(layout, 40, 20, false);
        View second = child(layout, 40, 30, false);
        View third = child(layout, 40, 20, false);
        measure(layout);
        // Lines are bottom-aligned and centred: the first, 90 of 100 px long, moves 5 px right.
        assertAt(first, 5, 10);
        assertAt(second, 55, 0);
        // The second line starts at 30 + 5 = 35. Its lone 40 px child is centred at (100 - 40) / 2
        // = 30, and the total height is 30 + 5 + 20 = 55.
        assertAt(third, 30, 35);
        assertEquals(100, layout.getMeasuredWidth());
        assertEquals(55, layout.getMeasuredHeight());
    }

    @Test
    public void rightAlignedRowsRunLeftwardsAndNewLineIsForced() {
        FlowLayout layout = layout(R.attr.rightAligned, "true");
        layout.setPadding(4, 0, 6, 0);
        View first = child(layout, 40, 20, false);
        View second = child(layout, 20, 20, false);
        View third = child(layout, 20, 20, true);
        measure(layout);
        // The 70 px line is centred in the 90 px between the paddings, first child on the right.
        assertEquals(44, first.getLeft());
        // Running leftwards, the second child ends 10 px before the first: 44 - 10 - 20 = 14.
        assertEquals(first.getLeft() - 30, second.getLeft());
        assertEquals(0, second.getTop());
        // The third child starts the second line, at the 20 px line height plus 5 px spacing.
        assertEquals(25, third.getTop());
    }

    @Test
    public void wrapContentRowsAndExactColumnsKeepPaddingAndCentreInTheirOwnSize() {
        FlowLayout row = layout(R.attr.rightAligned, "false");
        row.setPadding(5, 0, 5, 0);
        View left = child(row, 40, 20, false);
        child(row, 20, 20, false);
        measure(row, MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // AT_MOST shrinks the width to the content: 5 + 40 + 10 + 20 + 5 = 80. Centring therefore
        // leaves no free space, and the first child sits at the left padding.
        assertEquals(80, row.getMeasuredWidth());
        assertAt(left, 5, 0);

        FlowLayout columns = layout(R.attr.orientation, "1");
        columns.setPadding(2, 10, 4, 6);
        View first = child(columns, 30, 40, false);
        View second = child(columns, 30, 40, false);
        View third = child(columns, 30, 20, false);
        measure(columns, MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        // 84 px between top and bottom padding: the second child starts a column, and each
        // column moves down by half of its free height.
        assertAt(first, 2, 32);
        // The second column sits at 2 + 30 + 10 = 42 and holds 40 + 5 + 20 = 65 px. It moves down
        // 19 / 2 = 9 in integer division, to 19.
        assertAt(second, 42, 19);
        // The third child follows at 19 + 40 + 5 = 64.
        assertAt(third, 42, 64);
        // The width is 2 + 30 + 10 + 30 + 4 = 76, within the 100 px bound.
        assertEquals(76, columns.getMeasuredWidth());
    }
}
