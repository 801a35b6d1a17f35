/*
 * Static lookup tables, built when the class loads. They group TestAndIndex entries by role:
 * wrappers, single links, tree wrappers, left, right, parent, next and previous. Each entry pairs
 * a name with an integer. Most names come from passing a literal through toKeyedChars and then
 * fromKeyedChars. Apart from parentNames, the integers cover 0 to 28, and matchWeights sets a
 * value for each of those 29 slots.
 */
package solsavo.viewer.presentation;

class TestAndIndexTables {

	/**
	 * Only slots 0 to 5 are set; the other 94 stay 0.0.
	 */
	public static double[] weights = new double[100];

	static
	{
		weights[0] = 0.1;
		weights[1] = 0.5;
		weights[2] = 0.5;
		weights[3] = 0.5;
		weights[4] = 0.5;
		weights[5] = 0.5;
	}

	public static String accessorPrefix = fromKeyedChars(toKeyedChars(""));

	/**
	 * Entry 0 has a null name instead of a transformed one.
	 */
	public static TestAndIndex[] wrapperNames =
	{
		new TestAndIndex((String)null, 0),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 1),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 2),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 3),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 4),
	};

	public static TestAndIndex[] singleLinkNames =
	{
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 5),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 6),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 7),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 8),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 9),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 10),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 28),
	};

	public static TestAndIndex[] treeWrapperNames =
	{
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 11),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 12),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 13),
	};

	public static TestAndIndex[] singleListWrapperNames =
	{
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 14),
	};

	/**
	 * The second entry is built from a literal with TestType.EQ, so its name skips the key
	 * transform.
	 */
	public static TestAndIndex[] leftNames =
	{
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 15),
		new TestAndIndex("", TestType.EQ, 16),
	};

	public static TestAndIndex[] rightNames =
	{
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 17),
		new TestAndIndex("", TestType.EQ, 18),
	};

	/**
	 * Integer.MAX_VALUE lies outside both 100-slot weight arrays, unlike every other integer in
	 * these tables.
	 */
	public static TestAndIndex[] parentNames =
	{
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), Integer.MAX_VALUE),
	};

	public static TestAndIndex[] nextNames =
	{
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 19),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 20),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 21),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 22),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 23),
	};

	public static TestAndIndex[] previousNames =
	{
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 24),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 25),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 26),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 27),
	};


	public static double[] matchWeights = new double[100];

	static
	{
		matchWeights[0] = 0.25;
		matchWeights[1] = 0.25;
		matchWeights[2] = 0.25;

		matchWeights[3] = 0.2;
		matchWeights[4] = 0.2;

		matchWeights[5] = 0.5;
		matchWeights[6] = 0.5;
		matchWeights[7] = 0.5;
		matchWeights[8] = 0.5;
		matchWeights[9] = 0.5;
		matchWeights[10] = 0.5;
		matchWeights[11] = 0.5;
		matchWeights[12] = 0.5;
		matchWeights[13] = 0.5;
		matchWeights[14] = 0.5;
		matchWeights[15] = 0.5;
		matchWeights[16] = 0.5;

		matchWeights[17] = 0.5;
		matchWeights[18] = 0.5;

		matchWeights[19] = 0.5;
		matchWeights[20] = 0.5;
		matchWeights[21] = 0.5;
		matchWeights[22] = 0.5;
		matchWeights[23] = 0.5;

		matchWeights[24] = 0.5;
		matchWeights[25] = 0.5;
		matchWeights[26] = 0.5;
		matchWeights[27] = 0.5;

		// Slot 28 is the only negative weight. Index 28 appears only as the last singleLinkNames
		// entry.
		matchWeights[28] = -1000;
	}


	/**
	 * Only one-character strings get this extra XOR with 100. Combined with the position-0 key of
	 * 125 in fromKeyedChars, that char ends up XORed with 25 overall.
	 */
	static private char[] toKeyedChars(String keyedString)
	{
		char[] keyedChars = keyedString.toCharArray();
		if (keyedChars.length == 1)
		{
			keyedChars[0] ^= 100;
		}

		return keyedChars;
	}

	/**
	 * Changes the passed array in place, XORing each char with a key picked by its position modulo
	 * 5. For example, position 7 gives 7 % 5 = 2, so the key is 97. Interning makes equal results
	 * share one String instance.
	 */
	static private String fromKeyedChars(char[] keyedChars)
	{
		for (int n=0; n < keyedChars.length; n++)
		{
			keyedChars[n] ^= (n % 5 == 0) ? 125 :
								(n % 5 == 1) ? 20 :
									(n % 5 == 2) ? 97 :
										(n % 5 == 3) ? 55 : 100;
		}

		return (new String(keyedChars)).intern();
	}
}
