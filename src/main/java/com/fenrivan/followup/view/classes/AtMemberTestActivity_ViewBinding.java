/*
 * Binds the test activity's mention field from its layout by id and clears it on unbind. The
 * one-argument constructor searches the window's decor view, and a second unbind throws
 * IllegalStateException.
 */
package com.fenrivan.followup.view.classes;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrivan.followup.R;

public class AtMemberTestActivity_ViewBinding implements Unbinder {
    private AtMemberTestActivity target;

    public AtMemberTestActivity_ViewBinding(AtMemberTestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AtMemberTestActivity_ViewBinding(AtMemberTestActivity target, View source) {
        this.target = target;

        // Fails if the view is missing or is not an AtEdittext.
        target.mEtAt = Utils.findRequiredViewAsType(source, R.id.mEtAt, "field 'mEtAt'", AtEdittext.class);
    }

    @Override
    public void unbind() {
        AtMemberTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtAt = null;
    }
}
