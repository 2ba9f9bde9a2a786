/*
 * A queued UI action, built by PagePositionListener, that records the newly selected calendar page
 * in the activity and redraws the calendar header.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.action.UiAction;

class PageSelectTask extends UiAction
{
    final PagePositionListener listener;
    final int position;

    PageSelectTask(PagePositionListener listener, int position)
    {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void execute()
    {
        // The comparison must read the old basePageItem before it is overwritten. A higher page
        // index sets animateFromTop, and an equal or lower index clears it.
        if (position > listener.act.basePageItem)
            listener.act.animateFromTop = true;
        else
            listener.act.animateFromTop = false;
        listener.act.basePageItem = position;
        listener.act.refreshCalendarHeader();
    }
}
