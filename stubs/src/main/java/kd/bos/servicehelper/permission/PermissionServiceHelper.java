// Stand-in of the kd.bos platform: function and data permissions from the grants the host stores.
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.permission.api.HasPermOrgResult;

public class PermissionServiceHelper {

    private static final Map<String, List<Long>> GRANTS = new HashMap<>();

    /**
     * Grants a permission item on a form; null orgs means all orgs.
     */
    public static void grant(long userId, String appId, String entityNum, String permItemId, List<Long> orgs) {
        GRANTS.put(key(userId, appId, entityNum, permItemId), orgs);
    }

    public static void clear() {
        GRANTS.clear();
    }

    public static boolean checkPermission(long userId, String appId, String entityNum, String permItemId) {
        return GRANTS.containsKey(key(userId, appId, entityNum, permItemId));
    }

    /**
     * The viewType and includeSub arguments are ignored here, so only the granted orgs are
     * returned, whereas the platform applies the view type and can add sub-orgs.
     */
    public static HasPermOrgResult getAllPermOrgs(long userId, String viewType, String appId, String entityNum,
                                                  String permItemId, boolean includeSub) {
        if (!checkPermission(userId, appId, entityNum, permItemId)) {
            return new HasPermOrgResult(false, new ArrayList<>());
        }
        List<Long> orgs = GRANTS.get(key(userId, appId, entityNum, permItemId));
        return new HasPermOrgResult(orgs == null, orgs);
    }

    private static String key(long userId, String appId, String entityNum, String permItemId) {
        return userId + "/" + appId + "/" + entityNum + "/" + permItemId;
    }
}
