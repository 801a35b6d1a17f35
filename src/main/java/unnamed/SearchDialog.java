/*
 * Dialog for trying a regular expression on sample text: the constructor lays out a caption, three
 * labelled text areas (pattern, text and a read-only result) and three buttons in a GridBagLayout,
 * each button wired to a SearchDialogButtonListener. runMatch compiles the pattern, then either
 * tests a whole-text match or lists every match, formatting capture groups through appendGroups.
 * Every label, title and message comes from the static strings table, which decodeString fills
 * when the class loads.
 */
package unnamed;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

import solsavo.tool.SolsaVoDialog;

public final class SearchDialog extends SolsaVoDialog
{
	private JTextArea patternInput;
	private JTextArea textInput;
	JTextArea resultArea;

	private static String[] strings = {
		decodeString(xorChars("")),//0
		decodeString(xorChars("")),//1
		decodeString(xorChars("")),//2
		decodeString(xorChars("")),//3
		decodeString(xorChars("")),//4
		decodeString(xorChars("")),//5
		decodeString(xorChars("")),//6
		decodeString(xorChars("")),//7
		decodeString(xorChars("")),//8
		decodeString(xorChars("")),//9
		decodeString(xorChars("")),//10
		decodeString(xorChars("")),//11
		decodeString(xorChars("")),//12
		decodeString(xorChars("")),//13
		decodeString(xorChars("")),//14
		decodeString(xorChars("")),//15
		decodeString(xorChars("")),//16
		decodeString(xorChars("")),//17
	};

	public SearchDialog(JFrame owner)
	{
		super(owner);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// The title is strings[10] alone when no prefix resolves, otherwise the prefix followed by
		// strings[12].
		String prefix = Prefixes.resolve(null);
		if(prefix == null)
			setTitle(strings[10]);
		else
			setTitle(prefix + strings[12]);

		patternInput = new CommentArea(4, 40);
		textInput = new CommentArea(4, 40);
		resultArea = new CommentArea(4, 40);
		resultArea.setEditable(false);

		String[] fieldNames = new String[] {strings[14],
			strings[9],
			strings[15]};
		JTextArea[] textFields = new JTextArea[] {patternInput,
			textInput, resultArea};

		Container contentPane = this.getContentPane();
		// initialize the layout
		GridBagLayout layout = new GridBagLayout();
		contentPane.setLayout(layout);
		GridBagConstraints gbc = new GridBagConstraints();
		// This one Insets object is shared by every constraint, so the loop below mutates and
		// restores its top and bottom values.
		gbc.insets = new Insets(5, 5, 5, 5);

		// add caption label
		gbc.gridwidth = GridBagConstraints.REMAINDER;//last in line definition
		// REMAINDER puts each caption, label and scroll pane on its own row, and weightx 1
		// stretches them to the dialog's width.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;

		JLabel label = new JLabel(strings[16]);
		layout.setConstraints(label, gbc);
		contentPane.add(label);

		// add input controls
		// the JTextArea and their label
		for(int i=0;i<fieldNames.length;i++)
		{
			// Labels get almost no extra height while the scroll pane gets weighty 1, so resizing
			// grows the text areas; a zero bottom inset keeps each label next to its area.
			gbc.weighty = 0.0001;
			gbc.insets.bottom = 0;

			label = new JLabel(fieldNames[i]);
			layout.setConstraints(label, gbc);
			contentPane.add(label);

			gbc.insets.bottom = 5;
			gbc.insets.top = 0;
			gbc.weighty = 1;

			JScrollPane scrollPane = new JScrollPane(textFields[i]);
			scrollPane.setBorder(LineBorder.createBlackLineBorder());

			layout.setConstraints(scrollPane, gbc);
			contentPane.add(scrollPane);
			// Restores the top inset so the next label is spaced from the area above it.
			gbc.insets.top = 5;
		}// for

		String[] buttonNames = new String[]{strings[17],
			strings[11],
			strings[13]};
		JButton defaultButton = null;

		//  reset the layout
		gbc.weighty = 0.0001;
		gbc.weightx = 0.0001;
		// Buttons keep their natural size and share one row; only the last one takes REMAINDER to
		// end that row.
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.NONE;

		//  the buttons
		for(int i=0;i<buttonNames.length;i++)
		{
			if(i == (buttonNames.length-1))
				gbc.gridwidth = GridBagConstraints.REMAINDER;

			JButton button = new JButton(buttonNames[i]);
			if(i == 0)
				defaultButton = button;
			layout.setConstraints(button, gbc);
			contentPane.add(button);
			// Each button gets its own listener that refers back to this dialog.
			button.addActionListener(new SearchDialogButtonListener(this));
		}

		this.getRootPane().setDefaultButton(defaultButton);//set default button
		pack();
		setLocationRelativeTo(owner);
	}

