/*
 * Server-side editor for a multi-value employee picker field. It chooses which list form opens for
 * a lookup and fills the field from a typed number. createAndSetListShowParameter gets the base
 * parameter through createAndSetSuperListShowParameter, then sets its form id and listmodel from
 * the precise-search flag and the bill form id. setItemByNumber builds that parameter to reuse its
 * filters, writes the value and then fires the after-select listeners. Except on an F7 click, the
 * fast-filter controller is set before the base parameter is built.
 */
package kd.bos.ext.hr.metadata.edit;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DataEntityTypeAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.field.events.AfterF7SelectEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.Plugin;
import kd.bos.orm.query.QFilter;

@DataEntityTypeAttribute(name = "kd.bos.ext.hr.metadata.edit.MulEmployeeEdit")
public class MulEmployeeEdit extends MulQueryEdit {

    private static final Log LOGGER = LogFactory.getLog(MulEmployeeEdit.class);

    /**
     * Designer-set entity name; MulEmployeeField copies it in when it creates this editor.
     */
    private String employeeEntityName;

    @SimplePropertyAttribute(name = "employeeEntityName")
    public String getEmployeeEntityName() {
        return employeeEntityName;
    }

    public void setEmployeeEntityName(String employeeEntityName) {
        this.employeeEntityName = employeeEntityName;
    }

    /**
     * createAndSetListShowParameter gets its base parameter here, so an override of this method
     * changes the base step while keeping the form id mapping below.
     */
    protected ListShowParameter createAndSetSuperListShowParameter(String sourceMethod) {
        return super.createAndSetListShowParameter(sourceMethod);
    }

    @Override
    protected ListShowParameter createAndSetListShowParameter(String sourceMethod) {
        // F7 clicks skip this. Every other call sets the controller list again before the base
        // parameter is built.
        if(!isF7Click()){
            registerFastFilter();
        }
        ListShowParameter parameter = createAndSetSuperListShowParameter(sourceMethod);
        // A null base parameter ends the method here, so callers must handle null.
        if (parameter == null){
            return null;
        }
        // The precise mapping matches the single-value editor. hrpi_depempf7querylist opens
        // hrpi_personpreciselistf7, and the five hrpi ids open hrpi_employepreciselistf7. The
        // three hsbs ids open hsbs_employepreciselistf7, and others keep hrcs_precisequerylistf7.
        if (isPreciseSearch()) {
            parameter.setCustomParam("listmodel", "search");
            parameter.setFormId("hrcs_precisequerylistf7");
            if("hrpi_depempf7querylist".equals(getBillFormId()))
            {
                parameter.setFormId("hrpi_personpreciselistf7");
            }else if(!"hrpi_empnewf7querylist".equals(getBillFormId())
                    &&!"hrpi_assignf7querylist".equals(getBillFormId())
                    &&!"hrpi_emptreef7querylist".equals(getBillFormId())
                    && !"hrpi_empposf7querylist".equals(getBillFormId())
                    && !"hrpi_empposorgf7querylist".equals(getBillFormId()))
            {
                if("hsbs_employeef7querylist".equals(getBillFormId()) ||
                        "hsbs_assignf7querylist".equals(getBillFormId())
                        ||"hsbs_empposf7querylist".equals(getBillFormId())){
                    parameter.setFormId("hsbs_employepreciselistf7");
                }
            }
            else
            {
                parameter.setFormId("hrpi_employepreciselistf7");
            }
        } else {
            // In normal search, empnew, assign and emppos open hrpi_employeequerylistf7. emptree
            // and empposorg open hrpi_employeorgquerlistf7, the three hsbs ids open
            // hsbs_employeorgquerlistf7, and others keep hrcs_querylistf7. So
            // hrpi_assignf7querylist opens a different form here than in EmployeeEdit.
            parameter.setCustomParam("listmodel", getListModel());
            parameter.setFormId("hrcs_querylistf7");
            if(!"hrpi_empnewf7querylist".equals(getBillFormId())
                    &&!"hrpi_assignf7querylist".equals(getBillFormId())
                    &&!"hrpi_empposf7querylist".equals(getBillFormId()))
            {
                if("hrpi_emptreef7querylist".equals(getBillFormId())
                        || "hrpi_empposorgf7querylist".equals(getBillFormId())){
                    parameter.setFormId("hrpi_employeorgquerlistf7");
                } else if("hsbs_employeef7querylist".equals(getBillFormId()) ||
                        "hsbs_assignf7querylist".equals(getBillFormId()) ||
                        "hsbs_empposf7querylist".equals(getBillFormId())){
                    parameter.setFormId("hsbs_employeorgquerlistf7");
                }
            }
            else
            {
                parameter.setFormId("hrpi_employeequerylistf7");
            }
            // This check runs after the mapping above, so for soebs_cadrefilef7list it decides the
            // final form id.
            if("soebs_cadrefilef7list".equals(getBillFormId())){
                parameter.setFormId("soebs_mngorgtreelistf7");
            }
        }
        // An empty bill form id is not copied onto the parameter.
        if(StringUtils.isNotEmpty(getBillFormId())){
            parameter.setBillFormId(getBillFormId());
        }

        return parameter;
    }

    /**
     * Fills the field from a typed number. A rowKey of -1 means no entry row was selected.
     */
    public void setItemByNumber(String number, int rowKey) {
        ListShowParameter listShowParameter = createAndSetListShowParameter("setItemByNumber");
        if (listShowParameter == null){
            return;
        }
        // Outside an entry the model row is 0. Inside one, rowKey -1 becomes the entry's current
        // row: with current row 2, the value goes to row 2.
        int modelRowKey = rowKey;
        if(StringUtils.isBlank(getEntryKey())) {
            //不是分录
            modelRowKey = 0;
        } else if (rowKey == -1) {
            //单据体字段回调(未选中行)
            IDataModel model = getDataModel();
            modelRowKey = model.getEntryCurrentRowIndex(getEntryKey());
        }
        // The number lookup receives the same filters that the list form would get.
        List<QFilter> filters = listShowParameter.getListFilterParameter().getQFilters();

        super.setItemValueByHRNumber(number, modelRowKey, filters);
        showFrequent(null);
        // A new line is tried only for a non-blank number, and it uses the raw rowKey. A failure
        // is logged and swallowed, so the listeners still fire.
        if (StringUtils.isNotBlank(number)) {
            try {
                this.addNewLineIfKeyField(1, rowKey);
            } catch (Exception e) {
                LOGGER.warn("Failed to add new line for key field: ", e);
            }
        }
        // Listeners get the typed number as the only input text, even when it is blank or null.
        AfterF7SelectEvent afterF7SelectEvent = new AfterF7SelectEvent(this, "", rowKey);
        List<String> inputTexts = new ArrayList<>();
        inputTexts.add(number);
        afterF7SelectEvent.setInputTexts(inputTexts);
        fireAfterHRF7SelectListeners(afterF7SelectEvent);
    }

    /**
     * 注册快速搜索
     */
    private void registerFastFilter(){
        // Passes a new one-element list holding an enabled EmployeeF7FastFilter plugin.
        List<Plugin> baseDataControllers =Lists.newArrayListWithExpectedSize(2);
        Plugin plugin = new Plugin();
        plugin.setClassName("kd.bos.ext.hr.filter.EmployeeF7FastFilter");
        plugin.setEnabled(true);
        baseDataControllers.add(plugin);
        this.setBasedataControllers(baseDataControllers);
    }
}
