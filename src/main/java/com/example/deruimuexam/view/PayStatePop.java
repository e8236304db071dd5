/*
 * Builds a full-screen popup with four tappable rows and reports which row was tapped through an
 * OnStateCheck listener. The constructor inflates the layout and routes every row's click to this
 * object's onClick. onClick maps the row id to a type code, notifies the listener and dismisses
 * the popup. Callers get the PopupWindow to show it and must call setCheck before any row is
 * tapped.
 */
package com.example.deruimuexam.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.deruimuexam.R;

/**
 * 支付状态PopWin
 */

public class PayStatePop implements View.OnClickListener{

    private TextView tv_all,tv_ed,tv_ing;
    private ImageView iv_all,iv_ed,iv_ing;
    /**
     * Type codes passed to onCheck: rows hu2, hu3, guo2 and guo3 report 2, 3, 4 and 5 in that
     * order.
     */
    private static final int HU2=2;
    private static final int HU3=3;
    private static final int GUO2=4;
    private static final int GUO3=5;
    PopupWindow mPopupWindow;
    private Context mContext;
    private OnStateCheck mCheck;
    public PayStatePop(Context mContext) {
        this.mContext = mContext;
        init();
    }

    private void init(){
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.pop_pay_state, null);
        // The final true makes the popup focusable so it receives key events such as back.
        mPopupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),
                (Bitmap) null));

        View ly_hu2=popupView.findViewById(R.id.ly_hu2);
        View ly_hu3=popupView.findViewById(R.id.ly_hu3);
        View ly_guo2=popupView.findViewById(R.id.ly_guo2);
        View ly_guo3=popupView.findViewById(R.id.ly_guo3);
        ly_hu2.setOnClickListener(this);
        ly_hu3.setOnClickListener(this);
        ly_guo2.setOnClickListener(this);
        ly_guo3.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Example: tapping ly_guo2 calls onCheck(4) and then dismisses. Any other id skips the
        // listener but still dismisses.
        switch (view.getId()){
            case R.id.ly_hu2:
                mCheck.onCheck(HU2);
                break;
            case R.id.ly_hu3:
                mCheck.onCheck(HU3);
                break;
            case R.id.ly_guo2:
                mCheck.onCheck(GUO2);
                break;
            case R.id.ly_guo3:
                mCheck.onCheck(GUO3);
                break;
        }
        mPopupWindow.dismiss();

    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public void setCheck(OnStateCheck mCheck) {
        this.mCheck = mCheck;
    }

    /**
     * Receives one of the type codes 2 to 5 chosen in the popup.
     */
    public interface OnStateCheck{
        void onCheck(int type);
    }
}
