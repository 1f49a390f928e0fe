/*
 * Narrows an administrative-organization F7 lookup to the organizations that belong to configured
 * structure projects. buildBaseDataCoreFilter first lets the parent add its search-date filter. It
 * then picks a date filter for haos_adminorgstruct rows and finds the structure project ids, from
 * the page cache or else from the haos_structproconfig entry for the field's entity and key.
 * Finally it turns the matching struct rows into a boid filter added to the event. When no project
 * ids are found, or no struct rows match, no extra filter is added.
 */
package kd.bos.ext.hr.filter;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.filter.FilterColumn;
import kd.bos.form.IPageCache;
import kd.bos.form.control.Control;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BaseDataCustomControllerEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 行政组织F7查询过滤
 */
public class AdminOrgF7FastFilter extends AdminOrgHisF7FastFilter {

    /**
     * Page cache key whose value, when present, is a single structure project id as a decimal
     * string and takes precedence over the stored configuration.
     */
    private static final String FAST_FILTER_STRUCT_PROJECT_ID = "fastFilterStructProjectId";

    @Override
    public void buildBaseDataCoreFilter(BaseDataCustomControllerEvent event) {
        super.buildBaseDataCoreFilter(event);

        // params
        Object source = event.getSource();
        ListShowParameter listShowParameter = event.getListShowParameter();

        // 处理业务规则
        // 获取行政组织版本过滤条件
        QFilter versionFilter;
        // The versioning style comes from the struct entity's metadata. With an iscurrentversion
        // property, rows are matched on bsed/bsled only when a searchdate param exists; without
        // it, rows are matched on startdate/enddate, with the current date as default.
        MainEntityType structEntityType = EntityMetadataCache.getDataEntityType("haos_adminorgstruct");
        DynamicProperty isCurrentVersionProperty = structEntityType.getProperty("iscurrentversion");

        if (isCurrentVersionProperty != null) {
            versionFilter = getVersionFilter(listShowParameter);
        } else {
            versionFilter = getTimeLineFilter(listShowParameter);
        }

        // 获取F7配置过滤条件
        List<Long> structProjectIds = getStructProjectId(source);
        // A null result means no project restriction, so the list keeps only the filters already
        // set on it.
        QFilter filter = buildStructFilter(versionFilter, structProjectIds);

        if (filter != null) {
            event.addQFilter(filter);
        }
    }

    /**
     * 打开页面时F7的情况查询pageCache
     */
    private List<Long> getStructProjectId(Object source) {
        // The cached id short-circuits the configuration lookup; Long.parseLong throws
        // NumberFormatException if the cached text is not a number.
        IPageCache pageCache = ((Control) source).getView().getPageCache();
        String structProjectIdStr = pageCache.get(FAST_FILTER_STRUCT_PROJECT_ID);
        if (!StringUtils.isEmpty(structProjectIdStr)) {
            return Collections.singletonList(Long.parseLong(structProjectIdStr));
        }
        String entityName = "";
        String propKey = "";
        // Only a BasedataEdit field or a FilterColumn yields an entity and key; for any other
        // source both stay empty and getStructProConfig returns null.
        if (source instanceof BasedataEdit) {
            BasedataEdit column = (BasedataEdit) source;
            entityName = column.getView().getEntityId();
            propKey = column.getFieldKey();
        } else if (source instanceof FilterColumn) {
            FilterColumn column = (FilterColumn) source;
            entityName = column.getEntityType().getName();
            propKey = column.getFieldName();
        }

        // 根据实体和属性查询数据
        return getStructProConfig(entityName, propKey);
    }

