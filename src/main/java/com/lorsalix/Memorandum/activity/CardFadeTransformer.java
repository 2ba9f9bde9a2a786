/*
 * Fades view pager pages by their offset from the centre, with alpha set to |(|position| - 1)|. A
 * centred page (0) is fully opaque, a neighbour at ±1 is transparent, and ±0.5 is half faded.
 */
package com.lorsalix.Memorandum.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class CardFadeTransformer implements ViewPager.PageTransformer
{
    final ScheduleInfoAct act;

    CardFadeTransformer(ScheduleInfoAct act) { this.act = act; }

    @Override
    public void transformPage(View view, float position) {
        float value = (Math.abs(Math.abs(position) - 1));
        view.setAlpha(value);
    }
}
