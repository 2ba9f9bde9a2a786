/*
 * UI action carrying an understanding result string from UnderstanderListener, which it passes to
 * the voice memo screen's handleSemanticJson when executed.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.action.UiAction;

class UnderstandResultTask extends UiAction {
    final UnderstanderListener listener;
    public String text;
    public UnderstandResultTask(UnderstanderListener listener, String text)
    {
        this.listener =listener;
        this.text =text;
    }
    @Override
    public void execute() {
        this.listener.activity.handleSemanticJson(text);
    }
}
