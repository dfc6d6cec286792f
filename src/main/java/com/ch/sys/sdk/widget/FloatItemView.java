package com.ch.sys.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch.sys.sdk.utils.ImageLoaderFactory;
import com.ch.sys.sdk.utils.ResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 悬浮框的条目
 */
public class FloatItemView extends LinearLayout {

    ImageView redpoint;
    ImageView icon;
    TextView desc;

    public String mId;
    public int isRed;

    public FloatItemView(Context context, @DrawableRes int resId, String desc) {
        super(context);

        inflate(getContext(), ResourceUtils.getLayoutId(context, "pj_widget_float_item"), this);
        icon = (ImageView) findViewById(ResourceUtils.getId(context, "pj_iv_icon"));
        this.desc = (TextView) findViewById(ResourceUtils.getId(context, "pj_tv_desc"));
        redpoint = (ImageView) findViewById(ResourceUtils.getId(context, "pj_iv_redpoint"));

        icon.setImageResource(resId);
        this.desc.setText(desc);
    }


    private ImageLoader mImageLoader;

    public FloatItemView(Context context, String iconUrl, String desc) {
        super(context);
        mImageLoader = ImageLoaderFactory.getImageLoader(context);

        inflate(getContext(), ResourceUtils.getLayoutId(context, "pj_widget_float_item"), this);
        icon = (ImageView) findViewById(ResourceUtils.getId(context, "pj_iv_icon"));
        this.desc = (TextView) findViewById(ResourceUtils.getId(context, "pj_tv_desc"));
        redpoint = (ImageView) findViewById(ResourceUtils.getId(context, "pj_iv_redpoint"));

        mImageLoader.displayImage(iconUrl, this.icon, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        this.desc.setText(desc);
    }

    public FloatItemView(Context context, String iconUrl, String desc, String id) {
        super(context);
        mImageLoader = ImageLoaderFactory.getImageLoader(context);
        mId = id;
        inflate(getContext(), ResourceUtils.getLayoutId(context, "pj_widget_float_item"), this);
        icon = (ImageView) findViewById(ResourceUtils.getId(context, "pj_iv_icon"));
        this.desc = (TextView) findViewById(ResourceUtils.getId(context, "pj_tv_desc"));
        redpoint = (ImageView) findViewById(ResourceUtils.getId(context, "pj_iv_redpoint"));
        mImageLoader.displayImage(iconUrl, this.icon);
        this.desc.setText(desc);
    }

    public FloatItemView(Context context, String iconUrl, String desc, int isRed) {
        super(context);
        mImageLoader = ImageLoaderFactory.getImageLoader(context);
        this.isRed = isRed;
        inflate(getContext(), ResourceUtils.getLayoutId(context, "pj_widget_float_item"), this);
        icon = (ImageView) findViewById(ResourceUtils.getId(context, "pj_iv_icon"));
        this.desc = (TextView) findViewById(ResourceUtils.getId(context, "pj_tv_desc"));
        redpoint = (ImageView) findViewById(ResourceUtils.getId(context, "pj_iv_redpoint"));

        mImageLoader.displayImage(iconUrl, this.icon);
        this.desc.setText(desc);
    }

    public void setIsRed(int isRed) {
        this.isRed = isRed;
    }

    public void showRedpoint(boolean isShow) {
        if (isShow) {
            redpoint.setVisibility(VISIBLE);
        } else {
            redpoint.setVisibility(GONE);
        }

    }


}
