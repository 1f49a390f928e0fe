/*
 * Runnable walk-through and shared fixture. fill registers the demo form's entity types, saves
 * admin-org structures, a structure project config and several versions of employee rows, and
 * registers an employee service for user 7. main adds menu data and then drives each plug-in once,
 * printing each result: the admin-org history and structure filters, the single and multi employee
 * editors, the employee condition variables and the menu plug-in. The tests call fill before each
 * case and reuse FORM, EMPLOYEE_QUERY, HOMS_APP_ID and row.
 */
package kd.bos.ext.hr;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.AppMenuInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.ConditionVariableContext;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.filter.IConditionVariableAnalysis;
import kd.bos.entity.property.BasedataProp;
import kd.bos.ext.hr.filter.AdminOrgF7FastFilter;
import kd.bos.ext.hr.filter.AdminOrgHisF7FastFilter;
import kd.bos.ext.hr.filter.empcompare.CurrentEmployeeAnalysis;
import kd.bos.ext.hr.filter.empcompare.NotCurrentEmployeeAnalysis;
import kd.bos.ext.hr.menu.HOMSMenuPlugin;
import kd.bos.ext.hr.metadata.edit.EmployeeEdit;
import kd.bos.ext.hr.metadata.edit.MulEmployeeEdit;
import kd.bos.ext.hr.metadata.field.EmployeeField;
import kd.bos.ext.hr.metadata.field.MulEmployeeField;
import kd.bos.form.FormView;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BaseDataCustomControllerEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Plays the platform's part: fills the stand-in with a few rows, creates the plug-ins as the
 * platform does, calls each job once and prints what came back.
 */
public class PlatformExample {

    /**
     * The form whose entity type fill registers with the employee, employees and adminorg basedata
     * properties.
     */
    public static final String FORM = "hrcs_demobill";
    /**
     * The query entity that both employee properties point at and that the employee rows are saved
     * under.
     */
    public static final String EMPLOYEE_QUERY = "hrpi_employeenewf7query";
    /**
     * The app id that the menu data is added under and that the menu request map is keyed by.
     */
    public static final String HOMS_APP_ID = "217WYC/L9U7E";

    /**
     * The employee service of the hrpi app: the employee ids of each user.
     */
    public static class EmployeeService {

        /**
         * Keyed by user id; each value is a map whose employee entry lists that user's employee
         * ids, and fill writes it directly.
         */
        private final Map<Long, Map<String, Object>> employeesByUser = new HashMap<>();

        /**
         * Returns entries only for the requested users that have employees, so an unknown user is
         * left out of the map rather than mapped to null.
         */
        public Map<Long, Map<String, Object>> getEmployeeByUserIds(List<Long> userIds) {
            Map<Long, Map<String, Object>> result = new HashMap<>();
            userIds.stream().filter(employeesByUser::containsKey).forEach(id -> result.put(id, employeesByUser.get(id)));
            return result;
        }
    }

    /**
     * Builds a row from alternating name and value pairs; for example, row("id", 1L, "enable",
     * "1") sets id and then enable. An odd count throws ArrayIndexOutOfBoundsException at the last
     * name.
     */
    public static DynamicObject row(Object... namesAndValues) {
        DynamicObject row = new DynamicObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            row.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return row;
    }

