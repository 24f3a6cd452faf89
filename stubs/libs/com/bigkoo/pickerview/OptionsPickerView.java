/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), which no registry serves here:
 * the options picker. setPicker fills one wheel ("options1") or two linked ones (choosing in
 * "options1" refills "options2" with that entry's sub-list); "确定" calls
 * onOptionsSelect(index1, index2, 0, null) with the shown indexes.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener optionsSelectListener;
    private final Wheel wheel1;
    private final Wheel wheel2;
    private List<List<T>> options2Items;

    OptionsPickerView(Builder builder) {
        super(builder.context, builder.titleText, true, builder.textColorCenter, builder.contentTextSize);
        optionsSelectListener = builder.optionsSelectListener;
        wheel1 = addWheel("options1", new Runnable() {
            @Override
            public void run() {
                fillSecond();
            }
        });
        wheel2 = addWheel("options2", null);
        wheel2.setVisibility(View.GONE);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheel1.setItems(options1Items);
        fillSecond();
    }

    private void fillSecond() {
        if (options2Items != null) {
            int i = wheel1.getValue();
            wheel2.setItems(options2Items.get(i));
        }
    }

    @Override
    protected void returnData() {
        if (optionsSelectListener != null) {
            int option2 = options2Items == null ? 0 : wheel2.getValue();
            // The third index is always reported as 0 here, while the library's picker can fill a
            // third linked wheel.
            optionsSelectListener.onOptionsSelect(wheel1.getValue(), option2, 0, null);
        }
    }

    public static class Builder {

        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private String titleText;
        private int textColorCenter = 0xFF2a2a2a;
        private int contentTextSize = 18;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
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

        public Builder setContentTextSize(int textSizeContent) {
            this.contentTextSize = textSizeContent;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
