/*
 * Concrete binding that writes the body string into the layout's single text view. setBody, or
 * setVariable with id 1, stores the string, ors in dirty bit 0x1, notifies property 1 and requests
 * a rebind. executeBindings swaps the flags for zero under the lock and calls setText when bit 0x1
 * or bit 0x2 is set.
 */
package databinding;

import android.view.View;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class OssBodyItemBindingImpl extends OssBodyItemBinding  {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id. Both slots, the root FrameLayout at index 0 and the text
        // view at index 1, come from mapBindings with no id table.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    /**
     * Kept here because the base class exposes no view fields; only executeBindings writes to it.
     */
    private final android.widget.TextView mboundView1;

    public OssBodyItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private OssBodyItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside the 0x3 mask in executeBindings(), so this alone rewrites the body text.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setBody(java.lang.String Body) {
        this.mBody = Body;
        synchronized(this) {
            // A set made before the first pass keeps the 0x2 bit from the constructor's
            // invalidateAll, because bits are or-ed in.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are taken, so a value set while this pass runs is either picked up
        // now or bound by the next pass.
        java.lang.String body = mBody;

        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, body);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): body
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setBody((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable is observable, so no field change is ever tracked.
        return false;
    }
}
