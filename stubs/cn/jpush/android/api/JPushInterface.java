/*
 * Stand-in for JPush (cn.jiguang.sdk:jpush, not served): a push service that is not rebuilt. It keeps
 * the tags and the alias the app sets.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class JPushInterface {

    private static Set<String> sTags = Collections.emptySet();
    private static String sAlias;

    private JPushInterface() {
    }

    /**
     * The tags are only kept in this stub; JPush sends them to its server.
     */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        sTags = new LinkedHashSet<>(tags);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        sAlias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        sAlias = null;
    }
}
