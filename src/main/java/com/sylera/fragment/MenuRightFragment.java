/*
 * Builds the right-hand drawer menu. onCreateView inflates the layout, initViews finds the four
 * menu rows, and initOnClick attaches one shared ClickListener to all of them. A click opens the
 * matching activity only when NetworkInfoUtils reports a connection; otherwise it shows a
 * NoContentDialog. Either way, the drawer held by CompositeActivity is closed afterwards.
 */
package com.sylera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sylera.activity.CompositeActivity;
import com.sylera.activity.ErrorRecognitionActivity;
import com.sylera.activity.ExerciseActivity;
import com.sylera.activity.FlagRecognitionActivity;
import com.sylera.activity.LearnAnalyzeActivity;
import com.sylera.method.NetworkInfoUtils;
import com.sylera.method.NoContentDialog;
import com.zaltelix.categoryId_1.R;

/**
 * 右侧侧边菜单Fragment
 */
public class MenuRightFragment extends Fragment {

	private View view;
	/**
	 * Reused for every navigation, so each click overwrites it just before startActivity.
	 */
	private Intent intent;
	private RelativeLayout menu_myexercise, menu_mysign, menu_mymistakes,menu_myanalyze;	//分别是我的练习，我的标志，我的错题，我的分析
	public static boolean isCountdownAndScore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_rightmenu, container, false);
		// initViews must run before initOnClick, because the listeners are attached to the rows it
		// finds; in the other order setOnClickListener would be called on null fields.
		initViews();
		initOnClick();
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		menu_myexercise = (RelativeLayout) view
				.findViewById(R.id.layout_menu_myexercise);
		menu_mymistakes = (RelativeLayout) view
				.findViewById(R.id.layout_menu_mymistake);
		menu_mysign = (RelativeLayout) view.findViewById(R.id.layout_menu_mysign);
		menu_myanalyze=(RelativeLayout) view.findViewById(R.id.layout_menu_myanalyze);
	}

	/**
	 * 菜单点击监听
	 */
	private void initOnClick() {
		// One listener instance serves all four rows and tells them apart by view id.
		ClickListener listener = new ClickListener();
		menu_myexercise.setOnClickListener(listener);
		menu_mymistakes.setOnClickListener(listener);
		menu_myanalyze.setOnClickListener(listener);
		menu_mysign.setOnClickListener(listener);

	}

	/**
	 * 监听器处理事件
	 */
	class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// All four cases follow the same pattern: check the network, then either start the
			// matching activity or show the same no-connection message.
			switch (v.getId()) {
			case R.id.layout_menu_myexercise:// 我的练习
                if (NetworkInfoUtils.checkNetState(getActivity())) {
                    intent = new Intent(getActivity(), ExerciseActivity.class);
                    startActivity(intent);
                } else {
                    new NoContentDialog(getActivity()).showDialog("操作失败暂无网络连接");
                }
				break;
			case R.id.layout_menu_mysign: // 我的标志
                if (NetworkInfoUtils.checkNetState(getActivity())) {
                    intent = new Intent(getActivity(),FlagRecognitionActivity.class);
                    startActivity(intent);
                } else {
                    new NoContentDialog(getActivity()).showDialog("操作失败暂无网络连接");
                }
				break;

			case R.id.layout_menu_mymistake: // 我的错题
                if (NetworkInfoUtils.checkNetState(getActivity())) {
				intent = new Intent(getActivity(), ErrorRecognitionActivity.class);
				startActivity(intent);
                }else {
                    new NoContentDialog(getActivity()).showDialog("操作失败暂无网络连接");
                }
				break;
			case R.id.layout_menu_myanalyze:
				if (NetworkInfoUtils.checkNetState(getActivity())) {
				intent = new Intent(getActivity(),LearnAnalyzeActivity.class);
				startActivity(intent);
				}else {
                    new NoContentDialog(getActivity()).showDialog("操作失败暂无网络连接");
                }
				break;
			default:
				break;

			}
			// Runs after every branch, including the no-network and default ones, so the drawer
			// closes even when nothing was opened. It reads a static field, so CompositeActivity
			// must have set its drawer before any click arrives.
			CompositeActivity.mDrawerLayout.closeDrawers();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
