package types;

import refinement.KotlinTypeRefiner;

/**
 * Represents a type argument of a Kotlin type.
 *
 * Here we hold:
 * - variance;
 * - boolean `isStarProjection` flag;
 * - related Type for non-star projection
 */
public interface TypeProjection extends model.TypeProjectionBase {
    Variance getVariance();

    TypeProjection refine(KotlinTypeRefiner kotlinTypeRefiner);

    boolean isStarProjection();

    /**
     * Called even for star projections by AbstractTypeProjection's equals and hashCode, so it must
     * work there.
     */
    KotlinType getType();
}
