/*
 * Model of one memo or alarm, saved through LitePal's DataSupport base class and passed between
 * screens as a Parcelable. Fields are set only by the constructors, setImportance and the ORM when
 * it loads rows, and id comes from the database. The Parcel constructor and writeToParcel must
 * list the same fields in the same order with the same types. Otherwise every later field is read
 * from the wrong position.
 */
package com.lorsalix.Memorandum.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * 备忘/闹钟任务。rc 0 为定时闹钟，rc 4 为普通备忘。
 * Stored by the ORM (table AlarmTask) and carried in intents as the "alarm_clock" extra.
 */
public class AlarmTask extends DataSupport implements Parcelable {

    /**
     * Zero until the row is saved or loaded. Other screens use it as the key for database find,
     * update and delete calls and for cancelling the alarm.
     */
    private int id;
    private String date;            // yyyy-MM-dd
    private int hour;
    private int minue;
    private int second;
    private String text;            // 识别出的全文
    private String content;         // 提醒内容
    private String repeat;          // null, EVERYDAY, WORKDAY, Wa-Wb, Ma-Mb or Mn
    private String name;
    private int rc;
    private long time;              // 闹钟时间 (epoch ms)
    private long createTime;
    private String importance;      // VERY_IMPORTAN, GENERALL_IPPORTANT or UNIMPORTANCE
    /**
     * Kept as a long, but cast to int when passed to NotificationManager.cancel.
     */
    private long notification_id;
    private long dalayTime;

    public AlarmTask() {
    }

    /**
     * Passes the shared fields to the eight-argument constructor, then sets content, repeat and
     * name. importance stays null, and notification_id and dalayTime stay 0.
     */
    public AlarmTask(String date, int hour, int minue, int second, String text, String content, String repeat,
                     String name, int rc, long time, long createTime) {
        this(date, hour, minue, second, text, rc, time, createTime);
        this.content = content;
        this.repeat = repeat;
        this.name = name;
    }

    /**
     * Leaves content, repeat, name and importance null, and id 0.
     */
    public AlarmTask(String date, int hour, int minue, int second, String text, int rc, long time, long createTime) {
        this.date = date;
        this.hour = hour;
        this.minue = minue;
        this.second = second;
        this.text = text;
        this.rc = rc;
        this.time = time;
        this.createTime = createTime;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. readString returns null for
     * a null that was written, so a null date or repeat survives the round trip.
     */
    protected AlarmTask(Parcel in) {
        id = in.readInt();
        date = in.readString();
        hour = in.readInt();
        minue = in.readInt();
        second = in.readInt();
        text = in.readString();
        content = in.readString();
        repeat = in.readString();
        name = in.readString();
        rc = in.readInt();
        time = in.readLong();
        createTime = in.readLong();
        importance = in.readString();
        notification_id = in.readLong();
        dalayTime = in.readLong();
    }

    /**
     * id is written too, so the receiver can update or delete the same row. flags are not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(date);
        dest.writeInt(hour);
        dest.writeInt(minue);
        dest.writeInt(second);
        dest.writeString(text);
        dest.writeString(content);
        dest.writeString(repeat);
        dest.writeString(name);
        dest.writeInt(rc);
        dest.writeLong(time);
        dest.writeLong(createTime);
        dest.writeString(importance);
        dest.writeLong(notification_id);
        dest.writeLong(dalayTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    /**
     * Parcelable requires this, and getParcelableExtra uses it to rebuild a task from the
     * "alarm_clock" extra.
     */
    public static final Creator<AlarmTask> CREATOR = new Creator<AlarmTask>() {
        @Override
        public AlarmTask createFromParcel(Parcel in) {
            return new AlarmTask(in);
        }

        @Override
        public AlarmTask[] newArray(int size) {
            return new AlarmTask[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public int getHour() {
        return hour;
    }

    public int getMinue() {
        return minue;
    }

    public int getSecond() {
        return second;
    }

    public String getText() {
        return text;
    }

    public String getContent() {
        return content;
    }

    public String getRepeat() {
        return repeat;
    }

    public int getRc() {
        return rc;
    }

    public long getTime() {
        return time;
    }

    public String getImportance() {
        return importance;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public long getNotification_id() {
        return notification_id;
    }

    public long getDalayTime() {
        return dalayTime;
    }

    /**
     * Prints every field, including text and content, in declaration order.
     */
    @Override
    public String toString() {
        return "AlarmTask{id=" + id + ", date=" + date + ", hour=" + hour + ", minue=" + minue
                + ", second=" + second + ", text=" + text + ", content=" + content + ", repeat=" + repeat
                + ", name=" + name + ", rc=" + rc + ", time=" + time + ", createTime=" + createTime
                + ", importance=" + importance + ", notification_id=" + notification_id
                + ", dalayTime=" + dalayTime + "}";
    }
}
