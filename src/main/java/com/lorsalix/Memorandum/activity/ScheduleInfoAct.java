/*
 * Shows one day's alarms and memos under a paged month calendar, with a detail card and speech
 * playback of a task's text. onCreate runs initData before super.onCreate: it loads today's tasks,
 * or the tasks of the date of an alarm passed in the intent, and reorders them by the saved order.
 * It then builds the list, month title and calendar pager. Pager page 500 stands for the month
 * offset 0, and each page's grid is built by createCalendarView from its distance to 500. UI work
 * is posted as UiAction messages through the handler, and the speech synthesizer is stopped and
 * destroyed on back, in setAlarmResult and in onDestroy.
 */
package com.lorsalix.Memorandum.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.bean.RecordItemSort;
import com.lorsalix.Memorandum.stat.AppUtils;
import com.lorsalix.Memorandum.stat.RingtonePlayer;
import com.lorsalix.Memorandum.swipe.SwipeItemCallback;
import com.lorsalix.Memorandum.util.CommonUtils;
import com.lorsalix.Memorandum.widget.ActionDialog;
import com.lorsalix.Memorandum.widget.QNumberPicker;
import com.lorsalix.Memorandum.widget.RecyclerViewEx;
import com.lorsalix.Memorandum.widget.ViewPagerWrapContent;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.sunflower.FlowerCollector;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 自定义类名：信息显示
 */
public class ScheduleInfoAct extends ThemedActivity
{
    static String TAG = "ScheduleInfoAct";

    /**
     * Formatted as yyyy-M-d with no padding, e.g. 2024-3-5; monthDiff parses it with
     * Integer.parseInt, so the missing zeros do not matter.
     */
    private String currentDate;//当前年月日

    /**
     * -1 means no list row is marked as playing; playAlarmText and onBackPressed set it back to
     * -1.
     */
    int selectedPosition = -1;//标记当前正在播放的位置

    /**
     * Compared in configureTts: "cloud" picks the cloud engine with a named voice, any other value
     * picks the local engine.
     */
    private String engineType = "cloud";

    CalendarAdapter calendarAdapter;

    ViewPagerWrapContent calendarPager;
    int currentYear;//系统-年
    int currentMonth;//系统-月
    int currentDay;//系统-日

    private boolean showMemoOnLoad;//标记是否加载时显示备忘录

    boolean sortPopupShown;

    PopupWindow popupWindow;

    public String yearText;
    public String monthText;
    public String dayText;

    Toast toast;

    private View emptyView;

    private TextView currentTimeText;//显示系统当前时间

    RecyclerViewEx scheduleList;

    List<AlarmTask> alarmTasks;//闹钟的集合

    CalendarPagerAdapter calendarPagerAdapter;

    AlarmTaskAdapter scheduleAdapter;

    private CallbackHandler handler;

    private ItemTouchHelper itemTouchHelper;

    LayoutAnimationController layoutAnimation;

    boolean cardPlaying;//详情卡片的语音是否正在播放

    SpeechSynthesizer synthesizer;//语音合成对象

    AlarmTask selectedAlarm;//单击后赋值：点击的闹钟对象

    /**
     * View id of the calendar page that refreshCalendarHeader looks up; initCalendarPager sets it
     * to the starting page.
     */
    int basePageItem = 500;

    int calendarPageIndex;

    /**
     * Picks the fade_in_top or fade_in_bottom animation when updateMonthTitle redraws the title.
     */
    boolean animateFromTop;//是否从顶部开始播放布局动画

    boolean isMemoShown = false;

    /**
     * Set from today in initData, even when an alarm of another date is opened, and passed to each
     * CalendarAdapter.
     */
    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDay = 0;

    /**
     * Month offset from the current month: initData sets it from monthDiff for an incoming alarm,
     * and createCalendarView overwrites it with position - 500.
     */
    private int pageOffset = 0;

    private int calendarMode = 0;

    private SynthesizerListener ttsListener = new SpeechSynthesisListener(this);

