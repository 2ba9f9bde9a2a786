/*
 * Turns speech into a saved memo or alarm. onCreate starts dictation, first asking for microphone
 * permission on Android M and later, and initDictation also sets up touch handling and a GL wave
 * view coloured by theme. appendResult joins recognizer results by their sn key and shows the
 * combined text, while handleSemanticJson turns a semantic JSON result into an AlarmTask, saves
 * it, and either schedules an alarm or finishes. A left-leaning fling posts SaveMemoTask when the
 * network is up, and a right-leaning fling posts DeleteMemoTask. Lifecycle and gesture work is
 * queued as UiAction messages through postTask onto ScheduleTaskHandler.
 */
package com.lorsalix.Memorandum.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsalix.Memorandum.R;
import com.lorsalix.Memorandum.app.AppMain;
import com.lorsalix.Memorandum.bean.AlarmTask;
import com.lorsalix.Memorandum.stat.AlarmScheduler;
import com.lorsalix.Memorandum.stat.AppUtils;
import com.lorsalix.Memorandum.action.UiAction;
import com.lorsalix.Memorandum.widget.WaveConfigChooser;
import com.lorsalix.Memorandum.widget.WaveRenderer;
import com.lorsalix.Memorandum.widget.WaveStyle;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.TextUnderstander;
import com.iflytek.cloud.TextUnderstanderListener;
import com.iflytek.sunflower.FlowerCollector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.litepal.crud.DataSupport;

