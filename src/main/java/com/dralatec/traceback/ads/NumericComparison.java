package com.dralatec.traceback.ads;

import java.math.BigDecimal;

/**
 * Represents the base comparison operation implementation with the Java compareTo semantics.
 *
 */
public abstract class NumericComparison extends BinaryNode {
    public NumericComparison(ExprNode first, ExprNode second, IndexedKey frame) {
        super(first, second, frame);
    }

    /**
     * Decides the result of a numerical comparison where 2 operands are evaluated and compared
     * for equality, LT or GT. This method determines the predicate logic of the comparison.
     *
     * @param comparison The result of BigDecimal.compareTo on the 2 operands.
     * @return Whether the comparison holds.
     */
    abstract boolean matchesResult(int comparison);

    /**
     * This method is similar to matchesResult in that it gives you the ability to decide equality
     * or inequality for 2 values that could not both be read as numbers.
     *
     * @param aValue The assumed left operand.
     * @param bValue The assumed right operand.
     * @return Some boolean equality result.
     */
    abstract boolean compareObjects(Object aValue, Object bValue);

    /**
     * Implements the abstract execution step for all numerical comparison operations.
     *
     * @param parentNode  The current program stack frame.
     * @param handler A reference to the current program.
     * @return The boolean result of the comparison.
     */
    @Override
    public final ConfigValue evaluate(VariableScope parentNode, AdHandlersListener handler) {
        Object operand1 = getLeft().resolve(parentNode, handler).getValue();
        Object operand2 = getRight().resolve(parentNode, handler).getValue();

        try {
            return new ConfigValue(
                    matchesResult((new BigDecimal(operand1.toString())).compareTo(new BigDecimal(operand2.toString()))));
        } catch (Exception e) {
            return new ConfigValue(compareObjects(operand1, operand2));
        }
    }
}
