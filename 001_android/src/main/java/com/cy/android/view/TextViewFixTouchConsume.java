package com.cy.android.view;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView with clickable spans (user names, "reply", "delete" ...) that does not swallow the
 * touches outside its links: a touch that hits no link is left unconsumed, so the list row or
 * parent behind the text still gets its click and long click.
 * Use together with {@link LocalLinkMovementMethod}.
 */
public class TextViewFixTouchConsume extends TextView {

    /** Set by LocalLinkMovementMethod while the current touch is on a link. */
    boolean linkHit;

    public TextViewFixTouchConsume(Context context) {
        super(context);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFixTouchConsume(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reset for each event, so a link hit on an earlier event does not make a later miss
        // consumed.
        linkHit = false;
        // The result is ignored; the movement method sets linkHit during this call.
        super.onTouchEvent(event);
        // Only touches on a link are consumed; everything else goes on to the parent.
        return linkHit;
    }

    /**
     * LinkMovementMethod that clicks a ClickableSpan on ACTION_UP and reports touches outside links
     * as not handled. Works with any TextView; on a TextViewFixTouchConsume it also marks the link
     * hit so the view consumes exactly the link touches.
     */
    public static class LocalLinkMovementMethod extends LinkMovementMethod {
        /**
         * One shared instance serves all TextViews; it keeps no state per view.
         */
        private static LocalLinkMovementMethod sInstance;

        public static LocalLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new LocalLinkMovementMethod();
            }
            return sInstance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            // Only DOWN and UP look for a link; other actions go straight to Touch for scrolling.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts the touch to layout coordinates: e.g. x 50 with a total left padding of
                // 20 and no scroll gives 30.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                // No layout yet means no text to hit.
                if (layout == null) {
                    return false;
                }
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                // A touch right of the line's end maps to the last character; it is not a link hit.
                if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
                    link = new ClickableSpan[0];
                }

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else {
                        // On DOWN the link text is only highlighted through the selection; the
                        // click fires on UP.
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }

                    if (widget instanceof TextViewFixTouchConsume) {
                        ((TextViewFixTouchConsume) widget).linkHit = true;
                    }
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                    // Its result is ignored: a touch outside links is reported as not handled, so
                    // the parent still gets it.
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
