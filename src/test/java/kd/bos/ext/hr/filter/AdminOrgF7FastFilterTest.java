/*
 * Checks the two admin-org F7 filters against the rows that fill saves. The history filter turns a
 * searchdate custom param into a validity-range filter on the list parameter. The structure filter
 * turns the form's configured or cached structure projects into an org filter on the event. Every
 * case builds a fresh BasedataEdit or FilterColumn on one shared view.
 */
package kd.bos.ext.hr.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.ext.hr.PlatformExample;
import kd.bos.filter.FilterColumn;
import kd.bos.form.FormView;
import kd.bos.form.control.Control;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BaseDataCustomControllerEvent;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;

class AdminOrgF7FastFilterTest {

    /**
     * All controls share this view, so a project id put in its page cache reaches the structure
     * filter through whichever control is the source.
     */
    private final FormView view = new FormView(PlatformExample.FORM);

    @BeforeEach
    void fill() {
        PlatformExample.fill();
    }

    private Control edit(String fieldKey) {
        BasedataEdit edit = new BasedataEdit();
        edit.setFieldKey(fieldKey);
        edit.setView(view);
        return edit;
    }

    private List<QFilter> historyFilters(Object searchDate) {
        ListShowParameter parameter = new ListShowParameter();
        // With no date the param stays unset, which shows that the filter then adds nothing.
        if (searchDate != null) {
            parameter.setCustomParam("searchdate", searchDate);
        }
        new AdminOrgHisF7FastFilter().buildBaseDataCoreFilter(
                new BaseDataCustomControllerEvent(edit("adminorg"), parameter));
        // History filters land on the parameter's list filters, while projectFilters reads the
        // event's own list.
        return parameter.getListFilterParameter().getQFilters();
    }

    private String projectFilters(Control source) {
        BaseDataCustomControllerEvent event = new BaseDataCustomControllerEvent(source, new ListShowParameter());
        new AdminOrgF7FastFilter().buildBaseDataCoreFilter(event);
        return event.getQFilters().toString();
    }

    @Test
    void searchDateNarrowsTheListToVersionsValidThatDay() {
        // The day is local midnight, the same instant that parsing "2026-06-01" gives, so the Date
        // form and the text form compare equal to one expected string.
        Date day = new GregorianCalendar(2026, Calendar.JUNE, 1).getTime();
        String expected = "[bsed <= " + day + " and bsled >= " + day + "]";
        assertEquals(expected, historyFilters(day).toString());
        assertEquals(expected, historyFilters("2026-06-01").toString());
        assertTrue(historyFilters(null).isEmpty());
        // Text in any other format is expected to surface as a KDBizException, not a
        // ParseException.
        assertThrows(KDBizException.class, () -> historyFilters("1 June 2026"));
    }

    @Test
    void structureProjectsNarrowTheListToTheirCurrentOrgs() {
        // configured for the form's field: projects 1001 (orgs 11, 12 current) and 1010 (all non-virtual orgs)
        String configured = "[isvirtualorg = 0 or boid in [11, 12]]";
        assertEquals(configured, projectFilters(edit("adminorg")));
        // A filter column naming adminorg.name on the form's entity type gets the same filter as
        // the adminorg editor.
        FilterColumn column = new FilterColumn(EntityMetadataCache.getDataEntityType(PlatformExample.FORM),
                "adminorg.name");
        column.setView(view);
        assertEquals(configured, projectFilters(column));
        // A field with no configuration and no cached project gets an empty filter list.
        assertEquals("[]", projectFilters(edit("otherorg")));

        // A project id in the page cache applies even to an unconfigured field and gives only that
        // project's current orgs, 11 and 12; org 13 is not current.
        view.putPageCache("fastFilterStructProjectId", "1001");
        assertEquals("[boid in [11, 12]]", projectFilters(edit("otherorg")));
    }
}
