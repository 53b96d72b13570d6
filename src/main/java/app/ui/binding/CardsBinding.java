/*
 * Holds one team's card views as fixed references handed in by the caller; nothing here finds,
 * inflates or changes them.
 */
package app.ui.binding;

/**
 * The views of one team's cards (view_cards): the add button and each card with its delete icon.
 */
public final class CardsBinding {
    public final androidx.appcompat.widget.AppCompatImageView addCard;
    /**
     * redCard and yellowCard are plain Views, each paired with its own delete icon, so keep each
     * card next to its icon when adding a colour.
     */
    public final android.view.View redCard;
    public final androidx.appcompat.widget.AppCompatImageView redCardDeleteIcon;
    public final android.view.View yellowCard;
    public final androidx.appcompat.widget.AppCompatImageView yellowCardDeleteIcon;

    /**
     * The two delete icons share a type, and so do the two cards, so swapping red and yellow
     * compiles and attaches each delete action to the other card.
     */
    public CardsBinding(
            androidx.appcompat.widget.AppCompatImageView addCard,
            android.view.View redCard,
            androidx.appcompat.widget.AppCompatImageView redCardDeleteIcon,
            android.view.View yellowCard,
            androidx.appcompat.widget.AppCompatImageView yellowCardDeleteIcon
    ) {
        this.addCard = addCard;
        this.redCard = redCard;
        this.redCardDeleteIcon = redCardDeleteIcon;
        this.yellowCard = yellowCard;
        this.yellowCardDeleteIcon = yellowCardDeleteIcon;
    }
}
