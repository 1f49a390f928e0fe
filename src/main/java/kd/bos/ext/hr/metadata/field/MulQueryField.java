/*
 * Narrows the editor factory so that a multi-select query field has to build a MulQueryEdit.
 */
package kd.bos.ext.hr.metadata.field;

import kd.bos.ext.hr.metadata.edit.MulQueryEdit;

/**
 * Multi-select query field: its runtime editor is a MulQueryEdit.
 */
public abstract class MulQueryField extends QueryField {

    @Override
    protected abstract MulQueryEdit createServerEditor();
}
