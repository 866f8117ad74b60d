// Stands in for the JPush SDK: no push service here; the device's registration and the alias and tags set for it are kept in memory.
package cn.jpush.android.api;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static String alias;
    private static String registrationId;
    private static final Set<String> tags = new LinkedHashSet<>();

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Registers the device: from then on it has a registration id.
     */
    public static void init(Context context) {
        if (registrationId == null) {
            registrationId = "stub-" + context.getPackageName();
        }
    }

    public static String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags.clear();
        JPushInterface.tags.addAll(tags);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags.addAll(tags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags.removeAll(tags);
    }

    // what the push service holds for this device (for tests)
    public static String currentAlias() {
        return alias;
    }

    public static Set<String> currentTags() {
        return new LinkedHashSet<>(tags);
    }
}
