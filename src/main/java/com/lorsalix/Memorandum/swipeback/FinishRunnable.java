/*
 * Wraps finishSliding so the owner can post it with a delay and cancel it.
 */
package com.lorsalix.Memorandum.swipeback;

class FinishRunnable implements Runnable {
    final SlidingBackActivity owner;

    FinishRunnable(SlidingBackActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.finishSliding();
    }
}
