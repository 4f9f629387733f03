/*
 * Binds a settings row by locating its background, label and value views by id and its
 * relative-layout root by tag. The constructor passes slots 1 to 3 to the base class in the order
 * that class declares, clears the root's tag, registers itself on the root and marks everything
 * dirty. With no variables, executeBindings only resets mDirtyFlags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import jp.telnovik.smpapp.translation.R;

public class SettingItemBindingImpl extends SettingItemBinding {

    @NonNull
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 to 3, matching the base constructor's order: background, label, value.
        sViewsWithIds.put(R.id.background, 1);
        sViewsWithIds.put(R.id.label_text, 2);
        sViewsWithIds.put(R.id.value_text, 3);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Every bit stays set until the constructor's invalidateAll narrows it to 0x1, and either way
     * hasPendingBindings reports true.
     */
    private long mDirtyFlags = -1L;

    public SettingItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count must exceed the highest slot in the id map, which here is 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private SettingItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Lets the binding be found again from its root view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // batch finished
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable is observable, so no field change is ever tracked.
        return false;
    }
}
