/*
 * Extends SimpleDateFormat so that format rewrites its own output relative to the current day in
 * the China locale. format first lets the superclass render the date and splits that text on
 * spaces into day, time and hour parts. It then picks a shorter or longer form by comparing the
 * date's calendar fields with the current time. Finally it passes the result through mFormat as a
 * String.format pattern.
 */
package com.peltebex.haloutil.stringutil;

import android.support.annotation.NonNull;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DynamicTimeFormatUtil extends SimpleDateFormat {

  private static Locale locale = Locale.CHINA;
  /**
   * weeks is indexed by DAY_OF_WEEK minus 1 and moments by hour band; both arrays are static and
   * shared by every instance.
   */
  private static String[] weeks = {"", "", "", "", "", "", ""};
  private static String[] moments = {"", "", "", "", ""};
  private String mFormat = "";

  public DynamicTimeFormatUtil(String sFormat, String sWeek, String sMoment) {
    super(String.format(locale, "", sFormat, sWeek, sMoment), locale);
  }

  public DynamicTimeFormatUtil() {
    this("", "yyyy年", "", "");
  }

  public DynamicTimeFormatUtil(String f) {
    this();
    mFormat = f;
  }

  public DynamicTimeFormatUtil(String f, String sFormat, String sWeek, String sMoment) {
    this(sFormat, sWeek, sMoment);
    mFormat = f;
  }

  @Override
  public StringBuffer format(@NonNull Date date, @NonNull StringBuffer output, @NonNull FieldPosition pos) {
    output = super.format(date, output, pos);

    // After super.format, the inherited calendar holds the date being formatted, while cThen holds
    // the current time. The switch subtracts the date's day from today's, so 1 and 2 mean one and
    // two days earlier.
    Calendar cNow = this.calendar;
    Calendar cThen = Calendar.getInstance();

    int h = cNow.get(Calendar.HOUR_OF_DAY);
    String[] ha = output.toString().split(" ");
    // Noon takes moments[0]; other hours use h/6+1, so 15 gives index 3 and hours 0 to 5 give
    // index 1. ha needs at least three space-separated parts, or this line throws.
    String sHad = ((h == 12) ? moments[0] : moments[h / 6 + 1]) + " " + ha[2];
    String sMoment = ha[1] + " " + sHad;
    String sTime = ha[0] + sMoment;

    output.delete(0, output.length());
    if (cThen.get(Calendar.YEAR) == cNow.get(Calendar.YEAR)) {
      if (cThen.get(Calendar.MONTH) == cNow.get(Calendar.MONTH)) {
        switch (cThen.get(Calendar.DATE) - cNow.get(Calendar.DATE)) {
          case 0:
            output.append(sHad);
            break;
          case 1:
            output.append("");
            output.append(sHad);
            break;
          case 2:
            output.append("");
            output.append(sHad);
            break;
          case 3:
          case 4:
          case 5:
          case 6:
            if (cNow.get(Calendar.WEEK_OF_MONTH) == cThen.get(Calendar.WEEK_OF_MONTH)) {
              // DAY_OF_WEEK 1 is Sunday, which skips the weeks lookup; values 2 to 7 map to
              // indexes 1 to 6.
              if (cNow.get(Calendar.DAY_OF_WEEK) != 1) {
                output.append(weeks[cNow.get(Calendar.DAY_OF_WEEK) - 1]);
                output.append(' ');
                output.append(sHad);
                break;
              } else {
                output.append(sMoment);
                break;
              }
            } else {
              output.append(sMoment);
              break;
            }
          default:
            output.append(sMoment);
            break;
        }
      } else {
        output.append(sMoment);
      }
    } else {
      output.append(sTime);
    }

    // The mFormat result is appended after the chosen text, and the first p characters are then
    // removed, so output holds only the formatted result.
    int p = output.length();
    output.append(String.format(locale, mFormat, output.toString()));
    output.delete(0, p);

    return output;
  }

}
