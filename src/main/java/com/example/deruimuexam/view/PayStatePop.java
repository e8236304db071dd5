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
    private static final int ALL=2;
    private static final int ED=3;
    private static final int ING=4;
    private static final int FO=5;
    PopupWindow mPopupWindow;
    private Context mContext;
    private OnStateCheck mCheck;
    public PayStatePop(Context mContext) {
        this.mContext = mContext;
        init();
    }

    private void init(){
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.pop_pay_state, null);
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
        switch (view.getId()){
            case R.id.ly_hu2:
                mCheck.onCheck(ALL);
                break;
            case R.id.ly_hu3:
                mCheck.onCheck(ED);
                break;
            case R.id.ly_guo2:
                mCheck.onCheck(ING);
                break;
            case R.id.ly_guo3:
                mCheck.onCheck(FO);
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

    public interface OnStateCheck{
        void onCheck(int type);
    }
}
