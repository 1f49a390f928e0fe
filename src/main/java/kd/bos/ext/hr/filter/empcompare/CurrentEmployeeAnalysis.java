/*
 * Puts the current user's employee IDs into an advanced filter condition. It hands both the
 * variable form and the script form to QueryEmployeeIdService with currUser set to true, which
 * builds an "in" condition.
 */
package kd.bos.ext.hr.filter.empcompare;

import kd.bos.entity.filter.ConditionVariableContext;
import kd.bos.entity.filter.IConditionVariableAnalysis;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class CurrentEmployeeAnalysis implements IConditionVariableAnalysis {

    private final static Log LOGGER = LogFactory.getLog(CurrentEmployeeAnalysis.class);

    @Override
    public void getVariableFilter(ConditionVariableContext conditionVariableContext) {
        // Any exception is logged and swallowed, so the context keeps whatever was already set on
        // it before the failure.
        try {
            QueryEmployeeIdService.getVariableFilter(conditionVariableContext, true);
        } catch(Exception ex) {
            LOGGER.error("CurrentEmployeeAnalysis_getVariableFilter", ex);
        }
    }

    @Override
    public void getScriptFilter(ConditionVariableContext conditionVariableContext) {
        try {
            QueryEmployeeIdService.getScriptFilter(conditionVariableContext, true);
        } catch(Exception ex) {
            LOGGER.error("CurrentEmployeeAnalysis_getScriptFilter", ex);
        }
    }

}
