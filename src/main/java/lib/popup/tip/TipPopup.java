package lib.popup.tip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.xujiaji.happybubble.BubbleLayout;

/**
 * A tip shown in a PopupWindow next to an anchor view: above it, centred, or below it when there is
 * no room above. The bubble given to setBackground is drawn behind the content. A touch outside
 * the tip closes it.
 *
 * Call order as in BaseActivity.showTip: content and anchor, create, then the other setters, then
 * show.
 */
public class TipPopup {
    public Context mContext;
    public View mContentView;
    public View mAnchorView;
    public BubbleLayout mBubbleLayout;
    public PopupWindow mPopupWindow;
    public OnDismissListener mOnDismissListener;

    public TipPopup(Context context) {
        this.mContext = context;
    }

    public void setContentView(View contentView) {
        this.mContentView = contentView;
    }

    public void setAnchorView(View anchorView) {
        this.mAnchorView = anchorView;
    }

    public void create() {
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is needed for outside touches to dismiss the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(() -> {
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        });
    }

    public void setFocusable(boolean focusable) {
        mPopupWindow.setFocusable(focusable);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.mOnDismissListener = listener;
    }

    public void setBackground(BubbleLayout bubbleLayout) {
        this.mBubbleLayout = bubbleLayout;
    }

    /**
     * Does nothing when the anchor's activity is finishing, since a window can no longer be added.
     */
    public void show() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        FrameLayout container = new FrameLayout(mContext);
        if (mBubbleLayout != null) {
            container.addView(mBubbleLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The margins keep the text inside the bubble, clear of its pointer.
        int padH = dp(12);
        int padV = dp(8);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.setMargins(padH, padV, padH, padV + dp(10));
        container.addView(mContentView, contentParams);
        mPopupWindow.setContentView(container);

        container.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();
        int[] location = new int[2];
        mAnchorView.getLocationOnScreen(location);
        int xOff = (mAnchorView.getWidth() - width) / 2;
        int yOff = location[1] >= height ? -(mAnchorView.getHeight() + height) : 0;
        mPopupWindow.showAsDropDown(mAnchorView, xOff, yOff);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
