/*
 * Holds typed references to the views of an action row: a container, a content area, a button, an
 * icon and two text lines. It also holds the two flags a subclass reads when it binds. The
 * constructor stores each view once, and the fields are final, so a binding keeps the same views
 * for its whole life.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActionItemBinding extends ViewDataBinding {

    /**
     * mIsLoading and mIsExpanded are read when executeBindings runs in the subclass. Writing
     * either field does not by itself schedule a rebind.
     */
    protected boolean mIsLoading;
    protected boolean mIsExpanded;
    @NonNull
    public final LinearLayout containerLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    protected ActionItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout containerLayout
            , ConstraintLayout contentLayout
            , Button actionButton
            , ImageView iconView
            , TextView titleText
            , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