    /**
     * 算好两个日期之间的月数
     * @param a
     * @param b
     * @return
     */
    //参数约束数据格式为yyyy-MM-dd
    public static int monthDiff(String a,String b) {
        // Counts months from b to a, positive when a is later; only the year and month fields are
        // read. Example: a = 2024-03-10 and b = 2023-11-02 give (1 - 1) * 12 + (12 - 11) + 3 = 4.
        int differences=0;
        String[] str=a.split("-");
        String[] str2=b.split("-");
        if (Integer.parseInt(str[0])==Integer.parseInt(str2[0])){
            // Same year: plain month difference, e.g. 2024-05 against 2024-02 gives 3, and 2024-02
            // against 2024-05 gives -3.
            differences=Integer.parseInt(str[1])-Integer.parseInt(str2[1]);//如果年份相同则直接比较月份大小
        }else if (Integer.parseInt(str[0])>Integer.parseInt(str2[0])){
            // Whole years between the two, then the months left in b's year, then a's months into
            // its own year.
            differences=(Integer.parseInt(str[0])-Integer.parseInt(str2[0])-1)*12//月数+=年差*12
                    +(12-Integer.parseInt(str2[1]))                            //月数+=（12-离当前时间月数）
                    +Integer.parseInt(str[1]);                                 //月数+=当前时间月数
        }else if(Integer.parseInt(str[0])<Integer.parseInt(str2[0]))          //同上
        {
            // Mirror of the branch above, negated: a = 2023-11 and b = 2024-03 give -((0) * 12 + 1
            // + 3) = -4.
            differences=-((Integer.parseInt(str2[0])-Integer.parseInt(str[0])-1)*12
                    +(12-Integer.parseInt(str[1]))
                    +Integer.parseInt(str2[1]));
        }
        else if(Integer.parseInt(str[0])!=Integer.parseInt(str2[0])
                ||Integer.parseInt(str[1])!=Integer.parseInt(str2[1])
                ||Integer.parseInt(str[2])!=Integer.parseInt(str2[2]))
        {
            differences=-1;
        }
        return differences;
    }

    /**
     * Builds the calendar grid of the pager page at position.
     */
    GridView createCalendarView(int position) {
        // Page 500 is month offset 0, so page 503 shows three months ahead and 498 two months
        // back; this also writes the shared pageOffset field.
        pageOffset = position - 500;
        GridView gridView = (GridView) View.inflate(this, R.layout.calendar_view, null);
        // Each page gets its own adapter built from the offset and the selected date.
        gridView.setAdapter(new CalendarAdapter(this, this, getResources(), pageOffset, calendarMode, selectedYear, selectedMonth, selectedDay));
        gridView.setOnItemClickListener(new CalendarItemClickListener(this));

        return gridView;
    }

    void sendScheduleEvent(UiAction event) {
        // The event rides in message.obj; handler is created in onCreate, so this must not be
        // called before onCreate.
        Message message = Message.obtain();
        message.obj = event;
        handler.sendMessage(message);
    }

    void showToast(String text) {
        // Reuses the toast field's instance and only changes its text.
        toast.setText(text);
        toast.show();
    }

    /**
     * 初始化数据：获取:闹钟
     * 日历的月数差，日历年数以及月份数字，所有闹钟的集合
     * 一些简单的数据：日期显示的格式，
     */
    private void initData() {
        // 获取系统当前时间
        currentDate = new SimpleDateFormat("yyyy-M-d").format(new Date());
        // Splitting the unpadded date gives the numbers, e.g. "2024-3-5" gives 2024, 3 and 5.
        selectedYear = Integer.parseInt(currentDate.split("-")[0]);
        selectedMonth = Integer.parseInt(currentDate.split("-")[1]);
        selectedDay = Integer.parseInt(currentDate.split("-")[2]);
        // Stored dates are zero-padded, so 3 and 5 become 2024-03-05 in the query; the newest
        // createTime comes first.
        alarmTasks = DataSupport.where("date = ?", selectedYear + "-" + new DecimalFormat("00").format(selectedMonth) + "-" +
                new DecimalFormat("00").format(selectedDay)).order("createTime desc").find(AlarmTask.class);

        // These padded texts key the saved order in applySavedOrder and are replaced by the
        // alarm's date below.
        yearText = String.valueOf(selectedYear);
        monthText = new DecimalFormat("00").format(selectedMonth);
        dayText = new DecimalFormat("00").format(selectedDay);

        AlarmTask alarmClock = getIntent().getParcelableExtra("alarm_clock");
        if (alarmClock != null) {
            // Entered from the alarm screen (pageNames[0]): swiping is turned off and the ringing
            // is stopped.
            if (getIntent().getStringExtra("PAGE_TYPE").equals(CommonUtils.pageNames[0])) {//判断是否从闹钟界面进入的信息
                // 如果是，则关闭滑动
                setSwipeEnabled(false);
                // The alarm is seen: its bell and vibration stop.
                RingtonePlayer.getInstance(this).stopAll();
            }
            // updateMemoIcons and initScheduleList read this alarm later.
            selectedAlarm = alarmClock;
            String itemDate = alarmClock.getDate();
            // Month offset of the alarm's date from today, e.g. an alarm on 2024-05-20 seen on
            // 2024-3-5 gives 2, so the pager opens on page 502.
            int diff = monthDiff(itemDate, currentDate);
            pageOffset = diff;
            yearText = itemDate.split("-")[0];
            monthText = new DecimalFormat("00").format(Integer.valueOf(itemDate.split("-")[1]));
            dayText = new DecimalFormat("00").format(Integer.valueOf(itemDate.split("-")[2]));
            alarmTasks.clear();
            // The alarm's date replaces today's task list with a fresh query.
            alarmTasks = DataSupport.where("date = ?", yearText + "-" + monthText + "-" +
                    dayText).order("createTime desc").find(AlarmTask.class);
            // Consumed once by initScheduleList to open the detail card.
            showMemoOnLoad = true;
        }

        // Must follow the date texts above, which form its query key.
        applySavedOrder();
    }

