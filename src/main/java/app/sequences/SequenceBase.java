package app.sequences;

import app.instant.SequenceFunctions;

/**
 * Has no members; it only places SequenceFunctions above SequencesKt.
 */
public class SequenceBase extends SequenceFunctions {
}
