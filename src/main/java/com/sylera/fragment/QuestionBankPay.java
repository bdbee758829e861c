/*
 * Shows a subject's pre-exam question papers and lets the user buy access through Alipay when the
 * server reports them unpaid. onResume calls initDatas, which runs PayAsyncTask to fetch the
 * papers and payment state; its onPostExecute fills the list, shows or hides the pay panel and
 * wires the click handlers. A purchase click fills the m-prefixed order fields and runs
 * ProductOrderAsycnTask, which calls pay(); the Alipay result comes back through mPayHandler, and
 * code 9000 leads to PayOrderSucessAsycnTask. The static isLoadPay flag and CustomerInfo's
 * product-finish flag make the next onResume reload the list, and CustomerInfo.isPay_top decides
 * how PayAdapter styles its rows.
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
import com.sylera.data.QuestionBankPayData;
import com.sylera.data.QuestionBankPayDataList;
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

public class QuestionBankPay extends Fragment {
    private Context context;
    private PayAdapter payAdapter;
    private List<String> pay_id;
    private List<String> pay_paperTitle;
    private List<String> pay_flag;
    private ProgressDialogLoader loader;
    private String customerId;
    private String realOrPayExam;
    private String subjectId;
    private Intent intent;
    private View view;
    private ListView lv_pay;
    /**
     * Static, so it is shared by every instance: any list item click sets it, and the next
     * onResume of whichever instance is showing clears it and reloads once.
     */
    private static boolean isLoadPay;

    /**
     * Values of Message.what sent to mPayHandler; only SDK_PAY_FLAG is posted in this class, by
     * the pay thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Order parameters filled by the click handlers just before ProductOrderAsycnTask runs;
     * mCustomerId and mCreateSource are read again later by PayOrderSucessAsycnTask, so they must
     * stay unchanged between the order and the success report.
     */
    private String mCustomerId;
    private String mPayType;
    /**
     * Raw result string returned by PayTask.pay on the pay thread; it goes to mPayHandler and is
     * then sent to the server by PayOrderSucessAsycnTask.
     */
    private String mPaySuccessInfo;
    private String mGoodsId;
    private String mGoodsType;
    private String mCreateSource;
    private String mPrivateeduId;
    private String mCourseId;
    /**
     * Order string from the server's getProductOrder reply, written in
     * ProductOrderAsycnTask.onPostExecute and handed to PayTask in pay().
     */
    private String mPayInfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.question_bank_topic_pay_fragment_listview, container, false);
        lv_pay = (ListView) view.findViewById(R.id.listView_question_bank_topic);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The two checks are independent: list clicks set the static flag, and a confirmed payment
        // sets the CustomerInfo flag. Each is cleared here, so each flag triggers a single reload,
        // and when both are set two loads start.
        if(isLoadPay){
            setLoadPay(false);
            initDatas();
        }
        if(CustomerInfo.isProductFinishLoad()){
            initDatas();
            CustomerInfo.setProductFinishLoad(false);
        }
    }

    public void initDatas(){
        // A new loader is made for every load. The order click handlers show it and
        // ProductOrderAsycnTask dismisses it, so a purchase click depends on initDatas having run
        // first.
        loader = new ProgressDialogLoader(context);
        new PayAsyncTask().execute();
    }
    /**
     * 系统重建碎片时使用
     */
    public QuestionBankPay() {
    }

    /**
     * The context is kept for the loader, the requests and the toasts of the order and payment
     * results, which may arrive after this fragment has left. Views and resources still come
     * from getActivity().
     */
    public QuestionBankPay(Context context) {
        this.context=context;
    }

    /**
     * Draws one row per paper from the list handed in by PayAsyncTask; it holds no payment state
     * of its own and reads CustomerInfo.getIsPay_top() while drawing.
     */
    public class PayAdapter extends BaseAdapter {
        private List<QuestionBankPayDataList> dataInfos;

        public PayAdapter(List<QuestionBankPayDataList> dataInfos) {
            this.dataInfos = dataInfos;
        }
        @Override
        public int getCount() {
            return dataInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return dataInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row colour and the mark's visibility follow isPay_top on every draw, so recycled
            // rows change style once the subject is bought.
            ViewHolder mHolder = null;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.question_bank_topic_pay_fragment_listview_item, null, true);
                mHolder.pay_icon = (ImageView) convertView.findViewById(R.id.imageView_topic_pay_ico);
                mHolder.pay_title = (TextView) convertView.findViewById(R.id.textView_question_bank_topic_pay_title);
                mHolder.pay_biaoji = (TextView) convertView.findViewById(R.id.textView_question_bank_topic_pay_biaoji);
                mHolder.pay_top_item = (LinearLayout) convertView.findViewById(R.id.pay_top_listview_item);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // isPay_top is set to "1" when the server code is "1", the unpaid case, so any value
            // other than "0" draws the title in gray with pay_biaoji shown. When it is "0", after
            // a purchase or in the paid branch, the title is black and the mark is hidden.
            if (!CustomerInfo.getIsPay_top().equals("0")) {
                mHolder.pay_biaoji.setVisibility(View.VISIBLE);
                mHolder.pay_title.setTextColor(getResources().getColor(R.color.gray5));
            } else {
                mHolder.pay_biaoji.setVisibility(View.GONE);
                mHolder.pay_title.setTextColor(getResources().getColor(R.color.black));
            }

            // The three outer lists are rebuilt from dataInfos on every row draw, in dataInfos
            // order. pay_id is what the item click reads, so its positions match the list rows:
            // with three papers, clicking position 2 gives the third paper's id.
            pay_id = new ArrayList<String>();
            pay_paperTitle = new ArrayList<String>();
            pay_flag = new ArrayList<String>();

            for (QuestionBankPayDataList datas : dataInfos) {
                pay_id.add(datas.getId());
                pay_paperTitle.add(datas.getPaperTitle());
                pay_flag.add(datas.getFlag());
            }
            mHolder.pay_icon.setImageResource(R.drawable.question_bank_pay_pay_ico);
            mHolder.pay_title.setText(pay_paperTitle.get(position));
            return convertView;
        }

        /**
         * Cached in the row's tag, so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            private ImageView pay_icon;
            private TextView pay_title;
            private TextView pay_biaoji;
            private LinearLayout pay_top_item;
        }

    }

    /**
     * 获取支付考前押题界面的数据
     */
    public class PayAsyncTask extends AsyncTask<String, Void, QuestionBankPayData> {

        @Override
        protected QuestionBankPayData doInBackground(String... params) {
            // Customer and subject are read when the task runs, not when the fragment was made, so
            // a reload after a subject change queries the new subject.
            customerId = CustomerInfo.getCustomerId();
            subjectId = CustomerInfo.getSubjectId();
            realOrPayExam = GlobalProperty.payExam;
            Map<String, Object> data = new HashMap<>();
            data.put("customerId", customerId);
            data.put("subjectId", subjectId);
            data.put("realOrPayExam", realOrPayExam);
            // A null response leaves payData null, and onPostExecute then shows the network-error
            // toast.
            String jsonData = RequestUrl.sendData(GlobalProperty.getSubjectPayExamInfo, data,context);
            QuestionBankPayData payData = null;
            if (jsonData != null) {
                ReturnData returnData = ParseJsonUtils.parseJson(jsonData);
                String resultData = returnData.getData();
                payData = FlagRecognitionJsonDataUtils.parseJson(resultData, QuestionBankPayData.class);
            }
            return payData;
        }

        @Override
        protected void onPostExecute(final QuestionBankPayData payData) {
            // 页面已离开（碎片已分离）时不再处理结果
            if (!isAdded()) {
                return;
            }
            // An empty paper list is handled like a failed request: nothing is drawn and the
            // network-error toast is shown.
            if (payData != null&&!(payData.getList().size()==0)) {
                LinearLayout payLayout = (LinearLayout) view.findViewById(R.id.layout_question_bank_topic_pay_payment);
                LinearLayout topLayout=(LinearLayout)view.findViewById(R.id.layout_question_bank_topic_payment);
                // Code "1" means the papers are not yet bought. The global isPay_top becomes "1",
                // so rows draw in the locked style, and the header gets the pre-exam background.
                if(payData.getCode().equals("1")){
                    CustomerInfo.setIsPay_top("1");
                    topLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.kaoqianyati));
                }
                if (payData.getCode().equals("1")) {
                    payLayout.setVisibility(View.VISIBLE);
                    TextView pay_name = (TextView) view.findViewById(R.id.pay_pay_name);
                    pay_name.setText(CustomerInfo.getSubjectName()+"考前押题");
                    TextView pay_money_yuan = (TextView) view.findViewById(R.id.pay_pay_money_yuan);
                    pay_money_yuan.setText("原价："+payData.getEdu().getOriginalMoney()+"元");
                    pay_money_yuan.setPaintFlags(pay_money_yuan.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    TextView pay_money_xian = (TextView) view.findViewById(R.id.pay_pay_money_xian);
                    pay_money_xian.setText("现价："+payData.getEdu().getPayMoney()+"元");
                    TextView payMark = (TextView) view.findViewById(R.id.textview_question_bank_topic_pay_payment);
                    payMark.setText(payData.getEdu().getMark());
                    // Goods id and type are kept in CustomerInfo, and each purchase click reads
                    // them back from there when it fires, not from this payData.
                    CustomerInfo.setGoodsIdPay(payData.getEdu().getId());
                    CustomerInfo.setGoodsNamePay(payData.getEdu().getEduServiceType());
                    Button payButton = (Button) view.findViewById(R.id.button_question_bank_topic_pay_payment);
                    final Button pay_info = (Button) view.findViewById(R.id.pay_pay_info);
                    mPrivateeduId=payData.getEdu().getId();
                    // Three paths start a purchase: this button, the whole pay panel, and a list
                    // item while unpaid. Each sets the same order fields, shows the dialog and
                    // runs a new ProductOrderAsycnTask, so repeated clicks can start several
                    // orders.
                    pay_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mGoodsId = CustomerInfo.getGoodsIdPay();
                            mCustomerId = CustomerInfo.getCustomerId();
                            mGoodsType = CustomerInfo.getGoodsNamePay();
                            mPayType = "Alipay";
                            mCreateSource = "Android";
                            loader.showProgressDialog();
                            new ProductOrderAsycnTask().execute();
                        }
                    });
                    payLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mGoodsId = CustomerInfo.getGoodsIdPay();
                            mCustomerId = CustomerInfo.getCustomerId();
                            mGoodsType = CustomerInfo.getGoodsNamePay();
                            mPayType = "Alipay";
                            mCreateSource = "Android";
                            loader.showProgressDialog();
                            new ProductOrderAsycnTask().execute();
                        }
                    });
                    payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                } else {
                    // Any code other than "1" is treated as already available: the pay panel is
                    // hidden and isPay_top "0" draws rows in the normal style.
                    payLayout.setVisibility(View.GONE);
                    CustomerInfo.setIsPay_top("0");
                }
                payAdapter = new PayAdapter(payData.getList());
                // A transparent cache hint lets the list background show through while scrolling.
                lv_pay.setCacheColorHint(Color.TRANSPARENT);
                lv_pay.setAdapter(payAdapter);
                lv_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // payData is the snapshot from this load, so the branch chosen here stays
                        // the same until a reload replaces the listener, even after a successful
                        // payment.
                        if (payData.getCode().equals("1")) {
                            mGoodsId = CustomerInfo.getGoodsIdPay();
                            mCustomerId = CustomerInfo.getCustomerId();
                            mGoodsType = CustomerInfo.getGoodsNamePay();
                            mPayType = "Alipay";
                            mCreateSource = "Android";
                            loader.showProgressDialog();
                            new ProductOrderAsycnTask().execute();
                        } else {
                            // pay_id is filled by getView, so the position taken from a visible
                            // row is always present in it.
                            CustomerInfo.setPaperId(pay_id.get(position));
                            CustomerInfo.setQuestionsType(4);
                            intent = new Intent(getActivity(), QuestionsActivity.class);
                            startActivity(intent);
                            CompositeActivity.setPay(true);
                        }
                        // Set in both branches, so returning from the question screen or from the
                        // payment flow reloads the list on the next onResume.
                        setLoadPay(true);
                    }
                });
            } else {
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The Handler is bound to the looper of the thread that constructs the fragment, so the result
     * posted from the pay thread is handled there, where toasts are shown and the next AsyncTask
     * is started.
     */
    private Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw Alipay string, and only its resultStatus decides
                    // the branch below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功，修改支付状态
                        new PayOrderSucessAsycnTask().execute();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows msg.obj as it was posted; no code in this class sends SDK_CHECK_FLAG.
                    Toast.makeText(getActivity(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 用服务端返回的订单信息调起支付宝支付
     */
    public void pay() {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                mPaySuccessInfo = alipay.pay(mPayInfo);
                // The raw result is both stored in mPaySuccessInfo and passed in the message, and
                // the success task later reads the field.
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
     * Reports a 9000 result to the server using the customer and source saved at order time along
     * with the raw Alipay string; only a server reply of 200 counts as a completed purchase.
     */
    private class PayOrderSucessAsycnTask extends AsyncTask<String, Void, ReturnData> {

        @Override
        protected ReturnData doInBackground(String... params) {
            Map<String, Object> data = new HashMap<>();
            data.put("customerId", mCustomerId);
            data.put("createSource", mCreateSource);
            data.put("paySuccessInfo", mPaySuccessInfo);
            String jsonData = RequestUrl.sendData(GlobalProperty.payOrderSucess, data,context);
            ReturnData returnData = null;
            if (jsonData != null) {
                returnData = ParseJsonUtils.parseJson(jsonData);
            }
            return returnData;
        }

        @Override
        protected void onPostExecute(ReturnData result) {
            super.onPostExecute(result);
            if (result != null) {
                // On 200, the product-finish flag makes the next onResume reload from the server,
                // and isPay_top "0" switches rows to the normal style at once.
                if ( result.getC()==200) {
                    CustomerInfo.setProductFinishLoad(true);
                    CustomerInfo.setIsPay_top("0");
                    Toast.makeText(context, "购买成功", Toast.LENGTH_SHORT).show();
                    // Redrawn rows lose the unpaid style. The full refresh comes from the reload
                    // flag.
                    payAdapter.notifyDataSetChanged();
                } else {
                    // Any other status shows the server's own message M.
                    Toast.makeText(context, result.getM(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 向后台下单，获取支付宝订单信息后发起支付
     */
    private class ProductOrderAsycnTask extends AsyncTask<String, Void, ProductOrderData> {

        /**
         * Sends the order fields set by the click handler to getProductOrder and unpacks the data
         * part of the reply into ProductOrderData; a null response returns null.
         */
        @Override
        protected ProductOrderData doInBackground(String... params) {
            Map<String, Object> data = new HashMap<>();
            data.put("goodsId", mGoodsId);
            data.put("customerId", mCustomerId);
            data.put("goodsType", mGoodsType);
            data.put("payType", mPayType);
            data.put("createSource", mCreateSource);
            String jsonData = RequestUrl.sendData(GlobalProperty.getProductOrder, data,context);
            ProductOrderData productOrderData = null;
            if (jsonData != null) {
                ReturnData returnData = ParseJsonUtils.parseJson(jsonData);
                String resultData = returnData.getData();
                productOrderData = FlagRecognitionJsonDataUtils.parseJson(resultData, ProductOrderData.class);
            }
            return productOrderData;
        }

        @Override
        protected void onPostExecute(ProductOrderData result) {
            super.onPostExecute(result);
            // Dismissed before the result is checked, so the dialog closes on failure as well as
            // on success.
            loader.dismissProgressDialog();
            // Payment starts only when the server returned an order string; a missing reply or
            // missing payInfo gives the network-error toast and no Alipay call.
            if (result != null&&result.getPayInfo()!=null) {
                mPayInfo = result.getPayInfo();
                pay();
            } else {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * @return the isLoadPay
     */
    public static boolean isLoadPay() {
        // Static accessors, so other screens can read or set the reload flag without a reference
        // to this fragment.
        return isLoadPay;
    }
    /**
     * @param isLoadPay the isLoadPay to set
     */
    public static void setLoadPay(boolean isLoadPay) {
        QuestionBankPay.isLoadPay = isLoadPay;
    }

}
