/*
 * An ImageView that keeps its content at a fixed width-to-height ratio, taken from the "ratio"
 * styleable attribute or from setRatio. The constructor reads the attribute once. onMeasure then
 * rebuilds one measure spec as EXACTLY, computed from the other dimension with padding excluded,
 * and passes both specs to ImageView's own measuring. A ratio of 0 leaves measuring untouched.
 */
package com.ch.sys.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ch.sys.sdk.utils.ResourceUtils;

public class RatioImageView extends ImageView {
	/**
	 * Width divided by height; 0 disables every branch in onMeasure.
	 */
	private float ratio = 0f;
    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The styleable array is looked up by name at runtime; if that gives null, no attributes
        // are read and ratio stays 0.
        int[] styleable = ResourceUtils.getStyleableArrayId(context, "RatioRelativeLayout");
        if(styleable != null){
        	TypedArray ta = context.obtainStyledAttributes(attrs, styleable);
	        if (ta.hasValue(ResourceUtils.getStyleableId(context, "ratio"))) {
	            ratio = ta.getFloat(ResourceUtils.getStyleableId(context, "ratio"), 0f);
	        }
	        ta.recycle();
        }
    }
    
    /**
     * Nothing here requests a new layout, so the new ratio only applies at the next measure pass.
     */
    public void setRatio(float ratio){
    	this.ratio = ratio;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// Padding is removed first so the ratio applies to the content box, then added back into
		// the new spec.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

		if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY
				&& ratio != 0f) { // 指定的宽度，未指定高度
			// Adding 0.5 before the int cast rounds to nearest: width 300 with ratio 1.5 gives
			// 200.5, so height is 200 plus vertical padding.
			heightSize = (int) (widthSize / ratio + 0.5f);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize
					+ getPaddingTop() + getPaddingBottom(),
					MeasureSpec.EXACTLY);

		} else if (widthMode != MeasureSpec.EXACTLY
				&& heightMode == MeasureSpec.EXACTLY && ratio != 0f) { // 指定的高度，未指定宽度
			// Height 200 with ratio 1.5 gives 300.5, so width is 300 plus horizontal padding.
			widthSize = (int) (heightSize * ratio + 0.5f);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize
					+ getPaddingLeft() + getPaddingRight(),
					MeasureSpec.EXACTLY);

		} else if (widthMode == MeasureSpec.EXACTLY
				&& heightMode == MeasureSpec.EXACTLY && ratio != 0f) { // 指定了宽度及高度
			// When both sides are exact, width wins and the given height is replaced.
			heightSize = (int) (widthSize / ratio + 0.5f);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize
					+ getPaddingTop() + getPaddingBottom(),
					MeasureSpec.EXACTLY);

		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
