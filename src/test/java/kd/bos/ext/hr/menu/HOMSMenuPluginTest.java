/*
 * Checks which menu ids the menu plug-in hides for user 7 in the app. The result depends on
 * organisation config params, structure types, number prefixes, custom structure projects and
 * granted permissions. Every case starts from cleared query rows, menus and permissions, with
 * current user 7, the kd.bos.isv property set and chart menus 501 and 502 under parent 1. hidden()
 * asks with only 501 passed and returns the app's set, or null.
 */
package kd.bos.ext.hr.menu;

import static kd.bos.ext.hr.PlatformExample.HOMS_APP_ID;
import static kd.bos.ext.hr.PlatformExample.row;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.entity.AppMenuInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

class HOMSMenuPluginTest {

    /**
     * The parent of the custom-project menus; it is hidden once all of its children are.
     */
    private static final String OTHER_ORG_MENU_ID = "1802202898084539392";
    /**
     * The parent id shared by the structure-type tab menus.
     */
    private static final String PARENT_MENU_ID = "2355250703120762880";
    /**
     * Passed to every grant in the custom-project case, together with the permitted org list.
     */
    private static final String VIEW = "47150e89000000ac";

    @BeforeEach
    void clear() {
        QueryServiceHelper.clear();
        AppMetadataCache.clear();
        PermissionServiceHelper.clear();
        // The plug-in runs for user 7, the same id that every grant and call uses.
        RequestContext.get().setCurrUserId(7L);
        System.setProperty("kd.bos.isv", "demo_isv");
        menu("501", "homs_cardstyle", "1");
        menu("502", "homs_orgchart_new", "1");
    }

    private static void menu(String id, String formId, String parentId) {
        AppMetadataCache.addMenu(HOMS_APP_ID, new AppMenuInfo(id, formId, parentId));
    }

    private static Set<String> hidden() {
        Map<String, Set<String>> result = new HOMSMenuPlugin().getHideMenuIdsByBizAppIds(7L,
                Collections.singletonMap(HOMS_APP_ID, Collections.singleton("501")));
        // A null result is passed through so that cases can assert null.
        return result == null ? null : result.get(HOMS_APP_ID);
    }

    private static Set<String> set(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    @Test
    void newStructureHidesChartMenusAndDisabledStructureTypes() {
        QueryServiceHelper.save("haos_odcconfigparam", row("number", "isNewStruct", "value", "1"));
        QueryServiceHelper.save("haos_odcconfigparam", row("number", "isUseNewStructureChart", "value", "1"));
        // With both new-structure params on, chart menu 501 is hidden and 502 stays.
        assertEquals(set("501"), hidden());

        menu("3001", "haos_structtypetab", PARENT_MENU_ID);
        menu("3002", "haos_structtypetab", PARENT_MENU_ID);
        QueryServiceHelper.save("haos_structtype", row("id", 3001L, "enable", "1"));
        QueryServiceHelper.save("haos_structtype", row("id", 3002L, "enable", "0"));
        // Structure type 3002 is disabled, so its tab menu is added to the hidden set, while the
        // enabled 3001 stays visible.
        assertEquals(set("501", "3002"), hidden());

        // Without the kd.bos.isv property the plug-in hides nothing and returns null.
        System.clearProperty("kd.bos.isv");
        assertNull(hidden());
    }

    @Test
    void customProjectMenusFollowTheUsersPermissions() {
        menu("41", "haos_customproject", OTHER_ORG_MENU_ID);
        menu("42", "haos_customproject", OTHER_ORG_MENU_ID);
        menu("61", "haos_structprojecttab", "41");
        menu("62", "haos_structprojecttab", "41");
        // Prefixes AB and CD belong to custom-project menus 41 and 42; only a role ending in _ab
        // is granted below, and 42 ends up hidden.
        QueryServiceHelper.save("hbss_numberprefix", row("id", 41L, "numberprefix", "AB"));
        QueryServiceHelper.save("hbss_numberprefix", row("id", 42L, "numberprefix", "CD"));
        // The leaf tab menus 61 and 62 sit under 41, with orgs 900 and 901.
        QueryServiceHelper.save("haos_customstructproject", row("id", 61L, "org", 900L));
        QueryServiceHelper.save("haos_customstructproject", row("id", 62L, "org", 901L));

        // old chart on; 42 has no viewable page; leaf 62's org is not permitted
        PermissionServiceHelper.grant(7L, "homs", "haos_customorole_ab", VIEW, Arrays.asList(900L));
        // Without the new-structure params, 502 is the chart menu hidden instead of 501.
        assertEquals(set("502", "42", "62"), hidden());

        // with every leaf of 41 hidden, 41 goes too, and with it the container
        PermissionServiceHelper.grant(7L, "homs", "haos_customorole_ab", VIEW, Arrays.asList(999L));
        // After the second grant, with only org 999, leaf 61 is hidden too, so the grant replaced
        // org 900 rather than adding to it.
        assertEquals(set("502", "41", "42", "61", "62", OTHER_ORG_MENU_ID), hidden());
    }

    @Test
    void requestWithoutMenusOfTheAppGetsNothing() {
        // An empty menu map gives null, not an empty map.
        assertNull(new HOMSMenuPlugin().getHideMenuIdsByBizAppIds(7L, Collections.emptyMap()));
    }
}
