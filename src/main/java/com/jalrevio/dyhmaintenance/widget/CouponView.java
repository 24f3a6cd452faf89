/*
 * Draws a coupon divider over a LinearLayout: two light grey circles centred on the top and bottom
 * edges at one third of the width, so only half of each shows, and a dashed grey vertical line
 * between them. onSizeChanged works out how many dashes fit, and onDraw places them.
 */
package com.jalrevio.dyhmaintenance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CouponView extends LinearLayout {

    private Paint mPaint;
    /**
     * Circle radius and dash length, also used as the space between dashes, in pixels.
     */
    private float radius = 12;
    private float gap = 8;
    /**
     * Stays 0, so no dashes are drawn, until the first size change.
     */
    private int lineNumber =0;
    private Paint mLinePaint;

    public CouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setColor(Color.parseColor("#CCCCCC"));
        mPaint.setStyle(Paint.Style.FILL);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setDither(true);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For h = 100, (100 - 24 - 8) / 16 = 4.25, which truncates to 4 dashes.
        lineNumber = (int)((h - 2*radius - gap)/(2*gap));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth()/3;
        canvas.drawCircle(x,0,radius,mPaint);
        canvas.drawCircle(x,getHeight(),radius,mPaint);
        for (int i=0;i<lineNumber;i++){
            // Dash i runs from radius + gap + 2i·gap down one gap; with the values above, dash 0
            // covers 20 to 28 and dash 3 covers 68 to 76.
            canvas.drawLine(x,radius+gap+i*2*gap,x,radius+gap+(i*2+1)*gap,mLinePaint);
        }

    }

}
