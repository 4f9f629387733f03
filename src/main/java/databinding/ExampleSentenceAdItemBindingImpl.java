/*
 * Builds the ad item binding from the root of an inflated hierarchy. mapBindings fills three
 * slots: the root FrameLayout in 0, the card in 1 and the banner container in 2, the last two
 * located by id through VIEW_IDS. The layout declares no variables, so binding work is limited to
 * dirtyFlags. The constructor's invalidateAll sets it and requests a rebind, executeBindings
 * resets it to zero, and hasPendingBindings is true only in between.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.telnovik.smpapp.translation.R;
import jp.telnovik.smpapp.v2.views.BannerContainerView;

public class ExampleSentenceAdItemBindingImpl extends ExampleSentenceAdItemBinding  {

    @Nullable
    private static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.card, 1);
        VIEW_IDS.put(R.id.bannerContainer, 2);
    }
    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Every bit starts set, and invalidateAll in the constructor overwrites it with 0x1.
     */
    private long dirtyFlags = -1L;

    public ExampleSentenceAdItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, VIEW_IDS));
    }
    private ExampleSentenceAdItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Parameter order is banner container then card, the reverse of the slot order.
        super(bindingComponent, root, 0
            , (BannerContainerView) bindings[2]
            , (CardView) bindings[1]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        // Clearing the root's marker tag before setRootTag leaves it tagged only with this
        // binding.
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
