package outcomes;

/**
 * One outcome event as OutcomeCallback sends it; its callers only pass it on.
 */
public final class OutcomeEvent {
}
