/*
 * Volume-following modes that WaveRenderer checks on every frame.
 */
package com.lorsalix.Memorandum.widget;

/**
 * How the wave follows the volume. Without a style it jumps to each volume; LERP eases toward it.
 */
public enum WaveStyle {
    LERP
}
