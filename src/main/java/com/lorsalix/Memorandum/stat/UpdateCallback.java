/*
 * Base for work posted to UpdateHandler and run on its thread.
 */
package com.lorsalix.Memorandum.stat;

abstract class UpdateCallback {
    final SelfUpdate  owner;
    UpdateCallback(SelfUpdate owner){
        this.owner = owner;
    }
    public abstract void onResult();
}
