/*
 * Wraps text in a SpannableString and styles every match of one or more regular expressions.
 * colorMatches only recolors the matches. styleMatches applies size, bold and color to each match
 * of each pattern in turn, so matches from different patterns can overlap and stack spans.
 */
package com.peltebex.haloutil.stringutil;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanHighlighter {

  public static SpannableString colorMatches(int color, String s, String regex) {
    SpannableString ss = new SpannableString(s);
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(ss);
    while (matcher.find()) {
      int start = matcher.start();
      int end = matcher.end();
      // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of a match unstyled.
      ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return ss;
  }

  public static SpannableString styleMatches(int color, int absoluteSize, String s, String[] regex) {
    SpannableString ss = new SpannableString(s);
    Matcher matcher;
    for (int i = 0; i < regex.length; i++) {
      Pattern pattern = Pattern.compile(regex[i]);
      matcher = pattern.matcher(ss);
      while (matcher.find()) {
        int start = matcher.start();
        int end = matcher.end();

        // AbsoluteSizeSpan with a single int argument treats the size as pixels. An empty regex
        // array leaves the text unstyled.
        ss.setSpan(new AbsoluteSizeSpan(absoluteSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
    return ss;
  }
}
