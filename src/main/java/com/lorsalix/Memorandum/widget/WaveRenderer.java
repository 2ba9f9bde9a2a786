/*
 * Setters run on the UI thread and write volatile fields that the GL thread reads each frame,
 * while only the GL thread touches level, width and height. Each frame first clears the whole
 * surface to transparent, then clears a centred scissor rectangle to the chosen colour.
 */
package com.lorsalix.Memorandum.widget;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the voice level as a horizontal band across the middle of the surface, as tall as the
 * volume (0..1) is of the surface height.
 */
public class WaveRenderer implements GLSurfaceView.Renderer {
    private volatile float red = 1f, green = 1f, blue = 1f;
    private volatile WaveStyle style;
    private volatile float volume;
    private float level;
    private int width, height;

    /**
     * Takes 0..255 channels and stores them as the 0..1 floats glClearColor expects, e.g. 128
     * becomes about 0.502.
     */
    public void setColor(int red, int green, int blue) {
        this.red = red / 255f;
        this.green = green / 255f;
        this.blue = blue / 255f;
    }

    public void setStyle(WaveStyle style) {
        this.style = style;
    }

    public void setVolume(float volume) {
        // Clamped to 0..1, so the band can never be taller than the surface.
        this.volume = Math.max(0f, Math.min(1f, volume));
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // LERP closes 20% of the gap each frame: going from 0 toward volume 1, the level reads
        // 0.2, 0.36, 0.488; any other style, null included, copies the volume at once.
        level = style == WaveStyle.LERP ? level + (volume - level) * 0.2f : volume;
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // At least 2 px so silence still shows a line; with height 400 and level 0.5 the band is
        // 200 px tall and starts at y 100.
        int band = Math.max(2, (int) (level * height));
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor(0, (height - band) / 2, width, band);
        GLES20.glClearColor(red, green, blue, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Scissoring is switched off so the next frame's first clear wipes the whole surface, not
        // just the old band.
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }
}
