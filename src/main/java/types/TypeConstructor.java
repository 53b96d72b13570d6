package types;

import java.util.Collection;
import java.util.List;

import descriptors.FqName;
import descriptors.TypeParameterDescriptor;
import scopes.MemberScope;

/**
 * Represents a type constructor of a Kotlin type, holding its supertypes and type parameters.
 */
public interface TypeConstructor extends model.TypeConstructorBase {
    /**
     * The interface puts no ordering or uniqueness rule on the supertypes it returns.
     */
    FqName getFqName();

    Collection<KotlinType> getSupertypes();

    boolean isMarkedNullable();

    List<TypeParameterDescriptor> getParameters();

    MemberScope getMemberScope();
}
