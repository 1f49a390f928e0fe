/*
 * Switches the query editor's F7 list to multi-select. The base editor builds the parameter, with
 * its controller filters, and this override changes only the selection mode before click shows it.
 */
package kd.bos.ext.hr.metadata.edit;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.list.ListShowParameter;

/**
 * Multi-select query editor: its F7 list lets the user pick several rows.
 */
@DataEntityTypeAttribute(name = "kd.bos.ext.hr.metadata.edit.MulQueryEdit")
public class MulQueryEdit extends QueryEdit {

    @Override
    protected ListShowParameter createAndSetListShowParameter(String sourceMethod) {
        ListShowParameter parameter = super.createAndSetListShowParameter(sourceMethod);
        // This runs after the base build returns, so the filters the enabled controllers added
        // stay on the parameter.
        parameter.setMultiSelect(true);
        return parameter;
    }
}
