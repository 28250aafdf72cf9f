// Stand-in for the AndroidPicker library: a year/month/day picker shown as an AlertDialog built in code
// (three NumberPickers kept inside the range set by the caller); the confirm button hands the chosen
// date to the caller's listener as strings (month and day two digits).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private int startYear, startMonth = 1, startDay = 1;
    private int endYear, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth, selectedDay;
    private OnYearMonthDayPickListener onDatePickListener;

    private AlertDialog dialog;
    private NumberPicker yearView, monthView, dayView;

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar today = Calendar.getInstance();
        startYear = today.get(Calendar.YEAR) - 50;
        endYear = today.get(Calendar.YEAR) + 50;
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    /** Years from startYear (January 1st) to endYear (December 31st). */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.startMonth = 1;
        this.startDay = 1;
        this.endYear = endYear;
        this.endMonth = 12;
        this.endDay = 31;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    /** month is 1-based. */
    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.onDatePickListener = listener;
    }

    /**
     * Builds a plain AlertDialog of three system NumberPickers on each call, where the
     * AndroidPicker class shows its own wheel views in a popup of its own.
     */
    public void show() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        yearView = addColumn(content, "年");
        monthView = addColumn(content, "月");
        dayView = addColumn(content, "日");

        yearView.setMinValue(startYear);
        yearView.setMaxValue(Math.max(startYear, endYear));
        yearView.setValue(clamp(selectedYear, startYear, endYear));
        refreshMonths(selectedMonth);
        refreshDays(selectedDay);
        yearView.setOnValueChangedListener((picker, oldVal, newVal) -> {
            refreshMonths(monthView.getValue());
            refreshDays(dayView.getValue());
        });
        monthView.setOnValueChangedListener((picker, oldVal, newVal) -> refreshDays(dayView.getValue()));

        dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    selectedYear = yearView.getValue();
                    selectedMonth = monthView.getValue();
                    selectedDay = dayView.getValue();
                    if (onDatePickListener != null) {
                        onDatePickListener.onDatePicked(String.valueOf(selectedYear),
                                String.format(Locale.US, "%02d", selectedMonth),
                                String.format(Locale.US, "%02d", selectedDay));
                    }
                })
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private NumberPicker addColumn(LinearLayout content, String label) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setWrapSelectorWheel(false);
        content.addView(picker);
        TextView labelView = new TextView(activity);
        labelView.setText(label);
        content.addView(labelView);
        return picker;
    }

    private void refreshMonths(int wanted) {
        int year = yearView.getValue();
        int min = year == startYear ? startMonth : 1;
        int max = year == endYear ? endMonth : 12;
        setBounds(monthView, min, Math.max(min, max), wanted);
    }

    private void refreshDays(int wanted) {
        int year = yearView.getValue();
        int month = monthView.getValue();
        int min = year == startYear && month == startMonth ? startDay : 1;
        int max = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth) {
            max = Math.min(max, endDay);
        }
        setBounds(dayView, min, Math.max(min, max), wanted);
    }

    private static void setBounds(NumberPicker picker, int min, int max, int wanted) {
        // Widen first so the new bounds never cross the old ones.
        picker.setMinValue(Math.min(min, picker.getMinValue()));
        picker.setMaxValue(Math.max(max, picker.getMaxValue()));
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(clamp(wanted, min, max));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
