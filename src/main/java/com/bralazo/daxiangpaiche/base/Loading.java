/*
 * Dialog that closes itself when set as a view's click listener; it also declares LoadUtil, the
 * show and dismiss contract BaseActivity implements.
 */
package com.bralazo.daxiangpaiche.base;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class Loading extends AlertDialog implements View.OnClickListener {
	/**
	 * 显示和取消加载进度的接口
	 *
	 */
	public interface LoadUtil {
		public void showLoad();

		public void dismissLoad();
	}

	public Loading(Context mContext, int taskId, int style) {
		super(mContext, style);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
