/*
 * Binding for a layout whose root view is the RecyclerView itself: the single bindings slot
 * becomes the recycler field, there is no separate root layout field, and a rebind only clears the
 * dirty flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerFragmentBindingImpl extends RecyclerFragmentBinding  {

        private static final SparseIntArray sViewsWithIds;
        static {
                // Null because the only bound view is the root, which takes slot 0.
                sViewsWithIds = null;
        }
        private long dirtyFlags = -1L;

        public RecyclerFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
        }
        private RecyclerFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                super(bindingComponent, root, 0
                        , (RecyclerView) bindings[0]
                );
                // The root is the recycler, so the marker tag mapBindings read is cleared on it
                // directly before setRootTag records this binding.
                this.recycler.setTag(null);
                setRootTag(root);
                invalidateAll();
        }

        public void invalidateAll() {
                synchronized(this) {
                        // A nonzero flag marks a pending rebind; executeBindings zeroes it.
                        dirtyFlags = 0x1L;
                }
                requestRebind();
        }

        @Override
        protected void executeBindings() {
                synchronized(this) {
                        dirtyFlags = 0x0L;
                }
        }

        @Override
        public boolean hasPendingBindings() {
                // Reads the flag under the lock its writers use.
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
