/*
 * Hosts four question-bank pages (section, topic, scroll, pay) in a HorizontalScrollViewPager,
 * with four tab labels and four cursor images under them. onCreateView finds the views, builds the
 * page fragments and the adapter, loads each page's data once, and then wires the tab clicks.
 * setCurrentItem and the page listener keep three things in step: the pager's current page, the
 * cursor colours with their imgisCursor flags, and the static section/topic/scroll/pay flags on
 * CompositeActivity. listImages, imgisCursor and listViewPagers share the indexes 0 to 3.
 */
package com.sylera.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylera.activity.CompositeActivity;
import com.sylera.method.BaseFragment;
import com.sylera.method.HorizontalScrollViewPager;
import com.zaltelix.categoryId_1.R;

import java.util.ArrayList;
import java.util.List;

public class QuestionBankFragment extends BaseFragment {
	private TextView tv_section, tv_topic, tv_scroll, tv_pay;
	private ImageView cursor1, cursor2, cursor3, cursor4;

	private HorizontalScrollViewPager viewPager;
	private List<ImageView> listImages = new ArrayList<ImageView>();
	private List<Boolean> imgisCursor = new ArrayList<Boolean>(); 

	private List<Fragment> listViewPagers = new ArrayList<Fragment>();

	private ViewPagerAdapter pagerAdapter;
	private View view;
	/**
	 * Only the two-argument constructor sets it; initViewPagers passes it to initDatas to choose
	 * the starting page.
	 */
	private int position;	//加载的是哪个模块（0,1,2,3——章节、专题、扫盲、付费）
	private Context context;

	/**
	 * The framework recreates fragments through this constructor. context is set again in
	 * onAttach, and position stays 0 after a restore.
	 */
	public QuestionBankFragment() {
		super();
	}

	public QuestionBankFragment(Context context) {
		super();
		this.context = context;
	}

	public QuestionBankFragment(Context context, int position) {
		super();
		this.context = context;
		this.position = position;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public static QuestionBankFragment newInstance() {

		return new QuestionBankFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Replaces any context passed to a constructor. Since this runs before onCreateView, the
		// page fragments built in initViewPagers receive the attached activity.
		context = activity;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.questionbank_layout, container, false);
		// Order matters: initViewPagers and initClick both use the views that initViews looks up.
		initViews();// 初始化各个控件
		initViewPagers();
		initClick();

		return view;
	}

	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	

