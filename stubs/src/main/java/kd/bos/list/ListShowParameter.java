// Stand-in of the kd.bos platform: how a list form is to be shown.
package kd.bos.list;

import java.util.HashMap;
import java.util.Map;

public class ListShowParameter {

    private final ListFilterParameter listFilterParameter = new ListFilterParameter();
    private final Map<String, Object> customParams = new HashMap<>();
    private String formId;
    private String billFormId;
    private boolean multiSelect;

    public ListFilterParameter getListFilterParameter() {
        return listFilterParameter;
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    public void setCustomParam(String key, Object value) {
        customParams.put(key, value);
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getBillFormId() {
        return billFormId;
    }

    public void setBillFormId(String billFormId) {
        this.billFormId = billFormId;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public String toString() {
        return "form " + formId + " bill " + billFormId + (multiSelect ? " multi-select" : "")
                + " params " + customParams + " filters " + listFilterParameter.getQFilters();
    }
}
