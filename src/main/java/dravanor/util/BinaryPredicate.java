/*
 * A two-argument boolean test over Objects, which Heap uses as its ordering.
 */
package dravanor.util;

public abstract interface BinaryPredicate
{

    public abstract boolean Evaluate(Object first, Object second);
}
