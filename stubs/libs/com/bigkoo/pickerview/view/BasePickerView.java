/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves here:
 * the dialog both pickers share. Its wheels are framework NumberPickers in one row (tagged with the
 * names the library gives its wheels, e.g. "options1", "month"); "确定" hands the shown values to the
 * picker's listener, "取消" just closes. The library's divider colour has no NumberPicker
 * counterpart and is not drawn.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public abstract class BasePickerView {

    protected final Context context;
    protected final LinearLayout wheels;
    private final String titleText;
    private final boolean outSideCancelable;
    private final int textColorCenter;
    private final int contentTextSize;
    private AlertDialog dialog;

    protected BasePickerView(Context context, String titleText, boolean outSideCancelable,
                             int textColorCenter, int contentTextSize) {
        this.context = context;
        this.titleText = titleText;
        this.outSideCancelable = outSideCancelable;
        this.textColorCenter = textColorCenter;
        this.contentTextSize = contentTextSize;
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
    }

    /** Adds a wheel to the row; setValue on it (from code) runs onSet like a scroll does. */
    protected Wheel addWheel(String tag, Runnable onSet) {
        Wheel wheel = new Wheel(context, onSet);
        wheel.setTag(tag);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(textColorCenter);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setTitle(titleText)
                    .setView(wheels)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            returnData();
                        }
                    })
                    .create();
            dialog.setCanceledOnTouchOutside(outSideCancelable);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Called by "确定": hands the chosen values to the listener. */
    protected abstract void returnData();

    protected static class Wheel extends NumberPicker {

        private final Runnable onSet;

        Wheel(Context context, final Runnable onSet) {
            super(context);
            this.onSet = onSet;
            setWrapSelectorWheel(false);
            if (onSet != null) {
                setOnValueChangedListener(new OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        onSet.run();
                    }
                });
            }
        }

        @Override
        public void setValue(int value) {
            super.setValue(value);
            if (onSet != null) {
                onSet.run();
            }
        }

        /** Shows these items (their toString) and selects the first. */
        public void setItems(java.util.List<?> items) {
            int n = items == null ? 0 : items.size();
            String[] names = new String[Math.max(n, 1)];
            names[0] = "";
            for (int i = 0; i < n; i++) {
                names[i] = String.valueOf(items.get(i));
            }
            setDisplayedValues(null);
            setMinValue(0);
            setMaxValue(names.length - 1);
            setDisplayedValues(names);
            super.setValue(0);
        }
    }
}
