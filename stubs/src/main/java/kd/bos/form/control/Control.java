// Stand-in of the kd.bos platform: a control on a form.
package kd.bos.form.control;

import kd.bos.form.IFormView;

public class Control {

    private IFormView view;

    public IFormView getView() {
        return view;
    }

    public void setView(IFormView view) {
        this.view = view;
    }
}
