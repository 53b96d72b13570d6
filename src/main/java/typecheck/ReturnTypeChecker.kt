/*
 * Provides TypeChecker variants that accept a function only when its return type equals one
 * builtin type, resolved from that function's own builtIns on every check.
 */
package typecheck

import cp.FunctionDescriptor
import iq.builtIns
import types.KotlinType
import zo.BuiltIns
import zo.PrimitiveType

abstract class ReturnTypeChecker(
    typeName: String,
    private val typeProvider: (BuiltIns) -> KotlinType
) : TypeChecker {

    final override val description = "must return $typeName"

    /**
     * The match relies on KotlinType's equals, since == calls it.
     */
    final override fun matchesReturnType(functionDescriptor: FunctionDescriptor): Boolean =
        functionDescriptor.returnType == typeProvider(functionDescriptor.builtIns)

    object BooleanChecker : ReturnTypeChecker("Boolean", { it.getPrimitiveType(PrimitiveType.BOOLEAN) })
    object IntChecker : ReturnTypeChecker("Int", { it.getPrimitiveType(PrimitiveType.INT) })
    object UnitChecker : ReturnTypeChecker("Unit", { it.unitType })
}
