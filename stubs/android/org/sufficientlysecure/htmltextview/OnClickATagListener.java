/*
 * Stand-in for org.sufficientlysecure.htmltextview.OnClickATagListener (library "html-textview"):
 * told about a click on a link of an HtmlTextView.
 */
package org.sufficientlysecure.htmltextview;

import android.view.View;

import androidx.annotation.Nullable;

public interface OnClickATagListener {
    /** Returns true when the click was handled (the link is then not opened). */
    boolean onClick(View widget, String spannedText, @Nullable String href);
}