public class VoiceMemoAct extends ThemedActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
    /**
     * JSON keys that handleSemanticJson reads by index: 0 rc, 1 semantic, 2 operation, 3 service,
     * 4 text, 5 slots, 6 datetime, 7 time, 8 date, 9 name, 10 content, 11 repeat, 12 type.
     * Reordering this array changes which key each lookup reads.
     */
    private static String[] resultKeys = {
            "rc",
            "semantic",
            "operation",
            "service",
            "text",
            "slots",
            "datetime",
            "time",
            "date",
            "name",
            "content",
            "repeat",
            "type",
    };


    private GLSurfaceView    waveSurfaceView;
    /**
     * Created in initDictation, which sets its colour and style from the theme before handing it
     * to the surface view.
     */
    WaveRenderer     waveRenderer;
    /**
     * Null until initDictation looks it up, which appendResult checks for.
     */
    TextView         contentView;
    
    /**
     * Dismissed in onDestroy if it is still showing.
     */
    AlertDialog      dialog;
    
    /**
     * Receives every UiAction sent by postTask. It is assigned late in onCreate and emptied in
     * onDestroy.
     */
    private ScheduleTaskHandler handler;
    
    /**
     * Created in initDictation, at the same point the layout's touch listener is set, so onTouch
     * never runs before it exists.
     */
    private GestureDetector     gestureDetector;


    SpeechRecognizer recognizer;
    TextUnderstander textUnderstander;
    /**
     * A LinkedHashMap keeps sn keys in first-insertion order, so appendResult concatenates pieces
     * in arrival order. A repeated sn replaces its text at the same position.
     */
    HashMap<String, String> resultMap     = new LinkedHashMap<>();

    /**
     * Passed to the recognizer as engine_type.
     */
    private String engineType      = "cloud";

    private AlarmTask alarmTask;

    /**
     * Stays -1 until initDictation stores the return code of startListening, where 0 means
     * listening started.
     */
    int startCode   =   -1;
    /**
     * Set to true in onDestroy after the handler queue is cleared.
     */
    boolean destroyed;

    /**
     * Both init listeners and both result listeners are created once per activity instance and
     * hold this activity.
     */
    private InitListener           recognizerInitListener = new RecognizerInitListener(this);
    private InitListener           understanderInitListener = new UnderstanderInitListener(this);

    RecognizerListener recognizerListener = new RecognizerCallback(this);
    TextUnderstanderListener understanderListener = new UnderstanderListener(this);

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Returning false does not stop the gesture stream here, because the layout is clickable
        // and its own touch handling keeps the later move and up events coming.
        return false;
    }

    /**
     * Eight directions numbered clockwise starting from left. getSwipeDirection returns one of
     * them or DIRECTION_NONE.
     */
    private static final int DIRECTION_OF_LEFT          = 1;
    private static final int DIRECTION_OF_LEFT_TOP      = 2;
    private static final int DIRECTION_OF_TOP           = 3;
    private static final int DIRECTION_OF_RIGHT_TOP     = 4;
    private static final int DIRECTION_OF_RIGHT         = 5;
    private static final int DIRECTION_OF_RIGHT_BOTTOM  = 6;
    private static final int DIRECTION_OF_BOTTOM        = 7;
    private static final int DIRECTION_OF_LEFT_BOTTOM   = 8;

    private static final int DIRECTION_NONE             = -1;

    /**
     * Sorts the line from the first touch point to the second into one of eight 45° sectors
     * centred on the axes and diagonals. If both deltas are under 15 px, it returns DIRECTION_NONE
     * instead.
     */
    private int getSwipeDirection(final MotionEvent motionEvent1, final MotionEvent motionEvent2) {
        float x1 = motionEvent1.getX();
        float y1 = motionEvent1.getY();
        float x2 = motionEvent2.getX();
        float y2 = motionEvent2.getY();
        float deltaX = x2 - x1;
        float deltaY = y2 - y1;
        // The angle from the horizontal, upward positive (screen y grows downward). This is float
        // division, so a deltaX of 0 gives an infinite ratio and 90° instead of an exception. Both
        // deltas 0 give NaN, which the 15 px check below turns into DIRECTION_NONE.
        double degrees = Math.toDegrees(Math.atan(-deltaY / deltaX));
        // Folds atan's -90..90 into 0..180. For example, deltaX=-30 and deltaY=-30 give -45°,
        // stored as 135°.
        if (degrees < 0) {
            degrees = 180 + degrees;
        }

        // A movement under 15 px on both axes counts as no swipe, whatever its angle.
        if (Math.abs(deltaX) < 15 && Math.abs(deltaY) < 15) {
            return DIRECTION_NONE;
        } else {
            // The folded angle alone cannot tell opposite directions apart, so the sign of deltaY
            // picks which half of the table applies: upward, then downward.
            if (y2 < y1) {
                // Upward table example: deltaX=30 and deltaY=-30 give atan(1) = 45°, which falls
                // in the 22.5–67.5 band and returns DIRECTION_OF_RIGHT_TOP.
                if (degrees < 22.5f) {
                    return DIRECTION_OF_RIGHT;
                } else if (22.5f <= degrees && degrees < 67.5f) {
                    return DIRECTION_OF_RIGHT_TOP;
                } else if (67.5f <= degrees && degrees < 112.5f) {
                    return DIRECTION_OF_TOP;
                } else if (112.5f <= degrees && degrees < 157.5f) {
                    return DIRECTION_OF_LEFT_TOP;
                } else if (157.5f <= degrees) {
                    return DIRECTION_OF_LEFT;
                }
            } else if (y2 > y1) {
                // Downward table example: deltaX=40 and deltaY=10 give atan(-0.25) ≈ -14°, folded
                // to about 166°, which returns DIRECTION_OF_RIGHT. With deltaX negative, the same
                // slope stays near 14° and returns DIRECTION_OF_LEFT.
                if (degrees < 22.5f) {
                    return DIRECTION_OF_LEFT;
                } else if (22.5f <= degrees && degrees < 67.5f) {
                    return DIRECTION_OF_LEFT_BOTTOM;
                } else if (67.5f <= degrees && degrees < 112.5f) {
                    return DIRECTION_OF_BOTTOM;
                } else if (112.5f <= degrees && degrees < 157.5f) {
                    return DIRECTION_OF_RIGHT_BOTTOM;
                } else if (157.5f <= degrees) {
                    return DIRECTION_OF_RIGHT;
                }
            } else {
                // With no vertical movement, the 15 px check guarantees that x has moved, so the
                // sign of deltaX alone decides left or right.
                if (x2 > x1) {
                    return DIRECTION_OF_RIGHT;
                } else if (x2 < x1) {
                    return DIRECTION_OF_LEFT;
                }
            }
        }

        return DIRECTION_NONE;
    }

    /**
     * For each entry of the ws array, this appends the w text of that entry's first cw candidate.
     * For example, ws entries whose first candidates are "buy" and " milk" yield "buy milk". Any
     * parse error is printed, and the text gathered so far is returned, so bad input gives a
     * partial or empty string instead of an exception.
     */
    public static String parseSpeechWords(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject  joResult = new JSONObject(tokener);
            JSONArray   words   = joResult.getJSONArray("ws");


            for(int i=0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  ret.toString();
    }

    /**
     * Wraps the action in a Message so ScheduleTaskHandler runs it later on its thread. handler
     * must already be assigned, which onCreate does before onResume or onPause can run.
     */
    void postTask(UiAction r) {
        Message message = Message.obtain();
        message.obj = r;
        handler.sendMessage(message);
    }

    /**
     * Recognised words are parsed separately from sn, so a failure to read sn still keeps the
     * text.
     */
    void appendResult(RecognizerResult results, boolean partial) {
        String result = parseSpeechWords(results.getResultString());

        // If the result JSON fails to parse, sn stays null and the text is stored under the null
        // key, which a LinkedHashMap accepts.
        String   sn = null;

        try {
            JSONObject obj = new JSONObject(results.getResultString());
            sn =  obj.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs even after a parse failure, so the display is always rebuilt
            // from every stored piece in sn insertion order.
            resultMap.put(sn, result);
            StringBuffer allResult = new StringBuffer();
            for (String key : resultMap.keySet()) {
                allResult.append(resultMap.get(key));
            }
            // contentView is looked up only in initDictation, after listening has
            // started.
            if(contentView != null)
                contentView.setText(allResult.toString());
        }
    }

    final void showToast(final String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Called from onCreate when microphone permission is already held, and from
     * onRequestPermissionsResult once it is granted. It creates the recognizer and understander,
     * sets parameters, starts listening, then wires touch handling and the wave view.
     */
    private void initDictation() {
        // 初始化识别对象
        recognizer = SpeechRecognizer.createRecognizer(this, recognizerInitListener);

        // 初始化语义理解对象
        textUnderstander = TextUnderstander.createTextUnderstander(this, understanderInitListener);

        // Parameters must be set before startListening so that this session uses them.
        setRecognizerParams();

        // A non-zero return is an error code, which is appended to the failure message shown to
        // the user.
        startCode              = recognizer.startListening(recognizerListener);
        if (startCode != 0) {
            showToast(getString(R.string.tips_initlized_fail) + startCode);
        } else {
            showToast(getString(R.string.tips_text_begin_speech));
        }
        
        contentView = (TextView) findViewById(R.id.speech_content);
        
        gestureDetector      = new GestureDetector(this);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.voicememo_act_layout);
        // The layout is made clickable so it accepts the down event even when the gesture detector
        // does not consume it. Without that, no later move or up events would reach onTouch, and
        // onFling would never fire.
        layout.setOnTouchListener(this);
        layout.setFocusable(true);
        layout.setClickable(true);
        layout.setLongClickable(true);

        waveSurfaceView = (GLSurfaceView) findViewById(R.id.wavesurfaceview);
        // The GLES version and config chooser must be set before setRenderer, which GLSurfaceView
        // requires of both calls.
        waveSurfaceView.setEGLContextClientVersion(2);
        waveSurfaceView.setEGLConfigChooser(new WaveConfigChooser());
        waveRenderer = new WaveRenderer();

        // Theme codes "1" to "4" pick the wave colour as RGB components from 0 to 255. Codes "2"
        // and "4" also switch the style to LERP, and any other code keeps WaveRenderer's defaults.
        switch (AppMain.settings.getActivityTheme())
        {
            case "1":
                waveRenderer.setColor( 8, 18, 32);
                break;
            case "2":
                waveRenderer.setColor( 222, 234, 255 );
                waveRenderer.setStyle(WaveStyle.LERP);
                break;
            case "3":
                waveRenderer.setColor( 76, 84, 99);
                break;
            case "4":
                waveRenderer.setColor( 255, 255, 255);
                waveRenderer.setStyle(WaveStyle.LERP);
                break;
        }
        waveSurfaceView.setRenderer(waveRenderer);
    }
    
    /**
     * Turns a semantic understanding result into a saved AlarmTask. With rc 0 and a datetime slot,
     * it builds a timed task, saves it and hands it to AlarmScheduler. With rc 4, or when rc 0 is
     * downgraded, it saves a memo stamped with the current date and time and finishes. Any other
     * rc saves nothing. A missing required key throws JSONException, which is printed and leaves
     * no task saved.
     */
    final void handleSemanticJson( final String jsonResult ) {

            JSONObject json;

            int rc     = -1;
            String date   = null;
            String time   = null;
            String text   = null;
            String name   = null;
            String memo   = null;
            String repeat = null;
            String dataTimeType = null;

            try {
                json = new JSONObject(jsonResult);

                // getInt throws if rc is absent, so a result without rc reaches only the catch and
                // the finally logging.
                rc = json.getInt( resultKeys[0] );

                if (rc == 0) {
                    JSONObject semantic    = json.getJSONObject(resultKeys[1]);
                    String     operation   = json.getString     (resultKeys[2]);
                    String     serviceStr  = json.getString     (resultKeys[3]);
                    text                   = json.getString     (resultKeys[4]);



                    if (semantic != null) {
                        JSONObject slots = semantic.getJSONObject(resultKeys[5]);

                        if (slots != null) {
                            // Without a datetime slot, rc becomes 4, so the result is saved below
                            // as an undated memo using the top-level text already read.
                            if (slots.has(resultKeys[6])) {
                                JSONObject datetime = slots.getJSONObject(resultKeys[6]);
                                if (datetime != null) {

                                    // Once datetime is present, time and date are both required,
                                    // but type is optional.
                                    time = datetime.getString(resultKeys[7]);
                                    date = datetime.getString(resultKeys[8]);

                                    if(datetime.has(resultKeys[12]))
                                        dataTimeType = datetime.getString(resultKeys[12]);
                                }

                                // name and content are required whenever a datetime slot exists,
                                // while repeat is optional and stays null when absent.
                                name   = slots.getString(resultKeys[9]);
                                memo   = slots.getString(resultKeys[10]);

                                if (slots.has(resultKeys[11])) {
                                    repeat = slots.getString(resultKeys[11]);
                                }

                            }
                            else
                                rc = 4;
                        }
                    }

                }
                else if( rc == 4 ) {
                    text = json.getString(resultKeys[4]);
                }

                // A date of CURRENT_DAY whose type is DT_ORIGINAL also falls back to a memo, even
                // though a time was parsed.
                if( date != null && date.equals("CURRENT_DAY") && dataTimeType != null && dataTimeType.equals("DT_ORIGINAL") ) {
                    rc = 4;
                }

                if( rc == 0 ) {
                    // time is split as H:M:S, so "08:30:00" gives hour 8, minute 30 and second 0.
                    // A non-numeric part throws NumberFormatException, and fewer than three parts
                    // throws ArrayIndexOutOfBoundsException; neither is caught by the
                    // JSONException handler.
                    String[] timeParts = time.split(":");
                    int alarmHour = Integer.valueOf(timeParts[0]);
                    int alarmMinute = Integer.valueOf(timeParts[1]);
                    int alarmSecond = Integer.valueOf(timeParts[2]);

                    // The alarm time comes from AppUtils.getAlarmTime on the parsed date and clock
                    // fields. The last argument is
                    // AppUtils.parseDate(AppUtils.getCurrentDate()).getTime().
                    alarmTask = new AlarmTask(date, alarmHour, alarmMinute, alarmSecond, text, memo, repeat, name, rc, AppUtils.getAlarmTime(date, alarmHour, alarmMinute, alarmSecond), AppUtils.parseDate(AppUtils.getCurrentDate()).getTime());

                    // Scheduling starts only after the row is saved, and TaskCreateCallback
                    // receives the outcome. On this branch the activity is finished here only when
                    // saving fails.
                    if (alarmTask.save()) {
                        AlarmScheduler.scheduleAlarmWithCallback(this, alarmTask, new TaskCreateCallback(this));
                    }
                    else {
                        showToast(getString(R.string.tips_error));
                        finishWithResult();
                    }
                }
                else if( rc == 4 ) {
                    Log.d("alarmClockTime", String.format("rc %s text %s", rc, text));

                    // The memo is stamped with today's date as yyyy-MM-dd and the current clock
                    // time split into hour, minute and second. This matches the padded
                    // year-month-day string the schedule screens query by.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String today = dateFormat.format(new Date());

                    SimpleDateFormat timeFormat = new  SimpleDateFormat("HH:mm:ss");
                    String now = timeFormat.format(new Date());
                    String[] nowParts = now.split(":");
                    int hour = Integer.valueOf(nowParts[0]);
                    int minute = Integer.valueOf(nowParts[1]);
                    int second = Integer.valueOf(nowParts[2]);

                    alarmTask = new AlarmTask(today, hour, minute, second, text, rc, AppUtils.parseDate(AppUtils.getCurrentDate()).getTime(), AppUtils.parseDate(AppUtils.getCurrentDate()).getTime());

                    if (alarmTask.save()) {
                        showToast(getString(R.string.tips_crate_memo_success));
                        finishWithResult();
                    }
                    else
                    {
                        showToast(getString(R.string.tips_error));
                        finishWithResult();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // After every attempt, whether it succeeded, was downgraded or failed to parse,
                // all stored tasks are loaded and logged under the alarmClockTime tag.
                List<AlarmTask> tasks = DataSupport.findAll(AlarmTask.class);
                for(AlarmTask task : tasks) {
                    Log.d("alarmClockTime", String.format("Test_PrintAlarmClock() task%s", task.toString()));
                }
            }
    }

    /**
     * Requires recognizer to exist; initDictation calls this right after creating it.
     */
    final void setRecognizerParams() {
        // 设置参数
        FlowerCollector.onEvent(this, "iat_recognize");

        recognizer.setParameter("params", null);
        recognizer.setParameter("engine_type", engineType);
        recognizer.setParameter("result_type", "json");
        recognizer.setParameter("language", "zh_cn");
        recognizer.setParameter("accent",   "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_bos", "10000");

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer.setParameter("vad_eos", "10000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        //设置是否返回标点符号
        recognizer.setParameter("asr_ptt", "1");

        // 设置听写结果是否结果动态修正
        recognizer.setParameter("asr_dwa", "1");

        // 设置音频格式
        recognizer.setParameter("audio_format","pcm");
    }


    @Override
    public void setAlarmResult(Object result) {
        super.setAlarmResult(result);
    }

    /**
     * Always sets RESULT_CANCELED with an alarm_clock extra. When no task was built, an empty
     * AlarmTask is sent so the extra is never null.
     */
    public void finishWithResult() {
        Intent intent = new Intent();

        if(alarmTask == null)
            alarmTask = new AlarmTask();

        intent.putExtra("alarm_clock", alarmTask);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before the activity finishes, so this runs ahead of
        // super.onBackPressed.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voicememo_act_layout);
        
        // From Android M on, RECORD_AUDIO must be granted at runtime. Request code 1 is the code
        // onRequestPermissionsResult checks, and older versions start dictation at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            }
            else
            {
                initDictation();
            }
        }
        else
        {
            initDictation();
        }

        // Created after initDictation, so onPause and onResume, which call postTask,
        // always find it set.
        handler = new ScheduleTaskHandler();
        // The VoiceMemoWaiter runs on its own thread with a reference to this activity.
        new Thread( new VoiceMemoWaiter(this) ).start();
    }

    @Override
    protected void onDestroy() {
        // 未获得录音权限时识别对象尚未创建
        if (recognizer != null) {
            // An active session is cancelled before destroy so no further recognizer callbacks
            // arrive.
            if( recognizer.isListening() )
                recognizer.cancel();

            recognizer.destroy();
        }

        if (textUnderstander != null) {
            if(textUnderstander.isUnderstanding() )
                textUnderstander.cancel();

            textUnderstander.destroy();
        }

        if( dialog != null && dialog.isShowing() )
            dialog.dismiss();

        // removeCallbacksAndMessages(null) drops every queued UiAction, so none runs after
        // teardown begins.
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
        setContentView(R.layout.act_view_null);
        super.onDestroy();
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    protected void onPause() {
        // Pause handling is posted, so it runs on the handler after onPause returns.
        postTask( new FlowerPauseTask(this));
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, as when the request is interrupted, is treated like a
        // denial: an error toast appears and the activity finishes without dictation.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initDictation();
            }
            else
            {
                showToast(getString(R.string.tips_error_2));
                finishWithResult();
            }
        }
        // super is called for every request code, not only for code 1.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Resume statistics are posted only while a network connection is available.
        if (AppUtils.isNetworkAvailable(this)) {
            postTask(new FlowerResumeTask(this));
        }

        super.onResume();
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every touch on the layout goes through the gesture detector, which reports flings to
        // onFling.
        return gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onFling(MotionEvent motionEvent1, MotionEvent motionEvent2, float velocityX, float velocityY) {
        // Only the direction matters, and velocity is ignored. Left-leaning flings save the memo
        // when the network is up, right-leaning flings delete it, and vertical or under-15 px
        // movements do nothing. Returning false means the fling is never reported as consumed.
        switch( getSwipeDirection(motionEvent1, motionEvent2) ) {
            case DIRECTION_OF_LEFT: //创建备忘录
            case DIRECTION_OF_LEFT_TOP:
            case DIRECTION_OF_LEFT_BOTTOM: {
                    if( !AppUtils.isNetworkAvailable(this) ) {
                        Toast.makeText(this,  getString(R.string.text_tips_network_state), Toast.LENGTH_SHORT).show();
                    }
                    else
                        postTask(new SaveMemoTask(this));
                                            }
                break;

            case DIRECTION_OF_RIGHT_TOP://删除备忘录
            case DIRECTION_OF_RIGHT:
            case DIRECTION_OF_RIGHT_BOTTOM:
                postTask(new DeleteMemoTask(this));
                break;

            case DIRECTION_OF_TOP:
            case DIRECTION_OF_BOTTOM:
            case DIRECTION_NONE:
            default:
                break;
        }
        return false;
    }
}
