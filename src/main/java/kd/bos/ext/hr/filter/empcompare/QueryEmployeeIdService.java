/*
 * Builds the filter for the current-employee condition variables. The current user's ID is turned
 * into employee-model IDs through a remote HR service, and those IDs go back into the
 * ConditionVariableContext as an "in" or "not in" condition on the filter field. getVariableFilter
 * sets a QFilter and a SQL filter string, either parameterised or with the IDs written inline,
 * while getScriptFilter sets a script expression. Both act only when the field's referenced entity
 * is listed in CommonConstants.EMPLOYEE_QUERY_PROP and otherwise leave the context untouched.
 */
package kd.bos.ext.hr.filter.empcompare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.SqlParameter;
import kd.bos.entity.filter.ConditionVariableContext;
import kd.bos.entity.filter.FilterField;
import kd.bos.ext.hr.constants.CommonConstants;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.DispatchServiceHelper;

/**
 * 高级过滤器动态查询人员ID服务类
 */
public class QueryEmployeeIdService {

    private final static Log LOGGER = LogFactory.getLog(QueryEmployeeIdService.class);

    public static void getVariableFilter(ConditionVariableContext conditionVariableContext, boolean currUser) {
        LOGGER.info("QueryEmployeeIdService_getVariableFilter_start");
        long userId = conditionVariableContext.getUserService().getCurrentUserId();
        FilterField filterField = conditionVariableContext.getFilterRow().getFilterField().convertToId();
        String fieldName = filterField.getFullFieldName();
        String refEntityId = filterField.getRefEntityId();
        String filterType = "in";
        if (!currUser) {
            filterType = "not in";
        }
        if (CommonConstants.EMPLOYEE_QUERY_PROP.contains(refEntityId)) {
            List<Long> personIds = getEmployeeModelId(userId, refEntityId);
            // The QFilter is set before the operator check below, so it stays on the context even
            // when the string filter is skipped.
            conditionVariableContext.setQFilter(new QFilter(fieldName, filterType, personIds));
            String filter;
            // In parameter mode the whole list is bound to a single "?" placeholder. Otherwise the
            // IDs are inlined. For example, currUser false with IDs 101 and 102 gives
            // "field not in (101,102)".
            if (conditionVariableContext.isParam()) {
                SqlParameter sqlParam = new SqlParameter(fieldName,
                        conditionVariableContext.getColType(), personIds);
                conditionVariableContext.getParam().add(sqlParam);
                filter = String.format("%s %s ?", fieldName, filterType);
            } else {
                // Without an operator only the QFilter is left on the context, and setFilter is
                // never reached.
                if (conditionVariableContext.getOperater() == null) {
                    LOGGER.warn("QueryEmployeeIdService_getVariableFilter_filter_NULL");
                    return;
                }
                filter = String.format("%s %s (%s)", fieldName, filterType,
                        personIds.stream().map(String::valueOf).collect(Collectors.joining(",")));
            }
            LOGGER.info("QueryEmployeeIdService_getVariableFilter_{}", filter);
            conditionVariableContext.setFilter(filter);
        }
    }

    public static void getScriptFilter(ConditionVariableContext conditionVariableContext, boolean currUser) {
        LOGGER.info("QueryEmployeeIdService_getScriptFilter_start");
        FilterField filterField = conditionVariableContext.getFilterRow().getFilterField().convertToId();
        String refEntityId = filterField.getRefEntityId();
        long userId = conditionVariableContext.getUserService().getCurrentUserId();
        if (CommonConstants.EMPLOYEE_QUERY_PROP.contains(refEntityId)) {
            //脚本查询
            String filterType = "in";
            if (!currUser) {
                filterType = "not in";
            }
            List<Long> personIds = getEmployeeModelId(userId, refEntityId);
            // An empty ID list sets no script. The script uses the field's short name from
            // getFieldName, not the full name used by getVariableFilter.
            if (!CollectionUtils.isEmpty(personIds)) {
                String ids = personIds.stream().map(String::valueOf).collect(Collectors.joining(","));
                String script = String.format("%s %s %s", filterField.getFieldName(), filterType, "(" + ids + ")");
                LOGGER.info("QueryEmployeeIdService_getScriptFilter_{}", script);
                conditionVariableContext.setScript(script);
            }
        }
    }

    /**
     * 根据用户ID查询对应实体的人员模型ID，查询不到时返回用户ID
     */
    private static List<Long> getEmployeeModelId(long userId, String entityName) {
        List<Long> userIds = new ArrayList<>();
        userIds.add(userId);
        // The result is read as a map from user ID to a map of named values. Each check below
        // falls back to the list holding only the user ID when its lookup finds nothing.
        Map<Long, Map<String, Object>> retMap = (Map<Long, Map<String, Object>>) DispatchServiceHelper.invokeBizService(
         "hrmp", "hrpi", "IHRPIEmployeeService", "getEmployeeByUserIds", new Object[]{userIds});
        LOGGER.info("QueryEmployeeIdService_getPersonModelId_{}", retMap);
        if(retMap == null || retMap.size() == 0) {
            return userIds;
        }
        Map<String, Object> userMap = retMap.get(userId);
        if(CollectionUtils.isEmpty(userMap)) {
            return userIds;
        }
        String fieldKey = ENTITY_FIELD_MAP.get(entityName);
        if(fieldKey == null) {
            return userIds;
        }
        // Only a List value is accepted. For hrpi_assignmentf7query, for example, the list stored
        // under assignment is returned as it is, and a value of any other type gives back the user
        // ID list.
        Object value = userMap.get(fieldKey);
        if(value instanceof List) {
            return (List<Long>) value;
        }
        return userIds;
    }

    /**
     * Maps each supported F7 query entity to the key under which its IDs sit in the service
     * result. An entity missing from this map gets the user ID back.
     */
    private static final Map<String, String> ENTITY_FIELD_MAP = new HashMap<>(4);

    static {
        ENTITY_FIELD_MAP.put("hrpi_employeenewf7query", "employee");
        ENTITY_FIELD_MAP.put("hrpi_assignmentf7query", "assignment");
        ENTITY_FIELD_MAP.put("hrpi_empposf7query", "empposorgrel");
    }

}
