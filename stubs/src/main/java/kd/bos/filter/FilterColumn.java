// Stand-in of the kd.bos platform: a column of a list's filter panel.
package kd.bos.filter;

import kd.bos.entity.MainEntityType;
import kd.bos.form.control.Control;

public class FilterColumn extends Control {

    private final MainEntityType entityType;
    private final String fieldName;

    public FilterColumn(MainEntityType entityType, String fieldName) {
        this.entityType = entityType;
        this.fieldName = fieldName;
    }

    public MainEntityType getEntityType() {
        return entityType;
    }

    public String getFieldName() {
        return fieldName;
    }
}