    /**
     * 初始化事件：
     * 事件包括：返回 / 搜索 / 排版 / 播放
     * 标题 / 备忘录卡片 / 重要程度
     */
    private void initClickListeners() {
        // Each listener receives this activity and works through its fields.
        findViewById(R.id.back_image_btn).setOnClickListener(new ScheduleBackListener(this));//返回键
        findViewById(R.id.search_image_btn).setOnClickListener(new SearchClickListener(this));//搜索
        findViewById(R.id.typesetting_image_btn).setOnClickListener(new SortButtonClickListener(this));
        findViewById(R.id.imagebtn_play).setOnClickListener(new PlayButtonClickListener(this));
        findViewById(R.id.title_relative).setOnClickListener(new MemoCardCloseListener(this));
        findViewById(R.id.show_memo_cardview_).setOnClickListener(new MemoCardCloseLoggedListener(this));
        findViewById(R.id.img_choose_importance).setOnClickListener(new ImportanceClickListener(this));
    }

    /**
     * 初始化列表：(包括布局变化和重要备忘录的更新)
     * 动画初始化 / 列表适配器 / 视图适配器 / 列表类型切换
     * 点击列表元素出发的操作
     * 是否只显示备忘录 / 是否包含图片/
     */
    private void initScheduleList() {
        //布局动画
        layoutAnimation = createLayoutAnimation();
        //RecyclerView
        scheduleList = (RecyclerViewEx) findViewById(R.id.scheduleinfo_lv);
        // The adapter holds the alarmTasks list itself, so the in-place clear and add in
        // applySavedOrder show up in the list.
        scheduleAdapter = new AlarmTaskAdapter(this, alarmTasks);
        scheduleList.setHasFixedSize(true);
        scheduleList.setAdapter(scheduleAdapter);
        scheduleList.setLayoutManager(new LinearLayoutManager(this));
        scheduleAdapter.setListener(new MemoItemClickListener(this));
        emptyView = findViewById (R.id.id_empty_view);
        scheduleList.setEmptyView (emptyView);

        //列表子项的滑动
        SwipeItemCallback callback = new SwipeItemCallback(scheduleAdapter);
        // Swipe handling goes through the adapter via SwipeItemCallback.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(scheduleList);

        // 显示备忘录
        if (showMemoOnLoad) {
            CardView memoCardView = (CardView) findViewById(R.id.show_memo_cardview_);
            // The card is filled only when it is hidden, so an open card is not refilled.
            if (memoCardView.getVisibility() == View.GONE) {//备忘录未显示
                TextView timeText = (TextView) findViewById(R.id.tv_title_time);
                String occurTime = selectedAlarm.getDate();
                String[] timeArray = occurTime.split("-");
                //闹钟：显示日期和时分秒
                if (selectedAlarm.getRc() == 0) {
                    // Alarms (rc 0) show month, day and hh:mm:ss, e.g. 03, month text, 05, day
                    // text, then 08:05:00; memos show the date only.
                    String hourString = new DecimalFormat("00").format(selectedAlarm.getHour());
                    String minuteString = new DecimalFormat("00").format(selectedAlarm.getMinue());
                    String secondString = new DecimalFormat("00").format(selectedAlarm.getSecond());
                    timeText.setText(timeArray[1].concat(getResources().getString(R.string.text_month).concat(timeArray[2].concat(getResources()
                            .getString(R.string.text_day)).concat("    ").concat(hourString)
                            .concat(":").concat(minuteString).concat(":")
                            .concat(secondString))));
                }
                //否则只显示日期
                else timeText.setText(timeArray[1].concat(getResources().getString(R.string.text_month).concat(timeArray[2].concat(getResources()
                        .getString(R.string.text_day)))));
                TextView contentText = (TextView) findViewById(R.id.tv_content);
                // The leading full-width spaces indent the first line of the content.
                contentText.setText("　　　" + selectedAlarm.getText());
                //设置TextView滑动
                contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
                // 设置可见性
                memoCardView.setVisibility(View.VISIBLE);
                // The card replaces the list; onBackPressed swaps them back.
                scheduleList.setVisibility(View.GONE);
                //设置重要程度icon
                updateMemoIcons(selectedAlarm.getRc(),selectedAlarm.getImportance());
                AppMain.getInstance().getStatRecorder().add("UI.Click.ScheduleInfoAct.MemoItem");
            }
            // Cleared so the card opens only on the first load.
            showMemoOnLoad = false;
        }
    }

