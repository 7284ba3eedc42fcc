/*
 * Two integer constants: a minimum of 0 and a step of 1.
 */
package lib.common.core.data;

public final class Bounds
{
    public static final int MIN = 0;
    public static final int STEP = 1;
}
