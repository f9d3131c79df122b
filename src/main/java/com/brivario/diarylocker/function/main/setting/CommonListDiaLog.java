/*
 * Builds a full-screen dimmed dialog whose layout holds a title, an optional message, a list, two
 * buttons and a hidden checkbox, and lets callers fill or hide each part after it is built. Each
 * setter looks its view up by id in whatever content view is current. A caller may therefore swap
 * the content view first, as long as the new layout reuses the same ids. Closing the dialog runs
 * cleanUp, which releases the list's adapter when that adapter is a CommonRadioButtonListAdapter.
 */
package com.brivario.diarylocker.function.main.setting;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivario.diarylocker.R;

/**
 * 自定义Dialog(包含标题内容、按钮和列表项)
 */
public class CommonListDiaLog extends Dialog implements ICleanable {
	/**
	 * Window attributes are set before the layout is inflated. The no-title feature must be
	 * requested before any content is added, or Android throws.
	 */
	public CommonListDiaLog(Context context) {
		super(context, R.style.common_dialog);
		//无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		// Assigning flags outright replaces any flags the window already had, leaving only
		// dim-behind; with dimAmount 0.5 the content behind the dialog is half darkened.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		window.setAttributes(lp);
		this.setContentView(R.layout.common_dialog);
	}

	public void setTitle(String title) {
		TextView tv = (TextView) findViewById(R.id.dialog);
		if (tv != null) {
			tv.setText(title);
		}
	}

	/**
	 * A null message hides the view, but a non-null one only sets the text and does not undo an
	 * earlier GONE; use setMessageVisibility to show it again.
	 */
	public void setMessage(String message) {
		TextView tv = (TextView) findViewById(R.id.message);
		if (tv != null) {
			if (message == null) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setText(message);
			}
		}
	}

	/**
	 * mul is a line-spacing multiplier with no extra spacing added; for example, 1.5 spaces lines
	 * at one and a half times the font's line height.
	 */
	public void setMessage(String message, float mul) {
		TextView tv = (TextView) findViewById(R.id.message);
		if (tv != null) {
			if (message == null) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setLineSpacing(0, mul);
				tv.setText(message);
			}
		}
	}

	public void setMessageVisibility(int visibility) {
		TextView tv = (TextView) findViewById(R.id.message);
		if (tv != null) {
			tv.setVisibility(visibility);
		}
	}

	public void setListViewVisibility(int visibility) {
		ListView lv = (ListView) findViewById(R.id.list_view);
		if (lv != null) {
			lv.setVisibility(visibility);
		}
	}
	public void setListviewAdapter(BaseAdapter adapter) {
		ListView lv = (ListView) findViewById(R.id.list_view);
		if (lv != null) {			
			lv.setAdapter(adapter);
		}
	}

	/**
	 * Unlike the text and list setters, the button and checkbox methods do no null check, so the
	 * current layout must contain the cancel, next and checkbox ids.
	 */
	public void setCancelButtonOnClickListener(View.OnClickListener listener) {
		findViewById(R.id.cancel).setOnClickListener(listener);
	}

	public void setNextButtonOnClickListener(View.OnClickListener listener) {
		findViewById(R.id.next).setOnClickListener(listener);
	}
	
	public void setCancleBtText(String txt) {
		Button btn = (Button)findViewById(R.id.cancel);
		btn.setText(txt);
	}
	
	public void setNextBtText(String txt) {
		Button btn = (Button)findViewById(R.id.next);
		btn.setText(txt);
	}
	
	public void disableCancelButtonVisibility() {
		findViewById(R.id.cancel).setVisibility(View.GONE);
	}
	
	public void disableNextButtonVisibility() {
		findViewById(R.id.next).setVisibility(View.GONE);
	}
	
	@Override
	public void cleanUp() {
		ListView lv = (ListView) findViewById(R.id.list_view);
		if(lv != null) {
			ListAdapter adapter = lv.getAdapter();
			if (adapter != null && adapter instanceof CommonRadioButtonListAdapter) {
				((CommonRadioButtonListAdapter)adapter).cleanUp();
			}
		}
	}
	/**
	 * Cleanup runs before the superclass dismisses, so the adapter is released each time the
	 * dialog closes, and that same adapter reports zero rows afterwards.
	 */
	@Override
	public void dismiss() {
	    
	    cleanUp();
		super.dismiss();
	}
	
	public void showCheckbox() {
		findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
	}
	
	public void setCheckboxText(int stringId) {
	    CheckBox checkbox = (CheckBox)findViewById(R.id.checkbox);
	    checkbox.setText(stringId);
	}
	
	public void setCheckboxListener(CompoundButton.OnCheckedChangeListener listener) {
	    CheckBox checkbox = (CheckBox)findViewById(R.id.checkbox);
	    checkbox.setOnCheckedChangeListener(listener);
	}

}