    /**
     * 初始化时间：
     * 设置点击事件，初始化时间布局
     * 更新月份的title
     */
    private void initCurrentTime() {
        currentTimeText = (TextView) findViewById(R.id.text_current_time);
        currentTimeText.setOnClickListener(new ChooseTimeClickListener(this));
        // Gives updateMonthTitle the year and month to show; refreshCalendarHeader later swaps in
        // the adapter of the visible page.
        calendarAdapter = new CalendarAdapter(this, this, getResources(), pageOffset, calendarMode, selectedYear, selectedMonth,
                selectedDay);
        //更新月份
        updateMonthTitle(currentTimeText, true);
    }

    /**
     * 获取当前年月日
     */
    final void initCurrentDate() {
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
        currentMonth = c.get(Calendar.MONTH) + 1;
        currentDay = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 返回所选年月的天数
     *
     * @return
     */
    final int getDaysInMonth() {
        // Uses currentYear and currentMonth, not today. Example: year 2024 and month 2 give 29.
        // Day 1 keeps a 29th to 31st from rolling a shorter month over into the next.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DATE, 1);
        c.set(Calendar.YEAR, currentYear);
        c.set(Calendar.MONTH, currentMonth - 1);

        return c.getActualMaximum(Calendar.DATE);
    }

    /**
     * 语音合成配置
     * TTS语音合成
     */
    private void configureTts() {
        // Passing null for "params" clears earlier settings before the engine's own are set.
        synthesizer.setParameter("params", null);
        //设置语音合成引擎
        if (engineType.equals("cloud")){//云端服务
            synthesizer.setParameter("engine_type", "cloud");
            synthesizer.setParameter("voice_name", "xiaoyan");
            synthesizer.setParameter("speed", "50");
            synthesizer.setParameter("pitch", "50");
            synthesizer.setParameter("volume", "50");
        }else{//本地服务定制的语音 默认为空
            synthesizer.setParameter("engine_type", "local");
            synthesizer.setParameter("voice_name", "");
        }
        //设置播放合成音频打断音乐播放
        synthesizer.setParameter("stream_type", "3");
        synthesizer.setParameter("request_audio_focus", "true");
    }

    private void initCalendarPager() {
        calendarPager = (ViewPagerWrapContent) findViewById(R.id.stc_calendar_viewpager);
        calendarPager.setPageTransformer(true, new CardFadeTransformer(this));
        calendarPagerAdapter = new CalendarPagerAdapter(this);
        calendarPager.setAdapter(calendarPagerAdapter);
        // Both branches give pageOffset + 500, e.g. offset 2 opens page 502 and offset 0 opens
        // page 500.
        calendarPageIndex = pageOffset == 0 ? 500 : pageOffset + 500;
        // Remembered so refreshCalendarHeader can find this page's grid by id.
        basePageItem = calendarPageIndex;
        calendarPager.setCurrentItem(calendarPageIndex);
        calendarPager.setPageMargin(0);
        calendarPager.setOnPageChangeListener(new PagePositionListener(this));
    }

    /**
     * 更新日历,以上一页为再参考,保存数据
     */
    final void refreshCalendarHeader() {
        // If no view has this id, the title is left as it is.
        GridView gridView = (GridView) calendarPager.findViewById(basePageItem);
        if (gridView != null) {
            calendarAdapter = (CalendarAdapter) gridView.getAdapter();
            updateMonthTitle(currentTimeText, false);
        }
    }

    /**
     * 布局动画的相关设置
     *
     * @return LayoutAnimationController们的控制
     */
    private LayoutAnimationController createLayoutAnimation() {
        // Rows fade in from 0 to 1 while sliding in from one own width to the left, both over 300
        // ms.
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        set.addAnimation(animation);

        // A delay of 0.5 starts each row half an animation length, 150 ms, after the one before
        // it.
        return new LayoutAnimationController(set, 0.5f);
    }

    /**
     * 重要程度的icon
     *
     *
     */
    public void updateMemoIcons(int rc,String importance) {
        ImageView leftImage = (ImageView) findViewById(R.id.img_show_memo_left);
        ImageView rightImage = (ImageView) findViewById(R.id.img_choose_importance);
        // The right icon is reset first, so only the expired case changes it.
        rightImage.setImageResource(R.mipmap.c_importance_selection);
        // Only alarms (rc 0) can be expired, when selectedAlarm's time is before the start of
        // today; memos never take this branch.
        if (rc == 0 && selectedAlarm.getTime() < AppUtils.getStartOfDay(AppUtils.now()).getTime()) {//过期闹钟
            leftImage.setImageResource(R.mipmap.c_expired_alarm);
            rightImage.setImageResource(R.mipmap.c_imporstance_out_time);
        }else{//未过期闹钟 or 备忘录

            //重要程度：重要，普通，不重要
            if (importance == null) {
                if (rc == 0) {
                    leftImage.setImageResource(R.mipmap.c_white_alarm_image);
                }else {
                    leftImage.setImageResource(R.mipmap.c_text_image);
                }
                return;
            }
            // Cases match these exact strings; any other value leaves the left icon as it was.
            switch (importance){
                case "VERY_IMPORTAN"://重要
                    if (rc == 0){
                        leftImage.setImageResource(R.mipmap.c_very_important_alarm);
                    }else {
                        leftImage.setImageResource(R.mipmap.c_very_important_text);
                    }
                    break;
                case "GENERALL_IPPORTANT"://普通
                    if (rc == 0){
                        leftImage.setImageResource(R.mipmap.c_generally_important_alarm);
                    }else
                    {
                        leftImage.setImageResource(R.mipmap.c_generally_important_text);
                    }
                    break;
                case "UNIMPORTANCE"://不重要
                    if (rc == 0){
                        leftImage.setImageResource(R.mipmap.c_unimportance_alarm);
                    }else {
                        leftImage.setImageResource(R.mipmap.c_unimportance_text);
                    }
                    break;
            }
        }
    }

    /**
     * 更新布局
     *
     * @param monthText
     * @param first
     */
    public void updateMonthTitle(TextView monthText, boolean first) {
        StringBuffer sb = new StringBuffer();
        // Builds year, year text, month, month text and a tab, e.g. 2024 + year text + 3 + month
        // text.
        sb.append(calendarAdapter.getYear()).append(getResources().getString(R.string.text_year)).
                append(calendarAdapter.getMonth()).append(getResources().getString(R.string.text_month)).append("\t");

        monthText.setText(sb);
        monthText.setTypeface(Typeface.DEFAULT_BOLD);

        // first is true at start-up, so the title appears with no animation.
        if (!first) {
            monthText.clearAnimation();

            Animation animation = null;
            if (animateFromTop) {
                animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_top);
            } else {
                animation = AnimationUtils.loadAnimation(this, R.anim.fade_in_bottom);
            }

            monthText.startAnimation(animation);
            animation.setAnimationListener(new AnimationEndListener(this));
        }
    }

