/*
 * Converts bytes, digit strings and text into numeric values, each stored as a char and appended
 * to a caller's StringBuilder. Bytes go six at a time into five base-900 values, and digits go in
 * chunks of up to 44 into base-900 numbers. Text runs through a four-submode state machine whose
 * 0–29 values are packed in pairs. encodeText looks characters up in decodeA and decodeB, which
 * the static block fills from the two alphabets, and returns its final submode so a caller can
 * pass it back in.
 */
package codec;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class CompactionCodec {
    public static final byte[] alphabetA = {};

    public static final byte[] alphabetB = {};

    /**
     * Reverse lookup for alphabetA, indexed by character code 0–127. Each slot holds that
     * character's position in alphabetA, or -1 when it is absent.
     */
    public static final byte[] decodeA = new byte[128];
    public static final byte[] decodeB = new byte[128];

    public static final Charset charset = StandardCharsets.ISO_8859_1;

    static {
        Arrays.fill(decodeA, (byte) -1);
        int length = alphabetA.length;
        for (int i = 0; i < length; i++) {
            byte b = alphabetA[i];
            // Bytes of zero or less never get a table entry, and a repeated byte keeps its last
            // position.
            if (b > 0) {
                decodeA[b] = (byte) i;
            }
        }
        Arrays.fill(decodeB, (byte) -1);
        int length2 = alphabetB.length;
        for (int i = 0; i < length2; i++) {
            byte b = alphabetB[i];
            if (b > 0) {
                decodeB[b] = (byte) i;
            }
        }
    }

    public static boolean isUpperOrSpace(char c) {
        if (c != ' ') {
            return 'A' <= c && c < '[';
        } else {
            return true;
        }
    }

    public static boolean isLowerOrSpace(char c) {
        if (c != ' ') {
            return 'a' <= c && c < '{';
        } else {
            return true;
        }
    }

    /**
     * Bytes are read from data[0] through data[dataLength - 1]; startIndex only takes part in
     * choosing the marker.
     */
    public static void encodeBytes(final byte[] data, final int dataLength, final int startIndex, final StringBuilder result) {

        // One of three marker characters comes first: one for a single byte at startIndex 0, one
        // when the length is a multiple of six, and one otherwise.
        if (dataLength == 1 && startIndex == 0)
            result.append('\u0391');
        else if (dataLength % 6 == 0)
            result.append('\u039c');
        else
            result.append('\u0385');

        int dataIndex = 0;
        final char[] v = new char[5];

        if (dataLength >= 6) {
            // every group of 6 bytes becomes 5 base-900 values
            for (long t = 0L; dataLength - dataIndex >= 6; dataIndex += 6) {
                t = 0;
                // Six bytes form a 48-bit big-endian number, and masking with 0xFF stops negative
                // bytes from sign-extending into t.
                for (int i = 0; i < 6; ++i)
                    t = (t << 8) + (data[dataIndex + i] & 0xFF);

                // Five base-900 digits are enough because 900^5 (about 5.9e14) exceeds 2^48 (about
                // 2.8e14). The digits come out least significant first.
                for (int i = 0; i < 5; ++i, t /= 900)
                    v[i] = (char) (t % 900);

                // Digits are written most significant first. Example: bytes 00 00 00 00 03 84 give
                // t = 900 and the values 0, 0, 0, 1, 0.
                for (int i = 4; i >= 0; i--)
                    result.append(v[i]);
            }
        }

        // Fewer than six leftover bytes are written one per value as their unsigned value 0–255.
        for (; dataIndex < dataLength; ++dataIndex)
            result.append((char) (data[dataIndex] & 0xFF));
    }

    public static void encodeDigits(final int startIndex, final int numberCount, final String num, final StringBuilder result) {
        final StringBuilder sb = new StringBuilder(numberCount / 3 + 1);
        final BigInteger base900 = BigInteger.valueOf(900L);
        final BigInteger zero = BigInteger.valueOf(0L);
        // groups of at most 44 digits, each prefixed with "1", written in base 900
        for (int i = 0; i < numberCount; i += 44) {
            sb.setLength(0);
            int part_len = Math.min(44, numberCount - i);
            // The leading '1' keeps leading zeros when the chunk is parsed. Example: digits "000"
            // become 1000 = 1×900 + 100, written as 1, 100. num must hold startIndex + numberCount
            // characters.
            final String part = '1' + num.substring(startIndex + i, startIndex + i + part_len);
            BigInteger bigint = new BigInteger(part);
            do {
                sb.append((char) bigint.mod(base900).intValue());
                bigint = bigint.divide(base900);
            } while (!bigint.equals(zero));
            for (int j = sb.length(); --j >= 0; ) result.append(sb.charAt(j));
        }
    }

    /**
     * The loop body runs once before its bound check, so the character at startIndex is read even
     * when length is 0.
     */
    public static int encodeText(final CharSequence data, final int startIndex, final int length, final StringBuilder result, int textSwitch) {

        final StringBuilder temp = new StringBuilder(length);
        int i = 0;
        // i advances only at the bottom of the loop, so each continue re-examines the same
        // character under the new submode.
        for (; ; ) {
            final int index = startIndex + i;
            final char c = data.charAt(index);
            switch (textSwitch) {
                case 0: // upper case letters
                    if (isUpperOrSpace(c)) {
                        if (c == ' ') temp.append((char) 26);
                        else temp.append((char) (c - 'A'));
                    } else if (isLowerOrSpace(c)) {
                        temp.append((char) 27);
                        textSwitch = 1;
                        continue;
                    } else if (decodeA[c] != -1) {
                        temp.append((char) 28);
                        textSwitch = 2;
                        continue;
                    } else {
                        temp.append((char) 29);
                        temp.append((char) decodeB[c]);
                    }
                    break;
                case 1: // lower case letters
                    if (isLowerOrSpace(c)) {
                        if (c == ' ') temp.append((char) 26);
                        else temp.append((char) (c - 'a'));
                    } else if (isUpperOrSpace(c)) {
                        // An uppercase letter inside submode 1 is a one-character shift: 27 plus
                        // the letter value, with textSwitch left at 1.
                        temp.append((char) 27);
                        temp.append((char) (c - 'A'));
                    } else if (decodeA[c] != -1) {
                        temp.append((char) 28);
                        textSwitch = 2;
                        continue;
                    } else {
                        temp.append((char) 29);
                        temp.append((char) decodeB[c]);
                    }
                    break;
                case 2: // characters of alphabetA
                    if (decodeA[c] != -1) {
                        temp.append((char) decodeA[c]);
                    } else if (isUpperOrSpace(c)) {
                        temp.append((char) 28);
                        textSwitch = 0;
                        continue;
                    } else if (isLowerOrSpace(c)) {
                        temp.append((char) 27);
                        textSwitch = 1;
                        continue;
                    } else if (index + 1 < length && decodeB[data.charAt(index + 1)] != -1) {
                        temp.append((char) 25);
                        textSwitch = 3;
                        continue;
                    } else {
                        temp.append((char) 29);
                        temp.append((char) decodeB[c]);
                    }
                    break;
                default: // characters of alphabetB
                    // A character missing from alphabetB emits 29, returns to submode 0, and is
                    // retried there.
                    if (decodeB[c] == -1) {
                        temp.append((char) 29);
                        textSwitch = 0;
                        continue;
                    }
                    temp.append((char) decodeB[c]);
                    break;
            }

            if (!(i + 1 < length)) break;
            i++;
        }

        // pairs of values are combined as first * 30 + second
        final int tempLength = temp.length();
        char ch2 = 0;
        // Even positions are held in ch2, and each odd position emits ch2 * 30 + value. Example:
        // values 7, 4, 26 give 214, then the padded tail 26 * 30 + 29 = 809.
        for (i = 0; i < tempLength; ++i) {
            if (i % 2 != 0) {
                result.append(ch2 = (char) (ch2 * 30 + temp.charAt(i)));
            } else {
                ch2 = temp.charAt(i);
            }
        }
        if (tempLength % 2 != 0)
            result.append((char) (ch2 * 30 + 29));
        return textSwitch;
    }
}