    /**
     * <p>
     * 构建行政组织F7过滤
     * </p>
     *
     * @param versionFilter 版本过滤条件
     * @param structProjectIds 结构项目集合
     * @return 行政组织F7过滤
     */
    private QFilter buildStructFilter(QFilter versionFilter, List<Long> structProjectIds) {
        if (CollectionUtils.isEmpty(structProjectIds)) {
            // 无需走结构项目
            return null;
        } else {
            // 需要走结构项目
            MainEntityType structEntityType = EntityMetadataCache.getDataEntityType("haos_adminorgstruct");

            // 组装structProject过滤
            QFilter structProjectFilter = new QFilter("structproject", "in", structProjectIds);

            // 组装版本过滤
            if (versionFilter != null) {
                // 当前的部分版本
                structProjectFilter.and(versionFilter);
            } else {
                // 当前的全部版本
                DynamicProperty isCurrentVersionProperty = structEntityType.getProperty("iscurrentversion");
                // Without a date-based filter, only current-version struct rows are kept, provided
                // the struct entity defines that property.
                if (isCurrentVersionProperty != null) {
                    structProjectFilter.and("iscurrentversion", "=", "1");
                }
            }

            // 过滤禁用
            DynamicProperty enableProperty = structEntityType.getProperty("enable");
            // Disabled struct rows are dropped only when the entity defines an enable field.
            if (enableProperty != null) {
                structProjectFilter.and("enable", "=", "1");
            }

            // 查询根据项目分组的行政组织
            DynamicObjectCollection structInfos = QueryServiceHelper.query(
                    "haos_adminorgstruct",
                    "structproject, adminorg",
                    new QFilter[]{structProjectFilter});
            // Grouping by project gives each project its own OR branch; a project with no matching
            // struct rows gets no branch, and if none match the method returns null.
            Map<Long, List<DynamicObject>> structProjectIdMap = structInfos.stream().collect(
                    Collectors.groupingBy(structInfo -> structInfo.getLong("structproject"))
            );

            // 根据项目构造F7数据过滤
            QFilter filter = null;
            for (Map.Entry<Long, List<DynamicObject>> entry : structProjectIdMap.entrySet()) {
                Long structProjectId = entry.getKey();
                // Project id 1010 contributes a branch for all non-virtual organizations instead
                // of its listed adminorg ids; it is reached only if that project has at least one
                // matching struct row.
                if (structProjectId == 1010) {
                    if (filter == null) {
                        // 取所有非虚拟行政组织
                        filter = new QFilter("isvirtualorg", "=", "0");
                    } else {
                        filter.or("isvirtualorg", "=", "0");
                    }
                    continue;
                }
                List<DynamicObject> structInfoGroup = entry.getValue();
                Set<Long> adminOrgIds = structInfoGroup.stream().map(
                        structInfo -> structInfo.getLong("adminorg")
                ).collect(Collectors.toSet());
                // Branches are ORed, so a record passes if any project admits it. Example: rows
                // 2001→11 and 2001→12 plus a 1010 row give isvirtualorg = 0 OR boid in {11, 12};
                // map order may swap the branches without changing the result.
                if (filter == null) {
                    filter = new QFilter("boid", "in", adminOrgIds);
                } else {
                    filter.or("boid", "in", adminOrgIds);
                }
            }
            return filter;
        }
    }

    /**
     * <p>
     * 查询指定实体和属性配置的结构项目
     * </p>
     *
     * @param entityType 实体标识
     * @param propKey    属性标识
     * @return List<Long>
     */
    private List<Long> getStructProConfig(String entityType, String propKey) {
        // A missing entity or key means there is no configuration to look up.
        if (StringUtils.isEmpty(entityType) || StringUtils.isEmpty(propKey)) {
            return null;
        }
        // For a nested key such as org.name only the first segment, org, is compared with the
        // configured propkey.
        if (propKey.contains(".")) {
            propKey = propKey.split("\\.")[0];
        }

        // 查询配置的业务字段
        String selectField = "entitytype, entryentity, entryentity.propkey, subentryentity.structproject";
        QFilter filter = new QFilter("entitytype", "=", entityType);
        DynamicObject[] structConfigs = BusinessDataServiceHelper.load(
                "haos_structproconfig",
                selectField,
                new QFilter[]{filter}
        );
        if (structConfigs == null || structConfigs.length == 0) {
            return null;
        }
        // Configs are scanned in load order and the first whose entries contain the key decides
        // the result; an entry with an empty sub-entry yields null without checking later configs.
        for (DynamicObject structConfig : structConfigs) {
            DynamicObjectCollection entryEntity = structConfig.getDynamicObjectCollection("entryentity");
            if (CollectionUtils.isEmpty(entryEntity)) {
                continue;
            }
            Map<String, DynamicObject> propKeyEntryMap = entryEntity.stream().collect(
                    Collectors.toMap(entry -> entry.getString("propkey"), entry -> entry)
            );
            if (propKeyEntryMap.containsKey(propKey)) {
                DynamicObject entry = propKeyEntryMap.get(propKey);
                DynamicObjectCollection subEntryEntity = entry.getDynamicObjectCollection("subentryentity");
                if (CollectionUtils.isEmpty(subEntryEntity)) {
                    return null;
                }
                // Reads each sub-entry's referenced structure project id, keeping order and
                // duplicates.
                return subEntryEntity.stream().map(
                        subEntry -> subEntry.getLong("structproject.id")
                ).collect(Collectors.toList());
            }
        }
        return null;
    }

}