	/**
	 * The lists are emptied first, so a view created again for the same instance starts with
	 * its own cursors and pages.
	 */
	private void initViewPagers() {
		listImages.clear();
		imgisCursor.clear();
		listViewPagers.clear();
		listImages.add(cursor1);
		listImages.add(cursor2);
		listImages.add(cursor3);
		listImages.add(cursor4);

		imgisCursor.add(true);
		imgisCursor.add(false);
		imgisCursor.add(false);
		imgisCursor.add(false);

		// Each page gets this fragment's context, and getItem later hands out these same instances
		// rather than creating new ones.
		QuestionBankSection questionBankSection = new QuestionBankSection(
				context);
		QuestionBankTopic questionBankTopic = new QuestionBankTopic(
				context);
		QuestionBankScroll questionBankScroll=new QuestionBankScroll(
				context);
		QuestionBankPay questionBankPay=new QuestionBankPay(
				context);

		listViewPagers.add(questionBankSection);
		listViewPagers.add(questionBankTopic);
		listViewPagers.add(questionBankScroll);
		listViewPagers.add(questionBankPay);

		// The child fragment manager keeps the pages nested inside this fragment rather than in
		// the activity.
		pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Right after setAdapter the pager sits on page 0. So with position 0, setCurrentItem
		// returns early and leaves the CompositeActivity flags and the cursor colours unchanged.
		initDatas(position);
		
		//此处是为了让刚进来的时候加载出数据
		QuestionBankSection.setLoadSection(true);
		// Each page's static load flag is true only for the length of its own initDatas call, so
		// all four pages load their data once here, before any page is shown.
		questionBankSection.initDatas();
		QuestionBankSection.setLoadSection(false);
		
		QuestionBankPay.setLoadPay(true);
		questionBankPay.initDatas();
		QuestionBankPay.setLoadPay(false);
		
		QuestionBankScroll.setLoadScroll(true);
		questionBankScroll.initDatas();
		QuestionBankScroll.setLoadScroll(false);
		
		QuestionBankTopic.setLoadTopic(true);
		questionBankTopic.initDatas();
		QuestionBankTopic.setLoadTopic(false);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
				switch (position) {
				case 0:
					QuestionBankSection.setLoadSection(true);
					QuestionBankSection.setLoadSection(false);
					break;
				case 1:
					QuestionBankPay.setLoadPay(true);
					QuestionBankPay.setLoadPay(false);
					break;
				case 2:
					QuestionBankScroll.setLoadScroll(true);
					QuestionBankScroll.setLoadScroll(false);
					break;
				case 3:
					QuestionBankTopic.setLoadTopic(true);
					QuestionBankTopic.setLoadTopic(false);
					break;
				default:
					break;
				}
				// 重置标志
				for (int i = 0; i < listImages.size(); i++) {
					// Every cursor is painted white and cleared, then the one at the selected
					// index is painted blue, so exactly one entry in imgisCursor ends up true.
					listImages.get(i).setBackgroundColor(
							getResources().getColor(R.color.white));
					imgisCursor.set(i, false);
				}
				// 标志滚动
				listImages.get(position).setBackgroundColor(
						getResources().getColor(R.color.blue));
								imgisCursor.set(position, true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// With four pages, a limit of 4 keeps every page alive on both sides of any current page,
		// so no page is destroyed while swiping.
		viewPager.setOffscreenPageLimit(4);

	}

	/**
	 * 初始化ViewPage控件
	 */
	private void initViews() {
		viewPager = (HorizontalScrollViewPager) view.findViewById(R.id.vPager);

		tv_section = (TextView) view.findViewById(R.id.textView_section);
		tv_topic = (TextView) view.findViewById(R.id.textView_topic);
		tv_scroll = (TextView) view.findViewById(R.id.textView_scroll);
		tv_pay = (TextView) view.findViewById(R.id.textView_pay);

		cursor1 = (ImageView) view.findViewById(R.id.iv_main_chose1);
		cursor2 = (ImageView) view.findViewById(R.id.iv_main_chose2);
		cursor3 = (ImageView) view.findViewById(R.id.iv_main_chose3);
		cursor4 = (ImageView) view.findViewById(R.id.iv_main_chose4);
	}

	/**
	 * Simply routes to setCurrentItem. It needs viewPager, so it can be used only after
	 * onCreateView has run.
	 */
	public void initDatas(int position) {
		setCurrentItem(position);
	}

	/**
	 * 初始化监听
	 */
	public void initClick() {
		// One listener serves all four labels, mapping each label to the index of its fragment in
		// listViewPagers.
		ClickListener clickListener = new ClickListener();
		tv_section.setOnClickListener(clickListener);
		tv_topic.setOnClickListener(clickListener);
		tv_scroll.setOnClickListener(clickListener);
		tv_pay.setOnClickListener(clickListener);
	}

	/**
	 * 增加监听器处理事件
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.textView_section:// 章节练习
				setCurrentItem(0);
				break;
			case R.id.textView_topic: // 专题
				setCurrentItem(1);
				break;
			case R.id.textView_scroll: // 扫盲书
				setCurrentItem(2);
				break;
			case R.id.textView_pay: // 付费培训
				setCurrentItem(3);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * position must be 0 to 3, or listImages.get throws. Example: tapping the scroll label on page
	 * 0 calls setCurrentItem(2). The pager moves to page 2, all cursors turn white,
	 * CompositeActivity gets scroll true and the others false, and cursor3 turns blue. Tapping the
	 * label of the page already shown changes nothing.
	 */
	public void setCurrentItem(int position) {
		// 只有在切换到其他页面时才更新
		if (viewPager.getCurrentItem() != position) {
			// A real page change also fires the OnPageChangeListener set in initViewPagers, which
			// repaints the cursors too.
			viewPager.setCurrentItem(position);
			// 重置标志
			for (int i = 0; i < listImages.size(); i++) {
				listImages.get(i).setBackgroundColor(Color.WHITE);
				imgisCursor.set(i, false);
			}
			// Each branch sets exactly one of the four CompositeActivity flags to true and the
			// other three to false.
			if (position == 0) {// 记录是哪一个栏目
				CompositeActivity.setSection(true);
				CompositeActivity.setTopic(false);
				CompositeActivity.setScroll(false);
				CompositeActivity.setPay(false);
			} else if (position == 1) {
				CompositeActivity.setSection(false);
				CompositeActivity.setTopic(true);
				CompositeActivity.setScroll(false);
				CompositeActivity.setPay(false);
			} else if (position == 2) {
				CompositeActivity.setScroll(true);
				CompositeActivity.setSection(false);
				CompositeActivity.setTopic(false);
				CompositeActivity.setPay(false);
			} else if (position == 3) {
				CompositeActivity.setPay(true);
				CompositeActivity.setScroll(false);
				CompositeActivity.setSection(false);
				CompositeActivity.setTopic(false);
			}
			listImages.get(position).setBackgroundColor(
					getResources().getColor(R.color.blue));
			imgisCursor.set(position, true);
		}
	}

	/**
	 * ViewPager适配器
	 */
	private class ViewPagerAdapter extends FragmentStatePagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			// Returns the prebuilt instance at that index, so page order follows the order in
			// which initViewPagers filled listViewPagers.
			return listViewPagers.get(index);
		}

		@Override
		public int getCount() {
			return listViewPagers.size();
		}
	}

}
