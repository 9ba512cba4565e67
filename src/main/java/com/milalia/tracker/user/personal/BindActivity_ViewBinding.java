/*
 * Connects BindActivity to its layout. The two label TextViews are looked up and cast, the delete
 * row is stored both as a field and as a click source, and the two bind rows are wired for clicks
 * only. All three click sources forward to the activity's single onClick, which branches on view
 * id. The three views are kept here so unbind can remove their listeners and clear the activity's
 * fields.
 */
package com.milalia.tracker.user.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milalia.tracker.R;

public class BindActivity_ViewBinding implements Unbinder {
    private BindActivity target;

    private View view7f090205;

    private View view7f090203;

    private View view7f090204;

    public BindActivity_ViewBinding(BindActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindActivity_ViewBinding(final BindActivity target, View source) {
        this.target = target;

        target.bindPhoneTv = Utils.findRequiredViewAsType(source, R.id.bind_phone, "field 'bindPhoneTv'", TextView.class);
        target.bindXiaomiTv = Utils.findRequiredViewAsType(source, R.id.bind_xiaomi, "field 'bindXiaomiTv'", TextView.class);
        View view;
        // One lookup serves both the field and the click handler. If the id is missing from the
        // layout, the lookup throws with this description in its message.
        view = Utils.findRequiredView(source, R.id.my_delete_account, "field 'deleteAccountView' and method 'onClick'");
        target.deleteAccountView = view;
        view7f090205 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The bind rows are not stored on the activity; only view7f090203 and view7f090204 hold
        // them, for unbind.
        view = Utils.findRequiredView(source, R.id.my_bind_phone, "method 'onClick'");
        view7f090203 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.my_bind_xiaomi, "method 'onClick'");
        view7f090204 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BindActivity target = this.target;
        // A repeated call fails fast, because target and the stored views are already null after
        // the first unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bindPhoneTv = null;
        target.bindXiaomiTv = null;
        target.deleteAccountView = null;

        // Removing the listeners stops these views from reaching the released activity through the
        // forwarding listeners.
        view7f090205.setOnClickListener(null);
        view7f090205 = null;
        view7f090203.setOnClickListener(null);
        view7f090203 = null;
        view7f090204.setOnClickListener(null);
        view7f090204 = null;
    }
}
