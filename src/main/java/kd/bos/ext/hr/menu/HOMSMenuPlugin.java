/*
 * Hides menus of the HOMS app for the current user through the portal menu extension hook.
 * getHideMenuIdsByBizAppIds picks one of two paths from the haos_odcconfigparam flag isNewStruct.
 * Both paths first hide one of two fixed sets of chart forms, chosen by the isUseNewStructureChart
 * flag. The new-structure path then hides child menus of PARENT_MENU_ID whose structure type is
 * disabled. The other path hides custom-organisation menus under OTHER_ORG_MENU_ID where the user
 * lacks function or organisation data permission, and it hides parents left with no visible
 * children.
 */
package kd.bos.ext.hr.menu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.AppMenuInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.isv.ISVService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.portal.service.IPortalAppMenuExtService;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class HOMSMenuPlugin implements IPortalAppMenuExtService {
    private static final Log LOG = LogFactory.getLog(HOMSMenuPlugin.class);
    public static final String STRUCT_TYPE = "haos_structtype";
    public static final String ENABLE_ONE = "1";
    private static String HOMS_APP_ID = "217WYC/L9U7E";
    /**
     * Parent of the custom-organisation menus. The ID of each direct child is also used as an
     * hbss_numberprefix record ID.
     */
    private static final String OTHER_ORG_MENU_ID = "1802202898084539392";
    /**
     * Parent menu whose children's IDs are read as haos_structtype record IDs on the new-structure
     * path.
     */
    private static final String PARENT_MENU_ID = "2355250703120762880";
    private static final String APP_KEY_HOMS = "homs";
    private static String HR_ORG_VIEW_TYPE = "21";
    private static final String HAOS_STRUCTPROJECTTAB = "haos_structprojecttab";
    private static final String HAOS_STRUCTTYPETAB = "haos_structtypetab";
    private static final String HAOS_CUSTOMSTRUCTPROJECT = "haos_customstructproject";
    private static final String ID = "id";
    private static final String ENABLE = "enable";
    /**
     * Chart form numbers hidden when isUseNewStructureChart is "1". OLD_CHART_NEED_HIDE_SET is
     * hidden otherwise.
     */
    private static Set<String> NEW_CHART_NEED_HIDE_SET = new HashSet<>(Arrays.asList("homs_cardstyle",
            "homs_adminorgchartwait"));

    private static Set<String> OLD_CHART_NEED_HIDE_SET = new HashSet<>(Arrays.asList("homs_cardstyle_new",
        "homs_orgchart_new"));
    //需校验权限的元数据页面编码前缀
    private static String[] BASE_META_PAGE = new String[]{"haos_cusempposorgrel",
        "haos_customorole", "haos_cusadminorgteam"};
    @Override
    public Map<String, Set<String>> getHideMenuIdsByBizAppIds(Long userId, Map<String, Set<String>> appIdAndMenuIdMap) {
        try {
            // Returns null, meaning nothing is hidden, when the caller's map has no menus for the
            // HOMS app. Any exception, including the blank-ISV error, also ends in null.
            Set<String> menuIdSet = appIdAndMenuIdMap.get(HOMS_APP_ID);
            if (CollectionUtils.isEmpty(menuIdSet)) {
                return null;
            }
            Map<String, Set<String>> result = new HashMap<>();
            if (isNewStruct()) {
                result.put(HOMS_APP_ID,getHideMenuNewStruct());
            }else {
                result.put(HOMS_APP_ID,getHideMenu());
            }
            return result;
        }catch (Exception e){
            LOG.error("getHideMenuIdsByBizAppIds异常：",e);
        }
        return null;
    }

    private Set<String> getHideMenuNewStruct() {
        DynamicObject odcConfigParam = QueryServiceHelper.queryOne("haos_odcconfigparam",
            "value", new QFilter[]{new QFilter("number", "in", new String[]{"isUseNewStructureChart"})});
        // Only the exact string "1" counts as on. A missing row or any other value selects the old
        // set.
        boolean isNew = odcConfigParam != null && "1".equals(odcConfigParam.getString("value"));
        Set<String> needHideSet = isNew ? NEW_CHART_NEED_HIDE_SET : OLD_CHART_NEED_HIDE_SET;
        List<AppMenuInfo> appMenusInfoByAppId = AppMetadataCache.getAppMenusInfoByAppId(HOMS_APP_ID);
        Set<String> sets = appMenusInfoByAppId.stream()
            .filter(appMenusInfo -> needHideSet.contains(appMenusInfo.getFormId()))
            .map(AppMenuInfo::getId).collect(Collectors.toSet());

        // A blank ISV id throws. The caller catches this and returns null, so no menus are hidden
        // at all.
        String currentIsv = ISVService.getISVInfo().getId();
        if(StringUtils.isBlank(currentIsv)) {
            throw new KDBizException("current isv is blank");
        }
        List<AppMenuInfo> othAppMenuInfo = appMenusInfoByAppId.stream()
            .filter(appMenuInfo -> PARENT_MENU_ID.equals(appMenuInfo.getParentId())).collect(Collectors.toList());
        // These menu IDs must parse as longs. A non-numeric ID throws NumberFormatException, which
        // the caller also catches.
        Set<Long> structTypeIds = othAppMenuInfo.stream().map(data -> Long.valueOf(data.getId())).collect(Collectors.toSet());
        // With no such child menus only the chart forms collected above are hidden.
        if (CollectionUtils.isEmpty(structTypeIds)) {
            return sets;
        }
        DynamicObjectCollection structTypeCollection = QueryServiceHelper.query(STRUCT_TYPE, "id,name,number,enable,metanumsuffix",
            new QFilter[]{new QFilter(ID, "in", structTypeIds.toArray())});
        // A struct type with enable "1" stays visible, and any other value hides the menu with the
        // same ID. A child menu with no matching haos_structtype row is not hidden.
        for (DynamicObject dynamicObject : structTypeCollection) {
            long structTypeId = dynamicObject.getLong(ID);
            // 是否启用
            String enable = dynamicObject.getString(ENABLE);
            boolean enableIsOne = ENABLE_ONE.equals(enable);
            if (enableIsOne) {
                continue;
            }
            sets.add(String.valueOf(structTypeId));
        }
        LOG.info("hide menu:{}",sets);
        return sets;
    }

    public boolean isNewStruct(){
        DynamicObject odcConfigParam = QueryServiceHelper.queryOne("haos_odcconfigparam",
            "value", new QFilter[]{new QFilter("number", "in", new String[]{"isNewStruct"})});
        return  odcConfigParam != null && "1".equals(odcConfigParam.getString("value"));
    }

    /**
     * Makes the same chart-form choice as getHideMenuNewStruct, then adds the custom-organisation
     * menus that hideCusProject decides to hide.
     */
    private Set<String> getHideMenu() {
        DynamicObject odcConfigParam = QueryServiceHelper.queryOne("haos_odcconfigparam",
            "value", new QFilter[]{new QFilter("number", "in", new String[]{"isUseNewStructureChart"})});
        boolean isNew = odcConfigParam != null && "1".equals(odcConfigParam.getString("value"));
        Set<String> needHideSet = isNew ? NEW_CHART_NEED_HIDE_SET : OLD_CHART_NEED_HIDE_SET;
        List<AppMenuInfo> appMenusInfoByAppId = AppMetadataCache.getAppMenusInfoByAppId(HOMS_APP_ID);
        Set<String> sets = appMenusInfoByAppId.stream()
            .filter(appMenusInfo -> needHideSet.contains(appMenusInfo.getFormId()))
            .map(AppMenuInfo::getId).collect(Collectors.toSet());
        //隐藏无权限的自定义组织菜单
        Set<String> hideMenus = hideCusProject(appMenusInfoByAppId);
        if (hideMenus != null && hideMenus.size() > 0) {
            if (sets != null) {
                sets.addAll(hideMenus);
            } else {
                sets = hideMenus;
            }
        }
        return sets;
    }

    /**
     * Decides which custom-organisation menus the current user may not see, in three passes. It
     * sorts the menus, checks function and data permission for each custom-organisation menu, then
     * hides project or type tab menus whose organisation is outside the permitted set.
     */
    private Set<String> hideCusProject(List<AppMenuInfo> menuInfos){
        Set<String> hideMenus = new HashSet<>(16);
        Set<String> secMenus = new HashSet<>();
        Set<String> endMenus = new HashSet<>();

        Map<String, List<String>> parentRelateMap = new HashMap<>(16);

        // Direct children of OTHER_ORG_MENU_ID go into secMenus and skip the tab check. Menus
        // showing the project or type tab form go into endMenus and are grouped by parent in
        // parentRelateMap for the sibling check later.
        for (AppMenuInfo appMenuInfo : menuInfos) {
            if (OTHER_ORG_MENU_ID.equals(appMenuInfo.getParentId()) ) {
                secMenus.add(appMenuInfo.getId());
                continue;
            }else if(HAOS_STRUCTPROJECTTAB.equals(appMenuInfo.getFormId())
                || HAOS_STRUCTTYPETAB.equals(appMenuInfo.getFormId())) {
                endMenus.add(appMenuInfo.getId());
                List<String> childs = parentRelateMap.computeIfAbsent(appMenuInfo.getParentId(), val -> new ArrayList<>());
                childs.add(appMenuInfo.getId());
            }
        }
        LOG.info("secMenus.size：{}", secMenus.size());
        if (secMenus.size() > 0) {
            Set<Long> typeIds = secMenus.stream().map(val -> Long.valueOf(val)).collect(Collectors.toSet());
            DynamicObjectCollection prefixs = QueryServiceHelper
                .query("hbss_numberprefix", "id,numberprefix", new QFilter[]{new QFilter("id", "in", typeIds)});
            if (prefixs == null || prefixs.size() == 0) {
                LOG.warn("prefixs is null");
                return hideMenus;
            }
            // Prefixes are lower-cased with Locale.ROOT so the built form numbers do not depend on
            // the server locale. Rows with an empty prefix are left out.
            Map<String, String> prefixMap = new HashMap<>(prefixs.size());
            for (DynamicObject dy : prefixs) {
                String numberprefix = dy.getString("numberprefix");
                if (numberprefix != null && numberprefix.length() > 0) {
                    prefixMap.put(dy.getString("id"), numberprefix.toLowerCase(Locale.ROOT));
                }
            }
            //子菜单对应的查看权限
            Map<String, List<Long>> dataPermMap = new HashMap<>(secMenus.size());
            for (String secMenu : secMenus) {
                try {
                    String pref = prefixMap.get(secMenu);
                    String metaPerm = null;
                    // Each base page gets the menu's prefix appended, so prefix abc gives
                    // haos_cusempposorgrel_abc. The first page the user holds the permission on
                    // decides which form the data permission is read from.
                    for (String meta : BASE_META_PAGE) {
                        meta = meta + "_" + pref;
                        if (PermissionServiceHelper.checkPermission(RequestContext.get().getCurrUserId(), APP_KEY_HOMS, meta, "47150e89000000ac")) {
                            metaPerm = meta;
                            break;
                        }
                    }
                    //如果都没有权限，菜单隐藏
                    if (metaPerm == null) {
                        hideMenus.add(secMenu);
                    } else {
                        // All-organisation permission is stored as a null list, which the tab loop
                        // below treats as unrestricted. An empty organisation list hides the menu
                        // outright.
                        HasPermOrgResult result = PermissionServiceHelper.getAllPermOrgs(
                            RequestContext.get().getCurrUserId(), HR_ORG_VIEW_TYPE, APP_KEY_HOMS, metaPerm,
                            "47150e89000000ac", true);
                        if (result.hasAllOrgPerm()) {
                            dataPermMap.put(secMenu, null);
                        } else {
                            List<Long> permOrgs = result.getHasPermOrgs();
                            if (permOrgs == null || permOrgs.size() == 0) {
                                hideMenus.add(secMenu);
                            } else {
                                dataPermMap.put(secMenu, permOrgs);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure for one menu is only logged. That menu is neither hidden nor put
                    // in dataPermMap, so its tabs stay visible.
                    LOG.error(e);
                }
            }
            //自定义组织项目的菜单
            Set<Long> projectIds = endMenus.stream().map(val -> Long.valueOf(val)).collect(Collectors.toSet());
            DynamicObjectCollection projectDys = QueryServiceHelper
                .query(HAOS_CUSTOMSTRUCTPROJECT, "id,org", new QFilter[]{new QFilter("id", "in", projectIds)});
            // This early return, like the one for missing prefixes, skips the final
            // OTHER_ORG_MENU_ID check below.
            if (projectDys == null || projectDys.size() == 0) {
                LOG.warn("projectDys is null");
                return hideMenus;
            }
            Map<String, Long> projectMap = new HashMap<>(prefixs.size());
            for (DynamicObject dy : projectDys) {
                // Keys are project IDs as strings so they can be matched directly against tab menu
                // IDs.
                projectMap.put(dy.getString("id"), dy.getLong("org"));
            }
            for (AppMenuInfo appMenuInfo : menuInfos) {
                String menuId = appMenuInfo.getId();
                if (menuId == null || hideMenus.contains(menuId)) {
                    continue;
                }
                if (HAOS_STRUCTPROJECTTAB.equals(appMenuInfo.getFormId()) || HAOS_STRUCTTYPETAB.equals(appMenuInfo.getFormId())) {
                    String parentMenuId = appMenuInfo.getParentId();
                    // A tab's parent is looked up among the custom-organisation menus. A parent
                    // missing from dataPermMap, or one with all-organisation permission, gives
                    // null and is skipped.
                    List<Long> permOrgs = dataPermMap.get(parentMenuId);
                    if (permOrgs == null) {
                        continue;
                    }
                    // A tab with no matching project row gets a null org and is hidden, unless
                    // permOrgs itself holds null.
                    Long org = projectMap.get(menuId);
                    //不存在权限
                    if (!permOrgs.contains(org)) {
                        hideMenus.add(menuId);
                        //兄弟菜单全部隐藏时，隐藏父菜单
                        String parentId = appMenuInfo.getParentId();
                        // parentRelateMap holds the siblings not yet hidden. With children A and B
                        // both lacking permission, hiding A shrinks [A, B] to [B]; hiding B then
                        // finds only one left and hides the parent.
                        List<String> list = parentRelateMap.get(parentId);
                        if (list.size() == 1){
                            hideMenus.add(parentId);
                        }else {
                            list.remove(menuId);
                        }
                    }
                }
            }
        }
        // The top custom-organisation menu is hidden when it has no children or when every child
        // was hidden.
        if (secMenus.isEmpty() || hideMenus.containsAll(secMenus)) {
            hideMenus.add(OTHER_ORG_MENU_ID);
            LOG.info("hide secMenus:{}",secMenus);
        }
        LOG.info("customesPoject hideMenus:{}",hideMenus);
        return hideMenus;
    }
}
