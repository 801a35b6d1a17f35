package unnamed;

class ContextEventHandler implements FindReplaceHandler {

	ContextEventHandler(ContextOwner contextowner) {
		contextOwner = contextowner;
	}

	public void onEvent(Command command, String s) {
		if (s.equals(strings[7])) {
			MainFrame.showTopic(strings[0], contextOwner);
			return;
		}
		if (s.equals(strings[5])) {
			char ac[] = command.getScope().toCharArray();
			contextOwner.editor.setReplaceText(ac, ac.length);
			return;
		}
		if (s.equals(strings[3])) {
			contextOwner.editor.clearSelection();
			return;
		}
		String searchText = command.getExpression();
		if (searchText.length() == 0) {
			PromptDialog.showError(contextOwner, strings[9]);
			return;
		}
		int i = 0;
		SearchMode searchmode = command.getScopeType();
		StepAction foldmode = command.getStep();
		if (foldmode == StepAction.SKIP) {
			i += 32;
		} else if (foldmode == StepAction.UNFOLD) {
			i += 16;
		}
		i += command.isCheckBoxSelected() ? 0 : 8;
		FileChooserPanel filetype = command.getType();
		if (filetype == FileChooserPanel.REG_EXPR) {
			i += 64;
		}
		char texts[][] = contextOwner.searchTexts(searchText, searchmode, filetype);
		int lengths[] = new int[texts.length];
		for (int j = 0; j < texts.length; j++) {
			lengths[j] = texts[j].length;
		}
		if (s.equals(strings[10])) {
			contextOwner.editor.findNext(texts, lengths, searchmode, i);
		} else if (s.equals(strings[2])) {
			contextOwner.editor.findNext(texts, lengths, searchmode, i + 1);
		} else if (s.startsWith(strings[5])) {
			char replacement[] = command.getScope().toCharArray();
			if (s.equals(strings[4])) {
				contextOwner.editor.replaceNext(texts, lengths, replacement, replacement.length, searchmode, i);
			} else if (s.equals(strings[11])) {
				if (!contextOwner.editor.replaceAll(texts, lengths, replacement, replacement.length, searchmode, i)) {
					PromptDialog.showError(contextOwner, strings[1]);
				}
			} else if (s.equals(strings[6])) {
				contextOwner.editor.setReplaceText(replacement, replacement.length);
				contextOwner.editor.findNext(texts, lengths, searchmode, i);
			}
		} else if (s.equals(strings[8])) {
			contextOwner.editor.findAll(texts, lengths, searchmode, i);
		}
	}

	public boolean isReady() {
		return contextOwner.editor.canSearch();
	}

	private static char[] toChars(String s) {
		char ac[] = s.toCharArray();
		if (ac.length == 1) {
			ac[0] = (char) (ac[0] ^ 0x27);
		}
		return ac;
	}

	private static String decrypt(char ac[]) {
		int j = ac.length;
		int i = 0;
		int k = j;
		char ac1[] = ac;
		do {
			if (k <= i) {
				break;
			}
			char ac2[] = ac1;
			int i1 = i;
			switch (i % 5) {
			case 0: // '\0'
				j = 100;
				break;

			case 1: // '\001'
				j = 43;
				break;

			case 2: // '\002'
				j = 85;
				break;

			case 3: // '\003'
				j = 104;
				break;

			default:
				j = 39;
				break;
			}
			ac2[i1] = (char) (ac2[i1] ^ j);
			i++;
		} while (true);
		return (new String(ac1)).intern();
	}

	final ContextOwner contextOwner;
	private static String strings[] = {
			decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")),
			decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")),
			decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")) };

}
