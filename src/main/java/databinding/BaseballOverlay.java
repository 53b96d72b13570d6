/*
 * Holds the offers screen's views for callers. Nine views come in through the constructor and are
 * kept unchanged, while four more are looked up by id under the root when the object is built.
 * Callers must null-check purchaseView, pricesGroup, footerView and ctaGroup, since findViewById
 * returns null for an id missing from the layout passed in; the other fields hold whatever the
 * caller passed.
 */
package databinding;

import android.view.View;

import com.velvetro.swishLive.R;

/**
 * Views of the offers screen (layout fragment_offers). The purchase, prices, footer and call-to-action views of the
 * other offers layout are looked up by id and stay null where the layout lacks them.
 */
public final class BaseballOverlay {
    /**
     * The layout passed in as rootView; the four id lookups at the end of the constructor search
     * only its subtree.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.TextView descriptionTextView;
    public final androidx.recyclerview.widget.RecyclerView featureRecycler;
    public final androidx.constraintlayout.widget.Group freeUserGroup;
    public final android.widget.TextView infoTextView;
    public final android.widget.Button offersButton;
    public final com.velvetro.swishLive.ui.offers.OffersButtonView offersButtonView;
    public final androidx.constraintlayout.widget.Group paidUserGroup;
    public final android.widget.ProgressBar progressBar;
    /**
     * Declared as plain View so the lookups need no cast; cast at the point of use to whatever
     * view type the layout holds under that id.
     */
    public final View purchaseView;
    public final View pricesGroup;
    public final View footerView;
    public final View ctaGroup;

    public BaseballOverlay(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            android.widget.TextView descriptionTextView,
            androidx.recyclerview.widget.RecyclerView featureRecycler,
            androidx.constraintlayout.widget.Group freeUserGroup,
            android.widget.TextView infoTextView,
            android.widget.Button offersButton,
            com.velvetro.swishLive.ui.offers.OffersButtonView offersButtonView,
            androidx.constraintlayout.widget.Group paidUserGroup,
            android.widget.ProgressBar progressBar
    ) {
        this.root = rootView;
        this.descriptionTextView = descriptionTextView;
        this.featureRecycler = featureRecycler;
        this.freeUserGroup = freeUserGroup;
        this.infoTextView = infoTextView;
        this.offersButton = offersButton;
        this.offersButtonView = offersButtonView;
        this.paidUserGroup = paidUserGroup;
        this.progressBar = progressBar;
        // Runs after the nine assignments; each lookup searches rootView's tree once, so a view
        // added to the tree later is never picked up by these fields.
        this.purchaseView = rootView.findViewById(R.id.purchaseView);
        this.pricesGroup = rootView.findViewById(R.id.pricesGroup);
        this.footerView = rootView.findViewById(R.id.footerView);
        this.ctaGroup = rootView.findViewById(R.id.ctaGroup);
    }
}
