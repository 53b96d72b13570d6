/*
 * Declares a test of whether one type matches another, with a shared DEFAULT instance, plus a
 * TypedMatcher variant over type constructors.
 */
package util.match;

import types.Type;
import types.TypeConstructor;

/**
 * 数据类型匹配器
 */
public interface Matcher2 {
    DefaultMatcher DEFAULT = MatcherFactory.Companion.DEFAULT;

    boolean matches(Type givenType, Type parent);

    interface TypedMatcher {
        boolean matches(TypeConstructor givenType, TypeConstructor parent);
    }
}
