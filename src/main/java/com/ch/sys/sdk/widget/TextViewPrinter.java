/*
 * Loads an ad image and plays a character-by-character fade-in on a TextView. Either start method
 * builds an AsyncTask. onPreExecute captures the current text, and doInBackground builds the
 * SpannableString and span group and posts the AD_SHOW request. onPostExecute creates an
 * ObjectAnimator that drives the span group through a custom Property and re-sets the text on
 * every frame. A successful response fills mapGetAD and starts a second task that downloads the
 * image and shows or hides imgShowAD. stopAnimation ends the animator and clears textView, which
 * the later callbacks check before touching the view.
 */
package com.ch.sys.sdk.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Property;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ch.sys.sdk.ChSDK;
import com.ch.sys.sdk.http.Api;
import com.ch.sys.sdk.http.HttpListener;
import com.ch.sys.sdk.http.HttpUtils;
import com.ch.sys.sdk.utils.ImageUtils;
import com.ch.sys.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TextViewPrinter {
	/**
	 * Shared between the HTTP callback, the image task and the click listener: "1" holds the image
	 * URL, "2" the click URL, "3" the ad status.
	 */
	final Map<String, Object> mapGetAD = new HashMap<String, Object>();
	private TextView textView;
	private Context mContext;
	/** 执行动画效果的时间 */
	private long duration = 5000;

	/**
	 * -1 means unset; animationXrMutable replaces these with 0 and the text length.
	 */
	private int animationBeg = -1;
	private int animationEnd = -1;

	/**
	 * Captured on the main thread in onPreExecute so the background step never reads the TextView.
	 */
	CharSequence plainString = null;
	/** 动态追加的字符串 */
	private String strAdd = null;

	AsyncTask asyThread;
	ImageView imgShowAD;

	/** 字符索引、透明度与动画进度Property的桥梁 */
	private final static Property<FireworksSpanGroup, Float> FIREWORKS_GROUP_PROGRESS_PROPERTY = new Property<FireworksSpanGroup, Float>(
			Float.class, "FIREWORKS_GROUP_PROGRESS_PROPERTY") {
		@Override
		public void set(FireworksSpanGroup spanGroup, Float aFloat) {
			spanGroup.setAlpha(aFloat);
		}

		@Override
		public Float get(FireworksSpanGroup spanGroup) {
			return spanGroup.getAlpha();
		}
	};

	/** 驱动动画的ObjectAnimator对象 */
	private ObjectAnimator objAnimator;
	/** Repeat count the animator gets when onPostExecute makes it. */
	private int repeatCount = 0;

	/** 包含多个颜色渐变字符的颜色组 */
	FireworksSpanGroup spanGroup;

	SpannableString spannableString;

	int tvColor;

	public TextViewPrinter() {
	}

	private ClickableSpan clickListener;

	/**
	 * 
	 * @param context
	 * @param textView
	 * @param imgShowAD
	 * @param clickListener
	 *            ：公告点击事件
	 */
	public TextViewPrinter(Context context, TextView textView,
			ImageView imgShowAD, ClickableSpan clickListener) {
		this.textView = textView;
		mContext = context;

		this.clickListener = clickListener;
		this.imgShowAD = imgShowAD;
	}

	public ClickableSpan getClickListener() {
		return clickListener;
	}

	public void setClickListener(ClickableSpan clickListener) {
		this.clickListener = clickListener;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setAnimationTextScope(int beg, int end) {
		this.animationBeg = beg;
		this.animationEnd = end;
	}

	/**
	 * 动态添加字符串到已经存在的字符串中去
	 * 
	 * @param sb
	 *            新追的消息
	 */
	public void setText(CharSequence sb) {
		// Appends the new text after a tab, so old "A" plus "B" becomes "A\tB"; ignored once
		// stopAnimation has cleared textView.
		if (textView != null) {
			String oldText = textView.getText().toString();
			this.strAdd = sb.toString();
			this.textView.setText(oldText + "\t" + strAdd);
		}
	}

	public void setTextOnEnd(SpannableString spannableString) {

		if (spannableString == null) {
			return;
		}
	}

	private void setUpAnimation() {

		asyThread = new AsyncTask<Integer, Integer, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (textView != null) {
					plainString = textView.getText();
					tvColor = textView.getTextColors().getDefaultColor();
					tvColor = Color.parseColor("#666666");

				}
			}

			@Override
			protected Object doInBackground(Integer... params) {

				// Runs before the ad request, so spannableString and spanGroup exist before
				// onPostExecute animates them.
				animationXrMutable(); // 动画效果

				Map<String, Object> maps = requestPostAD();
				Logger.i("---------->" + maps);

				return maps;
			}

			private void animationXrMutable() {
				spanGroup = new FireworksSpanGroup(255);

				spannableString = new SpannableString(plainString);
				if (animationBeg == -1)
					animationBeg = 0;
				if (animationEnd == -1)
					animationEnd = plainString.length();

				setTextOnEnd(spannableString);

				spanGroup.init();

			}

			private Map<String, Object> requestPostAD() {

				Map<String, String> mapParamsAD = new HashMap<String, String>();

				// Posts with an empty parameter map; the results arrive through the listener
				// below.
				HttpUtils.post(Api.AD_SHOW, mapParamsAD, new HttpListener() {
					@Override
					public void onSuccess(JSONObject data, String msg)
							throws JSONException {
						super.onSuccess(data, msg);
						try {
							Logger.d("AsyncTask :" + data);
							// Expects data.data to carry advStatus, advImage and advUrl. A missing
							// key throws, the catch below logs it, and no image task is started.
							JSONObject jsonObject = data.getJSONObject("data");
							int status = jsonObject.getInt("advStatus");
							String advImage = jsonObject.getString("advImage");
							String advUrl = jsonObject.getString("advUrl");

							Logger.i("AD advImage：" + advImage + " advUrl:"
									+ advUrl);
							mapGetAD.put("2", advUrl);
							mapGetAD.put("1", advImage);
							mapGetAD.put("3", status);
							/**
							 * 获取图片
							 */
							new AsyncTask<Integer, Integer, Bitmap>() {

								// Downloads the bitmap off the main thread; onPostExecute then
								// applies it to imgShowAD on the main thread.
								@Override
								protected Bitmap doInBackground(
										Integer... params) {
									// ... 耗时操作 ...
									String imgUrl = mapGetAD.get("1").toString();
									Logger.i("Image URL is :" + imgUrl);
									Bitmap bitmap = ImageUtils
											.getHttpBitmap(imgUrl);
									return bitmap;
								}

								@Override
								protected void onPostExecute(Bitmap result) {
									super.onPostExecute(result);
									refreshUI(result);
								}

								private void refreshUI(Bitmap bitmap) {
									Logger.i("mapGetAD:" + mapGetAD.size());
									Logger.i("mapGetAD.2toString():"
											+ mapGetAD.get("2").toString());
									// The status is compared as trimmed text, so status 1 shows
									// the image and any other value hides it with GONE.
									if (mapGetAD.size() > 0) {
										if (mapGetAD.get("3").toString()
												.trim().equals("1")) {
											imgShowAD
													.setVisibility(View.VISIBLE);
											imgShowAD.setImageBitmap(bitmap);

											imgShowAD
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															// The URL is read from mapGetAD when the click
															// happens, so it is the value stored at that moment.
															ChSDK.startHWebViewActivity(
																	mapGetAD.get(
																			"2")
																			.toString(),
																	"", 9,
																	"详情");

														}
													});

										} else {

											imgShowAD.setVisibility(View.GONE);
										}
									} else {
										Logger.i("data is null！");
									}
								}
							}.execute(1000);

						} catch (Exception e) {
							Logger.e("Exception :" + e.getMessage());
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(String code, String errorMsg) {
						super.onFailure(code, errorMsg);
					}

					@Override
					public void onException(String errorMsg) {
						super.onException(errorMsg);
					}
				});

				// Returns the shared map itself, so any later writes by the callback are visible
				// through this result.
				return mapGetAD;

			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// stopAnimation ran while the task was still working: no animator is started.
				if (textView == null) {
					return;
				}

				// 创建动画
				objAnimator = ObjectAnimator.ofFloat(spanGroup,
						FIREWORKS_GROUP_PROGRESS_PROPERTY, 0, 2);
				objAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						if (textView != null) {
							// Re-setting the same SpannableString makes the TextView redraw with
							// the span alphas changed by this frame.
							textView.setText(spannableString);

						}
					}
				});

				objAnimator.setDuration(duration);
				// 0 plays the fade once; startAnimationIndefinitely sets INFINITE before the task
				// is created.
				objAnimator.setRepeatCount(repeatCount);

				objAnimator.start();

			}

		};

		asyThread.execute(new Integer[0]);

	}

	/**
	 * 启动动画
	 */
	public void startAnimation() {
		setUpAnimation();
	}

	/**
	 * 启动动画无限循环
	 */
	public void startAnimationIndefinitely() {
		// 创建动画
		// The animator is made later, on the main thread in onPostExecute, which applies this.
		repeatCount = ObjectAnimator.INFINITE;
		setUpAnimation();
	}

	/** 停止动画 */
	public void stopAnimation() {

		// The animator does not exist before the task's onPostExecute has made it.
		if (objAnimator != null) {
			objAnimator.end();
		}

		// With textView null, onPostExecute creates no animator and the update listener stops
		// setting text.
		textView = null;
	}

	/**
	 * 渐进式透明度渐变的多颜色字符组
	 */
	private final static class FireworksSpanGroup
	{

		/**
		 * Fixed at construction; the Property's get returns this value, not the progress last set.
		 */
		private final float mAlpha;
		private final ArrayList<MutableForegroundColorSpan> mSpans;

		private FireworksSpanGroup(final float alpha) {
			mAlpha = alpha;

			mSpans = new ArrayList<MutableForegroundColorSpan>();
		}

		public void addSpan(final MutableForegroundColorSpan span) {
			span.setAlpha((int) (255 * mAlpha));

			mSpans.add(span);
		}

		public void init() {
			// 随机打乱字符顺序
			Collections.shuffle(mSpans);
		}

		public void setAlpha(float alpha) {
			final int N = mSpans.size();
			// Spans are revealed one after another. With 4 spans and progress 0.5, the total is 2,
			// so spans 0 and 1 get alpha 255 and spans 2 and 3 get alpha 0. With progress 0.625,
			// the total is 2.5, so span 2 gets alpha 127.
			float weightedTotal = N * 1.0f * alpha;
			for (int i = 0; i < N; i++) {
				mSpans.get(i).setAlpha((int) (255 * Math.max(0f, Math.min(1f, weightedTotal - i))));
			}
		}

		public float getAlpha() {
			return mAlpha;
		}
	}

	private static class MutableForegroundColorSpan extends ForegroundColorSpan {
		private int mAlpha = 255;
		private int mForegroundColor;

		public MutableForegroundColorSpan(final int alpha,
				final int foregroundColor) {
			super(foregroundColor);
			mAlpha = alpha;
			mForegroundColor = foregroundColor;
		}

		public MutableForegroundColorSpan(final Parcel src) {
			super(src);
			mForegroundColor = src.readInt();
			mAlpha = src.readInt();
		}

		@Override
		public void writeToParcel(final Parcel dest, final int flags) {
			// The color and alpha are written after the superclass data, and the Parcel
			// constructor reads them back in that same order.
			super.writeToParcel(dest, flags);
			dest.writeInt(mForegroundColor);
			dest.writeInt(mAlpha);
		}

		@Override
		public void updateDrawState(final TextPaint textPaint) {

		}

		public void setAlpha(final int alpha) {
			mAlpha = alpha;
		}

		public void setForegroundColor(final int foregroundColor) {
			mForegroundColor = foregroundColor;
		}

		public float getAlpha() {
			return mAlpha;
		}

		@Override
		public int getForegroundColor() {

			// Always returns the fixed gray, whatever mForegroundColor holds.
			return Color.parseColor("#666666");
		}
	}
}
