/*
 * Gives fragments the same loading, no-network and no-content overlay switching as the activity
 * base, plus a progress dialog, header helpers and fragment replacement. Overlay views come from
 * the fragment's own inflated view, bound by initNonetAndProgressLayout. Header title, right
 * button and back icon are looked up in the host activity on every call. Those helpers therefore
 * need the fragment attached and act on a header other fragments share. Here the loading switch
 * also starts and stops a frame animation on the loading image.
 */
package com.rendavio.base;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendavio.R;
import com.rendavio.widget.CustomProgressDialog;

public class BaseFragment extends Fragment{

	private CustomProgressDialog dialog;
	private ImageView rl_no_network;//当网络异常时显示
	private TextView noContentTv;
	private ImageView lodingImage;//当加载数据中，绘制加载动画
	private RelativeLayout common_layout_rl;//当无网络，或者加载进度，无内容时共有的布局文件
	private RelativeLayout noContent;
	
	
	/**
	 * Builds the dialog once and reuses it, so a second call before DismissDialog shows the same
	 * dialog and one DismissDialog closes it.
	 */
	protected void ShowDialog(){
		if (dialog == null) {
			// Built with getActivity(), so the first call must happen while the fragment is
			// attached.
			dialog = new CustomProgressDialog(getActivity(), "正在加载中...",R.anim.ic_loading);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	protected void DismissDialog(){
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	
	/**
	 * 初始化所有加载的布局文件
	 */
	protected void initNonetAndProgressLayout(View view) {
		// Call with the root view inflated in onCreateView; lookups are scoped to that view, so
		// ids that exist only in the host activity's layout are not found here.
		rl_no_network = (ImageView) view.findViewById(R.id.rl_no_network);
		lodingImage = (ImageView) view.findViewById(R.id.common_ic_loading);
		noContent = (RelativeLayout) view.findViewById(R.id.common_nocontent);
		noContentTv = (TextView) view.findViewById(R.id.common_tv_nocontent);
		common_layout_rl = (RelativeLayout)view.findViewById(R.id.common_layout_rl);
		
		// A tap on the no-network image calls goLoadData, so subclasses can retry by overriding
		// it.
		if(rl_no_network != null){
			rl_no_network.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goLoadData();
				}
			});
		}
	}
	
	
	
	public void whenNoContent(String tipContent) {
		if (noContent != null) {
			startOrStopLoading(false);
			rl_no_network.setVisibility(View.GONE);
			noContent.setVisibility(View.VISIBLE);
			noContentTv.setText(tipContent);
			common_layout_rl.setVisibility(View.VISIBLE);
		}
	}
	
