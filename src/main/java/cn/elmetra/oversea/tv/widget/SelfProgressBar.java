/*
 * Frame layout that draws a percentage bar from three stacked image views: a full-width
 * background, a foreground whose width follows the progress, and a corner image placed at the
 * foreground's end. The two-argument constructor reads the drawables and a horizontal margin from
 * the AutoProgressBar styleable, then builds the children. setProgress applies the value at once
 * when the view already has a width. Otherwise it sets a flag so that onMeasure applies it with
 * the measured width.
 */
package cn.elmetra.oversea.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.elmetra.overseas.tv.vstoresubclient.R;

/**
 * 自定义的ProgressBar，带有尖刺末端的
 */
public class SelfProgressBar extends FrameLayout {

	private View viewProgressCorner;
	private View viewProgress;
	private View viewProgressBg;

	private int mProgress;
	/**
	 * Reused as the foreground's layout params each time progress is applied; its side margins
	 * equal progressMargin.
	 */
	private LayoutParams mLayoutParams;
	private LayoutParams mCornerLayoutParams;
	private int progress;
	private int progressBg;
	private int progressCorner;
	private int progressMargin;
	private boolean isSetProgressOnLayout=false;//用于标识是否在onMeasure()中执行forceProgressLayout()方法

	/**
	 * Reads no attributes and builds no children, so forceProgressLayout returns early for views
	 * made this way.
	 */
	public SelfProgressBar(Context context) {
		super(context);

	}

	/**
	 * 获取相关属性，主要为progress的颜色，progress的背景颜色，progress的cornor的属性
	 */
	public SelfProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		TypedArray tArr = getContext().obtainStyledAttributes(attrs,
				R.styleable.AutoProgressBar);
		progress = tArr.getResourceId(R.styleable.AutoProgressBar_progressFg, 0);//progress
		progressBg = tArr.getResourceId(R.styleable.AutoProgressBar_progressBg, 0);//background
		progressCorner = tArr.getResourceId(R.styleable.AutoProgressBar_progressCorner, 0);

		progressMargin = tArr.getDimensionPixelSize(R.styleable.AutoProgressBar_progressMargin, 0);

		tArr.recycle();
		init();
		initLayout();
	}

    /**
     * 初始化背景，progressbar，末尾corner
     */
	private void init(){
		mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mCornerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Children go in at indexes 0, 1 and 2, so the corner is drawn over the foreground, which
		// is drawn over the background.
		viewProgressBg = makeView(progressBg, LayoutParams.MATCH_PARENT);
		addView(viewProgressBg, 0);
		viewProgress = makeView(progress, 0);
		addView(viewProgress, 1);
		// Kept hidden until progress is above zero.
		viewProgress.setVisibility(View.INVISIBLE);

		viewProgressCorner = makeView(progressCorner, FrameLayout.LayoutParams.WRAP_CONTENT);
		mCornerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		viewProgressCorner.setLayoutParams(mCornerLayoutParams);
		addView(viewProgressCorner, 2);
	}

    /**
     * 设置progress和背景的margin
     */
	private void initLayout(){
		((LayoutParams) viewProgressBg.getLayoutParams()).leftMargin = progressMargin;
		((LayoutParams) viewProgressBg.getLayoutParams()).rightMargin = progressMargin;
		((LayoutParams) viewProgress.getLayoutParams()).leftMargin = progressMargin;
		((LayoutParams) viewProgress.getLayoutParams()).rightMargin = progressMargin;

		mLayoutParams.leftMargin = progressMargin;
		mLayoutParams.rightMargin = progressMargin;
	}

    /**
     * 创建xml中定义的progress，progressbg，cornor对应的View
     */
	private View makeView(int resId, int width) {
		ImageView child = new ImageView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.MATCH_PARENT);
		
		child.setLayoutParams(params);
		child.setBackgroundResource(resId);
		return child;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The flag is not cleared here, so every later measure pass with a positive width applies
		// the stored progress again.
		if (isSetProgressOnLayout && getMeasuredWidth() > 0) {
			forceProgressLayout(getMeasuredWidth());
		}
	}

	public void setProgress(int progress) {
		mProgress = progress;
		if (getWidth() > 0) {
			isSetProgressOnLayout = false;
			forceProgressLayout(getWidth());
		}else {
			isSetProgressOnLayout = true;//尚未布局，等待onMeasure()时再设置
		}
	}

    /**
     * 根据进度设置progress的宽度和corner的位置
     */
	private void forceProgressLayout(int panelWidth) {
		if(viewProgressCorner==null||viewProgress==null){
			return;
		}
		if (mProgress > 0) {
			if(viewProgress.getVisibility()!=View.VISIBLE){
				viewProgress.setVisibility(View.VISIBLE);
			}
			// Progress is a percentage of the space between the margins. Example: panel 500,
			// margins 20 each, progress 40 gives (500 - 40) * 40 / 100 = 184 px, with the
			// multiplication done before the integer division.
			int w = (panelWidth - mLayoutParams.leftMargin - mLayoutParams.rightMargin) * mProgress / 100;
			mLayoutParams.width = w;
			viewProgress.setLayoutParams(mLayoutParams);

			// The corner's left margin is the bar's margin plus its width, so it sits at the bar's end.
			mCornerLayoutParams.leftMargin = mLayoutParams.leftMargin + w;
			// With the numbers above, the corner starts at 20 + 184 = 204 px.
			viewProgressCorner.setLayoutParams(mCornerLayoutParams);
		} else {
			// At zero or below, the corner moves back to the left edge and the foreground is
			// hidden.
			mCornerLayoutParams.leftMargin = 0;
			viewProgressCorner.setLayoutParams(mCornerLayoutParams);
			viewProgress.setVisibility(View.INVISIBLE);
		}
		requestLayout();
	}
}
