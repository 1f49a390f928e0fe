/*
 * Checks the employee fields and editors end to end on one view. It covers the settings passed
 * from field to editor, the designer's base-entity check and display-prop formatting. It also
 * covers the F7 list form chosen from the bill form id, precise search and selection mode,
 * typed-number lookup with listener calls, and the employee fast filter run as a basedata
 * controller. One helper builds every field; single editors bind to employee in the header, and
 * multi editors bind to employees on entryentity.
 */
package kd.bos.ext.hr.metadata;

import static kd.bos.ext.hr.PlatformExample.EMPLOYEE_QUERY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.ext.hr.PlatformExample;
import kd.bos.ext.hr.filter.EmployeeF7FastFilter;
import kd.bos.ext.hr.metadata.edit.EmployeeEdit;
import kd.bos.ext.hr.metadata.edit.MulEmployeeEdit;
import kd.bos.ext.hr.metadata.edit.QueryEdit;
import kd.bos.ext.hr.metadata.field.EmployeeField;
import kd.bos.ext.hr.metadata.field.MulEmployeeField;
import kd.bos.ext.hr.metadata.field.QueryField;
import kd.bos.form.FormView;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BaseDataCustomControllerEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.metadata.Plugin;

class EmployeeEditorTest {

    /**
     * All editors in a test share one view, so values they set are read back from its model.
     */
    private final FormView view = new FormView(PlatformExample.FORM);

    @BeforeEach
    void fill() {
        PlatformExample.fill();
    }

    /**
     * Sets the key, the name that build error messages quote, the list model, precise search and
     * the bill form id, all of which createEditor passes on.
     */
    private static <F extends QueryField> F field(F field, String key, String listModel, boolean precise,
                                                  String billFormId) {
        field.setKey(key);
        field.setName("员工");
        field.setListModel(listModel);
        field.setPreciseSearch(precise);
        field.setBillFormId(billFormId);
        return field;
    }

    private EmployeeEdit single(String listModel, boolean precise, String billFormId) {
        return (EmployeeEdit) field(new EmployeeField(), "employee", listModel, precise, billFormId)
                .createEditor(view, null);
    }

    private MulEmployeeEdit multi(String listModel, boolean precise, String billFormId) {
        return (MulEmployeeEdit) field(new MulEmployeeField(), "employees", listModel, precise, billFormId)
                .createEditor(view, "entryentity");
    }

    /**
     * Returns the parameter that click showed on the shared view.
     */
    private ListShowParameter click(QueryEdit edit) {
        edit.click();
        return view.getShownForm();
    }

    @Test
    void fieldsHandTheirSettingsToTheirEditors() {
        EmployeeEdit tree = single("tree", true, "hrpi_empnewf7querylist");
        assertEquals("tree", tree.getListModel());
        assertEquals("hrpi_empnewf7querylist", tree.getBillFormId());
        // A tree list model turns precise search off in the editor even though the field has it
        // on, while the list model keeps it for both single and multi editors.
        assertFalse(tree.isPreciseSearch());
        assertTrue(single("list", true, "x").isPreciseSearch());
        assertTrue(multi("list", true, "x").isPreciseSearch());

        EmployeeField field = new EmployeeField();
        field.setEmployeeEntityName(EMPLOYEE_QUERY);
        // Setting the employee entity name also sets the base entity id.
        assertEquals(EMPLOYEE_QUERY, field.getBaseEntityId());
    }

    @Test
    void designerCheckAsksForTheEmployeeType() {
        for (QueryField field : Arrays.asList(field(new EmployeeField(), "employee", "list", false, null),
                field(new MulEmployeeField(), "employees", "list", false, null))) {
            // Only one error comes back even though no list form is set either, because a missing
            // base entity skips the list-form check.
            field.checkBeforeSave();
            assertEquals(Collections.singletonList("2 BaseEntityId: “员工”关联的“人员类型”不能为空"), field.getBuildErrors());
            field.setBaseEntityId(EMPLOYEE_QUERY);
            field.checkBeforeSave();
            assertEquals(1, field.getBuildErrors().size());
        }
    }

    @Test
    void employeeNumberIsShownForEmpNumberDisplayProps() {
        EmployeeField field = new EmployeeField();
        Map<String, Object> ctl = new HashMap<>();
        field.setQueryDisplayPropCtl(EMPLOYEE_QUERY, ctl, EMPLOYEE_QUERY + ".name," + EMPLOYEE_QUERY + ".empnumber",
                "displayProp", "-");
        // An empnumber display prop makes the control show number alone and drop name, while plain
        // name and number are joined with "-".
        assertEquals("number", ctl.get("displayProp"));
        field.setQueryDisplayPropCtl(EMPLOYEE_QUERY, ctl, EMPLOYEE_QUERY + ".name," + EMPLOYEE_QUERY + ".number",
                "displayProp", "-");
        assertEquals("name-number", ctl.get("displayProp"));
    }

