/*
 * Binding for a header layout with no id-bearing views and no variables: only the root FrameLayout
 * is mapped, and a rebind just clears the dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class BilingualTranslationHeaderItemBindingImpl extends BilingualTranslationHeaderItemBinding  {

        private static final SparseIntArray sViewsWithIds;
        static {
                // Null because no child view needs a field; mapBindings then fills only the root
                // slot.
                sViewsWithIds = null;
        }
        private long dirtyFlags = -1L;
        private final FrameLayout rootLayout;

        public BilingualTranslationHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
                // One slot: bindings[0] is the root, cast below to FrameLayout, so the layout root
                // must be one or the cast fails.
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
        }
        private BilingualTranslationHeaderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                super(bindingComponent, root, 0);
                this.rootLayout = (FrameLayout) bindings[0];
                this.rootLayout.setTag(null);
                setRootTag(root);
                invalidateAll();
        }

        public void invalidateAll() {
                synchronized(this) {
                        // This class uses 0x2, but hasPendingBindings only checks for nonzero, so
                        // it reports true until executeBindings runs.
                        dirtyFlags = 0x2L;
                }
                requestRebind();
        }

        @Override
        protected void executeBindings() {
                // With no variables to apply, clearing the flag is the whole rebind.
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