    /**
     * Wraps rows in a collection so they can be nested as entry and subentry values inside a row.
     */
    private static DynamicObjectCollection rows(DynamicObject... rows) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        collection.addAll(Arrays.asList(rows));
        return collection;
    }

    /**
     * The rows the example and the tests share.
     */
    public static void fill() {
        // Clears the saved rows before saving again, so every call starts from the same data.
        QueryServiceHelper.clear();
        EntityMetadataCache.register(new MainEntityType(FORM, new BasedataProp("employee", EMPLOYEE_QUERY),
                new BasedataProp("employees", EMPLOYEE_QUERY), new BasedataProp("adminorg", "haos_adminorghr")));
        EntityMetadataCache.register(new MainEntityType("haos_adminorgstruct",
                new DynamicProperty("iscurrentversion"), new DynamicProperty("enable")));
        // Each triple is a structure project, an admin org and iscurrentversion: project 1001 has
        // current orgs 11 and 12 and the non-current org 13, project 1010 has org 14, and all are
        // enabled.
        Object[][] structs = {{1001L, 11L, "1"}, {1001L, 12L, "1"}, {1001L, 13L, "0"}, {1010L, 14L, "1"}};
        for (Object[] struct : structs) {
            QueryServiceHelper.save("haos_adminorgstruct", row("structproject", struct[0], "adminorg", struct[1],
                    "iscurrentversion", struct[2], "enable", "1"));
        }
        // The structure project config for FORM ties its adminorg property to projects 1001 and
        // 1010, which the admin-org filter test expects as the configured projects.
        QueryServiceHelper.save("haos_structproconfig", row("entitytype", FORM, "entryentity", rows(
                row("propkey", "adminorg", "subentryentity", rows(row("structproject", row("id", 1001L)),
                        row("structproject", row("id", 1010L)))))));
        // one number across versions: only 102 is the current, not deleted employee E001
        Object[][] employees = {{101L, "E001", "0", "0"}, {102L, "E001", "1", "0"}, {103L, "E001", "1", "1"},
                {104L, "E002", "1", "0"}};
        // Each tuple is id, number, iscurrentversion and isdeleted, saved in that order.
        for (Object[] employee : employees) {
            QueryServiceHelper.save(EMPLOYEE_QUERY, row("id", employee[0], "number", employee[1],
                    "iscurrentversion", employee[2], "isdeleted", employee[3]));
        }
        EmployeeService service = new EmployeeService();
        // User 7 maps to employees 102 and 104; main and the condition-variable tests both pass
        // user 7.
        service.employeesByUser.put(7L, Collections.singletonMap("employee", Arrays.asList(102L, 104L)));
        // Registered under the hrpi app and the IHRPIEmployeeService name, so code that dispatches
        // to that pair gets this object.
        DispatchServiceHelper.register("hrpi", "IHRPIEmployeeService", service);
    }

    /**
     * Menu data used only by main: both structure params switched on, the chart menus 501 and 502,
     * and two structure-type tab menus under one parent, where type 3002 is disabled. The menu
     * test shows that this data hides 501 and 3002.
     */
    private static void fillMenus() {
        QueryServiceHelper.save("haos_odcconfigparam", row("number", "isNewStruct", "value", "1"));
        QueryServiceHelper.save("haos_odcconfigparam", row("number", "isUseNewStructureChart", "value", "1"));
        AppMetadataCache.addMenu(HOMS_APP_ID, new AppMenuInfo("501", "homs_cardstyle", "1"));
        AppMetadataCache.addMenu(HOMS_APP_ID, new AppMenuInfo("502", "homs_orgchart_new", "1"));
        AppMetadataCache.addMenu(HOMS_APP_ID, new AppMenuInfo("3001", "haos_structtypetab", "2355250703120762880"));
        AppMetadataCache.addMenu(HOMS_APP_ID, new AppMenuInfo("3002", "haos_structtypetab", "2355250703120762880"));
        QueryServiceHelper.save("haos_structtype", row("id", 3001L, "enable", "1"));
        QueryServiceHelper.save("haos_structtype", row("id", 3002L, "enable", "0"));
        // The property stays set for the rest of the JVM; the menu test shows that without it the
        // plug-in returns null.
        System.setProperty("kd.bos.isv", "demo_isv");
    }

    public static void main(String[] args) {
        fill();
        fillMenus();
        // One view is shared by every editor and filter below, so values set through one of them
        // are read back from the same model.
        FormView view = new FormView(FORM);

        BasedataEdit adminOrgEdit = new BasedataEdit();
        adminOrgEdit.setFieldKey("adminorg");
        adminOrgEdit.setView(view);
        ListShowParameter his = new ListShowParameter();
        // The search date is passed as text here; the history filter test shows that a Date works
        // as well.
        his.setCustomParam("searchdate", "2026-06-01");
        new AdminOrgHisF7FastFilter().buildBaseDataCoreFilter(new BaseDataCustomControllerEvent(adminOrgEdit, his));
        System.out.println("admin-org history F7 list: " + his.getListFilterParameter().getQFilters());

        // The filters are read from the event itself, because only QueryEdit's build copies them
        // onto a parameter.
        BaseDataCustomControllerEvent event = new BaseDataCustomControllerEvent(adminOrgEdit, new ListShowParameter());
        new AdminOrgF7FastFilter().buildBaseDataCoreFilter(event);
        System.out.println("admin-org F7 by structure project: " + event.getQFilters());

        EmployeeField field = new EmployeeField();
        field.setKey("employee");
        field.setEmployeeEntityName(EMPLOYEE_QUERY);
        field.setListModel("list");
        field.setBillFormId("hrpi_empnewf7querylist");
        // Both the employee entity and the list form are set before the check runs.
        field.checkBeforeSave();
        System.out.println("employee field: base entity " + field.getBaseEntityId() + ", errors " + field.getBuildErrors());
        // The single field gets no entry key, while the multi field below is created for
        // entryentity.
        EmployeeEdit edit = (EmployeeEdit) field.createEditor(view, null);
        // Builds the list through QueryEdit.click, which shows it on the view, where getShownForm
        // reads it back.
        edit.click();
        System.out.println("employee F7 list: " + view.getShownForm());
        edit.addAfterF7SelectListener(e -> System.out.println("   listener told: " + e));
        // E001 has three versions; for this list form the editor test expects 102, the current
        // version that is not deleted.
        edit.setItemByNumber("E001", 0);
        System.out.println("typed E001, employee set to " + view.getModel().getValue("employee", 0));

        MulEmployeeField mulField = new MulEmployeeField();
        mulField.setKey("employees");
        mulField.setEmployeeEntityName(EMPLOYEE_QUERY);
        mulField.setListModel("list");
        mulField.setPreciseSearch(true);
        mulField.setBillFormId("hrpi_empnewf7querylist");
        MulEmployeeEdit mulEdit = (MulEmployeeEdit) mulField.createEditor(view, "entryentity");
        mulEdit.click();
        System.out.println("multi-employee F7 list: " + view.getShownForm());
        // The row index -1 below means the entry's current row, set to 2 here, so the value is
        // read back at row 2.
        view.getModel().setEntryCurrentRowIndex("entryentity", 2);
        mulEdit.addAfterF7SelectListener(e -> System.out.println("   listener told: " + e));
        mulEdit.setItemByNumber("E002", -1);
        System.out.println("typed E002, entry row 2 set to " + view.getModel().getValue("employees", 2));

        IConditionVariableAnalysis[] variables = {new CurrentEmployeeAnalysis(), new NotCurrentEmployeeAnalysis()};
        for (IConditionVariableAnalysis variable : variables) {
            // The arguments follow the tests: user 7, the employee name field on entryentity and
            // true for a parameterised filter, which the test shows as a "?" placeholder.
            ConditionVariableContext context = new ConditionVariableContext(7L,
                    new FilterField("entryentity", "employee.name", EMPLOYEE_QUERY), true, -5, null);
            // The filter comes first and the script second; both write into the same context that
            // the print reads.
            variable.getVariableFilter(context);
            variable.getScriptFilter(context);
            System.out.println(variable.getClass().getSimpleName() + ": filter '" + context.getFilter()
                    + "' " + context.getParam() + ", script '" + context.getScript() + "'");
        }

        // Only 501 is passed for the app; with the data from fillMenus, the menu test expects 501
        // and 3002 back.
        Map<String, Set<String>> menus = Collections.singletonMap(HOMS_APP_ID, Collections.singleton("501"));
        System.out.println("menus hidden: " + new HOMSMenuPlugin().getHideMenuIdsByBizAppIds(7L, menus));
    }
}