    @Test
    void f7ListFormFollowsBillFormAndPreciseSearch() {
        // bill form id, precise search, single-select list form, multi-select list form
        String[][] cases = {
            {"hrpi_empnewf7querylist", "false", "hrpi_employeorgquerlistf7", "hrpi_employeequerylistf7"},
            {"hrpi_emptreef7querylist", "false", "hrpi_employeorgquerlistf7", "hrpi_employeorgquerlistf7"},
            {"hsbs_assignf7querylist", "false", "hsbs_employeorgquerlistf7", "hsbs_employeorgquerlistf7"},
            {"soebs_cadrefilef7list", "false", "soebs_mngorgtreelistf7", "soebs_mngorgtreelistf7"},
            {"other_f7list", "false", "hrcs_querylistf7", "hrcs_querylistf7"},
            {"hrpi_depempf7querylist", "true", "hrpi_personpreciselistf7", "hrpi_personpreciselistf7"},
            {"hrpi_empposorgf7querylist", "true", "hrpi_employepreciselistf7", "hrpi_employepreciselistf7"},
            {"hsbs_employeef7querylist", "true", "hsbs_employepreciselistf7", "hsbs_employepreciselistf7"},
            {"soebs_cadrefilef7list", "true", "hrcs_precisequerylistf7", "hrcs_precisequerylistf7"},
        };
        // Each case clicks a fresh single editor and a fresh multi editor. The bill form id stays
        // on the parameter, the listmodel custom param is search when precise search is on, and
        // only the multi list is multi-select.
        for (String[] c : cases) {
            boolean precise = Boolean.parseBoolean(c[1]);
            ListShowParameter single = click(single("list", precise, c[0]));
            assertEquals(c[2], single.getFormId(), c[0]);
            assertEquals(c[0], single.getBillFormId());
            assertEquals(precise ? "search" : "list", single.getCustomParams().get("listmodel"));
            assertFalse(single.isMultiSelect());
            ListShowParameter multi = click(multi("list", precise, c[0]));
            assertEquals(c[3], multi.getFormId(), c[0]);
            assertTrue(multi.isMultiSelect());
        }
    }

    @Test
    void typedNumberSetsTheCurrentEmployeeAndTellsTheListeners() {
        List<Object> told = new ArrayList<>();
        EmployeeEdit single = single("list", false, "hrpi_empnewf7querylist");
        single.addAfterF7SelectListener(event -> told.addAll(event.getInputTexts()));
        // Although rowIndex 5 is passed, the header field's value is read back at row 0.
        single.setItemByNumber("E001", 5);
        assertEquals(102L, view.getModel().getValue("employee", 0));
        // A blank number clears the value, and the listeners are still told the text exactly as
        // typed.
        single.setItemByNumber(" ", 5);
        assertNull(view.getModel().getValue("employee", 0));
        assertEquals(Arrays.asList("E001", " "), told);
        // Another list form gets 101, the first E001 row, rather than 102, the current version.
        single("list", false, "other_f7list").setItemByNumber("E001", 0);
        assertEquals(101L, view.getModel().getValue("employee", 0));

        MulEmployeeEdit multi = multi("list", false, "hrpi_empnewf7querylist");
        multi.addAfterF7SelectListener(event -> told.addAll(event.getInputTexts()));
        view.getModel().setEntryCurrentRowIndex("entryentity", 2);
        // -1 writes at the entry's current row, which was set to 2 just above.
        multi.setItemByNumber("E001", -1);
        assertEquals(102L, view.getModel().getValue("employees", 2));
        // An explicit row 1 is used as given.
        multi.setItemByNumber("E002", 1);
        assertEquals(104L, view.getModel().getValue("employees", 1));
        // The listeners of both editors add to the same list, so it holds every typed text in
        // order.
        assertEquals(Arrays.asList("E001", " ", "E001", "E002"), told);
    }

    @Test
    void employeeFastFilterRunsAsAnEnabledControllerOfQueryEditorsOnly() {
        // The plug-in starts out disabled, so the first click adds no filters.
        EmployeeField field = field(new EmployeeField(), "employee", "list", false, "hrpi_assignf7querylist");
        Plugin plugin = new Plugin();
        plugin.setClassName(EmployeeF7FastFilter.class.getName());
        field.setBasedataControllers(Collections.singletonList(plugin));
        QueryEdit edit = (QueryEdit) field.createEditor(view, null);
        assertEquals("[]", click(edit).getListFilterParameter().getQFilters().toString());
        plugin.setEnabled(true);
        // Once enabled, the fast filter adds isdeleted = 0 when it runs inside a query editor's
        // build.
        assertEquals("[isdeleted = 0]", click(edit).getListFilterParameter().getQFilters().toString());

        ListShowParameter other = new ListShowParameter();
        // Run with a plain BasedataEdit as its source, it adds a single null filter to the
        // parameter's list.
        new EmployeeF7FastFilter().buildBaseDataCoreFilter(new BaseDataCustomControllerEvent(new BasedataEdit(), other));
        assertEquals(Collections.singletonList(null), other.getListFilterParameter().getQFilters());
    }
}
