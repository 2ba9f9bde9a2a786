/*
 * Outcome of an update check: newer version found, error, or up to date.
 */
package com.lorsalix.Memorandum.stat;

public enum UpdateResult {
    SUCCESS,
    FAILED,
    NOTNEED
}
