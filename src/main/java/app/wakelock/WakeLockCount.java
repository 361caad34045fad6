/*
 * Mutable int counter holder, where count starts at zero in both constructors.
 */
package app.wakelock;

public final class WakeLockCount
{
    public int count;

    public WakeLockCount()
    {
    }

    public WakeLockCount(int i)
    {
        this();
    }
}
