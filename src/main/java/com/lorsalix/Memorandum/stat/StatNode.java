/*
 * Holds one recorded statistic for a StatCache and gives it a natural order: by timestamp, then
 * priority, then category, then action, each ascending. total, maximum and owner take no part, so
 * two nodes that differ only in their counts compare as equal.
 */
package com.lorsalix.Memorandum.stat;

class StatNode implements Comparable {
    final StatCache owner;
    public long     timestamp;
    public int      priority;
    public String   category;
    public String   action;
    public long     total;
    public long     maximum;

    public StatNode(StatCache owner, long timestamp, int priority, String category, String action, long total, long maximum) {
        this.owner      = owner;
        this.timestamp  = timestamp;
        this.priority   = priority;
        this.category   = category;
        this.action     = action;
        this.total      = total;
        this.maximum    = maximum;
    }

    @Override
    public int compareTo(Object o) {
        if (!(o instanceof StatNode)) throw new ClassCastException("Can't convert object to Stat.Node when compareTo");
        StatNode another = (StatNode)o;
        if (timestamp < another.timestamp) return -1;
        if (timestamp > another.timestamp) return 1;
        if (priority < another.priority) return -1;
        if (priority > another.priority) return 1;
        // category and action must be non-null here. With equal timestamp and priority, category
        // UI.A sorts before UI.B.
        int cmpRet = category.compareTo(another.category);
        if (cmpRet < 0) return -1;
        if (cmpRet > 0) return 1;
        cmpRet = action.compareTo(another.action);
        if (cmpRet < 0) return -1;
        if (cmpRet > 0) return 1;
        return 0;
    }


}
