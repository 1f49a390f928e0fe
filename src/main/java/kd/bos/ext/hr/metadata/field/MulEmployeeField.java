/*
 * Designer metadata for a multi-value employee field. It holds an employee entity name and uses it
 * as the base entity id when none is set. It copies its settings into a new MulEmployeeEdit for
 * the server side, and supplies the build error text for a missing base entity.
 */
package kd.bos.ext.hr.metadata.field;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.ext.hr.metadata.edit.MulEmployeeEdit;

public class MulEmployeeField extends MulQueryField{

    private static final long serialVersionUID = 76237224945021092L;

    private String employeeEntityName;


    @SimplePropertyAttribute(name="employeeEntityName")
    public String getEmployeeEntityName() {
        return this.employeeEntityName;
    }

    public void setEmployeeEntityName(final String employeeEntityName) {
        this.employeeEntityName = employeeEntityName;
    }

    @Override
    protected MulEmployeeEdit createServerEditor() {
        // Each call builds a new editor from the field's current settings.
        MulEmployeeEdit mulEmployeeEdit = new MulEmployeeEdit();
        mulEmployeeEdit.setEmployeeEntityName(this.employeeEntityName);
        mulEmployeeEdit.setListModel(this.listModel);
        mulEmployeeEdit.setTreeFormId(this.treeFormId);
        mulEmployeeEdit.setBillFormId(this.billFormId);
        mulEmployeeEdit.setDisplayProp(this.displayProp);
        mulEmployeeEdit.setEditSearchProp(this.editSearchProp);
        // Precise search is passed on only in list mode. Any other list model sends false even
        // when preciseSearch is true.
        mulEmployeeEdit.setPreciseSearch("list".equals(this.listModel)&&this.preciseSearch);
        mulEmployeeEdit.setBasedataControllers(this.basedataControllers);

        return mulEmployeeEdit;
    }

    @Override
    @SimplePropertyAttribute(name = "BaseEntityId")
    public String getBaseEntityId() {
        // Falls back to employeeEntityName when the inherited id is empty, and stores it so later
        // calls get it from the parent. An id that is already set is kept.
        String baseEntityId = super.getBaseEntityId();
        if (StringUtils.isEmpty(baseEntityId) && StringUtils.isNotEmpty(this.employeeEntityName)) {
            this.setBaseEntityId(this.employeeEntityName);
            baseEntityId = this.employeeEntityName;
        }
        return baseEntityId;
    }

    /**
     * Adds a level-2 build error on BaseEntityId, with a localized message (key MulPersonField_0)
     * that contains the field name.
     */
    protected void baseEntityIdNonTip(final String fieldName) {
        this.addBuildError(2, "BaseEntityId",
                String.format(ResManager.loadKDString("“%s”关联的“人员类型”不能为空", "MulPersonField_0", "bos-ext-hrcore", new Object[0]), fieldName));
    }

    /**
     * Empty body, so no check of the name or entity number happens here.
     */
    protected void checkBillFormId(final String name, final String entityNumber) {
        // 暂时不需要
    }
}
