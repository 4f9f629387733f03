/*
 * Builds the development options binding from the root of an inflated hierarchy. mapBindings fills
 * four slots, with the root LinearLayout in 0 and the three switches in 1 to 3 by id. The private
 * constructor passes them to the superclass in its own order. With no variables, dirtyFlags only
 * marks the initial pass: invalidateAll sets it and requests a rebind, executeBindings clears it
 * and hasPendingBindings reports it.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;

public class DevelopmentOptionsFragmentBindingImpl extends DevelopmentOptionsFragmentBinding  {

    @Nullable
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.headerBidding, 1);
        VIEW_IDS.put(R.id.testDevice, 2);
        VIEW_IDS.put(R.id.sampleAds, 3);
    }
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Set to all ones until the constructor's invalidateAll writes 0x1.
     */
    private long dirtyFlags = -1L;

    public DevelopmentOptionsFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, VIEW_IDS));
    }
    private DevelopmentOptionsFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The superclass order is headerBiddingSwitch, sampleAdsSwitch, testDeviceSwitch, so slot
        // 3 goes in before slot 2.
        super(bindingComponent, root, 0
            , (SwitchCompat) bindings[1]
            , (SwitchCompat) bindings[3]
            , (SwitchCompat) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the marker tag that mapBindings used to find the root, and setRootTag then ties
        // this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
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
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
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
