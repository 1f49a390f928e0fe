// Stand-in of the kd.bos platform: a condition variable of the advanced filter.
package kd.bos.entity.filter;

public interface IConditionVariableAnalysis {

    void getVariableFilter(ConditionVariableContext conditionVariableContext);

    void getScriptFilter(ConditionVariableContext conditionVariableContext);
}
