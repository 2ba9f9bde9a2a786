/*
 * Events reach put through add, addValue and addInstance. put floors each event to its hour,
 * merges it into the in-memory map and then notifies the UsageEventHandler. flushToDatabase folds
 * the map into the Stat table with one update-or-insert per node inside one transaction, and
 * upload sends the whole database file. put, open, setListener and flushToDatabase synchronize on
 * the instance, so adding and flushing never interleave.
 */
package com.lorsalix.Memorandum.stat;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lorsalix.Memorandum.util.CommonUtils;

import java.io.File;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 统计信息缓存：事件先按小时累加在内存中，flushToDatabase写入stat.db，upload上传stat.db。
 * A key is the node's category; addInstance puts the instance in action, the other calls leave
 * action empty. Before open and after close every event is dropped. getInstance returns the most
 * recently constructed object.
 */
public class StatCache {
    // 统计时间粒度（秒）：每个节点累计一小时
    private static final int TIMESCALE = 3600;
    private static StatCache instance = null;

    private final String dbPath;
    private boolean opened = false;
    private UsageEventHandler listener;
    /**
     * Each node maps to itself so get returns the cached instance to add into; TreeMap finds keys
     * by comparison, so two nodes merge when StatNode's ordering treats them as equal.
     */
    private TreeMap<StatNode, StatNode> nodes = new TreeMap<>();

    public StatCache(String dbPath) {
        this.dbPath = dbPath;
        instance = this;
    }

    public static StatCache getInstance() {
        return instance;
    }

    public synchronized void open() {
        opened = true;
    }

    /**
     * Writes what is still cached, then drops later events.
     */
    public void close() {
        // The flush runs before opened is cleared, so events cached up to then reach stat.db.
        flushToDatabase();
        synchronized (this) {
            opened = false;
        }
    }

    public synchronized void setListener(UsageEventHandler listener) {
        this.listener = listener;
    }

    // 计数一次
    public void add(String key) {
        put(key, "", 1);
    }

    // 记录一个值：累加到total，并更新最大值
    public void addValue(String key, long value) {
        put(key, "", value);
    }

    // 记录一个实例，如设备ID
    public void addInstance(String key, String instance) {
        put(key, instance, 1);
    }

    /**
     * The listener hears each event with its own value as total and maximum, after it is cached.
     */
    private synchronized void put(String category, String action, long value) {
        if (!opened) {
            return;
        }
        long now = System.currentTimeMillis();
        // Flooring to the hour: e.g. now = 7,250,000 ms gives 7,250,000 - 50,000 = 7,200,000;
        // buckets start on whole hours since the epoch, that is UTC hours.
        merge(new StatNode(this, now - now % (TIMESCALE * 1000L), TIMESCALE, category, action, value, value));
        if (listener != null) {
            listener.onEvent(this, TIMESCALE, category, action, value, value);
        }
    }

    // 同一小时、同一键的事件合并到一个节点
    private void merge(StatNode node) {
        StatNode cached = nodes.get(node);
        if (cached == null) {
            nodes.put(node, node);
        } else {
            // Totals add and the larger maximum stays: addValue 5 then 9 in one hour gives total
            // 14 and maximum 9.
            cached.total += node.total;
            cached.maximum = Math.max(cached.maximum, node.maximum);
        }
    }

    // 参数顺序与两条语句一致
    private static void bind(SQLiteStatement statement, StatNode node) {
        // One binder serves both statements because the UPDATE's SET values come before its WHERE
        // keys, in the same order as the INSERT's column list.
        statement.bindLong(1, node.total);
        statement.bindLong(2, node.maximum);
        statement.bindLong(3, node.timestamp);
        statement.bindLong(4, node.priority);
        statement.bindString(5, node.category);
        statement.bindString(6, node.action);
    }

    /**
     * Adds the cached nodes to the rows of stat.db and empties the cache. When the write fails the
     * nodes stay in the cache for the next flush. A flush waits for one under way, so that
     * what was added before the call is in stat.db when it returns.
     */
    public synchronized void flushToDatabase() {
        if (nodes.isEmpty()) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            // Creates the parent folder on first use; the database can't be created without it.
            new File(dbPath).getParentFile().mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            // The primary key is exactly what the UPDATE's WHERE matches, so each hour and key
            // pair has at most one row.
            db.execSQL("CREATE TABLE IF NOT EXISTS Stat(timestamp INTEGER, timescale INTEGER, category TEXT, action TEXT,"
                    + " total INTEGER, maximum INTEGER, PRIMARY KEY(timestamp, timescale, category, action))");
            SQLiteStatement update = db.compileStatement("UPDATE Stat SET total = total + ?, maximum = MAX(maximum, ?)"
                    + " WHERE timestamp = ? AND timescale = ? AND category = ? AND action = ?");
            SQLiteStatement insert = db.compileStatement("INSERT INTO Stat(total, maximum, timestamp, timescale, category, action)"
                    + " VALUES (?, ?, ?, ?, ?, ?)");
            db.beginTransaction();
            try {
                for (StatNode node : nodes.keySet()) {
                    bind(update, node);
                    // Update first and insert only when no row matched, so a node flushed earlier
                    // in the same hour adds into its row instead of hitting the primary key.
                    if (update.executeUpdateDelete() == 0) {
                        bind(insert, node);
                        insert.executeInsert();
                    }
                }
                // Without this mark endTransaction rolls back, so an exception leaves the table as
                // it was before the flush.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            // Cleared only after the commit, so a failed flush leaves the nodes in memory.
            nodes.clear();
        } catch (Exception e) {
            Log.e("StatCache", "Flush stat failed: " + e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Uploads stat.db as this device's statistics file, replacing the one uploaded before. A
     * failure is only logged.
     */
    public void upload() {
        try {
            UUID deviceId = CommonUtils.loadDeviceUuid();
            // Without a device id or an existing stat.db there is nothing to send.
            if (deviceId == null || !new File(dbPath).exists()) {
                return;
            }
            // The path joins the version code and the device UUID, e.g. versionCode 12 gives
            // product/VoiceMemo/stat_android/v12_<uuid>.db.
            String serverPath = "product/VoiceMemo/stat_android/"
                    + "v" + CommonUtils.versionCode
                    + "_" + deviceId + ".db";
            CommonUtils.uploadFile(serverPath, true, dbPath, null);
        } catch (Exception e) {
            Log.e("StatCache", "Upload stat failed: " + CommonUtils.exceptionToString(e));
        }
    }
}
