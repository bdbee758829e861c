/*
 * Runs the main study screen: a question bank fragment sits in a center container inside a
 * DrawerLayout, with a left and a right menu that shrink and shift the content as they slide.
 * onCreate takes the customer and category ids from the saved bundle or from CustomerInfo, but
 * only builds the views, wires the menu buttons and sets up the fragment manager when the network
 * check passes. Each onResume then calls onTabSelected with the stored index, which swaps in a new
 * fragment for a position chosen from static flags or intent extras. The Back key and every
 * restart lead to one custom dialog, which either leaves for the home screen or runs a rating
 * prompt driven by a stored counter. The instance, drawer, subject view and flags are public
 * static, and onDestroy clears the instance and drawer only while this activity is still the
 * registered instance.
 */
package com.sylera.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.sylera.data.FirstScreenJsonData;
import com.sylera.fragment.MenuLeftFragment;
import com.sylera.fragment.QuestionBankFragment;
import com.sylera.global.CustomerInfo;
import com.sylera.method.AccountSave;
import com.sylera.method.CustomTabWidget;
import com.sylera.method.GradeEncourage;
import com.sylera.method.NetworkInfoUtils;
import com.sylera.method.NoContentDialog;
import com.sylera.method.ProgressDialogLoader;
import com.sylera.method.UpData;
import com.sylera.utils.CrashApplication;
import com.zaltelix.categoryId_1.R;

import java.util.List;
import java.util.Properties;

/**
 * Receives tab selections through CustomTabWidget.OnTabSelectedListener; onResume calls
 * onTabSelected directly with the stored index.
 */
