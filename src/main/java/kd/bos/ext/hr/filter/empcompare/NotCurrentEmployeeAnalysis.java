/*
 * Works like CurrentEmployeeAnalysis but passes currUser false to QueryEmployeeIdService. The
 * field is therefore limited to values outside the current user's employee IDs, a "not in"
 * condition.
 */
package kd.bos.ext.hr.filter.empcompare;

import kd.bos.entity.filter.ConditionVariableContext;
import kd.bos.entity.filter.IConditionVariableAnalysis;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public class NotCurrentEmployeeAnalysis implements IConditionVariableAnalysis {

    private final static Log LOGGER = LogFactory.getLog(NotCurrentEmployeeAnalysis.class);

    @Override
    public void getVariableFilter(ConditionVariableContext conditionVariableContext) {
        // Failures are logged and not thrown, so the context keeps only what was set on it before
        // the failure.
        try {
            QueryEmployeeIdService.getVariableFilter(conditionVariableContext, false);
        } catch(Exception ex) {
            LOGGER.error("NotCurrentEmployeeAnalysis_getVariableFilter", ex);
        }
    }

    @Override
    public void getScriptFilter(ConditionVariableContext conditionVariableContext) {
        try {
            QueryEmployeeIdService.getScriptFilter(conditionVariableContext, false);
        } catch(Exception ex) {
            LOGGER.error("NotCurrentEmployeeAnalysis_getScriptFilter", ex);
        }
    }

}