    @Override
    public void setAlarmResult(Object result) {
        // Speech is stopped and the engine released before the result is handed to the parent
        // class.
        if (synthesizer != null) {
            if (synthesizer.isSpeaking()) {
                synthesizer.stopSpeaking();
            }
            synthesizer.destroy();
        }

        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);

        super.setAlarmResult(result);
    }

    /**
     * 播放TTS语音播报
     *
     * @param resetPosition
     */
    public boolean playAlarmText(AlarmTask alarm, boolean resetPosition) {
        // Offline: nothing is spoken and false is returned; with resetPosition the playing mark is
        // cleared and the list redrawn.
        if (!AppUtils.isNetworkAvailable(this)) {
            if (resetPosition) {
                selectedPosition = -1;
                scheduleAdapter.notifyDataSetChanged();
            }
            showToast(getResources().getString(R.string.text_tips_network_state));//显示toast
            return false;
        }
        // Any speech still running is stopped, so the new text replaces it.
        if (synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }

        FlowerCollector.onEvent(this, "tts_play");

        String text = alarm.getText();

        // 设置参数
        configureTts();
        int code = synthesizer.startSpeaking(text, ttsListener);
        // A non-zero start code is shown in a toast with the code appended; the method still
        // returns true.
        if (code != 0) {
            showToast(getResources().getString(R.string.tips_play_error) + code);//播放错误
        }
        if (resetPosition) {
            scheduleAdapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * 测量控件大小
     *
     * @param view
     * @return
     */
    public int[] measureView(View view) {
        int actualWidth = 0;
        int actualHeight = 0;
        // 构建一个宽、高尺寸都不确定的模式
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 设置系统对宽、高的规则
        view.measure(widthMeasureSpec, heightMeasureSpec);
        // 测出的实际宽、高
        actualWidth = view.getMeasuredWidth();
        actualHeight = view.getMeasuredHeight();

        return new int[]{actualWidth, actualHeight};
    }

    //通过数据库查询内容
    public void applySavedOrder() {

        // The saved order is a comma-separated list of task ids for the date. The list is rebuilt
        // in that order. Ids with no matching task are skipped, and the day's tasks missing from
        // the list follow it in their loaded order.
        List<RecordItemSort> recordItemSorts = DataSupport.where("data = ?",yearText + "-" + monthText + "-" + dayText).find(RecordItemSort.class);
        if (recordItemSorts.size() > 0) {
            // Only the first matching record is used.
            RecordItemSort recordItemSort = recordItemSorts.get(0);
            if (recordItemSort != null) {
                // The copy is taken before the clear because alarmTasks is emptied in place, which
                // keeps the adapter's reference to the same list.
                List<AlarmTask> unsorted = new ArrayList<>(alarmTasks);
                alarmTasks.clear();
                String[] sortedIds = recordItemSort.getSoftItemText().split(",");
                for (int i = 0; i < sortedIds.length; i++) {
                    // Each id is a separate query, so the list holds newly loaded objects, and an
                    // id repeated in the text is added once per occurrence.
                    List<AlarmTask> found = DataSupport.where("id = ?",sortedIds[i]).find(AlarmTask.class);
                    if (found.size() > 0) {
                        alarmTasks.add(found.get(0));
                    }
                }
                for (AlarmTask task : unsorted) {
                    // Ids are compared as strings, e.g. task id 7 matches the entry "7".
                    if (!Arrays.asList(sortedIds).contains(String.valueOf(task.getId()))) {
                        alarmTasks.add(task);
                    }
                }
            }
        }
    }

    /**
     * 显示日期选择对话框
     */
    public void showDatePickerDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_date_picker, null);
        // Themes "1" to "4" get their rounded background; any other value keeps the layout's own.
        switch (AppMain.settings.getActivityTheme()) {
            case "1":
                contentView.findViewById(R.id.date_picker_layout).setBackground(getResources().getDrawable(R.drawable.first_corners_bg));
                break;
            case "2":
                contentView.findViewById(R.id.date_picker_layout).setBackground(getResources().getDrawable(R.drawable.second_corners_bg));
                break;
            case "3":
                contentView.findViewById(R.id.date_picker_layout).setBackground(getResources().getDrawable(R.drawable.three_corners_bg));
                break;
            case "4":
                contentView.findViewById(R.id.date_picker_layout).setBackground(getResources().getDrawable(R.drawable.four_corners_bg));
                break;
            default:
                break;
        }
        final ActionDialog dialog = new ActionDialog(this, contentView, R.style.dialog, false);
        dialog.show();
        contentView.findViewById(R.id.btnCancle).setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.setOnDismissListener(new ScheduleDismissListener(this));
        contentView.findViewById(R.id.btnJump).setOnClickListener(new ScheduleDialogClickListener(this, dialog));

        QNumberPicker yearPicker = (QNumberPicker) contentView.findViewById(R.id.np_year);
        // Years run from 1966 to 2066 and start on currentYear.
        yearPicker.setMinValue(1966);
        yearPicker.setMaxValue(2066);
        yearPicker.setValue(currentYear);
        // Blocking descendant focus keeps the picker's text field from taking focus and opening
        // the keyboard.
        yearPicker.setDescendantFocusability(QNumberPicker.FOCUS_BLOCK_DESCENDANTS);
        yearPicker.setOnValueChangedListener(new YearChangeListener(this));

        QNumberPicker dayPicker = (QNumberPicker) contentView.findViewById(R.id.np_day);
        dayPicker.setMinValue(1);
        // The day range comes from currentYear and currentMonth, e.g. 29 for February 2024.
        dayPicker.setMaxValue(getDaysInMonth());
        dayPicker.setValue(currentDay);
        dayPicker.setDescendantFocusability(QNumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setOnValueChangedListener(new DayChangeListener(this));

        QNumberPicker monthPicker = (QNumberPicker) contentView.findViewById(R.id.np_month);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(currentMonth);
        monthPicker.setDescendantFocusability(QNumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The day picker is built first so it can be handed to the month listener.
        monthPicker.setOnValueChangedListener(new MonthChangeListener(this, dayPicker));
    }

    @Override
    public void onBackPressed() {
        View memoCardView = findViewById(R.id.show_memo_cardview_);
        // With the detail card open, back closes the card and shows the list instead of leaving
        // the screen.
        if (memoCardView.getVisibility() == View.VISIBLE) {
            memoCardView.setVisibility(View.GONE);
            scheduleList.setVisibility(View.VISIBLE);
            // When nothing is speaking the playing mark is cleared; when speech is running it is
            // stopped instead.
            if (!synthesizer.isSpeaking()) {
                if (selectedPosition != -1) {
                    selectedPosition = -1;
                }
            } else {
                synthesizer.stopSpeaking();
            }
            ((ImageView) findViewById(R.id.imagebtn_play)).setImageResource(R.mipmap.c_play_btn_image);

            isMemoShown = false;

            scheduleAdapter.notifyDataSetChanged();
        } else {
            // No card open: speech is released and the screen closes with RESULT_CANCELED.
            synthesizer.stopSpeaking();
            synthesizer.destroy();
            setResult(RESULT_CANCELED, new Intent());
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any layout is set; it reads only the intent and
        // the database.
        initData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scheduleinfo_act_layout);//内容的基本布局

        // Created before the init calls so that sendScheduleEvent has a handler to post to.
        handler = new CallbackHandler();

        initClickListeners();
        // This order matters: the list needs alarmTasks and showMemoOnLoad from initData, and the
        // time title and pager both read pageOffset.
        initScheduleList();
        initCurrentTime();
        initCalendarPager();
    }

    /**
     * 销毁各种资源
     */
    @Override
    protected void onDestroy() {

        // The task list is emptied and dropped so the adapters and pager no longer hold it.
        if (alarmTasks != null && alarmTasks.size() > 0) {
            alarmTasks.clear();
        }

        alarmTasks = null;
        if (scheduleAdapter != null) {
            scheduleAdapter = null;
        }
        if (calendarAdapter != null) {
            calendarAdapter = null;
        }
        if (calendarPagerAdapter != null) {
            calendarPagerAdapter = null;
        }
        if (calendarPager != null) {
            calendarPager = null;
        }
        // Removes queued UiAction messages so none run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        // Released here too, for a screen destroyed other than by the back key.
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
            synthesizer.destroy();
        }

        // Swaps in an empty layout so the old view tree is let go.
        setContentView(R.layout.act_view_null);

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Statistics are paused through the handler rather than inline.
        sendScheduleEvent(new PauseStatsTask(this));
    }

    @Override
    protected void onResume() {

        // The reload is posted as a message before super.onResume, so it does not run inside this
        // call.
        sendScheduleEvent(new ScheduleReloadTask(this));

        super.onResume();
    }
}
