/*
 * Stand-in for org.sufficientlysecure.htmltextview.HtmlTextView (library "html-textview", not served
 * by any registry here): a TextView that shows HTML (android.text.Html) with clickable links.
 * Only the members the app calls.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class HtmlTextView extends AppCompatTextView {
    @Nullable
    private OnClickATagListener onClickATagListener;

    public HtmlTextView(@NonNull Context context) {
        super(context);
    }

    public HtmlTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Links call this listener first; when it returns false the link opens as usual. */
    public void setOnClickATagListener(@Nullable OnClickATagListener listener) {
        this.onClickATagListener = listener;
    }

    public void setHtml(@NonNull String html) {
        setHtml(html, null);
    }

    /** Shows the HTML; pictures come from imageGetter (none when null). */
    public void setHtml(@NonNull String html, @Nullable Html.ImageGetter imageGetter) {
        Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            final int start = text.getSpanStart(span), end = text.getSpanEnd(span), flags = text.getSpanFlags(span);
            final String spannedText = text.subSequence(start, end).toString();
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (onClickATagListener == null || !onClickATagListener.onClick(widget, spannedText, span.getURL())) {
                        span.onClick(widget);
                    }
                }
            }, start, end, flags);
        }
        // Html.fromHtml ends paragraphs with line breaks; the trailing ones are dropped.
        while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') text.delete(text.length() - 1, text.length());
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
