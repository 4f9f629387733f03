package databinding;

import android.view.View;

import com.amazon.aps.ads.R;

public class OssHeaderItemBindingImpl extends OssHeaderItemBinding  {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The header TextView is found by id at index 1 and keeps its tag; only the
        // ConstraintLayout root is untagged.
        sViewsWithIds.put(R.id.text, 1);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public OssHeaderItemBindingImpl(androidx.databinding.e_2 bindingComponent, View root) {
        // 2 covers bindings[0] and bindings[1].
        this(bindingComponent, root, androidx.databinding.h_2.s(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private OssHeaderItemBindingImpl(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        w(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // There are no variables; this single bit only makes o() true until h() clears it.
                mDirtyFlags = 0x1L;
        }
        v();
    }

    @Override
    public boolean o() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void h() {
        // Nothing is bound here; only the flags are reset.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
