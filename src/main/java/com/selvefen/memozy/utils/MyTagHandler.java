package com.selvefen.memozy.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Strikes through the text of the <s> elements that the export writes.
 */
public class MyTagHandler implements Html.TagHandler {

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		if (tag.equalsIgnoreCase("s")) {
			if (opening) {
				// An empty mark span records where the struck text starts.
				output.setSpan(new StrikethroughSpan(), output.length(), output.length(), Spannable.SPAN_MARK_MARK);
			} else {
				StrikethroughSpan[] marks = output.getSpans(0, output.length(), StrikethroughSpan.class);
				for (int i = marks.length - 1; i >= 0; i--) {
					if (output.getSpanFlags(marks[i]) == Spannable.SPAN_MARK_MARK) {
						int start = output.getSpanStart(marks[i]);
						output.removeSpan(marks[i]);
						if (start != output.length()) {
							output.setSpan(new StrikethroughSpan(), start, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						break;
					}
				}
			}
		}
	}
}
