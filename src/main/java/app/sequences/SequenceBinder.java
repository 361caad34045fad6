/*
 * Declares two abstract operations, each taking a Kotlin Continuation: one collects an iterator's
 * elements and one binds a View.
 */
package app.sequences;

import android.view.View;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class SequenceBinder<T> {

    public abstract Object collectTo(Iterator<? extends T> it, Continuation<? super Unit> continuation);

    public abstract void bindView(View view, Continuation continuation);
}
