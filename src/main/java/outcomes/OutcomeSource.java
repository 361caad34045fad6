/*
 * Pairs a direct and an indirect OutcomeSourceBody in public, reassignable fields. The constructor
 * stores both unchecked, so either may be null.
 */
package outcomes;

public final class OutcomeSource {

    public OutcomeSourceBody directBody;

    public OutcomeSourceBody indirectBody;

    public OutcomeSource(OutcomeSourceBody directBody, OutcomeSourceBody indirectBody) {
        this.directBody = directBody;
        this.indirectBody = indirectBody;
    }

    @Override
    public final String toString() {
        return "OSOutcomeSource{" +
                "directBody=" + this.directBody +
                ", indirectBody=" + this.indirectBody +
                '}';
    }
}
