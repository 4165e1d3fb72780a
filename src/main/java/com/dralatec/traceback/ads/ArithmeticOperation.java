package com.dralatec.traceback.ads;

/**
 * Represents a binary arithmetic operation.
 *
 */
public abstract class ArithmeticOperation extends BinaryNode {
    /**
     * Generically represent an arithmetic operation for the supplied execution frame.
     *
     * @param operand1 The left operand
     * @param operand2 The right operand
     * @param frame    The program execution frame.
     */
    public ArithmeticOperation(ExprNode operand1, ExprNode operand2, IndexedKey frame) {
        super(operand1, operand2, frame);
    }

    /**
     * Applies this operation to 2 numbers.
     *
     * @param v1 The first operand.
     * @param v2 The second operand
     * @return The result of the operation parameterized by the first 2 arguments.
     */
    public abstract Number compute(Number v1, Number v2);

    /**
     * Implements the abstract execution step requiring that 2 numbers are evaluated and the
     * compute method applied to the 2 numbers produces the combined arithmetic value.
     *
     * @param ctx          The current program stack.
     * @param activityHost A reference to the running Java program.
     * @return The numeric result of the compute operation.
     */
    @Override
    public final ConfigValue evaluate(VariableScope ctx, AdHandlersListener activityHost) {
        Number operand1 = getLeft().resolve(ctx, activityHost).toNumber();
        Number operand2 = getRight().resolve(ctx, activityHost).toNumber();
        return new ConfigValue(compute(operand1, operand2));
    }
}
