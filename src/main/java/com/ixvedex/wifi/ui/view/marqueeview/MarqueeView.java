package com.ixvedex.wifi.ui.view.marqueeview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Scrolls one line of text at a time: each string becomes a single-line TextView in this flipper,
 * and the flipper steps through them every 3 seconds. A single string is shown without flipping.
 */
public class MarqueeView extends ViewFlipper {
    public OnItemClickListener mOnItemClickListener;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    /**
     * Replaces whatever was shown with the given lines. inAnimRes and outAnimRes are anim
     * resources played as a line enters and leaves.
     */
    public void startWithList(List<String> list, int inAnimRes, int outAnimRes) {
        stopFlipping();
        removeAllViews();
        clearAnimation();
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            TextView textView = new TextView(getContext());
            textView.setText(list.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, textView);
                }
            });
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (list.size() > 1) {
            setInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimRes));
            setOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimRes));
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
