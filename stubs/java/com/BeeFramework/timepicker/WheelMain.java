// Stand-in for BeeFramework's WheelMain: year/month/day pickers of the app's timepicker layout.
package com.BeeFramework.timepicker;

import android.view.View;
import android.widget.NumberPicker;

import com.braneza.m_plus.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class WheelMain {
    public int screenheight;
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;
    private int startYear = 1900;
    private int endYear = 2100;
    private WheelChangeListener listener;

    public interface WheelChangeListener {
        void onWheelChange(String time);
    }

    public WheelMain(View view) {
        year = (NumberPicker) view.findViewById(R.id.year);
        month = (NumberPicker) view.findViewById(R.id.month);
        day = (NumberPicker) view.findViewById(R.id.day);
        NumberPicker.OnValueChangeListener changed = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
                if (listener != null) {
                    listener.onWheelChange(getTime());
                }
            }
        };
        year.setOnValueChangedListener(changed);
        month.setOnValueChangedListener(changed);
        day.setOnValueChangedListener(changed);
    }

    public void setSTART_YEAR(int startYear) {
        this.startYear = startYear;
    }

    public void setEND_YEAR(int endYear) {
        this.endYear = endYear;
    }

    public void setWheelChangeListener(WheelChangeListener listener) {
        this.listener = listener;
    }

    public void initDateTimePicker(int y, int m, int d) {
        year.setMinValue(startYear);
        year.setMaxValue(endYear);
        year.setValue(y);
        month.setMinValue(1);
        month.setMaxValue(12);
        month.setValue(m + 1);
        day.setMinValue(1);
        updateDays();
        day.setValue(d);
    }

    public String getTime() {
        return String.format(Locale.US, "%04d-%02d-%02d", year.getValue(), month.getValue(), day.getValue());
    }

    private void updateDays() {
        day.setMaxValue(new GregorianCalendar(year.getValue(), month.getValue() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
