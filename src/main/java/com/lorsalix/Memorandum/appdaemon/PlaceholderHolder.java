/*
 * Package-private class with no members and no behavior.
 */
package com.lorsalix.Memorandum.appdaemon;

class PlaceholderHolder {
}
