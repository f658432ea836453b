package app.peldania;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import com.fenbevan.android.material.PagerRootFragment;

import java.util.Calendar;

/**
 * Lets the user pick a date, which is stored as a day offset from today.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final Calendar c = Calendar.getInstance();
    // The dialog opens on the date currently shown, which is today plus dayOffset.
    c.add(Calendar.DATE, WordOfTheDayFragment.dayOffset);

    int year = c.get(Calendar.YEAR);
    // MONTH is zero-based, which is the form DatePickerDialog expects.
    int month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DATE);

    return new DatePickerDialog(getActivity(), this, year, month, day);
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    Calendar c = Calendar.getInstance();
    // Both instants keep the current time of day, so the gap is in whole days, give or take the
    // hour of a daylight-saving change, which rounding takes out. Picking yesterday gives
    // -86,400,000 ms, which is offset -1.
    long m1 = c.getTimeInMillis();
    c.set(Calendar.YEAR, year);
    c.set(Calendar.MONTH, month);
    c.set(Calendar.DATE, day);
    long m2 = c.getTimeInMillis();
    long msInDay = 24 * 3600 * 1000;
    WordOfTheDayFragment.dayOffset = (int) Math.round((m2 - m1) / (double) msInDay);
    // updateOffset(0) sets the forward button for the new day and clears the word, so
    // LoadWordTask looks up the new date instead of keeping the old word.
    PagerRootFragment.getWotdFragment().updateOffset(0);
    PagerRootFragment.getWotdFragment().loadWordInBackground();
  }
}
