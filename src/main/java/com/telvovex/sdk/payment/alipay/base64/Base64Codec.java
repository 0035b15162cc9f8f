/*
 * Converts between byte arrays and standard Base64 text with '=' padding, using alphabet tables
 * filled once in the static initializer. encode walks the input in 3-byte groups, writing four
 * table characters per group, then pads a one- or two-byte tail. decode first squeezes out spaces,
 * tabs, CR and LF, decodes every 4-character group but the last strictly, and handles the last
 * group on its own so it may end in one or two '=' signs. decode reports a bad length, a bad
 * character or nonzero leftover bits by returning null, and null input gives null in both
 * directions.
 */
package com.telvovex.sdk.payment.alipay.base64;

public final class Base64Codec
{
	private static char padding = '=';
	/**
	 * Indexed by character code; slots outside the alphabet stay -1, so a lookup also serves as a
	 * validity test, and '=' reads as invalid.
	 */
	private static byte[] decodeTable = new byte[128];
	private static char[] encodeTable = new char[64];

    static 
    {
        for (int i = 0; i < 128; i++)
            decodeTable[i] = (byte) - 1;

        for (int i = 'Z'; i >= 'A'; i--)
            decodeTable[i] = (byte) (i - 'A');

        for (int i = 'z'; i >= 'a'; i--)
            decodeTable[i] = (byte) (i - 'a' + 26);

        for (int i = '9'; i >= '0'; i--)
            decodeTable[i] = (byte) (i - '0' + 52);

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;

        int i = 0;
        int j = 0;
        for (i = 0; i <= 25; i++)
        {
            encodeTable[i] = (char) ('A' + i);
        }

        for (i = 26, j = 0; i <= 51; i++, j++)
        {
            encodeTable[i] = (char) ('a' + j);
        }

        for (i = 52, j = 0; i <= 61; i++, j++)
        {
            encodeTable[i] = (char) ('0' + j);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

	/**
	 * The c < 128 check comes first so characters beyond the table are rejected without indexing
	 * past its end.
	 */
	private static boolean isBase64Char(char c)
	{
		return c < 128 && decodeTable[c] != -1;
	}

	private static boolean isPadding(char c)
	{
		return c == padding;
	}

	public static String encode(byte[] data)
	{
		if (data == null)
		{
			return null;
		}

		// chars first counts complete 3-byte groups, then gains one for a partial group and is
		// multiplied by four; for 4 bytes: 32 bits, 1 full group, plus 1, times 4 gives 8 output
		// characters.
		int totalBits = data.length * Byte.SIZE;// data.length << 3
		int chars = totalBits / (Byte.SIZE * 3);

		if (totalBits == 0)
		{
			return "";
		}

		if ((totalBits % 24) != 0)
		{
			chars++;
		}
		chars = chars << 2;

		char[] output = new char[chars];

		int i = 0;
		int j = 0;

		// After the loop, i is the number of full groups and j the next input index, which the
		// tail branches below reuse to place their output.
		for (i = j = 0; i < totalBits / (Byte.SIZE * 3); i++)
		{
			byte b1 = data[j++];
			byte b2 = data[j++];
			byte b3 = data[j++];

			byte b2Bit04 = (byte) (b2 & 0x0F);
			byte b1Bit01 = (byte) (b1 & 0x03);

			// Shifting a negative byte sign-extends, so the XOR clears the copied-in high bits:
			// 0x80 >> 2 gives 0xFFFFFFE0, and XOR 0xC0 leaves 0x20 in the low byte, index 32.
			byte b1Toushort8 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xC0);

			byte b2Top16 = ((b2 & 0x80) == 0) ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xF0);
			byte b3Top24 = ((b3 & 0x80) == 0) ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 0xFC);

			output[i * 4] = encodeTable[b1Toushort8];
			output[1 + i * 4] = encodeTable[b2Top16 | (b1Bit01 << 4)];
			output[2 + i * 4] = encodeTable[b3Top24 | (b2Bit04 << 2)];
			output[3 + i * 4] = encodeTable[(b3 & 0x3F)];
		}

