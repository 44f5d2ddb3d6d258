/*
 * Builds a PopupWindow through a fluent chain. The setters only record options, apply() creates
 * the window from them, and showAtAnchorView measures the content when needed, places it above or
 * below an anchor and can dim what lies behind. The order is fixed: setContentView comes before
 * apply, findViewById or showing, and apply comes before showAtAnchorView or dismiss, since both
 * use the window that apply creates. Focus and outside-touch options set after apply are not read
 * again until apply runs again.
 */
package com.cynolix.ylzswl.views.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * PopupWindow 的链式封装：create()...apply() 后用 showAtAnchorView 显示在锚点旁。
 */
public class EasyPopup {

    private PopupWindow mPopupWindow;
    private View mContentView;
    /**
     * Passed to the PopupWindow and used to choose the measure mode; the height is always
     * WRAP_CONTENT.
     */
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mBackgroundDimEnable;
    private boolean mNeedReMeasureWH;
    private boolean mFocusAndOutsideEnable;
    private boolean mOutsideTouchable;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, @LayoutRes int layoutId) {
        mContentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public EasyPopup setWidth(int width) {
        mWidth = width;
        return this;
    }

    /**
     * 显示时是否让背后的窗口变暗
     */
    public EasyPopup setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return this;
    }

    /**
     * 每次显示前是否重新测量内容高度（内容会变化时需要）
     */
    public EasyPopup setNeedReMeasureWH(boolean need) {
        mNeedReMeasureWH = need;
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setOutsideTouchable(boolean touchable) {
        mOutsideTouchable = touchable;
        return this;
    }

    public EasyPopup apply() {
        mPopupWindow = new PopupWindow(mContentView, mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mOutsideTouchable);
        // 有背景时点击外部才能关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) mContentView.findViewById(id);
    }

    /**
     * yGravity：1 在锚点上方，其它值在锚点下方；xGravity：1 与锚点左边对齐，其它值相对锚点水平居中。
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity) {
        // Measuring runs on the first show, while the measured height is still 0, or on every show
        // when asked. The offsets below depend on these measured sizes.
        if (mNeedReMeasureWH || mContentView.getMeasuredHeight() == 0) {
            // A positive width is used as is. WRAP_CONTENT and MATCH_PARENT fall back to the root
            // view's width: WRAP_CONTENT then measures AT_MOST that width, and every other value
            // measures EXACTLY.
            int width = mWidth > 0 ? mWidth : anchor.getRootView().getWidth();
            mContentView.measure(View.MeasureSpec.makeMeasureSpec(width,
                    mWidth == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        // Offsets are taken from the anchor's bottom-left corner. An anchor 200 wide with content
        // 120 wide gives x = 40, centring it. Above an anchor 40 high, content 100 high gives y =
        // -140, so the popup's top sits 100 px above the anchor's top.
        int x = xGravity == 1 ? 0 : (anchor.getWidth() - mContentView.getMeasuredWidth()) / 2;
        int y = yGravity == 1 ? -(anchor.getHeight() + mContentView.getMeasuredHeight()) : 0;
        mPopupWindow.showAsDropDown(anchor, x, y);
        if (mBackgroundDimEnable) {
            // Dimming edits the layout params of the popup window itself (its content's root view)
            // and pushes them back through WindowManager. It must run after showing, once that
            // window exists.
            View container = mPopupWindow.getContentView().getRootView();
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) container.getLayoutParams();
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            ((WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(container, lp);
        }
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
