/*
 * Binding for a layout with only a root FrameLayout and no variables; construction maps that root,
 * and a rebind just clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ProgressItemBindingImpl extends ProgressItemBinding  {

        private static final SparseIntArray sViewsWithIds;
        static {
                // Null since no child view has a field; only the root slot is filled.
                sViewsWithIds = null;
        }
        private long dirtyFlags = -1L;
        private final FrameLayout rootLayout;

        public ProgressItemBindingImpl(DataBindingComponent bindingComponent, View root) {
                // One slot: bindings[0] is the root, which must be a FrameLayout for the cast
                // below.
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
        }
        private ProgressItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                super(bindingComponent, root, 0);
                this.rootLayout = (FrameLayout) bindings[0];
                this.rootLayout.setTag(null);
                // Clears the marker tag mapBindings read, then setRootTag records this binding on
                // the root.
                setRootTag(root);
                invalidateAll();
        }

        public void invalidateAll() {
                synchronized(this) {
                        // Nonzero keeps hasPendingBindings true until executeBindings resets it.
                        dirtyFlags = 0x1L;
                }
                requestRebind();
        }

        @Override
        protected void executeBindings() {
                // Nothing to apply; clearing the flag completes the rebind.
                synchronized(this) {
                        dirtyFlags = 0x0L;
                }
        }

        @Override
        public boolean hasPendingBindings() {
                synchronized(this) {
                        if (dirtyFlags != 0) {
                                return true;
                        }
                }
                return false;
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
