/*
 * Runs the current-employee and not-current-employee condition variables for user 7 and checks the
 * QFilter, filter text, parameters and script they write into the context. The employee ids come
 * from the service that fill registers. The last case shows the assignment query using the user id
 * itself and bos_user getting no output at all.
 */
package kd.bos.ext.hr.filter.empcompare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.entity.filter.ConditionVariableContext;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.filter.IConditionVariableAnalysis;
import kd.bos.ext.hr.PlatformExample;

class EmployeeConditionVariableTest {

    @BeforeEach
    void fill() {
        PlatformExample.fill();
    }

    /**
     * User 7 is employee 102 and 104.
     */
    private static ConditionVariableContext run(IConditionVariableAnalysis variable, String refEntityId,
                                                boolean param) {
        // The compare type is "in", and -5 is passed through and shows up in the parameter's text.
        ConditionVariableContext context = new ConditionVariableContext(7L,
                new FilterField("entryentity", "employee.name", refEntityId), param, -5, "in");
        // Both calls fill the same context, so a case can check the QFilter, filter, param and
        // script together.
        variable.getVariableFilter(context);
        variable.getScriptFilter(context);
        return context;
    }

    @Test
    void currentEmployeeMatchesTheUsersEmployees() {
        ConditionVariableContext inline = run(new CurrentEmployeeAnalysis(), PlatformExample.EMPLOYEE_QUERY, false);
        // The QFilter and the filter text carry the entryentity prefix while the script drops it,
        // and the inline text lists the ids in parentheses without spaces.
        assertEquals("entryentity.employee.id in [102, 104]", inline.getQFilter().toString());
        assertEquals("entryentity.employee.id in (102,104)", inline.getFilter());
        assertEquals("employee.id in (102,104)", inline.getScript());

        ConditionVariableContext param = run(new CurrentEmployeeAnalysis(), PlatformExample.EMPLOYEE_QUERY, true);
        // With param set to true, the ids move out of the text into a single parameter keyed by
        // the prefixed field.
        assertEquals("entryentity.employee.id in ?", param.getFilter());
        assertEquals("[entryentity.employee.id(-5)=[102, 104]]", param.getParam().toString());
    }

    @Test
    void notCurrentEmployeeExcludesThem() {
        ConditionVariableContext param = run(new NotCurrentEmployeeAnalysis(), PlatformExample.EMPLOYEE_QUERY, true);
        // The negated variable keeps the same id list and only swaps "not in" for "in".
        assertEquals("entryentity.employee.id not in [102, 104]", param.getQFilter().toString());
        assertEquals("entryentity.employee.id not in ?", param.getFilter());
        assertEquals("employee.id not in (102,104)", param.getScript());
        assertEquals("entryentity.employee.id not in (102,104)",
                run(new NotCurrentEmployeeAnalysis(), PlatformExample.EMPLOYEE_QUERY, false).getFilter());
    }

    @Test
    void userIdStandsInWithoutEmployeesAndOtherEntitiesAreLeftAlone() {
        // For the assignment query the script holds user id 7 itself, not the employee ids 102 and
        // 104.
        ConditionVariableContext assignment = run(new CurrentEmployeeAnalysis(), "hrpi_assignmentf7query", false);
        assertEquals("employee.id in (7)", assignment.getScript());

        // For bos_user nothing is written, and all three outputs stay null.
        ConditionVariableContext user = run(new CurrentEmployeeAnalysis(), "bos_user", false);
        assertNull(user.getQFilter());
        assertNull(user.getFilter());
        assertNull(user.getScript());
    }
}
