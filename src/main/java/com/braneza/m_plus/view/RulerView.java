/*
 * Draws a horizontal ruler of equal-width colored segments, one per RulerEntry. Each label sits
 * below the center line, and each inner boundary gets a divider with the end value above it.
 * setEntry and setCursorValue store their state and request a redraw. onDraw then places a
 * location icon over the segment whose range holds the cursor value, picking the icon by comparing
 * that segment's color with the public color constants.
 */
package com.braneza.m_plus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.braneza.m_plus.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RulerView extends View {

	
	/**
	 * The cursor bitmap is picked by exact match of an entry's color with STANDARD_COLOR or
	 * MIDDLE_COLOR; any other color, SERIOUS_COLOR included, gets cursorSeriousBitmap.
	 */
	public static int STANDARD_COLOR=0xff81e421;
	public static int MIDDLE_COLOR=0xffffe400;
	public static int SERIOUS_COLOR=0xffff6161;
	// cursor value
	private double mCursorValue;

	private Bitmap cursorStandardBitmap, cursorMidBitmap, cursorSeriousBitmap;
	

	// entry
	ArrayList<RulerEntry> mValues = new ArrayList<RulerEntry>();
	private Context mContext;
	private Paint mPaint = new Paint();
	// about cursor icon
	private int verticalLineHeight = 12;
	private int padding = 5;
	// text size
	private int textSize = 12;
	//show number in percent
	private boolean isInPercentMode=false;
	public RulerView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public RulerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {

		cursorStandardBitmap = BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.ico_location_green);
		cursorMidBitmap = BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.ico_location_yellow);
		cursorSeriousBitmap = BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.ico_location_red);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(Dp2Px(mContext, 2));
	}
	
	public void showInPercent(boolean isShowPercent){
		isInPercentMode=isShowPercent;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int x = View.MeasureSpec.getSize(widthMeasureSpec);
		final int y = View.MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(resolveSize(x, widthMeasureSpec),
				resolveSize(y, heightMeasureSpec));
		invalidate();
	}

	/*
	 * draws the colored segments, their labels, the dividers with end values
	 * and the cursor icon in the segment holding the cursor value
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int midHeight = getHeight() / 2;
		if (mValues.size() > 0) {
			float midLineAra[] = new float[4];
			// Integer division gives every segment the same width; for example, a 301 px view with
			// 4 entries gets 75 px segments and leaves 1 px unpainted at the right.
			int widthTimes = getWidth() / mValues.size();
			int tmpHeight = Dp2Px(mContext, verticalLineHeight);
			//  draw the colored segments
			for (int i = 0; i < mValues.size(); i++) {
				RulerEntry rulerEntry = mValues.get(i);
				midLineAra[0] = i * widthTimes;
				midLineAra[1] = midHeight;
				midLineAra[2] = (i + 1) * widthTimes;
				midLineAra[3] = midHeight;
				mPaint.setColor(rulerEntry.mLineColor);
				mPaint.setStrokeWidth(Dp2Px(mContext, 2));
				canvas.drawLines(midLineAra, mPaint);
			}
			// This second pass runs after all lines are painted, so labels, icons and dividers sit
			// on top of them; the 1 dp stroke set here is also the width of the divider lines.
			for (int i = 0; i < mValues.size(); i++) {
				RulerEntry rulerEntry = mValues.get(i);
				mPaint.setStrokeWidth(Dp2Px(mContext, 1));
				mPaint.setTextSize(Dp2Px(mContext, textSize));
				mPaint.setColor(rulerEntry.mLineColor);
				// draw text
				float textWidth = mPaint.measureText(rulerEntry.mLabel);
				float xOffset = (float) (((i + 0.5)) * widthTimes - textWidth / 2);
				int textheight=Dp2Px(mContext, 20);
				canvas.drawText(rulerEntry.mLabel, xOffset,  midHeight+textheight, mPaint);
				
				// The start is exclusive and the end inclusive, so a value on a boundary shared by
				// two entries marks only the lower one, and a value at or below the first start
				// shows no icon.
				if (mCursorValue > rulerEntry.mStartValue
						&& mCursorValue <= rulerEntry.mEndValue) {
					// draw cursor
					if(rulerEntry.mLineColor==STANDARD_COLOR){
						// The icon is centered over the segment rather than at the value's
						// position, with its bottom edge padding dp above the line.
						xOffset = (float) (((i + 0.5)) * widthTimes - cursorStandardBitmap.getWidth() / 2);
						canvas.drawBitmap(cursorStandardBitmap, xOffset,
								 midHeight-cursorStandardBitmap.getHeight()-Dp2Px(mContext, padding)
								, mPaint);
					}else if(rulerEntry.mLineColor==MIDDLE_COLOR){
						xOffset = (float) (((i + 0.5)) * widthTimes - cursorMidBitmap.getWidth() / 2);
						canvas.drawBitmap(cursorMidBitmap, xOffset,
								 midHeight-cursorMidBitmap.getHeight()-Dp2Px(mContext, padding)
								, mPaint);
					}else{
						xOffset = (float) (((i + 0.5)) * widthTimes - cursorSeriousBitmap.getWidth() / 2);
						canvas.drawBitmap(cursorSeriousBitmap, xOffset,
								 midHeight-cursorSeriousBitmap.getHeight()-Dp2Px(mContext, padding)
								, mPaint);
					}

				}

				// draw divider
				if (i != mValues.size() - 1) {
					// Pattern #.# keeps at most one decimal and drops a trailing zero, so 25.0
					// prints as 25 and 12.5 as 12.5.
					DecimalFormat dcFormat = new DecimalFormat("#.#");
					midLineAra[0] = (i + 1) * widthTimes;
					midLineAra[1] = midHeight - tmpHeight / 2;
					midLineAra[2] = (i + 1) * widthTimes;
					midLineAra[3] = midHeight + tmpHeight / 2;
					canvas.drawLines(midLineAra, mPaint);
					String endValueStr=dcFormat.format(rulerEntry.mEndValue);
					textWidth = mPaint.measureText(endValueStr);
					xOffset = (i + 1) * widthTimes - textWidth / 2;
					float yOffset =  midHeight - tmpHeight;
					if(isInPercentMode)
						canvas.drawText(endValueStr+"%", xOffset, yOffset,
								mPaint);
					else
						canvas.drawText(endValueStr, xOffset, yOffset,
								mPaint);
					
				}
			}
		}

	}

	public void setEntry(ArrayList<RulerEntry> values) {
		// ArrayList.clone makes a shallow copy, so later changes to the caller's list do not reach
		// the view, while the RulerEntry objects stay shared.
		mValues = (ArrayList<RulerEntry>) values.clone();
		invalidate();
	}

	public void setCursorValue(double cursorValue) {
		mCursorValue = cursorValue;
		invalidate();
	}

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel; for example, 5 dp at density 2.75
	 * is 13.75, plus 0.5 is 14.25, which gives 14.
	 */
	public static int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

}
