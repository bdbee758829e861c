/*
 * Left drawer menu fragment whose rows open screens or run actions: user info (only with a network
 * connection), editing personal data, about, feedback, rating, cache cleanup, version check and
 * logout. One shared listener dispatches on the clicked view id and closes CompositeActivity's
 * drawer after every click. Logout goes through a custom confirmation dialog that showDialog
 * builds and DialogClick wires up. That dialog inflates from the static context, so setContext
 * must have been called first.
 */
package com.sylera.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylera.activity.AboutUsActivity;
import com.sylera.activity.CompositeActivity;
import com.sylera.activity.FeedbackActivity;
import com.sylera.activity.LoginActivity;
import com.sylera.method.GradeEncourage;
import com.sylera.method.NetworkInfoUtils;
import com.sylera.method.NoContentDialog;
import com.sylera.method.UpData;
import com.zaltelix.categoryId_1.R;

import java.io.File;

public class MenuLeftFragment extends Fragment {

	private RelativeLayout menu_back, menu_user_info, menu_change_password,
			menu_about_us, menu_feedback, menu_grade, menu_cache_cleaner,
			menu_version_updating, layout;

	public static boolean isCountdownAndScore;

	/**
	 * Static, so the value set through setContext is shared by every instance and outlives any
	 * single fragment.
	 */
	private static Context context;
	
	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		MenuLeftFragment.context = context;
	}

	private Dialog dialog;

	private LayoutInflater inflater;

	private Intent intent;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_leftmenu, container, false);
		// initViews must run before initOnClick, which attaches listeners to the rows it finds.
		initViews();
		initOnClick();
		
		return view;
	}

	private void initViews() {

		menu_back = (RelativeLayout) view.findViewById(R.id.layout_back);
		menu_user_info = (RelativeLayout) view
				.findViewById(R.id.layout_user_info);
		menu_change_password = (RelativeLayout) view
				.findViewById(R.id.layout_change_password);
		menu_about_us = (RelativeLayout) view.findViewById(R.id.layout_about_us);
		menu_feedback = (RelativeLayout) view.findViewById(R.id.layout_feedback);
		menu_grade = (RelativeLayout) view.findViewById(R.id.layout_grade);
		menu_cache_cleaner = (RelativeLayout) view
				.findViewById(R.id.layout_cache_cleaner);
		menu_version_updating = (RelativeLayout) view
				.findViewById(R.id.layout_version_updating);

	}

	private void initOnClick() {
		ClickListener click = new ClickListener();

		menu_user_info.setOnClickListener(click);
		menu_change_password.setOnClickListener(click);
		menu_about_us.setOnClickListener(click);
		menu_feedback.setOnClickListener(click);
		menu_grade.setOnClickListener(click);
		menu_cache_cleaner.setOnClickListener(click);
		menu_version_updating.setOnClickListener(click);
		menu_back.setOnClickListener(click);
	}

	class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_user_info:// 查看个人信息
				if(NetworkInfoUtils.checkNetState(view.getContext())){
					startActivity(new Intent(getActivity(),UserInfosActivity.class));
				}else{
					NoContentDialog dialog = new NoContentDialog(getActivity());
					dialog.showDialog("操作失败暂无网络连接");
				}
				
				break;
			case R.id.layout_change_password:// 修改个人信息
				startActivity(new Intent(getActivity(), UserAlterActivity.class));

				break;
			case R.id.layout_about_us:// 关于我们
				startActivity(new Intent(getActivity(), AboutUsActivity.class));

				break;
			case R.id.layout_feedback:// 意见反馈
				startActivity(new Intent(getActivity(), FeedbackActivity.class));

				break;
			case R.id.layout_grade:// 评分鼓励
				new GradeEncourage();
				GradeEncourage.GradeDialog(getActivity());
				
				
				break;
			case R.id.layout_cache_cleaner:// 缓存清理
				// createSDCardDir returns null when external storage is not mounted; otherwise the
				// QMEducation folder under it is deleted with all its contents if it exists, and
				// the toast says which case applied.
				if(createSDCardDir()!= null){
					File fileMkdir = new File(createSDCardDir()+"/QMEducation/");
					if(fileMkdir.exists()){
						deleteFiles(fileMkdir);
						Toast.makeText(getActivity(), "缓存清理完成！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getActivity(), "还没有缓存哟！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getActivity(), "请检查你的SdDcard！", Toast.LENGTH_SHORT).show();
				}
				
				break;
			case R.id.layout_version_updating:// 当前版本更新
				UpData upData = new UpData(getActivity());
				UpData.setShow(true);
				upData.initDatas();
				
				break;
			case R.id.layout_back:// 退出登陆
				
					showDialog("亲,确定要退出登录吗？", "确定", "取消");
				
				break;

			default:
				break;
			}
			
			// Runs after every branch, including unmatched ids, so any tap in this menu closes the
			// drawer.
			CompositeActivity.mDrawerLayout.closeDrawers();
			
		}

	}

	// 显示dialog的Method
	@SuppressWarnings({ "deprecation", "static-access" })
	private void showDialog(String hint, final String ok_name,
			String cancel_name) {
		inflater = LayoutInflater.from(context);
		layout = (RelativeLayout) inflater.inflate(
				R.layout.question_bank_pay_dialog, null);

		TextView tv_reminderContent = (TextView) layout
				.findViewById(R.id.textview_QuestionBankPay_dialog_reminder_content);
		tv_reminderContent.setText(hint);

		// The dialog is attached to CompositeActivity.instance rather than this fragment's
		// activity, and it cannot be dismissed by the back key or outside taps, so only the two
		// buttons close it.
		dialog = new AlertDialog.Builder(CompositeActivity.instance).create();
		dialog.setCancelable(false);

		dialog.show();
		// The content view is replaced after show(), once the dialog window has been created.
		dialog.getWindow().setContentView(layout);

		DialogClick(ok_name, cancel_name);
	}

	// dialog的点击事件
	public void DialogClick(String ok_name, String cancel_name) {
		Button btnCancel = (Button) layout
				.findViewById(R.id.button_QuestionBankPay_dialog_Cancel);
		Button btnOK = (Button) layout
				.findViewById(R.id.button_QuestionBankPay_dialog_OK);
		btnCancel.setText(cancel_name);
		btnOK.setText(ok_name);

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel replaces the layout field with a fresh unattached inflation before
				// dismissing; showDialog inflates again anyway on its next call.
				layout = (RelativeLayout) inflater.inflate(
						R.layout.question_bank_pay_dialog, null);
				dialog.dismiss();
			}
		});
		
		
		btnOK.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// 跳转页面
				dialog.dismiss();
				// Confirming dismisses the dialog and opens the login screen; nothing else is
				// cleared here.
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			
		});
	}
	
	
	/**
	 * Returns the external storage root path when its state is MEDIA_MOUNTED, and null in every
	 * other state.
	 */
	private String createSDCardDir(){      
		String sdcardPath = null;
		String state = Environment.getExternalStorageState();  
		if (state.equals(Environment.MEDIA_MOUNTED)) {  
		//获取sdcard的路径：外存目录
		sdcardPath = Environment.getExternalStorageDirectory().toString();
		      
		}
		  
		return sdcardPath;  
		     
		 }

	// 目录需先清空其中内容才能删除
	private void deleteFiles(File file) {
		// Deletes depth-first: listFiles returns null for a plain file, which ends the recursion,
		// and each directory is deleted only after its children. Failed deletions are not
		// reported.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFiles(child);
			}
		}
		file.delete();
	}
	
	@Override
	public void onStop() {
		
		super.onStop();
		
	}

}