		// One leftover byte gives two characters and two pads: 0x4D gives 'T' (0x4D >> 2 = 19) and
		// 'Q' (low bits 01 << 4 = 16), so TQ==.
		if (totalBits % 24 == 8)
		{
			byte b1 = data[j++];
			byte b1Bit01 = (byte) (b1 & 0x03);
			byte b1Toushort8 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xC0);
			output[i * 4] = encodeTable[b1Toushort8];
			output[1 + i * 4] = encodeTable[b1Bit01 << 4];
			output[2 + i * 4] = padding;
			output[3 + i * 4] = padding;
		}
		else if (totalBits % 24 == 16)
		{

			// Two leftover bytes give three characters and one pad; the third character holds the
			// second byte's low 4 bits shifted up by two.
			byte b1 = data[j++];
			byte b2 = data[j++];
			byte b2Bit04 = (byte) (b2 & 0x0F);

			byte b1Bit01 = (byte) (b1 & 0x03);

			byte b1Toushort8 = ((b1 & 0x80) == 0) ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xC0);

			byte b2Top16 = ((b2 & 0x80) == 0) ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xF0);

			output[i * 4] = encodeTable[b1Toushort8];
			output[1 + i * 4] = encodeTable[b2Top16 | (b1Bit01 << 4)];
			output[2 + i * 4] = encodeTable[b2Bit04 << 2];
			output[3 + i * 4] = padding;
		}

		return new String(output);
	}

	public static byte[] decode(String data)
	{
		char[] encodeData = null;
		if (data == null)
		{
			return null;
		}
		else
		{
			encodeData = data.toCharArray();
		}

		int numberQuadruple = 0;
		int len = 0;
		if (encodeData == null)
		{
			len = 0;
		}
		else
		{
			len = encodeData.length;
		}
		/* Step 1: Remove whitespace */
		for (int i = 0; i < len; i++)
		{
			if (encodeData[i] == ' ' || encodeData[i] == '\r' || encodeData[i] == '\n' || encodeData[i] == '\t')
			{
				continue;
			}
			else
			{
				// Kept characters are packed to the front of the same array, so numberQuadruple
				// counts them here and becomes the group count below.
				encodeData[numberQuadruple++] = encodeData[i];
			}
		}

		// The length after stripping must be a multiple of 4; input that is empty or only
		// whitespace yields an empty array.
		if (numberQuadruple % 4 != 0)
		{
			return null;
		}

		numberQuadruple = numberQuadruple / 4;

		if (numberQuadruple == 0)
		{
			return new byte[0];
		}

		byte decodedData[] = null;

		int i = 0;// quadruple index
		int j = 0; // encodeData index

		char c1, c2, c3, c4;
		byte b1, b2, b3, b4;

		// Sized for full groups only; the padded endings copy into a shorter array.
		decodedData = new byte[(numberQuadruple) * 3];

		/* Step 2 : decode */

		for (i = 0, j = 0; i < numberQuadruple - 1; i++)
		{
			c1 = encodeData[j++];
			c2 = encodeData[j++];
			c3 = encodeData[j++];
			c4 = encodeData[j++];

			// Every group but the last must hold four alphabet characters, so '=' here is
			// rejected.
			if (!isBase64Char(c1) || !isBase64Char(c2) || !isBase64Char(c3) || !isBase64Char(c4))
			{
				return null;// if data contain is not base64 code
			}
			else
			{
				b1 = decodeTable[c1];
				b2 = decodeTable[c2];
				b3 = decodeTable[c3];
				b4 = decodeTable[c4];
				decodedData[i * 3] = (byte) ((b1 << 2) | (b2 >> 4));
				decodedData[i * 3 + 1] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));
				decodedData[i * 3 + 2] = (byte) ((b3 << 6) | b4);
			}
		}

		c1 = encodeData[j++];
		c2 = encodeData[j++];
		if (!isBase64Char(c1) || !isBase64Char(c2))
		{
			return null;
		}

		c3 = encodeData[j++];
		c4 = encodeData[j++];
		b1 = decodeTable[c1];
		b2 = decodeTable[c2];

		// The last group must be unpadded, end in ==, or end in a single =; any other mix returns
		// null.
		if (isBase64Char(c3) && isBase64Char(c4))
		{
			b3 = decodeTable[c3];
			b4 = decodeTable[c4];
			decodedData[i * 3] = (byte) ((b1 << 2) | (b2 >> 4));
			decodedData[i * 3 + 1] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));
			decodedData[i * 3 + 2] = (byte) ((b3 << 6) | b4);

			return decodedData;
		}
		else if (isPadding(c3) && isPadding(c4))
		{
			// With ==, only the top 2 bits of the second value are data, so its low 4 bits must be
			// zero: QQ== gives 16 and 16, passes, and decodes to (16 << 2) | (16 >> 4) = 65.
			if ((b2 & 0x0f) != 0)
			{
				return null;
			}

			byte[] decodedArray = new byte[i * 3 + 1];
			System.arraycopy(decodedData, 0, decodedArray, 0, i * 3);
			decodedArray[i * 3] = (byte) (b1 << 2 | b2 >> 4);

			return decodedArray;
		}
		else if (!isPadding(c3) && isPadding(c4))
		{
			b3 = decodeTable[c3];
			if ((b3 & 0x03) != 0)// must be '00'
			{
				return null;
			}

			// A single = leaves two bytes; the third value gives only its upper 4 bits, so its low
			// 2 bits must be zero.
			byte[] decodedArray = new byte[i * 3 + 2];
			System.arraycopy(decodedData, 0, decodedArray, 0, i * 3);
			decodedArray[i * 3] = (byte) ((b1 << 2) | (b2 >> 4));
			decodedArray[i * 3 + 1] = (byte) (((b2 & 0x0f) << 4) | ((b3 >> 2) & 0x0f));

			return decodedArray;
		}
		else
		{
			return null;
		}
	}
}
