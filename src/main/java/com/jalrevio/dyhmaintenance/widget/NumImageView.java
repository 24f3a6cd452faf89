/*
 * Image view that overlays a red circular badge with a white count in its top-right corner when
 * the count is positive. setNum stores the count and triggers a redraw, and onDraw sizes the badge
 * from the view's width and padding. Counts of 99 or more are shown as 99.
 */
package com.jalrevio.dyhmaintenance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.jalrevio.dyhmaintenance.utils.DensityUtil;

public class NumImageView extends AppCompatImageView {
    private int num = 0;
    private int paddingRight,paddingTop;

    private float radius;
    private float textSize;


    public NumImageView(Context context) {
        super(context);
    }

    public NumImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNum(int num) {
        this.num = num;
        // A negative count is stored without a redraw, and later draws treat it as no badge.
        if (num >= 0) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num>0){
            // Integer division on the width, so a 120-pixel view gives a radius of 20, and a
            // single digit is drawn at text size 25.
            radius = getWidth() / 6;
            textSize = num < 10 ? radius+5 : radius;
            // Adds 6 dp and 4 dp to the view's padding; only half of each offset, integer-divided,
            // moves the badge in from the corner.
            paddingRight = getPaddingRight()+ DensityUtil.dip2px(getContext(),6);
            paddingTop = getPaddingTop()+ DensityUtil.dip2px(getContext(),4);

            Paint p = new Paint();
            p.setAntiAlias(true); // 设置画笔的抗锯齿效果
            // 绘制一个显示未读消息个数的小球
            p.setColor(0xFFFF4444); // 红色

            p.setStyle(Paint.Style.FILL);
            canvas.drawCircle(getWidth()-radius-paddingRight/2, radius + paddingTop/2, radius, p);
            p.setColor(Color.WHITE); // 白色 写未读消息个数的时候换色了
            p.setTextSize(textSize);
            // The x shift of a quarter of the text size for one digit and half for two roughly
            // centres the text in the circle, and adding a third of the text size to the centre's
            // y lowers the baseline to about the middle.
            canvas.drawText("" + (num < 99 ? num : 99), num<10 ? getWidth()-radius-textSize/4-paddingRight/2 :getWidth()-radius-textSize/2-paddingRight/2 , radius + textSize/3 + paddingTop/2, p);

        }else {
            super.onDraw(canvas);
        }


    }

}
