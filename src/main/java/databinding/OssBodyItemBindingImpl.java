package databinding;

import android.view.View;

import bindingadapters.BindingAdapters;

public class OssBodyItemBindingImpl extends OssBodyItemBinding  {

    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There is no id table: both views are taken by index, 0 the FrameLayout root and 1 the
        // TextView.
        sViewsWithIds = null;
    }
    // views
    private final android.widget.FrameLayout mboundView0;
    private final android.widget.TextView mboundView1;

    public OssBodyItemBindingImpl(androidx.databinding.e_2 bindingComponent, View root) {
        // 2 covers bindings[0] and bindings[1].
        this(bindingComponent, root, androidx.databinding.h_2.s(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private OssBodyItemBindingImpl(androidx.databinding.e_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        w(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 lies inside the 0x3 mask in h(), so this alone rewrites the body text.
                mDirtyFlags = 0x2L;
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
    public void setBody(java.lang.String Body) {
        // Stored before the bit is raised so the next pass reads this value. A null body reaches
        // setText as null.
        this.mBody = Body;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        a(1);
        super.v();
    }

    @Override
    protected void h() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock before mBody is read, so a concurrent setBody is
            // never dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String body = mBody;

        if ((dirtyFlags & 0x3L) != 0) {

            BindingAdapters.setText(this.mboundView1, body);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): body
        flag 1 (0x2L): null
    flag mapping end*/
}
