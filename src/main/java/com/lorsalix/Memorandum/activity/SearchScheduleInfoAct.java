/*
 * Shows the saved alarm tasks as a list that can be searched and sorted, opens a detail card for
 * one task and reads its text aloud with a speech synthesizer. The tasks are loaded from the
 * database in the constructor, newest creation time first, and handed to ScheduleListAdapter in
 * initList. Work that changes the screen is wrapped in UiAction objects and queued through
 * postResult onto the TaskHandler, so uiHandler must exist before anything is posted. The
 * synthesizer is created at the end of onCreate and released on the back key, in setAlarmResult
 * and in onDestroy. The listener classes receive this activity and share its fields, such as
 * selectedPosition, currentTask and adapter.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.stat.AppUtils;
import com.lorsalix.Memorandum.stat.KeyboardWatcher;
import com.lorsalix.Memorandum.stat.KeyboardChangeListener;
import com.lorsalix.Memorandum.swipe.SwipeItemCallback;
import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.widget.RecyclerViewEx;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.litepal.crud.DataSupport;

/**
 * 搜索界面
 */
public class SearchScheduleInfoAct extends ThemedActivity implements TextView.OnEditorActionListener,
        KeyboardChangeListener {
    //---子控件---
    SpeechSynthesizer synthesizer;      // 语音合成对象
    RecyclerViewEx listView;
    private ItemTouchHelper touchHelper;          // ItemTouchHelper类
    EditText searchEdit;
    TextView tipsSortType;
    PopupWindow popupWindow;
    //---变量---
    ScheduleListAdapter adapter;        // Adapter类（适配）
    /**
     * Filled in the constructor and given to the adapter; onDestroy clears it and drops the
     * reference.
     */
    List<AlarmTask> alarmTasks;
    AlarmTask currentTask;              // 当前界面显示的alarmTask
    boolean cardPlaying;
    /**
     * Cleared to -1 when the card closes while nothing is speaking, or when playback is refused
     * with resetPosition set.
     */
    int selectedPosition = -1;          // 当前选中位置，-1 为无
    boolean isShowing;
    public boolean enabled = true;
    //---类型标识---
    private String voiceName = "xiaoyan";   // 语音声音库
    /**
     * Chooses the branch in configureSpeech; voiceName is only applied when this is "cloud".
     */
    private String engineType = "cloud";    // 引擎类型
    //---其他---
    private LayoutAnimationController layoutAnimation = null;    // 加载动画
    private TaskHandler uiHandler;
    private KeyboardWatcher keyboardWatcher;
    Lock lock = new ReentrantLock();
    final SearchTextWatcher searchWatcher = new SearchTextWatcher(this);
    //---语音合成监听类---
    private SynthesizerListener synthesizerListener = new SearchSpeechSynthesisListener(this);

    /**
     * 获取数据
     */
    public SearchScheduleInfoAct() {
        // Runs before onCreate, so the list is already loaded when initList hands it to the
        // adapter.
        alarmTasks = DataSupport.order("createTime desc").find(AlarmTask.class);
    }

    /**
     * 发送任务到界面处理器
     */
    void postResult(UiAction task) {
        // Message.obtain takes a message from the shared pool, and the task travels in obj.
        // Calling this before onCreate creates uiHandler would throw.
        Message message = Message.obtain();
        message.obj = task;
        uiHandler.sendMessage(message);
    }

    /**
     * 打印提示信息
     */
    void showToast(String tip) {
        AppUtils.showToast(this, tip);
    }

    /**
     * 初始化列表
     */
    private void initList() {

        /**
         * 获取ListView
         */
        listView = (RecyclerViewEx) findViewById(R.id.listview_search);
        /**
         * 实例化适配器
         */
        adapter = new ScheduleListAdapter(this);
        // The adapter is given the list that the constructor loaded.
        adapter.setData(alarmTasks);                // 设置list数据

        /**
         * 为Adapter设置动画 -- 入场动画（显示在ListView项）
         */
        layoutAnimation = createLayoutAnimation();

        /**
         * 其他配置
         */
        listView.setHasFixedSize(true);                             // 列表尺寸不随内容变化
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(this));   // 线性布局
        /**
         * 设置空组建填充
         */
        View emptyView = findViewById(R.id.id_empty_view);
        listView.setEmptyView(emptyView);
        // 设置动画
        listView.setLayoutAnimation(layoutAnimation);

        // The click listener gets the activity, so it can change selectedPosition, currentTask and
        // the detail card.
        adapter.setItemClickListener(new SearchMemoItemClickListener(this));

        // 列表项滑动处理 ItemTouchHelper
        SwipeItemCallback swipeItemCallback = new SwipeItemCallback(adapter);
        // SwipeItemCallback works on the adapter, and attaching the helper turns on swipe gestures
        // for the list's rows.
        touchHelper = new ItemTouchHelper(swipeItemCallback);
        touchHelper.attachToRecyclerView(listView);
    }

    /**
     * 设置点击监听
     */
    private void initClickListeners() {

        /**
         * 返回图片按钮
         */
        findViewById(R.id.back_image_btn).setOnClickListener(new BackClickListener(this));

        /**
         * 排序图片按钮
         */
        findViewById(R.id.typesetting_image_btn).setOnClickListener(new SortPopupClickListener(this));

        /**
         * 搜索图片按钮
         */
        findViewById(R.id.search_image_btn).setOnClickListener(new SearchModeClickListener(this));

        /**
         * 取消按钮
         */
        findViewById(R.id.tv_cancle).setOnClickListener(new CancelClickListener(this));

        /**
         * 详情卡片
         */
        findViewById(R.id.show_memo_cardview_).setOnClickListener(new DetailBackClickListener(this));

        /**
         * 设置重要程度
         */
        findViewById(R.id.img_choose_importance).setOnClickListener(new ChooseImportanceClickListener(this));

        /**
         * 编辑按钮
         */
        findViewById(R.id.img_edit_memo).setOnClickListener(new EmptyClickListener(this));

        /**
         * 注册键盘变化监听
         */
        keyboardWatcher = new KeyboardWatcher(this);
        // Keyboard show and hide events arrive in onKeyboardChanged, which queues a
        // KeyboardChangeTask.
        keyboardWatcher.setListener(this);

        /**
         * 播放按钮
         */
        findViewById(R.id.imagebtn_play).setOnClickListener(new PlayToggleListener(this));
    }

    /**
     * 创建Adapter动画
     */
    private LayoutAnimationController createLayoutAnimation() {
        /**
         * 透明动画
         */
        AnimationSet set = new AnimationSet(true);
        // The set fades each item from 0 to 1 opacity over 300 ms while the translate below slides
        // it in from one full width to the left. Passing true to AnimationSet makes both
        // animations share one interpolator.
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(300);
        set.addAnimation(animation);

        /**
         * 移动动画
         */
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        // A delay of 0.5 starts each item half a duration after the one before it, so items begin
        // 150 ms apart.
        return new LayoutAnimationController(set, 0.5f);
    }

    /**
     * 参数设置
     */
    private void configureSpeech() {
        // 清空参数
        synthesizer.setParameter("params", null);

        // The cloud engine gets the voice and fixed speed, pitch and volume values of "50". The
        // local branch sets an empty voice name.
        if (engineType.equals("cloud")) {
            /**
             * 根据合成引擎设置相应参数
             */
            synthesizer.setParameter("engine_type", "cloud");
            synthesizer.setParameter("voice_name", voiceName);          // 设置发音人
            //设置合成语速
            synthesizer.setParameter("speed", "50");
            // 设置合成音调
            synthesizer.setParameter("pitch", "50");
            // 设置合成音量
            synthesizer.setParameter("volume", "50");
        } else {
            /**
             * 本地引擎
             */
            synthesizer.setParameter("engine_type", "local");
            synthesizer.setParameter("voice_name", "");
        }
        /**
         * 设置语音数据流播放类型
         */
        synthesizer.setParameter("stream_type", "3");
        /**
         * 请求音频焦点
         */
        synthesizer.setParameter("request_audio_focus", "true");
    }

    /**
     * 更新详情视图
     */
    public void updateMemoIcons(int rc, String importance) {
        // An rc of 0 gets the alarm icons and any other value gets the text icons. When rc is 0
        // and the task time is already past, for example an hour ago, both images switch to the
        // expired icons and the importance is ignored. A null importance gives the plain icon. A
        // string that none of the cases match leaves the left image as it was.
        ImageView memoImportanceImg = (ImageView) findViewById(R.id.img_show_memo_left);
        ImageView chooseImportance = (ImageView) findViewById(R.id.img_choose_importance);

        // The selector icon is reset first, so an expired icon from an earlier task does not
        // remain.
        chooseImportance.setImageResource(R.mipmap.c_importance_selection);
        if (rc == 0) {
            if (currentTask.getTime() < System.currentTimeMillis()) {   // 备忘过期
                memoImportanceImg.setImageResource(R.mipmap.c_expired_alarm);
                chooseImportance.setImageResource(R.mipmap.c_imporstance_out_time);
                return;
            }
        }
        if (importance == null) {
            if (rc == 0) {
                memoImportanceImg.setImageResource(R.mipmap.c_white_alarm_image);
            } else {
                memoImportanceImg.setImageResource(R.mipmap.c_text_image);
            }
        } else {
            switch (importance) {
                case "VERY_IMPORTAN":
                    if (rc == 0) {
                        memoImportanceImg.setImageResource(R.mipmap.c_very_important_alarm);
                    } else {
                        memoImportanceImg.setImageResource(R.mipmap.c_very_important_text);
                    }
                    break;
                case "GENERALL_IPPORTANT":
                    if (rc == 0) {
                        memoImportanceImg.setImageResource(R.mipmap.c_generally_important_alarm);
                    } else {
                        memoImportanceImg.setImageResource(R.mipmap.c_generally_important_text);
                    }
                    break;
                case "UNIMPORTANCE":
                    if (rc == 0) {
                        memoImportanceImg.setImageResource(R.mipmap.c_unimportance_alarm);
                    } else {
                        memoImportanceImg.setImageResource(R.mipmap.c_unimportance_text);
                    }
                    break;
            }
        }
    }

    @Override
    public void setAlarmResult(Object result) {
        // The null check is needed because the synthesizer is only assigned at the end of
        // onCreate. Speech is stopped and the synthesizer destroyed before the base class handles
        // the result.
        if (synthesizer != null) {
            if (synthesizer.isSpeaking()) {
                synthesizer.stopSpeaking();
            }
            synthesizer.destroy();
        }
        super.setAlarmResult(result);
    }

    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        // The change is queued as a task instead of being handled here.
        postResult(new KeyboardChangeTask(this, isShow, keyboardHeight));
    }

    /**
     * Returns false only when there is no network. In that case, with resetPosition set, it also
     * clears the selection and refreshes the list. Otherwise it stops any current speech, records
     * a "tts_play" event, reapplies the parameters and starts speaking. A nonzero start code only
     * shows a toast with the code appended, and the method still returns true.
     */
    public boolean playTask(AlarmTask task, boolean resetPosition) {
        if (!AppUtils.isNetworkAvailable(this)) {
            if (resetPosition) {
                selectedPosition = -1;
                adapter.notifyDataSetChanged();
            }
            showToast(getResources().getString(R.string.text_tips_network_state));
            return false;
        }
        if (synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }
        FlowerCollector.onEvent(this, "tts_play");
        String text = task.getText();
        //设置参数
        configureSpeech();
        int code = synthesizer.startSpeaking(text, synthesizerListener);
        if (code != 0) {    // 0 表示成功
            showToast(getResources().getString(R.string.tips_play_error) + code);
        }
        if (resetPosition)
            adapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Measuring with UNSPECIFIED in both directions gives the view's own preferred size, not
     * limited by a parent, returned as {width, height}.
     */
    public int[] measureView(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return new int[]{v.getMeasuredWidth(), v.getMeasuredHeight()};
    }

    /**
     * 关闭详情卡片，返回列表
     */
    public void closeMemoCard() {
        // Does nothing unless the card is visible. If speech is playing it is stopped and
        // selectedPosition is kept. Otherwise the selection is cleared. In both cases the play
        // button goes back to its play image and the list is redrawn.
        if (findViewById(R.id.show_memo_cardview_).getVisibility() == View.VISIBLE) {
            findViewById(R.id.show_memo_cardview_).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (!synthesizer.isSpeaking()) {
                if (selectedPosition != -1)
                    selectedPosition = -1;
            } else {
                synthesizer.stopSpeaking();
            }
            tipsSortType.setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.imagebtn_play)).setImageResource(R.mipmap.c_play_btn_image);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // With the card open, this does what closeMemoCard does, except that the sort hint is
        // shown again only when its text does not contain "s". With the card closed, it releases
        // the synthesizer and leaves the screen.
        if (findViewById(R.id.show_memo_cardview_).getVisibility() == View.VISIBLE) {
            findViewById(R.id.show_memo_cardview_).setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (!synthesizer.isSpeaking()) {
                if (selectedPosition != -1)
                    selectedPosition = -1;
            } else {
                synthesizer.stopSpeaking();
            }
            if (tipsSortType.getText() != null&&!tipsSortType.getText().toString().contains("s")) {
                tipsSortType.setVisibility(View.VISIBLE);
            }
            ((ImageView) findViewById(R.id.imagebtn_play)).setImageResource(R.mipmap.c_play_btn_image);
            adapter.notifyDataSetChanged();
        } else {
            /**
             * 退出前释放语音合成
             */
            synthesizer.stopSpeaking();
            synthesizer.destroy();
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_scheduleinfo_layout);
        // Created before the switch below, which posts the first task.
        uiHandler = new TaskHandler();
        initList();
        initClickListeners();

        // The "TYPE" extra chooses the first task to queue, either search or one of the sort
        // modes. A value that matches no case queues nothing. The task is only queued here and is
        // not run during this call.
        switch (getIntent().getStringExtra("TYPE")) {
            case "search":
                postResult(new SearchOpenTask(this));   // 加载并搜索
                break;
            case "sort2":
                postResult(new ShowAllTask(this));
                break;
            case "sort3":
                postResult(new SortByImportanceTask(this));
                break;
            case "sort4":
                postResult(new SortRc0Task(this));
                break;
            case "sort5":
                postResult(new SortRc4Task(this));
                break;
        }
        // Created after the list and the listeners exist. Methods such as playTask and
        // closeMemoCard rely on it being non-null from here on.
        synthesizer = SpeechSynthesizer.createSynthesizer(this, new SpeechInitListener(this));
        tipsSortType = (TextView) findViewById(R.id.tv_tips_sort_type);
    }

    @Override
    protected void onDestroy() {
        if (alarmTasks != null && alarmTasks.size() > 0)
            alarmTasks.clear();
        if (alarmTasks != null)
            alarmTasks = null;
        if (adapter != null)
            adapter = null;
        if (listView != null)
            listView = null;
        // A null token removes every pending message, so no queued UiAction runs against this
        // destroyed screen.
        uiHandler.removeCallbacksAndMessages(null);
        // Released here too, for a screen destroyed other than by the back key.
        synthesizer.stopSpeaking();
        synthesizer.destroy();
        // The layout is swapped for act_view_null before the base class is destroyed.
        setContentView(R.layout.act_view_null);
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key is handled: it hides the soft keyboard and returns true to consume
        // the event. Every other action returns false and is left to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //交互逻辑
            InputMethodManager imm = (InputMethodManager)  // 隐藏软键盘
                    this.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The pause task is queued before the base class pauses.
        postResult(new PausePageTask(this));
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The resume task is queued before the base class resumes.
        postResult(new ResumePageTask(this));
        super.onResume();
    }
}