	//**************************
	//    matching
	//**************************

	private static String appendGroups(MatchResult mr)
	{
		StringBuilder sb = new StringBuilder();
		// Group 0, the whole match, is skipped: with count 2 the loop adds entries for groups 1
		// and 2, and with no groups only strings[8] is added.
		int count = mr.groupCount();
		if(count == 0)
			sb.append(strings[8]);
		for(int i=1;i<count+1;i++)
			sb.append(strings[7] + i + strings[6] + mr.group(i) + strings[5]);
		return sb.toString();
	}

	// full selects a whole-text match, otherwise all matches are listed
	String runMatch(boolean full)
	{
		String t = null;
		StringBuilder hm = new StringBuilder();

		String p = patternInput.getText();
		Pattern pattern;
		try
		{
			pattern = Pattern.compile(p);
		}
		catch(PatternSyntaxException pse)
		{
			// An invalid pattern returns the message at once, before the text is read.
			return strings[3] + pse.getMessage();
		}

		String text = textInput.getText();
		if(text.length() == 0)
		{
			hm.append(strings[0]);
		}
		else
		{
			//if it is a full match
			if(full)
			{
				try
				{
					Matcher m = pattern.matcher(text);
					// matches() succeeds only if the pattern covers the entire text, unlike find()
					// below.
					if(m.matches())
					{
						MatchResult mr = m.toMatchResult();
						hm.append(appendGroups(mr));
					}
					else
					{
						hm.append(strings[2]);
					}
				}
				catch(StackOverflowError soe)
				{
					// Deeply recursive patterns on long text can overflow the stack inside
					// java.util.regex; that is reported as text instead of propagating.
					hm.append(strings[1]);
				}
			}
			else
			{
				try
				{
					Matcher m = pattern.matcher(text);
					int count = 0;
					while(m.find())
					{
						// Matches are numbered from 1, and each is followed by its group lines.
						hm.append(strings[4]+
							(count+1)+"\n");
						MatchResult mr = m.toMatchResult();
						hm.append(appendGroups(mr)+"\n");
						count++;
					}

					// No match at all yields the same message as a failed full match.
					if(count == 0)
						hm.append(strings[2]);
				}
				catch(StackOverflowError soe)
				{
					hm.append(strings[1]);
				}
			}
		}

		t = hm.toString();
		return t;
	}

	private static char[] xorChars(String value)
	{
		char[] chars = value.toCharArray();
		// Only a one-character string is transformed here; any other string comes back as its
		// unchanged characters.
		if(chars.length == 1)
			chars[0] = (char)(115 ^ chars[0]);
		return chars;
	}

	private static String decodeString(char[] input)
	{
		for(int i=0, n=input.length; i<n; i++)
		{
			char c = input[i];
			// The XOR key cycles with period five, so for example index 7 uses the same key as
			// index 2.
			switch(i % 5)
			{
				case 0:
					c = (char)(69 ^ c);
					break;
				case 1:
					c = (char)(52 ^ c);
					break;
				case 2:
					c = (char)(63 ^ c);
					break;
				case 3:
					c = (char)(102 ^ c);
					break;
				default:
					c = (char)(115 ^ c);
					break;
			}

			input[i] = c;
		}

		// Interning returns the canonical String instance for the decoded text.
		return (new String(input)).intern();
	}
}
