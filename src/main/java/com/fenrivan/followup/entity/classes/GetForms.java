/*
 * Response wrapper that adds two form lists to the result flag and message passed up to
 * BaseBeanMy.
 */
package com.fenrivan.followup.entity.classes;

import com.fenrivan.followup.entity.BaseBeanMy;

import java.io.Serializable;
import java.util.List;

public class GetForms extends BaseBeanMy implements Serializable {

    public List<GetForm> formAList;
    public List<GetForm> formCList;

    public GetForms(boolean result, String msg) {
        super(result, msg);
    }

    /**
     * A non-static inner class, so each GetForm needs an enclosing GetForms; isChecked defaults to
     * false.
     */
    public class GetForm implements Serializable {

        public String formId;
        public String formName;
        public String flag;
        public boolean isChecked;

    }

}
