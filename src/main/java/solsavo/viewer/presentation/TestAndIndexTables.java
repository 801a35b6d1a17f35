package solsavo.viewer.presentation;

class TestAndIndexTables {

	public static double[] defaultWeights = new double[100];

	static
	{
		defaultWeights[0] = 0.1;
		defaultWeights[1] = 0.5;
		defaultWeights[2] = 0.5;
		defaultWeights[3] = 0.5;
		defaultWeights[4] = 0.5;
		defaultWeights[5] = 0.5;
	}

	public static String nameLabel = fromKeyedChars(toKeyedChars(""));

	public static TestAndIndex[] firstTests =
	{
		new TestAndIndex((String)null, 0),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 1),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 2),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 3),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 4),
	};

	public static TestAndIndex[] secondTests =
	{
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 5),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 6),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 7),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 8),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 9),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 10),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 28),
	};

	public static TestAndIndex[] thirdTests =
	{
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 11),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 12),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 13),
	};

	public static TestAndIndex[] fourthTests =
	{
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 14),
	};

	public static TestAndIndex[] fifthTests =
	{
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 15),
		new TestAndIndex("", TestType.EQ, 16),
	};

	public static TestAndIndex[] sixthTests =
	{
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 17),
		new TestAndIndex("", TestType.EQ, 18),
	};

	public static TestAndIndex[] seventhTests =
	{
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), Integer.MAX_VALUE),
	};

	public static TestAndIndex[] eighthTests =
	{
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 19),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 20),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 21),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 22),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 23),
	};

	public static TestAndIndex[] ninthTests =
	{
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 24),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 25),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 26),
		new TestAndIndex(fromKeyedChars(toKeyedChars("")), 27),
	};


	public static double[] alternateWeights = new double[100];

	static
	{
		alternateWeights[0] = 0.25;
		alternateWeights[1] = 0.25;
		alternateWeights[2] = 0.25;

		alternateWeights[3] = 0.2;
		alternateWeights[4] = 0.2;

		alternateWeights[5] = 0.5;
		alternateWeights[6] = 0.5;
		alternateWeights[7] = 0.5;
		alternateWeights[8] = 0.5;
		alternateWeights[9] = 0.5;
		alternateWeights[10] = 0.5;
		alternateWeights[11] = 0.5;
		alternateWeights[12] = 0.5;
		alternateWeights[13] = 0.5;
		alternateWeights[14] = 0.5;
		alternateWeights[15] = 0.5;
		alternateWeights[16] = 0.5;

		alternateWeights[17] = 0.5;
		alternateWeights[18] = 0.5;

		alternateWeights[19] = 0.5;
		alternateWeights[20] = 0.5;
		alternateWeights[21] = 0.5;
		alternateWeights[22] = 0.5;
		alternateWeights[23] = 0.5;

		alternateWeights[24] = 0.5;
		alternateWeights[25] = 0.5;
		alternateWeights[26] = 0.5;
		alternateWeights[27] = 0.5;

		alternateWeights[28] = -1000;
	}


	static private char[] toKeyedChars(String keyedString)
	{
		char[] keyedChars = keyedString.toCharArray();
		if (keyedChars.length < 2)
		{
			keyedChars[0] ^= 100;
		}

		return keyedChars;
	}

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
