/*
 * Gives TypeProjection implementations final equals, hashCode and toString built only from the
 * star flag, variance and type, so projections of different classes are equal when these three
 * match.
 */
package types;

public abstract class AbstractTypeProjection implements TypeProjection {
    @Override
    public final boolean equals(Object thatObject) {
        if (this == thatObject) {
            return true;
        } else if (!(thatObject instanceof TypeProjection)) {
            return false;
        }

        TypeProjection that = (TypeProjection) thatObject;

        if (isStarProjection() != that.isStarProjection()) return false;
        if (getVariance() != that.getVariance()) return false;
        if (!getType().equals(that.getType())) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        int result = getVariance().hashCode();

        // Placeholder types add a fixed 19, and other star projections add 17, in place of the
        // type's hash; for example, a non-placeholder star projection hashes to the variance hash
        // times 31 plus 17.
        if (SpeakersViewBinding.isPlaceholder(getType())) {
            result = result * 31 + 19;
        } else {
            result = result * 31 + (isStarProjection() ? 17 : getType().hashCode());
        }

        return result;
    }

    @Override
    public final String toString() {
        if (isStarProjection()) {
            return "*";
        } else if (getVariance() == Variance.INVARIANT) {
            return getType().toString();
        } else {
            return getVariance() + " " + getType();
        }
    }
}
