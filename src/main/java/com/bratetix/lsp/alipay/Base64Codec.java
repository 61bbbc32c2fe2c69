package com.bratetix.lsp.alipay;

/**
 * Provide Base64 encode and decode function.
 */
public final class Base64Codec {

    /**
     * The ASCII table's character amount.
     */
    private static final int ASCII_LIMIT = 0x0080;
    private static final int ALPHABET_SIZE = 64;
    private static final int BITS_PER_GROUP = 24;
    private static final int BYTE_BITS = 8;
    private static final int SHIFT_16 = 16;
    private static final int QUARTET_BITS = 4;
    /**
     * Selects bit 7, so a byte ANDed with it is zero only when the byte is non-negative.
     */
    private static final int SIGN_BIT_MASK = -128;
    /**
     * the PAD will used in the Base64 encode and decode algorithm.
     */
    private static char PAD_CHAR = '=';
    /**
     * The table used in the Base64 decode algorithm,
     * its length is ASCII's character amount.
     */
    private static byte[] DECODE_TABLE = new byte[ASCII_LIMIT];
    /**
     * The table used in the Base64 encode algorithm,
     * its length is the Base64 alphabet's amount.
     */
    private static char[] ENCODE_TABLE = new char[ALPHABET_SIZE];

    // init the DECODE_TABLE
    static {

        int i;
        for (i = 0; i < ASCII_LIMIT; i++) {
            // (byte) 0xFF reads back as -1, the marker isBase64Char tests for. Every character not
            // set below keeps it, including the pad '='.
            DECODE_TABLE[i] = (byte) 0xFF;
        }

        // 'Z' - 'A' = 25
        for (i = 90; i >= 65; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }

        // 'z' - 'a' = 25
        for (i = 122; i >= 97; i--) {
            DECODE_TABLE[i] = (byte) (i - 97 + 26);
        }

        // '9' - '0' = 9
        for (i = 57; i >= 48; i--) {
            DECODE_TABLE[i] = (byte) (i - 48 + 52);
        }

        // With these two, the table maps exactly 64 characters to 0..63, the inverse of
        // ENCODE_TABLE.
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    // init ENCODE_TABLE
    static {

        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    // check the character is Base64 character
    private static boolean isBase64Char(char ch) {
        // The bounds test must come first: a char of 128 or more would index past DECODE_TABLE.
        return ((ch < ASCII_LIMIT) && (DECODE_TABLE[ch] != -1));
    }

    // check the character is pad
    private static boolean isPadChar(char ch) {
        return (ch == PAD_CHAR);
    }

    /**
     * Returns null for null input and an empty string for an empty array. Output length is 4 *
     * ceil(n / 3). For example, 5 bytes give 40 bits, which is one full group plus 16 leftover
     * bits, so 8 characters ending in one '='.
     */
    public static String encode(byte[] binaryData) {

        if (binaryData == null) {
            return null;
        }

        int lengthDataBits = binaryData.length * BYTE_BITS;

        if (lengthDataBits == 0) {
            return "";
        }

        int fewerThan24bits = lengthDataBits % BITS_PER_GROUP;
        int numberTriplets = lengthDataBits / BITS_PER_GROUP;
        char encodedData[];

        if (fewerThan24bits != 0) {
            encodedData = new char[(numberTriplets + 1) * 4];
        } else {
            encodedData = new char[numberTriplets * 4];
        }

        // byte1, byte2 and byte3 blocked from byteArray.
        byte byte1 = 0;
        byte byte2 = 0;
        byte byte3 = 0;
        // 6 bits blocks in the 4 Base64 characters.
        byte val1;
        byte val2;
        byte val3;
        byte val4;
        int encodedIndex = 0;
        int dataIndex = 0;
        // encode
        for (int i = 0; i < numberTriplets; i++) {

            byte1 = binaryData[dataIndex++];
            byte2 = binaryData[dataIndex++];
            byte3 = binaryData[dataIndex++];

            val1 = (byte) ((byte2) & 0x0F);
            val2 = (byte) ((byte1) & 0x03);

            // Java's >> on a negative byte fills the vacated bits with ones, so the XOR clears the
            // two top bits it set. Example: 0x80 (-128) >> 2 is -32, which is 0xE0 as a byte; XOR
            // 0xC0 gives 0x20, the unsigned 0x80 >>> 2.
            if ((byte1 & SIGN_BIT_MASK) == 0) {
                val3 = (byte) (byte1 >> 2);
            } else {
                val3 = (byte) ((byte1 >> 2) ^ 0xC0);
            }

            // Same correction for a 4-bit shift: 0xFF >> 4 stays -1, and XOR 0xF0 leaves 0x0F.
            if ((byte2 & SIGN_BIT_MASK) == 0) {
                val4 = (byte) (byte2 >> 4);
            } else {
                val4 = (byte) ((byte2 >> 4) ^ 0xF0);
            }

            byte byte6;
            if ((byte3 & SIGN_BIT_MASK) == 0) {
                byte6 = (byte) (byte3 >> 6);
            } else {
                byte6 = (byte) ((byte3 >> 6) ^ 0xFC);
            }

            // The four indexes are the 6-bit groups of the 24 bits: the top six of byte1; its low
            // two with the high four of byte2; byte2's low four with byte3's top two; and byte3's
            // low six.
            encodedData[encodedIndex++] = ENCODE_TABLE[val3];
            encodedData[encodedIndex++] = ENCODE_TABLE[val4 | (val2 << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[(val1 << 2) | byte6];
            encodedData[encodedIndex++] = ENCODE_TABLE[byte3 & 0x3F];
        }

        // process the last a few bytes.
        int last = fewerThan24bits / BYTE_BITS;

        // if the last is one byte, the lengthDataBits will be 8 bits.
        if (last == 1) {

            // One leftover byte gives two characters and two pads. val1 << 4 places its low two
            // bits at the top of a 6-bit group, so 0xFF encodes as "/w==".
            byte1 = binaryData[dataIndex++];
            val1 = (byte) (byte1 & 0x03);

            if ((byte1 & SIGN_BIT_MASK) == 0) {
                val2 = (byte) (byte1 >> 2);
            } else {
                val2 = (byte) ((byte1 >> 2) ^ 0xC0);
            }

            encodedData[encodedIndex++] = ENCODE_TABLE[val2];
            encodedData[encodedIndex++] = ENCODE_TABLE[val1 << 4];

            // The chained assignment advances encodedIndex twice, filling both pad slots.
            encodedData[encodedIndex++] =
                    encodedData[encodedIndex++] =
                            PAD_CHAR;

        } else if (last == 2) { // if the last is two bytes, the lengthDataBits will be 16 bits.

            // Two leftover bytes give three characters and one pad. The third character holds
            // byte2's low four bits shifted up by two.
            byte1 = binaryData[dataIndex++];
            byte2 = binaryData[dataIndex++];

            val1 = (byte) (byte2 & 0x0F);
            val2 = (byte) (byte1 & 0x03);

            if ((byte1 & SIGN_BIT_MASK) == 0) {
                val3 = (byte) (byte1 >> 2);
            } else {
                val3 = (byte) ((byte1 >> 2) ^ 0xC0);
            }

            if ((byte2 & SIGN_BIT_MASK) == 0) {
                val4 = (byte) (byte2 >> 4);
            } else {

                val4 = (byte) ((byte2 >> 4) ^ 0xF0);
            }

            encodedData[encodedIndex++] = ENCODE_TABLE[val3];
            encodedData[encodedIndex++] = ENCODE_TABLE[val4 | (val2 << 4)];
            encodedData[encodedIndex++] = ENCODE_TABLE[val1 << 2];
            encodedData[encodedIndex++] = PAD_CHAR;

        }

        return new String(encodedData);
    }

    /**
     * decode the base64 code String,return the decoded
     * byte array, or null if there is an error.
     *
     * @param base64Data the base64 code String to decode
     * @return the decoded byte array, or null if there is an error
     */
    public static byte[] decode(String base64Data) {

        if (base64Data == null) {
            return null;
        }

        // toCharArray returns a new array, so stripping whitespace in place leaves the caller's
        // string untouched.
        char characterArray[] = base64Data.toCharArray();

        // remove white space
        int characterCount = stripWhitespace(characterArray);

        if (characterCount % 4 != 0) {
            // in the decode algorithm, 3 bytes will be decoded to 4 Base64
            // characters.if the characterCount can't be divided by 4 with no
            // remainder,
            // the source data has been damaged.
            return null;
        }

        int decodedDataLength;
        byte decodedData[];

        int numberQuadruple = characterCount / 4;

        // Input that is empty or only whitespace decodes to an empty array, not null.
        if (numberQuadruple == 0) {
            return new byte[0];
        }

        // These 4 byte header are used by the calculation and assignment to
        // the decoded[].
        byte bite6_1 = 0;
        byte bite6_2 = 0;
        byte bite6_3 = 0;
        byte bite6_4 = 0;

        // In the decode algorithm,
        // 4 characters will be decoded to 3 bytes,
        // so multiply by 3 the number of Base64 character divided by 4.
        decodedData = new byte[numberQuadruple * 3];
        // the point to the decoded[].
        int decodedIndex = 0;
        // the points to the data characters in the Base64 char array.
        int characterIndex = 0;
        /*
        * decode numberQuadruple-1 Base64 character quadruple data.
        * because these quadruple may contain pad character '=',
        * so treat the last four Base64 character quadruple specially.
        */
        char Character1;
        char Character2;
        char Character3;
        char Character4;

        // All but the last quadruple must be four alphabet characters. A '=' here fails
        // isBase64Char, so padding is accepted only at the very end.
        for (int i = 0; i < numberQuadruple - 1; i++) {

            // get 6 bits value of 4 Base64 characters which is combined
            // to 3 bytes in decoded[].
            Character1 = characterArray[characterIndex++];
            if (!isBase64Char(Character1)) {
                return null;
            }

            Character2 = characterArray[characterIndex++];
            if (!isBase64Char(Character2)) {
                return null;
            }

            Character3 = characterArray[characterIndex++];
            if (!isBase64Char(Character3)) {
                return null;
            }

            Character4 = characterArray[characterIndex++];
            if (!isBase64Char(Character4)) {
                return null;
            }

            // These values are 0..63, so the shifts below need no sign correction, and each byte
            // cast drops the bits shifted above bit 7.
            bite6_1 = DECODE_TABLE[Character1];
            bite6_2 = DECODE_TABLE[Character2];
            bite6_3 = DECODE_TABLE[Character3];
            bite6_4 = DECODE_TABLE[Character4];

            // decoded the bite6_1,bite6_2,bite6_3 and bite6_4 to 3 bytes data.
            decodedData[decodedIndex++] = (byte) ((bite6_1 << 2) | (bite6_2 >> 4));
            decodedData[decodedIndex++] = (byte) (((bite6_2 & 0x0F) << 4) | ((bite6_3 >> 2) & 0x0F));
            decodedData[decodedIndex++] = (byte) ((bite6_3 << 6) | bite6_4);
        }

        /*
        * special handle the last four Base64 characters.
        */
        // get 6 bits value of 4 Base64 characters which is combined
        // to 3 bytes in decoded[].
        Character1 = characterArray[characterIndex++];
        if (!isBase64Char(Character1)) {
            return null;
        }

        Character2 = characterArray[characterIndex++];
        if (!isBase64Char(Character2)) {
            return null;
        }

        bite6_1 = DECODE_TABLE[Character1];
        bite6_2 = DECODE_TABLE[Character2];

        // Characters 3 and 4 are read unchecked because either may be '='; the branches below
        // accept only the allowed forms.
        Character3 = characterArray[characterIndex++];
        Character4 = characterArray[characterIndex++];

        if (isBase64Char(Character3) && isBase64Char(Character4)) {
            // the data source is *not* pad.
            bite6_3 = DECODE_TABLE[Character3];
            bite6_4 = DECODE_TABLE[Character4];
        } else if (isPadChar(Character3) && isPadChar(Character4)) {

            // With "xx==" only 8 of the 12 bits carry data, so the low four bits of the second
            // value must be zero. Example: "/w==" gives 63 and 48; 48 & 0x0F is 0, and the byte is
            // 252 | 3 = 255.
            if ((bite6_2 & 0x0F) != 0) {
                // If the lengthDataBit mod 8 don't equals zero,
                // them the source data is damaged.
                return null;
            }

            // new the decodedData[]
            decodedDataLength = (numberQuadruple - 1) * 3 + 1;
            // decodedIndex already equals (numberQuadruple - 1) * 3, the length copied, so the
            // final byte lands right after the copy.
            byte decodeDataReset[] = new byte[decodedDataLength];
            // copy the decoded data to the *new* decodedData[]
            System.arraycopy(decodedData, 0, decodeDataReset, 0,
                    (numberQuadruple - 1) * 3);
            // point to the decodeDataReset
            decodedData = decodeDataReset;

            // decoded bite6_1 and bite6_2 to a byte.
            decodedData[decodedIndex++] = (byte) ((bite6_1 << 2) | (bite6_2 >> 4));

            return decodedData;

        } else if (isBase64Char(Character3) && isPadChar(Character4)) {

            // With "xxx=" 16 of the 18 bits carry data, so the low two bits of the third value
            // must be zero.
            bite6_3 = DECODE_TABLE[Character3];
            if ((bite6_3 & 0x03) != 0) {
                // If the lengthDataBit mod 8 don't equals zero,
                // them the source data is damaged.
                return null;
            }

            // new the decodedData[]
            decodedDataLength = (numberQuadruple - 1) * 3 + 2;
            byte decodeDataReset[] = new byte[decodedDataLength];
            // copy the decoded data to the *new* decodedData[]
            System.arraycopy(decodedData, 0, decodeDataReset, 0,
                    (numberQuadruple - 1) * 3);
            // point to the decodeDataReset
            decodedData = decodeDataReset;

            // decoded bite6_1, bite6_2 and bite6_3 to two bytes data.
            decodedData[decodedIndex++] = (byte) ((bite6_1 << 2) | (bite6_2 >> 4));
            decodedData[decodedIndex++] = (byte) (((bite6_2 & 0x0F) << 4) | ((bite6_3 >> 2) & 0x0F));

            return decodedData;

        } else {

            // Any other mix, such as '=' followed by a data character, is rejected.
            return null;

        }

        // decode and assign the value to the decodedData[]
        decodedData[decodedIndex++] = (byte) ((bite6_1 << 2) | (bite6_2 >> 4));
        decodedData[decodedIndex++] = (byte) (((bite6_2 & 0x0F) << 4) | ((bite6_3 >> 2) & 0x0F));
        decodedData[decodedIndex++] = (byte) ((bite6_3 << 6) | bite6_4);

        return decodedData;
    }

    /**
     * Moves non-whitespace characters to the front of the array in place and returns their count.
     * Slots past the count keep stale characters, and the caller reads only up to the count.
     */
    private static int stripWhitespace(char characters[]) {

        if (characters == null) {
            return 0;
        }

        int putIndex = 0;

        for (char character : characters) {
            if (!isWhitespace(character)) {
                characters[putIndex++] = character;
            }
        }

        return putIndex;
    }

    /**
     * Only space, CR, LF and tab are skipped; every other character reaches the alphabet checks.
     */
    private static boolean isWhitespace(char chr) {
        return (chr == 32 || chr == '\r' || chr == '\n' || chr == '\t');
    }

}
