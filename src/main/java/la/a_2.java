/*
 * Runnable that, when run, walks the collection in field f of the object passed in and calls b()
 * on each element in iteration order.
 */
package la;

import com.ironsource.lifecycle.c_2;
import com.ironsource.lifecycle.d_2;

import java.util.Iterator;

public final class a_2 implements Runnable {
    public final d_2 a;

    public a_2(d_2 manager) {
        this.a = manager;
    }

    @Override
    public final void run() {
        Iterator<c_2> it = this.a.f.iterator();
        while (it.hasNext()) {
            it.next().b();
        }
    }
}
