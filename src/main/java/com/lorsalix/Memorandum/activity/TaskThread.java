/*
 * A named thread whose run executes the held task when one is set; this constructor sets none.
 */
package com.lorsalix.Memorandum.activity;

public class TaskThread extends Thread {
    private Runnable task;

    public TaskThread(String name) {
        setName(name);
        task = null;
    }

    @Override
    public void run() {
        if (task != null) {
            task.run();
        }
    }
}
