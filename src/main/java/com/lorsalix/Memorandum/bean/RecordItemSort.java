/*
 * LitePal-persisted row holding one day's manual task order. Only the id and the order text can be
 * read back, and only the date and the order text can be set, so a row is found through
 * DataSupport queries.
 */
package com.lorsalix.Memorandum.bean;

import org.litepal.crud.DataSupport;

/**
 * 某一天任务列表的手动排序。data 为日期 (yyyy-MM-dd)，softItemText 为按顺序以逗号连接的任务 id。
 */
public class RecordItemSort extends DataSupport {

    private int id;
    private String data;
    private String softItemText;

    public int getId() {
        return id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSoftItemText() {
        return softItemText;
    }

    public void setSoftItemText(String softItemText) {
        this.softItemText = softItemText;
    }
}
