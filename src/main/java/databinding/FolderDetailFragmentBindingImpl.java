/*
 * Maps the folder detail layout's root, list and mask views into typed fields at construction;
 * with no variables, rebinding only clears the dirty flag that invalidateAll sets.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.telnovik.smpapp.translation.R;

public class FolderDetailFragmentBindingImpl extends FolderDetailFragmentBinding  {

        private static final SparseIntArray sViewsWithIds;
        static {
                // recycler takes slot 1 and mask_for_keyboard slot 2; slot 0 is reserved for the
                // root.
                sViewsWithIds = new SparseIntArray();
                sViewsWithIds.put(R.id.recycler, 1);
                sViewsWithIds.put(R.id.mask_for_keyboard, 2);
        }
        private long dirtyFlags = -1L;
        private final FrameLayout rootLayout;

        public FolderDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
                // Three slots: root plus two ids. The parent takes views in its own order, so
                // bindings[2] is passed first as maskForKeyboard and bindings[1] second as
                // recycler.
                this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
        }
        private FolderDetailFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                super(bindingComponent, root, 0
                        , (View) bindings[2]
                        , (RecyclerView) bindings[1]
                );
                this.rootLayout = (FrameLayout) bindings[0];
                // Clears the marker tag mapBindings read from the root; setRootTag then records
                // this binding on the root view.
                this.rootLayout.setTag(null);
                setRootTag(root);
                invalidateAll();
        }

        public void invalidateAll() {
                synchronized(this) {
                        // A nonzero flag marks a pending rebind; requestRebind schedules
                        // executeBindings, which resets it to zero.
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
