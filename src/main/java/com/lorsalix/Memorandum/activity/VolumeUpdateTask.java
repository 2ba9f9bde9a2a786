/*
 * UI action that scales a recognizer volume for the wave renderer by dividing by 30, so 15 becomes
 * 0.5. It does nothing while the renderer is null.
 */
package com.lorsalix.Memorandum.activity;

import com.lorsalix.Memorandum.action.UiAction;

class VolumeUpdateTask extends UiAction {
    final RecognizerCallback listener;
    final int volume;
    VolumeUpdateTask(RecognizerCallback listener, int volume)
    {
        this.listener =listener;
        this.volume = volume;
    }
    @Override
    public void execute() {
        if (this.listener.activity.waveRenderer != null) {
            this.listener.activity.waveRenderer.setVolume(this.volume/30.0F);
        }
    }
}
