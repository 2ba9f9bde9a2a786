/*
 * Arrow sides a BubbleLayout understands; TOP is the only one drawn.
 */
package com.lorsalix.Memorandum.widget.BubblePopup;

/**
 * The side of the bubble its arrow points from.
 */
public enum ArrowDirection {
    TOP
}
