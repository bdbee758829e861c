/*
 * Shows a subject's past exam papers in a list and, when the server reports them as not yet
 * bought, sells access through Alipay. Loading runs TopicAsyncTask, whose result initAssignment
 * uses to fill the price banner and bind TopicAdapter. A tap either opens QuestionsActivity with
 * the chosen paper id or starts the purchase. Purchase runs in order: ProductOrderAsycnTask
 * fetches order info, pay() runs the Alipay SDK on a worker thread, mPayHandler reads the status,
 * and PayOrderSucessAsycnTask confirms the payment with the server. The m-prefixed fields carry
 * order data between these steps, and CustomerInfo plus the static isLoadTopic flag tell onResume
 * when to reload.
 */
package com.sylera.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sylera.activity.CompositeActivity;
import com.sylera.activity.QuestionsActivity;
import com.sylera.data.ProductOrderData;
import com.sylera.data.QuestionBankTopicData;
import com.sylera.data.QuestionBankTopicDataInfo;
import com.sylera.data.ReturnData;
import com.sylera.global.CustomerInfo;
import com.sylera.global.GlobalProperty;
import com.sylera.method.PayResult;
import com.sylera.method.ProgressDialogLoader;
import com.sylera.method.RequestUrl;
import com.sylera.utils.FlagRecognitionJsonDataUtils;
import com.sylera.utils.ParseJsonUtils;
import com.zaltelix.categoryId_1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Title: QuestionBankTopic
 * Description: 真题
 */
public class QuestionBankTopic extends Fragment {

