/*
 * Helper that strips the designer's entity-id prefix from references to query entity properties.
 */
package kd.bos.ext.hr.util;

import kd.bos.dataentity.utils.StringUtils;

/**
 * 查询实体属性引用的工具
 */
public class QueryRefUtils {

    /**
     * The designer may write a query entity's props as entityId.prop; this drops every "entityId." so
     * the plain prop names remain. Null stays null.
     */
    public static String removeConnectorById4Designer(String props, String entityId) {
        if (props == null || StringUtils.isEmpty(entityId)) {
            return props;
        }
        // This is a plain text replacement, so "q.name,q.number" with id q becomes "name,number";
        // an empty id returns props unchanged.
        return props.replace(entityId + ".", "");
    }
}
