/*
 * Supplies the rows of a single-choice list, where each row is a text label plus a selected or
 * unselected radio image. The image is chosen by comparing the row's position with mNowPosition.
 * Callers set the values, the styling and one shared click listener before the list draws its
 * first rows. The listener finds the clicked row through a Data tag that getView keeps current on
 * each row, even when rows are recycled. cleanUp drops the values, activity, inflater and
 * listener, after which the adapter reports no rows.
 */
package com.brivario.diarylocker.function.main.setting;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.defaulttheme.Global;
import com.brivario.diarylocker.utils.LogUtil;
import com.brivario.diarylocker.utils.process.DrawUtil;

import java.util.ArrayList;

/**
 * 单选按钮列表适配器
 */
public class CommonRadioButtonListAdapter extends BaseAdapter implements ICleanable {
	private ArrayList<String> mValueList = null;
	// 当前选中的参数
	public int mNowPosition = 0;
	private Activity mActivity = null;
	LayoutInflater mLayoutInflater = null;
	// 列表点击监听器
	private View.OnClickListener mItemOnclickListener = null;
	// 是否需要显示图标
	public boolean mIsNeedRadioImg = true;
	/**
	 * The styling fields use -1 to mean "not set". mItemHeight is kept in dip and converted when a
	 * row is created, while mTextSize is already kept in pixels.
	 */
	private int mItemHeight = -1;
	private int mTextSize = -1;
	private int mTextColor = -1;

	public CommonRadioButtonListAdapter(Activity activity) {
		mActivity = activity;
		mLayoutInflater = activity.getLayoutInflater();
	}
	
	@Override
	public int getCount() {
		return mValueList != null ? mValueList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With no values set this returns an empty string, though getCount is then 0, so the list
		// asks for no rows.
		return mValueList != null ? mValueList.get(position) : "";
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Row tag holding the position the row currently shows; click listeners read pos from the
	 * clicked view's tag.
	 */
	public static class Data {
		public int pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout layout;
		// Recycled rows keep the background and click listener they got when created, so a
		// listener set after rows exist reaches only newly inflated rows.
		if (convertView != null) {
			layout = (RelativeLayout) convertView;
		}else {
			convertView = initMyRadionButtonView();
			convertView.setBackgroundResource(R.drawable.row_setting_selector);
			layout = (RelativeLayout) convertView;
			layout.setOnClickListener(mItemOnclickListener);
		}
		//文本对象
		TextView textView = (TextView) layout.findViewById(R.id.text_value);
		textView.setText((String) getItem(position));
		// The global scale is set from the activity before dip2px below converts the default size.
		Global.setScale(mActivity);
		// 设置文字颜色
		if (mTextColor != -1) {
			textView.setTextColor(mTextColor);
		}
		// 设置文字大小
		float textSize = mTextSize;
		// For example, with no setTextSize call the text is 16 dip converted to pixels; either way
		// the size is applied in raw pixels.
		if (mTextSize == -1) {
			textSize = 1.0f * Global.dip2px(16);
		}
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setMinimumHeight(22);
		//图标对象
		ImageView img = (ImageView) layout.findViewById(R.id.radiobutton_img);
		if (position == mNowPosition) {
			img.setImageResource(R.drawable.radio_select);
		}else {
			img.setImageResource(R.drawable.radio_unselect);
		}
		
		// This dimension is applied as a minimum height to the image, the divider if present, and
		// the row. It is separate from mItemHeight, which only fixes the row's layout height at
		// creation.
		int itemHeight = mActivity.getResources().getDimensionPixelSize(R.dimen.commom_dialog_item_heigh);
		img.setMinimumHeight(itemHeight);
		View line = convertView.findViewById(R.id.linelayout);
		if (line != null) {
			line.setMinimumHeight(itemHeight);
		}
		
		convertView.setMinimumHeight(itemHeight);
		convertView.requestLayout();
		convertView.invalidate();
		
		// Reusing the existing tag updates pos in place, so a recycled row reports its new
		// position when clicked.
		if (convertView.getTag() != null) {
			Data data = (Data) convertView.getTag();
			data.pos = position;
		}else {
			Data data = new Data();
			data.pos = position;
			convertView.setTag(data);
		}
		
		return convertView;
	}

	//初始化视图
	private RelativeLayout initMyRadionButtonView() {
		// Row height is fixed at mItemHeight dip when set; otherwise the row wraps its content.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				mItemHeight == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : Global.dip2px(mItemHeight));
		// Inflated with no parent; the layout params set below give the list what it needs.
		RelativeLayout rl = (RelativeLayout) mLayoutInflater.inflate(R.layout.my_radiobuttion, null);
		// Hiding the image is decided only at creation, so mIsNeedRadioImg must be set before rows
		// are built.
		if (!mIsNeedRadioImg) {
			ImageView img = (ImageView) rl.findViewById(R.id.radiobutton_img);
			img.setVisibility(View.GONE);
		}
		rl.setLayoutParams(params);
		return rl;
	}

	// 设置列表项高度
	public void setItemHeight(int height) {
		mItemHeight = height;
	}

	// 设置文字大小
	public void setTextSize(int size) {
		// Converted to pixels here, so size 16 becomes 16 dip in pixels, matching the pixel unit
		// getView uses.
		mTextSize = DrawUtil.dip2px(size);
	}
	
	public void setTextColor(int color) {
		mTextColor = color;
	}

	/**
	 * Copies the array into a fresh list and refreshes the view; a null array throws when its
	 * length is read.
	 */
	public void setValueList(String[] valueList) {	 
		mValueList = new ArrayList<String>();
		for (int i = 0; i < valueList.length; i++) {
			mValueList.add(valueList[i]);
		}
		
		notifyDataSetChanged();
	}
	
	// 设置列表点击监听器
	public void setItemOnclickListener(View.OnClickListener onclick) {
		mItemOnclickListener = onclick;
	}

	@Override
	public void cleanUp() {
		LogUtil.d("cleanup", "RadionButtonAdapter clean");
		// After this the list is null, so getCount returns 0.
		if(mValueList != null) {
			mValueList.clear();
			mValueList = null;
		}
		mActivity = null;
		mLayoutInflater = null;
		mItemOnclickListener = null;
	}
}
