// Stand-in of the kd.bos platform: the menus the host registered per app.
package kd.bos.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMetadataCache {

    private static final Map<String, List<AppMenuInfo>> MENUS = new HashMap<>();

    public static void addMenu(String appId, AppMenuInfo menu) {
        MENUS.computeIfAbsent(appId, id -> new ArrayList<>()).add(menu);
    }

    public static void clear() {
        MENUS.clear();
    }

    public static List<AppMenuInfo> getAppMenusInfoByAppId(String appId) {
        return new ArrayList<>(MENUS.getOrDefault(appId, new ArrayList<>()));
    }
}
