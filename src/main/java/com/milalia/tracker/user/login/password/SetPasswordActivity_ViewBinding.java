/*
 * Connects SetPasswordActivity to its layout. It looks up the password field and the two buttons
 * in a source view, stores the field on the activity, and routes taps on both buttons to the
 * activity's one onClick. It keeps the target and both button views so unbind can remove the
 * listeners and clear the field, and unbind may run only once.
 */
package com.milalia.tracker.user.login.password;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalia.tracker.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
    private SetPasswordActivity target;

    private View view7f09028c;

    private View view7f090294;

    public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
        // The window's decor view is the lookup root, so the activity's layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
        this.target = target;

        target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
        View view;
        // Both buttons share one handler, which tells them apart by view id;
        // DebouncingOnClickListener filters repeated rapid taps.
        view = Utils.findRequiredView(source, R.id.setting, "method 'onClick'");
        view7f09028c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.skip, "method 'onClick'");
        view7f090294 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SetPasswordActivity target = this.target;
        // A repeated call fails fast here, because target and the stored views are already null
        // after the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editPassword = null;

        view7f09028c.setOnClickListener(null);
        view7f09028c = null;
        view7f090294.setOnClickListener(null);
        view7f090294 = null;
    }
}
