/*
 * Handles touches on text that holds ColoredClickableSpan links. On down it marks the span under
 * the finger as pressed and selects its text, and when the finger moves off that span it drops the
 * press. On any other action it passes the event to LinkMovementMethod only if a press is still
 * active, then clears the state. A single shared instance comes from getInstance, and pressedSpan
 * holds the span of the touch in progress.
 */
package app.spans;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanMovementMethod extends LinkMovementMethod {

    public static SpanMovementMethod instance;

    public ColoredClickableSpan pressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(widget, buffer, event);

            if (pressedSpan != null) {
                pressedSpan.pressed = true;
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving off the pressed span cancels the press
            final ColoredClickableSpan span = findSpan(widget, buffer, event);
            if (pressedSpan != null && span != pressedSpan) {
                pressedSpan.pressed = false;
                pressedSpan = null;
                Selection.removeSelection(buffer);
            }
        } else {
            if (pressedSpan != null) {
                pressedSpan.pressed = false;
                super.onTouchEvent(widget, buffer, event);
            }
            pressedSpan = null;
            Selection.removeSelection(buffer);
        }
        // Every event is reported as handled, including touches outside any link.
        return true;
    }

    public static SpanMovementMethod getInstance() {
        if (instance == null)
            instance = new SpanMovementMethod();
        return instance;
    }

    public final ColoredClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Converts view coordinates into layout coordinates. For example, a touch at x 120 with 16
        // px of total left padding and no scroll gives x 104.
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        ColoredClickableSpan[] link = buffer.getSpans(off, off, ColoredClickableSpan.class);
        // When spans overlap, only the first one returned is used; if no span covers the offset,
        // the result is null.
        return link.length > 0 ? link[0] : null;
    }
}
