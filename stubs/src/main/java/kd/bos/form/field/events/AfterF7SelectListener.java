// Stand-in of the kd.bos platform: told after a value is picked in an F7 field.
package kd.bos.form.field.events;

public interface AfterF7SelectListener {

    void afterF7Select(AfterF7SelectEvent event);
}
