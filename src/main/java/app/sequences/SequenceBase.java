package app.sequences;

/**
 * Has no members.
 */
public class SequenceBase {
}
