/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves here:
 * the date/time picker. Wheels "year", "month" (1-12), "day", "hour", "min", "second" start at the
 * current time; setType chooses which are shown (hidden ones keep the current value). "确定" calls
 * onTimeSelect(date, null) with the chosen time (milliseconds 0).
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final OnTimeSelectListener timeSelectListener;
    private final Wheel year;
    private final Wheel month;
    private final Wheel day;
    private final Wheel hour;
    private final Wheel minute;
    private final Wheel second;

    TimePickerView(Builder builder) {
        super(builder.context, builder.titleText, builder.outSideCancelable, builder.textColorCenter, 18);
        timeSelectListener = builder.timeSelectListener;
        Runnable fitDays = new Runnable() {
            @Override
            public void run() {
                fitDays();
            }
        };
        Calendar now = Calendar.getInstance();
        year = wheel("year", fitDays, 1900, 2100, now.get(Calendar.YEAR), "年", builder.type[0]);
        month = wheel("month", fitDays, 1, 12, now.get(Calendar.MONTH) + 1, "月", builder.type[1]);
        day = wheel("day", null, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH), now.get(Calendar.DAY_OF_MONTH), "日", builder.type[2]);
        hour = wheel("hour", null, 0, 23, now.get(Calendar.HOUR_OF_DAY), "时", builder.type[3]);
        minute = wheel("min", null, 0, 59, now.get(Calendar.MINUTE), "分", builder.type[4]);
        second = wheel("second", null, 0, 59, now.get(Calendar.SECOND), "秒", builder.type[5]);
    }

    private Wheel wheel(String tag, Runnable onSet, int min, int max, int value, final String label, boolean shown) {
        Wheel wheel = addWheel(tag, onSet);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return v + label;
            }
        });
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        return wheel;
    }

    /** Keeps the day wheel within the chosen month's length. */
    private void fitDays() {
        if (day == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void returnData() {
        if (timeSelectListener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue(), second.getValue());
            timeSelectListener.onTimeSelect(c.getTime(), null);
        }
    }

    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener timeSelectListener;
        private boolean[] type = new boolean[]{true, true, true, true, true, true};
        private String titleText;
        private boolean outSideCancelable = true;
        private int textColorCenter = 0xFF2a2a2a;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.timeSelectListener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setTitleText(String textContentTitle) {
            this.titleText = textContentTitle;
            return this;
        }

        /**
         * The divider color is ignored in this stub, unlike the library's builder, which applies
         * it to the wheels.
         */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
