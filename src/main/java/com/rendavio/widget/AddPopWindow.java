/*
 * A drop-down popup that shows figures from a seller bean. The two-argument constructor fills a
 * points and discount layout, and the three-argument one fills a remaining-forwards layout, where
 * the string argument is unused. Both make the window full width and about a sixth of the screen
 * high, focusable and closable by a touch outside it. showPopupWindow toggles the window below an
 * anchor view.
 */
package com.rendavio.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.bean.SellerBean;

public class AddPopWindow extends PopupWindow {
	private View conentView;
	private TextView fanlicountSum_tv;
	/**
	 * 折扣
	 */
	private TextView dikou_tv;
	/**
	 * 转发剩余次数
	 */
	private TextView shengyu_num_tv;
	
	
	@SuppressWarnings("deprecation")
	public AddPopWindow(final Activity context,SellerBean bean) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.add_popup_dialog, null);
		fanlicountSum_tv = (TextView) conentView.findViewById(R.id.fanlicountSum_tv);
		dikou_tv = (TextView) conentView.findViewById(R.id.dikou_tv);
		
		if(bean.getRebate_num() != null && !bean.getRebate_num().equalsIgnoreCase("")){
			fanlicountSum_tv.setText(bean.getRebate_num()+"积分");
		}else{
			fanlicountSum_tv.setText("0积分");
		}
		if(bean.getRebate_ratio() != null && !bean.getRebate_ratio().equalsIgnoreCase("")){
			// The ratio must be an integer string. It is taken as a percentage off and shown in
			// tenths, so "20" gives (100-20)/10.0 = 8.0 and "8.0折", and no ratio shows 10折.
			dikou_tv.setText("当前折扣："+((100-Integer.parseInt(bean.getRebate_ratio()))/10.0)+"折");
		}else{
			dikou_tv.setText("当前折扣："+10+"折");
		}
		// The height is the screen height in pixels divided by six, minus 15, so a 1920-pixel
		// display gives 320-15 = 305.
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(h/6-15);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// The literal is octal zero, which is a fully transparent colour.
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);
	}
	
	
	@SuppressWarnings("deprecation")
	public AddPopWindow(final Activity context,SellerBean bean,String str) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.add_zhuanfa_pupup_dialog, null);
		shengyu_num_tv = (TextView) conentView.findViewById(R.id.shengyu_num_tv);
		
		// A null bean or an empty count shows 0 remaining forwards.
		if(bean!=null && bean.getShengyu_num() != null && !bean.getShengyu_num().equalsIgnoreCase("")){
			shengyu_num_tv.setText("剩余可转发次数："+bean.getShengyu_num());
		}else{
			shengyu_num_tv.setText("剩余可转发次数："+"0");
		}
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(h/6-15);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);
	}
	
	/**
	 * 显示或关闭popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// Calling it again while the popup shows closes it, so one button can open and close it.
		// The popup opens 30 pixels below the anchor.
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, 0, 30);
		} else {
			this.dismiss();
		}
	}

}