	/**
	 * 支付宝各项请求，当被点时进行相应的操作
	 */
	View.OnClickListener payClickListener = new View.OnClickListener() {

		// Both the pay banner and the pay button lead here. The order fields are copied from
		// CustomerInfo, where initAssignment stored the goods id and type, and then the order task
		// runs. loader must already exist, and initDatas creates it before the banner can be
		// shown.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_question_bank_topic_pay_payment:
			case R.id.pay_pay_info:
				// 如果是没有购买产品时请求相应的服务
				mGoodsId = CustomerInfo.getGoodsId();
				mCustomerId = CustomerInfo.getCustomerId();
				mGoodsType = CustomerInfo.getGoodsType();
				mPayType = "Alipay";
				mCreateSource = "Android";
				loader.showProgressDialog();
				new ProductOrderAsycnTask().execute();
				break;
			}
		}
	};

	// 支付宝的结果码
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	/** 商品id */
	private String mGoodsId;
	/** 用户id */
	private String mCustomerId;
	/** 商品类型 */
	private String mGoodsType;
	/** 支付方式 */
	private String mPayType;
	/** 订单来源 */
	private String mCreateSource;

	/** 支付宝返回的支付结果 */
	private String mPaySuccessInfo;

	/** 支付宝支付所需的订单信息 */
	private String mPayInfo;
	/** 私有产品id */
	private String mPrivateeduId;
	/** 课程Id */
	private String mCourseId;

	/**
	 * Request parameters for the paper list, refreshed from CustomerInfo on each TopicAsyncTask
	 * run.
	 */
	private String customerId;
	private String subjectId;
	private String realOrPayExam;

	// 题目布局
	private ListView lv_topic;
	// 适配器
	private TopicAdapter topicAdapter;
	// 装载所有题目id的集合
	private List<Integer> topic_id;
	// 装载所有题目标题的集合
	private List<String> topic_paperTitle;

	private View view;
	private Intent intent;
	/**
	 * Static, so it is shared by every instance of this fragment. A list tap sets it so the next
	 * onResume reloads the papers, and onResume clears it before reloading.
	 */
	private static boolean isLoadTopic = false;

	private ProgressDialogLoader loader;
	/**
	 * Set only by the one-argument constructor. With the no-argument constructor it stays null,
	 * and initAssignment throws when the result has code "1".
	 */
	private Context context;

	/**
	 * 系统重建碎片时使用
	 */
	public QuestionBankTopic() {
	}

	/**
	 * The context is held for the dialogs, toasts, requests and resources, also for the
	 * payment results that may arrive after this fragment has left.
	 */
	public QuestionBankTopic(Context context) {
		this.context = context;
	}

	/**
	 * Only inflates the layout and finds the list; initDatas loads the data separately. view and
	 * lv_topic must be set before initAssignment runs.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(
				R.layout.question_bank_topic_pay_fragment_listview, container,
				false);
		lv_topic = (ListView) view.findViewById(R.id.listView_question_bank_topic);

		return view;
	}

	/**
	 * 解析url的查询参数
	 */
	public static Map<String, String> getQueryMap(String query) {
		// Splits the query into name=value pairs: "a=1&b=2" gives {a=1, b=2}. A repeated name
		// keeps its last value, and "a=1=2" stores only "1". A pair with nothing after '=' such as
		// "a=", a pair without '=', or an empty query throws ArrayIndexOutOfBoundsException.
		String[] params = query.split("&");
		Map<String, String> map = new HashMap<String, String>();
		for (String param : params) {
			String name = param.split("=")[0];
			String value = param.split("=")[1];
			map.put(name, value);
		}
		return map;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A list tap set this flag, and clearing it first means coming back from QuestionsActivity
		// reloads once.
		if (isLoadTopic) {
			setLoadTopic(false);
			initDatas();
		}

		// Set after the server confirms a payment, so the list is reloaded in its bought state.
		if (CustomerInfo.isProductFinishLoad()) {
			initDatas();
			CustomerInfo.setProductFinishLoad(false);
		}
	}

	/**
	 * Get Topic data and other data...
	 */
	public void initDatas() {
		// A fresh loader each time. The item click and pay listeners reuse it, so they work only
		// after this has run.
		loader = new ProgressDialogLoader(context);
		new TopicAsyncTask().execute();
	}

	/**
	 * Assignment
	 */
	private void initAssignment(final QuestionBankTopicData topicData) {
		LinearLayout payLayout = (LinearLayout) view
				.findViewById(R.id.layout_question_bank_topic_pay_payment);
		LinearLayout topLayout = (LinearLayout) view
				.findViewById(R.id.layout_question_bank_topic_payment);

		// Code "1" marks the papers as not yet bought: the banner shows prices from getEdu(), and
		// the goods id and type go into CustomerInfo for the order request. Any other code hides
		// the banner and records isPay "0", which TopicAdapter reads for each row.
		if (topicData.getCode().equals("1")) {
			CustomerInfo.setIsPay("1");
			payLayout.setVisibility(View.VISIBLE);
			if (context == null) {
				throw new IllegalStateException("Fragment " + this
						+ " not attached to Activity");
			}
			topLayout.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.linianzhenti));
			TextView pay_name = (TextView) view.findViewById(R.id.pay_pay_name);
			pay_name.setText(CustomerInfo.getSubjectName() + "历年真题");

			TextView pay_money_yuan = (TextView) view
					.findViewById(R.id.pay_pay_money_yuan);
			pay_money_yuan.setText("原价：" + topicData.getEdu().getOriginalMoney()
					+ "元");
			// Strike-through is added to the paint flags already set, such as anti-aliasing.
			pay_money_yuan.setPaintFlags(pay_money_yuan.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			TextView pay_money_xian = (TextView) view
					.findViewById(R.id.pay_pay_money_xian);
			pay_money_xian.setText("现价：" + topicData.getEdu().getPayMoney() + "元");

			TextView payMark = (TextView) view
					.findViewById(R.id.textview_question_bank_topic_pay_payment);
			payMark.setText(topicData.getEdu().getMark());

			Button button = (Button) view
					.findViewById(R.id.button_question_bank_topic_pay_payment);

			Button pay_pay_info = (Button) view.findViewById(R.id.pay_pay_info);

			CustomerInfo.setGoodsId(topicData.getEdu().getId());
			CustomerInfo.setGoodsType(topicData.getEdu().getEduServiceType());

			pay_pay_info.setOnClickListener(payClickListener);
			payLayout.setOnClickListener(payClickListener);

			// 设置私有产品id
			mPrivateeduId = topicData.getEdu().getId();
		} else {
			payLayout.setVisibility(View.GONE);
			CustomerInfo.setIsPay("0");
		}

		// getList() has at least one entry here, since TopicAsyncTask calls this only for a
		// non-empty list.
		topicAdapter = new TopicAdapter(topicData.getList());
		lv_topic.setCacheColorHint(Color.TRANSPARENT);
		lv_topic.setAdapter(topicAdapter);
		// 点击进入问题界面的监听器
		lv_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Checks the code of the result captured when the listener was bound. After a
				// purchase, taps keep starting orders until onResume reloads the list and binds a
				// new listener.
				if (topicData.getCode().equals("1")) {
					mGoodsId = CustomerInfo.getGoodsId();
					mCustomerId = CustomerInfo.getCustomerId();
					mGoodsType = CustomerInfo.getGoodsType();
					mPayType = "Alipay";
					mCreateSource = "Android";
					loader.showProgressDialog();
					new ProductOrderAsycnTask().execute();
				} else {
					// topic_id is filled by TopicAdapter.getView in row order, so the position
					// maps to the paper id shown in that row.
					CustomerInfo.setPaperId(topic_id.get(position).toString());
					CustomerInfo.setQuestionsType(2);
					intent = new Intent(getActivity(), QuestionsActivity.class);
					startActivity(intent);

					CompositeActivity.setTopic(true);
				}

				// Set on both branches, so the next onResume reloads the list.
				setLoadTopic(true);
			}
		});

	}

	/**
	 * 请求生成订单数据并发起支付的支付宝的异步请求
	 */
	private class ProductOrderAsycnTask extends
			AsyncTask<String, Void, ProductOrderData> {

		/**
		 * Runs off the main thread and posts whatever values the listener copied into the m-fields
		 * just before execute.
		 */
		@Override
		protected ProductOrderData doInBackground(String... params) {
			String result = null;
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("goodsId", mGoodsId);
			data.put("customerId", mCustomerId);
			data.put("goodsType", mGoodsType);
			data.put("payType", mPayType);
			data.put("createSource", mCreateSource);
			result = RequestUrl.sendData(GlobalProperty.getProductOrder, data,
					context);

			ProductOrderData productOrder = null;
			// The data field of the reply is parsed as ProductOrderData. A null response leaves
			// the order null, and onPostExecute reports that as a network error.
			if (result != null) {
				ReturnData returnData = ParseJsonUtils.parseJson(result);
				String resultData = returnData.getData();

				productOrder = FlagRecognitionJsonDataUtils.parseJson(
						resultData, ProductOrderData.class);
			}
			return productOrder;
		}

		@Override
		protected void onPostExecute(ProductOrderData result) {
			super.onPostExecute(result);
			loader.dismissProgressDialog();
			// Only an order carrying payInfo can be paid. It is kept in mPayInfo for the worker
			// thread in pay().
			if (result != null && result.getPayInfo() != null) {
				// 获取订单信息成功，发起支付
				mPayInfo = result.getPayInfo();
				pay();
			} else {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * 处理订单支付成功后的验证，以及用户权限的修改
	 */
	private class PayOrderSucessAsycnTask extends
			AsyncTask<String, Void, ReturnData> {

		/**
		 * Sends the raw Alipay result string back to the server, with the customer id and source
		 * still left in the fields by the order step.
		 */
		@Override
		protected ReturnData doInBackground(String... params) {
			String result = null;
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("customerId", mCustomerId);
			data.put("createSource", mCreateSource);
			data.put("paySuccessInfo", mPaySuccessInfo);
			result = RequestUrl.sendData(GlobalProperty.payOrderSucess, data,
					context);

			ReturnData returnData = null;
			if (result != null) {
				returnData = ParseJsonUtils.parseJson(result);
			}
			return returnData;
		}

		@Override
		protected void onPostExecute(ReturnData result) {
			super.onPostExecute(result);
			if (result != null) {
				// 200 is the success code; any other code shows the server message from getM().
				if (result.getC() == 200) {
					// 支付验证成功
					CustomerInfo.setProductFinishLoad(true);
					CustomerInfo.setIsPay("0");
					Toast.makeText(context, "购买成功", Toast.LENGTH_SHORT)
							.show();
					topicAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(context, result.getM(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT)
						.show();
			}

			// Dismissed last on every outcome, closing the loader created in mPayHandler.
			loader.dismissProgressDialog();
		}

	}

	/**
	 * 支付宝支付业务
	 */
	public void pay() {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// PayTask.pay blocks until the user finishes in Alipay, which is why this runs on
				// its own thread. The result goes back through mPayHandler, so the toasts and the
				// next task start on the handler's thread.
				PayTask alipay = new PayTask(getActivity());
				mPaySuccessInfo = alipay.pay(mPayInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = mPaySuccessInfo;
				mPayHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 支付宝的后台操作通过Handler将结果提交
	 */
	private Handler mPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Only resultStatus from the parsed SDK string is read here.
				PayResult payResult = new PayResult((String) msg.obj);

				String resultStatus = payResult.resultStatus;
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// A new loader is bound to the fragment's context here, because the verification
					// task dismisses it when it finishes.
					loader = new ProgressDialogLoader(context);
					loader.showProgressDialog();
					new PayOrderSucessAsycnTask().execute();

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(context, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(getActivity(), "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * 当完成对题库题目请求的异步请求
	 */
	public class TopicAsyncTask extends
			AsyncTask<String, Void, QuestionBankTopicData> {

		@Override
		protected QuestionBankTopicData doInBackground(String... params) {
			String result = null;
			customerId = CustomerInfo.getCustomerId();
			subjectId = CustomerInfo.getSubjectId();
			realOrPayExam = GlobalProperty.realExam;
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("customerId", customerId);
			data.put("subjectId", subjectId);
			data.put("realOrPayExam", realOrPayExam);
			result = RequestUrl.sendData(GlobalProperty.getSubjectRealExamInfo,
					data, context);

			QuestionBankTopicData topicData = null;
			if (result != null) {
				ReturnData returnData = ParseJsonUtils.parseJson(result);
				String resultData = returnData.getData();

				topicData = FlagRecognitionJsonDataUtils.parseJson(resultData,
						QuestionBankTopicData.class);
			}
			return topicData;
		}

		@Override
		protected void onPostExecute(QuestionBankTopicData result) {
			// Dismissed before the isAdded check, so the dialog closes even when the fragment has
			// left.
			loader.dismissProgressDialog();
			// 页面已离开（碎片已分离）时不再处理结果
			if (!isAdded()) {
				return;
			}
			// An empty list is treated like a failed request. getList() must be non-null whenever
			// result is non-null.
			if (result != null && result.getList().size() != 0) {
				// 获取题目数据成功
				initAssignment(result);
			} else {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 题库的适配器
	 */
	public class TopicAdapter extends BaseAdapter {

		/**
		 * Rows come from the list passed in, and the adapter keeps that reference.
		 */
		private List<QuestionBankTopicDataInfo> topicDatas;

		public TopicAdapter(List<QuestionBankTopicDataInfo> topicDatas) {
			this.topicDatas = topicDatas;
		}

		@Override
		public int getCount() {
			return topicDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return topicDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id; the click listener reads the real paper id from
			// topic_id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			// A row is inflated only when no recycled view is offered. The ViewHolder cached in
			// the tag spares later findViewById calls.
			if (null == convertView) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater
						.from(QuestionBankTopic.this.getActivity()).inflate(
								R.layout.question_bank_topic_pay_fragment_listview_item,
								null, true);
				mHolder.topic_icon = (ImageView) convertView
						.findViewById(R.id.imageView_topic_pay_ico);
				mHolder.topic_title = (TextView) convertView
						.findViewById(R.id.textView_question_bank_topic_pay_title);

				mHolder.pay_biaoji = (TextView) convertView
						.findViewById(R.id.textView_question_bank_topic_pay_biaoji);

				mHolder.pay_top_item = (LinearLayout) convertView
						.findViewById(R.id.pay_top_listview_item);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			// isPay is global, so every row gets the same state: "1" shows the pay marker and
			// grays the title.
			if (CustomerInfo.getIsPay().equals("1")) {
				mHolder.pay_biaoji.setVisibility(View.VISIBLE);
				mHolder.topic_title.setTextColor(QuestionBankTopic.this
						.getResources().getColor(R.color.gray5));
			} else {
				mHolder.pay_biaoji.setVisibility(View.GONE);
				mHolder.topic_title.setTextColor(QuestionBankTopic.this
						.getResources().getColor(R.color.black));
			}

			// Both lists are rebuilt from all rows on each getView call, so their order always
			// matches topicDatas. The item click listener depends on topic_id being filled here.
			topic_id = new ArrayList<Integer>();

			topic_paperTitle = new ArrayList<String>();

			for (QuestionBankTopicDataInfo datas : topicDatas) {
				topic_id.add(Integer.valueOf(datas.getId()));

				topic_paperTitle.add(datas.getPaperTitle());
			}

			// The title is taken at this position from the rebuilt list, which matches
			// topicDatas.get(position).
			mHolder.topic_title.setText(topic_paperTitle.get(position));
			mHolder.topic_icon.setImageResource(R.drawable.question_bank_topic_ico);
			return convertView;
		}

		class ViewHolder {
			private ImageView topic_icon;
			private TextView pay_biaoji;
			private LinearLayout pay_top_item;
			private TextView topic_title;
		}

	}

	/**
	 * @return the isLoadTopic
	 */
	public static boolean isLoadTopic() {
		// Static accessors, so other screens can read or set the reload flag without an instance.
		return isLoadTopic;
	}

	/**
	 * @param isLoadTopic
	 *            the isLoadTopic to set
	 */
	public static void setLoadTopic(boolean isLoadTopic) {
		QuestionBankTopic.isLoadTopic = isLoadTopic;
	}

}
