/*
 * Stand-in for the JPush SDK (an outside push service; not rebuilt), written from the app's
 * callers: the answer to setAliasAndTags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
