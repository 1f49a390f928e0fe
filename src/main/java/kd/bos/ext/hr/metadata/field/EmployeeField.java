/*
 * Designer metadata for a single-value employee field. It holds an employee entity name and uses
 * it as the base entity id when none is set. It copies its settings into a new EmployeeEdit for
 * the server side. It also supplies the build error text for a missing base entity, and switches
 * display to number when the display property contains empnumber.
 */
package kd.bos.ext.hr.metadata.field;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.ext.hr.metadata.edit.EmployeeEdit;
import kd.bos.ext.hr.util.QueryRefUtils;

public class EmployeeField extends QueryField {

    private static final long serialVersionUID = 3022289062308060090L;

    private String employeeEntityName;

    @SimplePropertyAttribute(name = "employeeEntityName")
    public String getEmployeeEntityName() {
        return employeeEntityName;
    }

    public void setEmployeeEntityName(String employeeEntityName) {
        this.employeeEntityName = employeeEntityName;
    }


    @Override
    protected EmployeeEdit createServerEditor() {
        EmployeeEdit employeeEdit = new EmployeeEdit();
        employeeEdit.setEmployeeEntityName(employeeEntityName);
        employeeEdit.setListModel(listModel);
        employeeEdit.setTreeFormId(treeFormId);
        employeeEdit.setBillFormId(billFormId);
        employeeEdit.setDisplayProp(displayProp);
        employeeEdit.setEditSearchProp(editSearchProp);
        // Precise search is passed on only in list mode. Any other list model sends false even
        // when preciseSearch is true.
        employeeEdit.setPreciseSearch("list".equals(listModel)&&preciseSearch);
        employeeEdit.setViewDetailList(viewDetailList);
        employeeEdit.setBasedataControllers(basedataControllers);

        return employeeEdit;
    }

    @Override
    @SimplePropertyAttribute(name = "BaseEntityId")
    public String getBaseEntityId() {
        // Falls back to employeeEntityName when the inherited id is empty, and stores it so later
        // calls get it from the parent. An id that is already set is kept.
        String baseEntityId = super.getBaseEntityId();
        if(StringUtils.isEmpty(baseEntityId) && StringUtils.isNotEmpty(employeeEntityName)) {
            setBaseEntityId(employeeEntityName);
            baseEntityId = employeeEntityName;
        }
        return baseEntityId;
    }

    /**
     * Adds a level-2 build error on BaseEntityId, with a localized message that contains the field
     * name.
     */
    protected void baseEntityIdNonTip(final String fieldName) {
        this.addBuildError(2, "BaseEntityId", String.format(
                ResManager.loadKDString("“%s”关联的“人员类型”不能为空", "PersonField_0",
                        "bos-ext-hrcore", new Object[0]), fieldName));
    }

    /**
     * Empty body, so no check of the name or entity number happens here.
     */
    protected void checkBillFormId(final String name, final String entityNumber) {
        // 暂时不需要
    }

    /**
     * 显示属性包含工号时，按编码显示
     */
    @Override
    public void setQueryDisplayPropCtl(String baseEntityId, Map<String, Object> ctlRet, String rawDisplayProp, String type, String con) {
        // The parent runs first, so the value written below replaces the parent's entry for the
        // same type key. A null cleaned property leaves the parent's value, and a substring match
        // on empnumber is enough to switch to number.
        super.setQueryDisplayPropCtl(baseEntityId, ctlRet, rawDisplayProp,  type, con);
        String displayProp = QueryRefUtils.removeConnectorById4Designer(rawDisplayProp, baseEntityId);
        if(displayProp!=null&&displayProp.contains("empnumber")){
            ctlRet.put(type, "number");
        }
    }
}