	public void whenHaveContent() {
		if (noContent != null) {
			startOrStopLoading(false);
			rl_no_network.setVisibility(View.GONE);
			noContent.setVisibility(View.GONE);
			common_layout_rl.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Also hides the no-content panel, so only the no-network image shows inside the container.
	 */
	protected void whenNonet() {
		if (rl_no_network != null) {
			startOrStopLoading(false);
			rl_no_network.setVisibility(View.VISIBLE);
			noContent.setVisibility(View.GONE);
			common_layout_rl.setVisibility(View.VISIBLE);
		}
	}
	
	protected void whenLoading() {
		if (rl_no_network != null) {
			noContent.setVisibility(View.GONE);
			startOrStopLoading(true);
			rl_no_network.setVisibility(View.GONE);
			common_layout_rl.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The loading image's background must be an AnimationDrawable, since it is cast without a
	 * check; starting shows the image and runs the frames, stopping hides it and halts them, and a
	 * missing image or background makes this a no-op.
	 */
	private void startOrStopLoading(boolean isStart) {
		if (lodingImage != null) {
			AnimationDrawable frameAnimation = (AnimationDrawable) lodingImage
					.getBackground();
			if (frameAnimation != null) {
				if (isStart) {
					lodingImage.setVisibility(View.VISIBLE);
					frameAnimation.start();
				} else {
					lodingImage.setVisibility(View.GONE);
					frameAnimation.stop();
				}
			}
		}
	}
	
	protected void whenLoadSuccess() {
		if (rl_no_network != null) {
			if (rl_no_network.getVisibility() == View.VISIBLE) {
				rl_no_network.setVisibility(View.GONE);
			}
			startOrStopLoading(false);
			common_layout_rl.setVisibility(View.GONE);
		}
	}
	
	protected void goLoadData() {
		
	}
	
	public void setHeaderTitle(int id) {
		TextView textView = (TextView) getActivity().findViewById(R.id.common_header_text_title);
		if (textView != null) {
			textView.setText(id);
		}
	}

	public void setHeaderTitle(String id) {
		TextView textView = (TextView) getActivity().findViewById(R.id.common_header_text_title);
		if (textView != null) {
			textView.setText(id);
		}
	}
	
	public void setHeaderTitle(String id, int drawableid) {
		TextView textView = (TextView) getActivity().findViewById(R.id.common_header_text_title);
		if (textView != null) {
			if (drawableid != 0) {
				// 有图标
				textView.setBackgroundResource(drawableid);
			} else {
				textView.setBackgroundResource(0);
			}
			textView.setText(id);
		}
	}
	
	public void setHeaderRightBtn(String content, int background) {
		Button button = (Button) getActivity().findViewById(R.id.common_header_text_right);
		if (button != null) {
			button.setText(content);
			button.setBackgroundResource(background);
		}
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the button's space, so the header does not reflow when it
	 * is hidden.
	 */
	public void setHeaderRightBtnVisibile(boolean isVis) {
		Button button = (Button) getActivity().findViewById(R.id.common_header_text_right);
		if (button != null) {
			if(isVis){
				button.setVisibility(View.VISIBLE);
			}else{
				button.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Uses the activity's fragment manager and its fragment_contiainer; with addToBackStack true
	 * the back key restores the replaced fragment. commitAllowingStateLoss avoids an
	 * IllegalStateException after the activity saved its state, but the change can then be lost
	 * when the activity is restored.
	 */
	public void replaceFragment(Fragment fragment,String tag,boolean addToBackStack) {
		FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction();  
		transaction.replace(R.id.fragment_contiainer, fragment,tag);
		if(addToBackStack){  
			 transaction.addToBackStack(null);  
		}  
		transaction.commitAllowingStateLoss();   
	}
	
	public void replaceFragmentForChild(Fragment fragment,String tag,boolean addToBackStack) {
		// Replaces within the manager the parent fragment belongs to, so this needs a parent
		// fragment; the plain commit throws IllegalStateException if that state was already saved.
		FragmentTransaction transaction=getParentFragment().getFragmentManager().beginTransaction();  
        transaction.replace(R.id.fragment_contiainer, fragment,tag);
        if(addToBackStack){  
             transaction.addToBackStack(null);  
        } 
        transaction.commit();
	}
	
	protected void registerOnBack(Boolean isBack) {
		ImageView backImageView = (ImageView) getActivity().findViewById(R.id.back_iv);
		if (backImageView != null) {
			// false only hides the icon, keeping its space and any earlier listener; true shows it
			// and makes a tap pop this fragment's manager's back stack, returning to a fragment
			// replaced with addToBackStack true.
			if(!isBack){
				backImageView.setVisibility(View.INVISIBLE);
			}else{
				backImageView.setVisibility(View.VISIBLE);
				backImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getFragmentManager().popBackStack();
					}
				});
			}
		}
	}
	
	/**
	 * Changes the back icon shared in the host activity, so the new drawable and listener remain
	 * after this fragment is replaced.
	 */
	protected void setLeftBtn(int res,OnClickListener listener){
		ImageView backImageView = (ImageView) getActivity().findViewById(R.id.back_iv);
		if (backImageView != null) {
			backImageView.setBackgroundResource(res);
			backImageView.setVisibility(View.VISIBLE);
			backImageView.setOnClickListener(listener);
		}
	}
	
	/**
	 * Finishes the whole host activity, not just this fragment.
	 */
	protected void onFinished(){
		getActivity().finish();
	}
}