public class CompositeActivity extends FragmentActivity implements
        CustomTabWidget.OnTabSelectedListener {
    private Handler subjectsHandler;
    private ListView listView;
    private String title = "";
    private Boolean showMenu = false;
    private ImageButton ib_navigation;
    private ImageButton ib_menu_right;
    private QuestionBankFragment questionBankFragment;
    /**
     * Assigned only in onCreate when the network check passes, so it stays unset for a start
     * without network.
     */
    public static CompositeActivity instance;
    /**
     * Static view that setSubjectName writes to; it is null until initViews runs, so
     * setSubjectName must not be called before then.
     */
    private static TextView tv_subject;
    /**
     * Value given to the QuestionBankFragment constructor; for index 0 it keeps its previous value
     * (0 at first) when no static flag is set.
     */
    private int position;
    private Message message;
    private static String subjectName;
    private List<String> subjectNames;
    private List<String> subjectId;
    private String subjectIdstr;
    private ProgressDialogLoader loader;
    private String customerId;
    private String categoryId;
    private List<FirstScreenJsonData> datas;
    private String sId;
    private RelativeLayout layout_subjectName;
    PopupWindow popupWindowFirst;
    private boolean isMoveMenu;
    /**
     * isSection, isTopic, isScroll and isPay are one-shot requests: onTabSelected index 0 turns
     * each into positions 0 to 3 and resets it to false.
     */
    public static boolean isInstance;
    public static boolean isSection;
    public static boolean isTopic;
    public static boolean isScroll;
    public static boolean isPay;
    public static boolean isCountdownAndScore;
    private Handler countdownAndScoreHandler;
    private boolean clickable = true;
    private LinearLayout layout_subject;
    private int height;
    private RelativeLayout layout_finish;
    private LayoutInflater inflater_finish;
    private Dialog dialog;
    /**
     * True while the dialog on screen is the rating prompt, so the shared button handlers know
     * which dialog they serve.
     */
    public static boolean isGrade;
    /**
     * Null until initViews runs, and reset to null in onDestroy.
     */
    public static DrawerLayout mDrawerLayout;// 表示应用布局的抽屉布局

    // 创建Fragment的管理器
    private FragmentManager mManager;

    // 创建一个定位当前碎片的参数
    private int mIndex;

    /**
     * Returns the last value passed to setSubjectName; initViews fills the view from CustomerInfo
     * without setting this field, so it is null until the first setter call.
     */
    public static String getSubjectName() {
        return subjectName;
    }

    public static void setSubjectName(String subjectName) {
        tv_subject.setText(subjectName);
        CompositeActivity.subjectName = subjectName;
    }

    @Override
    protected void onStop() {
        // Closing the drawers on stop means the screen comes back with both menus shut and the
        // content at full scale.
        super.onStop();
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawers();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The dialog is shown and the Back event is consumed, so only the dialog's buttons
            // decide whether the user leaves.
            case KeyEvent.KEYCODE_BACK: {
                showDialogByFinish("亲，不再学习一会儿吗？", "继续学习", "休息一会");
                return true;
            }
        }
        // Every key other than Back gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each call inflates a new layout, so the button labels and listeners set by DialogClick never
     * carry over from an earlier dialog.
     */
    private void showDialogByFinish(String hint, String okName, String cancelName) {
        inflater_finish = LayoutInflater.from(this);
        layout_finish = (RelativeLayout) inflater_finish.inflate(
                R.layout.question_bank_pay_dialog, null);
        TextView tv_reminderContent = (TextView) layout_finish
                .findViewById(R.id.textview_QuestionBankPay_dialog_reminder_content);
        tv_reminderContent.setText(hint);
        dialog = new AlertDialog.Builder(this).create();
        // Not cancelable, so touching outside or pressing Back does not dismiss it; only the two
        // buttons do.
        dialog.setCancelable(false);
        dialog.show();
        // The custom view is set after show() because AlertDialog installs its own layout when
        // first shown, which would replace content set earlier.
        dialog.getWindow().setContentView(layout_finish);
        // DialogClick finds its buttons in layout_finish, so it has to run after the layout above
        // is inflated.
        DialogClick(okName, cancelName);
    }

    /**
     * For the exit dialog the cancel button ("休息一会") leaves and the OK button ("继续学习") only
     * dismisses; for the rating prompt the cancel button ("鼓励一下") opens GradeEncourage's rating
     * dialog and OK ("以后再说") just resets the count.
     */
    public void DialogClick(String okName, String cancelName) {
        Button btncancel = (Button) layout_finish
                .findViewById(R.id.button_QuestionBankPay_dialog_Cancel);
        Button btnthis = (Button) layout_finish
                .findViewById(R.id.button_QuestionBankPay_dialog_OK);
        btncancel.setText(cancelName);
        btnthis.setText(okName);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_finish = (RelativeLayout) inflater_finish.inflate(R.layout.question_bank_pay_dialog, null);
                if (isGrade) {
                    //弹出给我们评分
                    GradeEncourage.GradeDialog(CompositeActivity.this);
                    // Stores "0" as the count that GradeMethod reads, so the prompt stays off
                    // until the stored count reaches 20 again.
                    GradeEncourage.saveGradeNumber(CompositeActivity.this, "0");
                    isGrade = false;
                } else {
                    // The HOME intent with NEW_TASK puts the launcher in front, and finish() then
                    // closes this screen instead of returning to it.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                    finish();
                }
                // Dismissal follows either branch, so the dialog never stays open after a button
                // press.
                dialog.dismiss();
            }
        });
        btnthis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_finish = (RelativeLayout) inflater_finish.inflate(R.layout.question_bank_pay_dialog, null);
                if (isGrade) {
                    // Declining with "later" also resets the count, so both answers delay the next
                    // prompt equally.
                    GradeEncourage.saveGradeNumber(CompositeActivity.this, "0");
                    isGrade = false;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Reads GradeNumber from GradeEncourage's properties: "20" or "35" shows the rating prompt,
     * "19" or a missing or empty value shows nothing.
     */
    private void GradeMethod() {
        // 计数达到20次后弹出评分提示
        Properties pro = GradeEncourage.getGradeNumber(this);
        if (pro != null) {
            String number = pro.getProperty("GradeNumber");
            if (!TextUtils.isEmpty(number) && Integer.parseInt(number) >= 20) {
                isGrade = true;
                showDialogByFinish("如果您觉得我们做的还不错，请给我们评分鼓励一下吧 :）", "以后再说", "鼓励一下");
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The rating check runs only when coming back from the stopped state, not on the first
        // create.
        GradeMethod();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Without network initViews never ran and the guide has no anchor, so the first-run
        // check waits for a start with network.
        if (hasFocus && layout_subjectName != null) {
            // "flag" in the "config" preferences defaults to true, so a missing key means the
            // guide has not been shown yet.
            SharedPreferences sharedPreferences = getSharedPreferences("config",
                    MODE_PRIVATE);
            boolean isFirstRun = sharedPreferences.getBoolean("flag", true);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (isFirstRun) {
                // The flag is committed as false before the popup is built, so the guide appears
                // at most once for these preferences.
                editor.putBoolean("flag", false);
                editor.commit();

                fristPopuWindow();
            }
        }
    }

    /**
     * Shows a full-screen popup with the yindao2 background anchored to the subject-name row; a
     * tap anywhere on it closes it. It is called from onWindowFocusChanged, once the anchor sits
     * in a window whose token showAtLocation needs.
     */
    public void fristPopuWindow() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popuwindowyd, null);
        // 设置一个PopupWindow，可以自定义view
        popupWindowFirst = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindowFirst.setContentView(contentView);
        popupWindowFirst.setOutsideTouchable(true);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowFirst.dismiss();
            }
        });

        Drawable win_bg = this.getResources().getDrawable(R.drawable.yindao2);
        popupWindowFirst.setBackgroundDrawable(win_bg);
        // 显示在左下角，无偏移
        popupWindowFirst.showAtLocation(layout_subjectName, Gravity.LEFT | Gravity.BOTTOM, 0, 0);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowFirst.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the ids come from the saved bundle; otherwise they come from CustomerInfo.
        // The restored question bank fragment is kept, so the next tab selection replaces it.
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("categoryId");
            customerId = savedInstanceState.getString("customerId");

            mIndex = savedInstanceState.getInt("index");
            // The framework restores the fragment into center_layout; keeping the reference lets
            // onTabSelected remove it instead of stacking a second one.
            questionBankFragment = (QuestionBankFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.center_layout);
        } else {
            customerId = CustomerInfo.getCustomerId();
            categoryId = CustomerInfo.getCategoryId();
        }

        // The layout is set before the network check, so the offline dialog still appears over the
        // normal screen.
        setContentView(R.layout.composite_layout);
        CrashApplication.addActivity(this);
        MenuLeftFragment.setContext(this);
        // When offline, views, listeners and mManager stay unset; onResume then skips
        // onTabSelected and the guide popup never shows.
        boolean checkNetState = NetworkInfoUtils.checkNetState(this);
        if (checkNetState) {
            instance = this;
            setInstance(true);

            initViews();
            // The update flag is cleared right after UpData runs, so one raised flag starts one
            // update.
            if (WelcomeActivity.isUpdata()) {
                new UpData(this).initDatas();
                WelcomeActivity.setUpdata(false);
                Properties pro = AccountSave
                        .getLoginInfo(this, "sId");
                if (pro != null) {
                    sId = pro.getProperty("subjectId");
                }
            }

            // initOnClick uses the buttons found in initViews and must come after it.
            initOnClick();
            initDatas();
        } else {
            NoContentDialog noContentDialog = new NoContentDialog(this);
            noContentDialog.showDialog("操作失败暂无网络连接");
        }

    }

    @SuppressWarnings("deprecation")
    public void initViews() {

        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawerLayout);
        // The right drawer starts locked closed, so it can only be opened through its button until
        // the left drawer has opened and closed once.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                Gravity.RIGHT);
        //给抽屉布局设置开关监听
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                try {

                    if (mDrawerLayout.getChildCount() == 0) {
                        // 将左右菜单设置在根布局中
                        View fragmentL = findViewById(R.id.id_left_menu);
                        mDrawerLayout.addView(fragmentL);
                        View fragmentR = findViewById(R.id.id_right_menu);
                        mDrawerLayout.addView(fragmentR);
                    }
                    // DrawerLayout keeps the main content as child 0, ahead of the drawers.
                    View mContent = mDrawerLayout.getChildAt(0);
                    View mMenu = drawerView;
                    float scale = 1 - slideOffset;
                    // With scale = 1 - slideOffset, the content goes from 1.0 when closed to 0.8
                    // when fully open; at half open it is 0.9.
                    float rightScale = 0.8f + scale * 0.2f;
                    // Drawers are told apart by their "LEFT" tag; a drawer with no tag throws here
                    // and the catch below only logs it, so that frame gets no transform.
                    if (drawerView.getTag().equals("LEFT")) {
                        // The left menu grows from 0.7 to 1.0 as it opens (0.85 at half open), and
                        // the content moves right by menu width times slideOffset, e.g. 300 px for
                        // a 600 px menu at 0.5.
                        float leftScale = 1 - 0.3f * scale;
                        ViewHelper.setScaleX(mMenu, leftScale);
                        ViewHelper.setScaleY(mMenu, leftScale);
                        ViewHelper.setAlpha(mMenu, 1.0f);
                        ViewHelper.setTranslationX(mContent,
                                mMenu.getMeasuredWidth() * (1 - scale));
                        // Pivot at the left edge and vertical middle, so the content shrinks
                        // toward the side it is moving away from.
                        ViewHelper.setPivotX(mContent, 0);
                        ViewHelper.setPivotY(mContent,
                                mContent.getMeasuredHeight() / 2);
                        mContent.invalidate();
                        ViewHelper.setScaleX(mContent, rightScale);
                        ViewHelper.setScaleY(mContent, rightScale);
                    } else {
                        // The right menu moves the content left by the same amount, and the pivot
                        // moves to the right edge to match.
                        ViewHelper.setTranslationX(mContent,
                                -mMenu.getMeasuredWidth() * slideOffset);
                        ViewHelper.setPivotX(mContent, mContent.getMeasuredWidth());
                        ViewHelper.setPivotY(mContent,
                                mContent.getMeasuredHeight() / 2);
                        mContent.invalidate();
                        ViewHelper.setScaleX(mContent, rightScale);
                        ViewHelper.setScaleY(mContent, rightScale);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                try {
                    // While one drawer is open the opposite one is locked closed, so both can
                    // never be open at the same time.
                    mDrawerLayout
                            .setDrawerLockMode(
                                    DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                                    drawerView.getTag().equals("LEFT") ? Gravity.RIGHT
                                            : Gravity.LEFT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 关闭
            @Override
            public void onDrawerClosed(View drawerView) {
                try {
                    // Closing a drawer unlocks the opposite side, which allows the right menu to
                    // be swiped open after the left one has been used.
                    mDrawerLayout.setDrawerLockMode(
                            DrawerLayout.LOCK_MODE_UNLOCKED,
                            drawerView.getTag().equals("LEFT") ? Gravity.RIGHT
                                    : Gravity.LEFT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_subject = (TextView) findViewById(R.id.textView_subject_name);
        tv_subject.setText(CustomerInfo.getSubjectName());
        layout_subjectName = (RelativeLayout) findViewById(R.id.relativeLayout_subject_name);
        ib_navigation = (ImageButton) findViewById(R.id.imageButton_navigation);
        ib_menu_right = (ImageButton) findViewById(R.id.imageButton_rightMenu);

        // 跳转到所有科目的地方
        layout_subjectName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(CompositeActivity.this, MySubjectActivity.class);
                startActivity(in);
            }
        });
    }

    public String getSubjectId(int position) {
        subjectIdstr = subjectId.get(position);
        return subjectIdstr;
    }

    public interface OnArticleSelectedListener {
        public void onArticleSelectedListener(String article);
    }

    /**
     * Each button opens its drawer, unlocks that side so the user can drag it shut, and clears the
     * scrim so the scaled content is not dimmed.
     */
    class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 右边的菜单
                case R.id.imageButton_rightMenu:
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                    mDrawerLayout.setDrawerLockMode(
                            DrawerLayout.LOCK_MODE_UNLOCKED,
                            Gravity.RIGHT);
                    mDrawerLayout.setScrimColor(Color.TRANSPARENT);// 设置半透明颜色为透明；
                    break;
                case R.id.imageButton_navigation:// 用于导航
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                    mDrawerLayout.setDrawerLockMode(
                            DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
                    mDrawerLayout.setScrimColor(Color.TRANSPARENT);// 设置半透明颜色为透明；
                    break;
                default:
                    break;
            }
        }

        private FragmentManager getSupportFragmentManager() {
            return null;
        }

    }

    @SuppressLint("HandlerLeak")
    public void initDatas() {
        // A missing "onTabSelected" extra gives index 0, the question bank chosen by the static
        // flags.
        mIndex = getIntent().getIntExtra("onTabSelected", 0);
        // A non-null mManager marks that the online setup finished; onResume depends on this.
        mManager = getSupportFragmentManager();
    }

    public void initOnClick() {
        ClickListener clickListener = new ClickListener();
        ib_navigation.setOnClickListener(clickListener);
        ib_menu_right.setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 无网络时未初始化
        if (mManager != null) {
            // Each resume rebuilds the fragment for the stored index, so returning from another
            // screen always shows a fresh question bank.
            onTabSelected(mIndex);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onTabSelected(int index) {
        FragmentTransaction transaction = mManager.beginTransaction();
        hideFragments(transaction);
        Intent intent = this.getIntent();
        // For index 0 the flags are checked in order and later ones win: if isSection and isPay
        // are both set, position ends at 3 and both are reset. Indices 1 to 3 read TopicNumber,
        // ScrollNumber or PayNumber, with defaults 1, 2 and 3.
        switch (index) {
            case 0:
                if (isSection()) {
                    position = 0;
                    setSection(false);
                }
                if (isTopic()) {
                    position = 1;
                    setTopic(false);
                }
                if (isScroll()) {
                    position = 2;
                    setScroll(false);
                }
                if (isPay()) {
                    position = 3;
                    setPay(false);
                }

                // Every case makes a new fragment, even when position is unchanged, so none of the
                // earlier fragment's state carries over.
                if (questionBankFragment == null) {
                    questionBankFragment = new QuestionBankFragment(this, position);
                    transaction.add(R.id.center_layout, questionBankFragment);
                } else {
                    transaction.remove(questionBankFragment);
                    questionBankFragment = new QuestionBankFragment(this, position);
                    transaction.add(R.id.center_layout, questionBankFragment);

                }

                break;
            case 1:
                position = intent.getIntExtra("TopicNumber", 1);// 第一个参数是传递过来的参数ID,第二个是没有传递过来的默认值
                if (questionBankFragment == null) {
                    questionBankFragment = new QuestionBankFragment(this, position);
                    transaction.add(R.id.center_layout, questionBankFragment);
                } else {
                    transaction.remove(questionBankFragment);
                    questionBankFragment = new QuestionBankFragment(this, position);
                    transaction.add(R.id.center_layout, questionBankFragment);

                }
                break;
            case 2:
                position = intent.getIntExtra("ScrollNumber", 2);// 第一个参数是传递过来的参数ID,第二个是没有传递过来的默认值
                if (questionBankFragment == null) {
                    questionBankFragment = new QuestionBankFragment(this, position);
                    transaction.add(R.id.center_layout, questionBankFragment);
                } else {
                    transaction.remove(questionBankFragment);
                    questionBankFragment = new QuestionBankFragment(this, position);
                    transaction.add(R.id.center_layout, questionBankFragment);

                }
                break;
            case 3:

                position = intent.getIntExtra("PayNumber", 3);// 第一个参数是传递过来的参数ID,第二个是没有传递过来的默认值
                if (questionBankFragment == null) {
                    questionBankFragment = new QuestionBankFragment(this, position);
                    transaction.add(R.id.center_layout, questionBankFragment);
                } else {
                    transaction.remove(questionBankFragment);
                    questionBankFragment = new QuestionBankFragment(this, position);
                    transaction.add(R.id.center_layout, questionBankFragment);
                }
                break;
            // Any other index changes no fragment, yet mIndex is still stored and the hide-only
            // transaction is committed.
            default:
                break;
        }
        // Storing the index makes the next onResume rebuild the same tab.
        mIndex = index;
        // Allowing state loss avoids IllegalStateException when this runs after the state was
        // saved; that change is then lost if the activity is recreated.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Hides the current fragment; every case from 0 to 3 then removes it as well.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (questionBankFragment != null) {
            transaction.hide(questionBankFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones onCreate and onRestoreInstanceState read back.
        outState.putString("categoryId", categoryId);
        outState.putString("customerId", customerId);
        outState.putInt("index", mIndex);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and onStart, so the saved index wins over the intent extra that
        // initDatas wrote.
        mIndex = savedInstanceState.getInt("index");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放静态引用，已被新的首页替换时保留新的
        if (instance == this) {
            instance = null;
            mDrawerLayout = null;
        }
    }

    public static boolean isInstance() {
        return isInstance;
    }

    public static void setInstance(boolean isInstance) {
        CompositeActivity.isInstance = isInstance;
    }

    /**
     * Read and reset by onTabSelected index 0, where a raised flag selects position 0.
     */
    public static boolean isSection() {
        return isSection;
    }

    public static void setSection(boolean isSection) {
        CompositeActivity.isSection = isSection;
    }

    /**
     * Read and reset by onTabSelected index 0, where a raised flag selects position 1.
     */
    public static boolean isTopic() {
        return isTopic;
    }

    public static void setTopic(boolean isTopic) {
        CompositeActivity.isTopic = isTopic;
    }

    /**
     * Read and reset by onTabSelected index 0, where a raised flag selects position 2.
     */
    public static boolean isScroll() {
        return isScroll;
    }

    public static void setScroll(boolean isScroll) {
        CompositeActivity.isScroll = isScroll;
    }

    /**
     * Read and reset by onTabSelected index 0, where a raised flag selects position 3 and wins
     * over the other flags.
     */
    public static boolean isPay() {
        return isPay;
    }

    public static void setPay(boolean isPay) {
        CompositeActivity.isPay = isPay;
    }

}
