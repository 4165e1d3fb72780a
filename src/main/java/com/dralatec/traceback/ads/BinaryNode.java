/*
 * Represents a node with two operands. The left and right child nodes are fixed at construction,
 * and each subclass supplies the operator text. toString joins left, a decoded separator, the
 * operator, the same separator and right. Equality and hashing use only the two children and the
 * exact class. The separator comes from static tables and offsets that staticInit sets from the
 * class initializer, and decode reads those fields.
 */
package com.dralatec.traceback.ads;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public abstract class BinaryNode extends ExprNode {
    private static byte[] encodedBytes;
    private static short[] encodedShorts;
    private static int charBase;
    private static int lengthOffset;
    private static int indexOffset;
    private ExprNode left;
    private ExprNode right;

    static {
        // This logging runs on every class load. The measured staticInit call runs only when the
        // SDK check for this package returns true, so otherwise the decoding fields keep their
        // default values.
        Logger.d("Dralatec|SafeDK: Execution> Lcom/dralatec/traceback/i/dw;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.dralatec")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.dralatec", "Lcom/dralatec/traceback/i/dw;-><clinit>()V");
            staticInit();
            instance.stopMeasure("Lcom/dralatec/traceback/i/dw;-><clinit>()V");
        }
    }

    /**
     * indexedKey goes to ExprNode as the node's key. Either child may be null, and equals and
     * hashCode handle that case.
     */
    public BinaryNode(ExprNode exprNode, ExprNode exprNode2, IndexedKey indexedKey) {
        super(indexedKey);
        this.left = exprNode;
        this.right = exprNode2;
    }

    public abstract String getOperator();

    public final ExprNode getLeft() {
        return this.left;
    }

    public final ExprNode getRight() {
        return this.right;
    }

    @Override
    public String toString() {
        return this.left + decode(852135240, -820530781, (byte) 0, (short) -117, -50).intern() + getOperator()
                + decode(852135240, -820530781, (byte) 0, (short) -117, -50).intern() + this.right;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The char comparison is just obj == null. Because the classes must match exactly, two
        // different operator subclasses with equal children are never equal.
        if ((obj == null ? '_' : 'S') == '_' || getClass() != obj.getClass()) {
            return false;
        }
        BinaryNode binaryNode = (BinaryNode) obj;
        ExprNode exprNode = this.left;
        // The children are compared null-safely, left first, and the method returns false as soon
        // as the left children differ.
        if (exprNode != null ? !exprNode.equals(binaryNode.left) : binaryNode.left != null) {
            return false;
        }
        ExprNode exprNode2 = this.right;
        return exprNode2 != null ? exprNode2.equals(binaryNode.right) : binaryNode.right == null;
    }

    @Override
    public int hashCode() {
        // This equals 31 * hash(left) + hash(right), where a null child counts as 0 and the char
        // tests are plain null checks. For example, a left hash of 2 with a null right gives 62.
        return ((this.left != null ? 'N' : '.') != 'N' ? 0 : this.left.hashCode()) * 31 + (((this.right != null ? 'D' : '.') == '.' ? (char) 0 : (char) 2) == 2 ? this.right.hashCode() : 0);
    }

    // Decodes a string from the encoded table, walking it backwards and accumulating char deltas.
    private static String decode(int start, int charOffset, byte mask, short delta, int length) {
        StringBuilder builder = new StringBuilder();
        // count is length + lengthOffset. A value of -1 means the real length is read from the
        // table entry at start + indexOffset, and that case shifts the starting read index by one.
        int count = length + lengthOffset;
        boolean lengthFromTable = count == -1;
        if (lengthFromTable) {
            if (encodedBytes == null) {
                count = (short) (encodedShorts[indexOffset + start] + lengthOffset);
            } else {
                count = (byte) (encodedBytes[indexOffset + start] + lengthOffset);
            }
        }
        if (count > 0) {
            // Table entries are read backward from this index. With count 3, the loop reads index
            // and then index - 1, and each step adds (entry + delta) ^ mask to the running char.
            int index = start + count - 2 + indexOffset + (lengthFromTable ? 1 : 0);
            // The first char comes straight from charOffset + charBase with no table read, so a
            // count of 1 never touches either table.
            char c = (char) (charOffset + charBase);
            builder.append(c);
            for (int i = 1; i < count; i++) {
                byte[] bytes = encodedBytes;
                // The byte table is used when it is set, and the short table only when the byte
                // table is null.
                if (bytes != null) {
                    c += (byte) (bytes[index] + delta) ^ mask;
                } else {
                    c += (short) (encodedShorts[index] + delta) ^ mask;
                }
                index--;
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Sets the table and the offsets that decode reads. Here it is called only from the static
     * initializer.
     */
    static void staticInit() {
        encodedBytes = new byte[]{0};
        charBase = 820530813;
        lengthOffset = 51;
        indexOffset = -852135240;
    }
}
