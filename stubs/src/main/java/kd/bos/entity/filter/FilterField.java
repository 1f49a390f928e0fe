// Stand-in of the kd.bos platform: the field a filter row compares, with its entry prefix.
package kd.bos.entity.filter;

import kd.bos.dataentity.utils.StringUtils;

public class FilterField {

    private final String entryKey;
    private final String fieldName;
    private final String refEntityId;

    public FilterField(String entryKey, String fieldName, String refEntityId) {
        this.entryKey = entryKey;
        this.fieldName = fieldName;
        this.refEntityId = refEntityId;
    }

    /**
     * The same field compared on the id of the row it refers to, e.g. employee.name gives employee.id.
     */
    public FilterField convertToId() {
        return new FilterField(entryKey, fieldName.split("\\.")[0] + ".id", refEntityId);
    }

    public String getFullFieldName() {
        return StringUtils.isEmpty(entryKey) ? fieldName : entryKey + "." + fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getRefEntityId() {
        return refEntityId;
    }
}
