/*
 * Gives the remote API classes a shared context and helpers for touching the UI from any thread,
 * and each helper posts its work to a Handler on the main looper. checkResult is the common gate
 * for service replies: it turns the reply code into a success flag and side effects.
 */
package com.sysalio.attendance.position.remote;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalio.attendance.position.activity.user.LoginActivity;
import com.sysalio.attendance.position.bean.manager.WSData;
import com.sysalio.attendance.position.bean.manager.WSDataState;

public class BaseApi {
	
	private Handler handler;
	private Context context;
	
	public BaseApi(Context context){
		this.context = context;
	}
	
	public void showMessage(int resId, int toastLength){
		showToast(context.getString(resId), toastLength);
	}

	public void setListAdapter(final AbsListView view, final ListAdapter adapter){
		Runnable runner = new Runnable(){
			@Override
			public void run() {
				view.setAdapter(adapter);
			}
		};
		getHandler().post(runner);
	}
	
	/**
	 * The string resource is resolved right away on the calling thread; only setText is posted.
	 */
	public void setTextRes(final TextView textView, int resId){
		setTextView(textView, textView.getContext().getString(resId));
	}
	
	public void setTextView(final TextView textView, final CharSequence text){
		Runnable runner = new Runnable(){
			@Override
			public void run() {
				textView.setText(text);
			}
		};
		getHandler().post(runner);
	}
	
	public void runOnUiThread(Runnable runner){
		getHandler().post(runner);
	}
	
	public void showToast(final String text, final int toastLength){
		Runnable runner = new Runnable(){
			@Override
			public void run() {
				Toast.makeText(context, text, toastLength).show();
			}
		};
		runOnUiThread(runner);
	}
	
	/**
	 * Only RESULT_OK yields true. CHECK_PASSWORD_FAIL starts LoginActivity directly on the calling
	 * thread, with FLAG_ACTIVITY_NEW_TASK because the context need not be an Activity. RESULT_FAIL
	 * and any other code post the reply's message as a short toast. httpRep must not be null.
	 */
	public boolean checkResult(WSData<?> httpRep){
		boolean success = false;
		switch (httpRep.getCode()) {
			case WSDataState.RESULT_OK:
				success = true;
				break;
			case WSDataState.CHECK_PASSWORD_FAIL:
				Intent intent = new Intent(context,LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        context.startActivity(intent);
		        break;
			case WSDataState.RESULT_FAIL:
				showToast(httpRep.getMessage(), Toast.LENGTH_SHORT);
				break;
			default:
				showToast(httpRep.getMessage(), Toast.LENGTH_SHORT);
				break;
		}
		return success;
	}
	
	public Handler getHandler(){
		if(null == this.handler)
			this.handler = new Handler(Looper.getMainLooper());
		return this.handler;
	}
	
	public Context getContext(){
		return this.context;
	}
	
}
