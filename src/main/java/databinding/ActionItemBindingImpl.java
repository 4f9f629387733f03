/*
 * Binds the action row by setting view visibilities from two flags. The constructor fills an
 * eight-slot array from the inflated layout and hands six slots to the base class. It keeps the
 * progress frame and bar itself, clears each view's binding tag and marks everything dirty.
 * invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under the instance lock.
 * executeBindings takes and clears those flags, then computes and applies visibilities from
 * mIsLoading and mIsExpanded.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class ActionItemBindingImpl extends ActionItemBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null because every view is found by its binding tag, and no slot is found by view id.
        sViewsWithIds = null;
    }

    @NonNull
    private final FrameLayout progressContainer;
    @NonNull
    private final ProgressBar progressBar;
    /**
     * Starts with every bit set, so the binding counts as pending until invalidateAll in the
     * constructor narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public ActionItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 8 covers the highest slot read below, which is 7, the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActionItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[5]
                , (ConstraintLayout) bindings[1]
                , (Button) bindings[6]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
        );
        // Clears the tags mapBindings used to locate each view, which leaves getTag free for other
        // uses.
        this.containerLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.progressContainer = (FrameLayout) bindings[0];
        this.progressContainer.setTag(null);
        this.progressBar = (ProgressBar) bindings[7];
        this.progressBar.setTag(null);
        this.actionButton.setTag(null);
        this.iconView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the catch-all bit. It lies inside both masks tested in executeBindings (0x5
            // and 0x7), so both groups of visibilities are recomputed.
            mDirtyFlags = 0x4L;
        }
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
        // mDirtyFlags is copied and zeroed under the lock. A change made while the rest of this
        // method runs then marks the binding dirty again instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isLoading = this.mIsLoading;
        boolean isExpanded = this.mIsExpanded;
        int isLoadingViewINVISIBLEViewVISIBLE;
        int isLoadingViewVISIBLEViewGONE;
        int isExpandedOrLoadingViewVISIBLEViewGONE = 0;

        // Bits 0x1 and 0x4 gate the loading-driven values. The higher bits ORed in here only
        // record the branch taken in the local copy.
        if ((dirtyFlags & 0x5L) != 0) {

                if (isLoading) {
                    dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x20L;
                }

            // Example: isLoading true gives INVISIBLE for the content views, which keep their
            // space, and VISIBLE for the progress bar. False gives VISIBLE and GONE.
            isLoadingViewINVISIBLEViewVISIBLE = ((isLoading) ? (View.INVISIBLE) : (View.VISIBLE));
            isLoadingViewVISIBLEViewGONE = ((isLoading) ? (View.VISIBLE) : (View.GONE));
        } else {
            isLoadingViewVISIBLEViewGONE = 0;
            isLoadingViewINVISIBLEViewVISIBLE = 0;
        }
        if ((dirtyFlags & 0x7L) != 0) {

                if (isExpanded) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if (isLoading) {
                    dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x20L;
                }
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {

                // The content area shows when either flag is true. Expanded false with loading
                // true still gives VISIBLE, and only both false gives GONE.
                boolean isExpandedOrLoading = isExpanded || isLoading;
                if (isExpandedOrLoading) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }

                isExpandedOrLoadingViewVISIBLEViewGONE = isExpandedOrLoading ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // The progress bar gets the opposite of the other five views here: VISIBLE while
            // loading, GONE otherwise.
            this.containerLayout.setVisibility(isLoadingViewINVISIBLEViewVISIBLE);
            this.progressBar.setVisibility(isLoadingViewVISIBLEViewGONE);
            this.actionButton.setVisibility(isLoadingViewINVISIBLEViewVISIBLE);
            this.iconView.setVisibility(isLoadingViewINVISIBLEViewVISIBLE);
            this.titleText.setVisibility(isLoadingViewINVISIBLEViewVISIBLE);
            this.subtitleText.setVisibility(isLoadingViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Applied under the wider 0x7 mask, so a change flagged only by bit 0x2 updates the
            // content area without touching the loading-driven views.
            this.contentLayout.setVisibility(isExpandedOrLoadingViewVISIBLEViewGONE);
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
