/*
 * A non-modal Swing dialog lists the constructors or methods in a caller-supplied list and lets
 * the user narrow them by version, target version, visibility and declaring name, then sort them.
 * Selecting an entry makes showDetails build input fields for its type arguments and parameters,
 * with suggestions pulled from the ListingHost. invokeSelected gathers those inputs, and for some
 * entry points it first asks whether to restart a session. It then hands the choice to
 * ListingHost.addEntry together with a callback. deliverResult funnels the outcome into onDone,
 * which clears the running flag and either closes, stays open when pinned, or shows an error.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import solsavo.tool.SolsaVoDialog;

public class MemberPickerDialog
{
	/**
	 * Shared by every dialog instance; the first three only serve as sort options, while
	 * nameComparator is also the fallback sort and orders the filter entries.
	 */
	private static Comparator ownerComparator = new ListItemComparator();
	private static Comparator declarationComparator = new DeclarationOrderComparator();
	private static Comparator signatureComparator = new ItemOrderComparator();
	private static Comparator nameComparator = new MemberNameComparator();

	/**
	 * Position in sortOptions chosen earlier; a negative value makes buildUi fall back to
	 * defaultSort.
	 */
	static int sortIndex = -1;

	private static NamedComparator defaultSort = new NamedComparator(xorDecode(xorChars("")), nameComparator);
	
	/**
	 * The order here fixes the indices of sortBox, so sortIndex refers to positions in this array.
	 */
	private static NamedComparator[] sortOptions = new NamedComparator[] {
		defaultSort,
		new NamedComparator(xorDecode(xorChars("")), declarationComparator),
		new NamedComparator(xorDecode(xorChars("")), signatureComparator),
		new NamedComparator(xorDecode(xorChars("")), ownerComparator)
	};

	/**
	 * Starting state of skipWorkbenchBox whenever showDetails adds that box.
	 */
	static boolean rememberChoice;

	static StringCallback defaultCallback = new MessageSink();

	JList memberList;

	/**
	 * Passed to memberSource.addEntry so the outcome can come back to this dialog.
	 */
	private StringCallback callback = new MemberPickerResultForwarder(this);

	/**
	 * Sorted in place by buildUi, so the caller's list is reordered too.
	 */
	private List members;
	/**
	 * Its selected VersionItem drives the isParameterOptional checks in refreshList for every
	 * kind; it is created for constructors as well, even though it is only laid out for other
	 * kinds.
	 */
	JComboBox versionBox;

	/**
	 * These controls exist only when kind is not CONSTRUCTOR, apart from onlyCallableBox, which
	 * exists only for constructors whose list has a flagged item; code that reads them checks for
	 * null or for the kind first.
	 */
	private JCheckBox hideOverriddenBox;
	private JCheckBox hideFilteredBox;
	private JCheckBox onlyCallableBox;
	private JComboBox targetVersionBox;
	JComboBox sortBox;
	private JComboBox filterBox;

	private ListingHost memberSource;

	private GBLPanel detailPanel;
	/**
	 * Rebuilt by showDetails for each selected item and sized to its parameter count; null when
	 * nothing is selected, which makes invokeSelected do nothing.
	 */
	private EditableComboBoxText[] argumentBoxes;
	/**
	 * Null when the selected item has no type parameters.
	 */
	private EditableComboBoxText[] typeArgumentFields;
	/**
	 * When pressed, a successful result leaves the dialog open instead of disposing it.
	 */
	private JToggleButton pinButton;
	private JCheckBox exportBox;
	private JCheckBox nonVirtualBox;
	private JCheckBox skipWorkbenchBox;

	/**
	 * Created only for constructors; its text becomes the initialName given to addEntry.
	 */
	private JTextField argumentField;

	JDialog dialog;

	private ActionListener actionListener = new MemberPickerActionListener(this);

	private String defaultName;

	private JButton copyButton;
	private JButton okButton;

	private String title;

	private MemberKind kind;

	/**
	 * Result of descriptorOf for the selected item; non-null enables the copy button.
	 */
	String signature;

	private Object context;
	
	/**
	 * True only while showDetails resizes the dialog around the detail panel.
	 */
	boolean updating;

	/**
	 * True from the call to addEntry until onDone runs; it keeps the OK button disabled so a
	 * second request can't start meanwhile.
	 */
	private boolean running;

	/**
	 * Stores the inputs, creates the dialog, builds the UI, then packs it, places it relative to
	 * parent and shows it, so the caller only constructs it.
	 */
	public MemberPickerDialog(Component parent, List members, MemberKind kind, ListingHost memberSource, Object context, String defaultName, String title, VersionItem[] targetVersions,
			int selectedTargetVersion, VersionItem[] versions, int selectedVersion, ViewModel viewModel)
	{
		this.kind = kind;
		this.members = members;
		this.memberSource = memberSource;
		this.context = context;
		this.defaultName = defaultName;
		this.title = title;

		dialog = SolsaVoDialog.createDialog(parent, false);

		buildUi(targetVersions, selectedTargetVersion, versions, selectedVersion, viewModel);
		dialog.pack();
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}

	/**
	 * Builds the text the copy button works from. It returns null when the item has no doc link or
	 * an empty signature name. Names with one of two prefixes become a source path: the source
	 * root, then the name with dots turned into slashes, then a separator and the owner normalized
	 * against that root, so p.q.R yields root + "p/q/R" + separator + owner. Any other name is
	 * resolved against the selected project, falling back to the secondary session's project when
	 * none is selected.
	 */
	private static String descriptorOf(ListItem item)
	{
		String owner = item.toDocLink();

		if (owner == null)
			return null;

		String name = item.getSignatureName();

		if (name.equals(""))
			return null;

		if (name.startsWith(labels[2]) ||
			name.startsWith(labels[1]))
		{
			String prefix = MainFrame.getInstance().getSourceRoot();
			String simpleName = UrlOpener.normalizeName(owner, prefix);
			String path = prefix + "" + name.replace('.', '/') + labels[0] + simpleName;

			return path;
		}
		else
		{
			ProjectDocument at = MainFrame.getInstance().selectedProject();

			if (at == null)
				at = ConnectionManager.getSecondarySession().getProject();

			return MainFrame.resolveMember(at, true, name, owner);
		}
	}

	/**
	 * Order matters here: the members are sorted before the scan for flagged items, the controls
	 * are created before the filter entries, and the filter entries exist before updateCheckBoxes
	 * and refreshList read the selected key.
	 */
	private void buildUi(VersionItem[] targetVersions, int selectedTargetVersion, VersionItem[] versions, int selectedVersion, ViewModel viewModel)
	{
		// The same handler object goes to both the view model and the close listener.
		DialogCallbackHandler eventThread = new DialogCallbackHandler(this);

		viewModel.addTask(eventThread);

		dialog.addWindowListener(new MemberPickerCloseListener(this, viewModel, eventThread));

		Collections.sort(members);

		boolean showInherits = false;

		// Stops at the first flagged item; showInherits decides whether constructors get the
		// onlyCallableBox row.
		for (int n = 0; n < members.size(); ++n)
		{
			ListItem item = (ListItem) members.get(n);

			if (item.isFlagged())
			{
				showInherits = true;

				break;
			}
		}

		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		if (kind == MemberKind.CONSTRUCTOR)
		{
			dialog.setTitle(labels[12] + title);
		}
		else
		{
			dialog.setTitle(labels[18] + title);
		}

		Container cp = dialog.getContentPane();
		GBLPanel panel = new GBLPanel();

		GBLPanel panel1 = new GBLPanel();
		pinButton = new JToggleButton(ComponentFactory.loadIcon(labels[13]), false);
		pinButton.setToolTipText(labels[10]);
		pinButton.setMargin(new Insets(0, 0, 0, 0));
		panel1.add(pinButton, GBLPanel.SPACE_TOP | GBLPanel.ANCHOR_WEST);

		JTextField titleField = new EditorTextField();

		titleField.setEditable(false);
		titleField.setText(title);

		panel1.add(titleField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.SPACE_TOP);

		panel.add(panel1, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_ALL);

		panel1.finish();

		versionBox = new UndoableComboBox();
		versionBox.setMaximumRowCount(15);
		versionBox.setEditable(false);

		// The listener is attached before any items are added, so the adds below may already fire
		// it; refreshList returns early until memberList exists.
		versionBox.addActionListener(new MemberPickerRefreshListener(this));

		for (int n = 0; n < versions.length; ++n)
		{
			versionBox.addItem(versions[n]);
		}

		// selectedVersion must be a valid index into versions.
		versionBox.setSelectedIndex(selectedVersion);

		if (kind != MemberKind.CONSTRUCTOR)
		{
			GBLPanel panel2 = new GBLPanel();
			panel2.add(new NoShrinkLabel(labels[16]), GBLPanel.FLUSH_RIGHT | GBLPanel.ANCHOR_WEST);
			panel2.add(versionBox, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH);
			panel.add(panel2, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_ALL);
		}

		if (kind != MemberKind.CONSTRUCTOR)
		{
			nonVirtualBox = new JCheckBox(labels[24]);
			nonVirtualBox.setSelected(false);

			skipWorkbenchBox = new JCheckBox(labels[21]);
			skipWorkbenchBox.addActionListener(actionListener);

			exportBox = new JCheckBox(labels[19]);
		}

		if (kind != MemberKind.CONSTRUCTOR)
		{
			GBLPanel panel2 = new GBLPanel();
			panel2.addLabel(labels[11], 0);

			targetVersionBox = new UndoableComboBox();
			targetVersionBox.setMaximumRowCount(15);

			for (int n = 0; n < targetVersions.length; ++n)
			{
				targetVersionBox.addItem(targetVersions[n]);
			}

			// selectedTargetVersion must be a valid index into targetVersions.
			targetVersionBox.setSelectedIndex(selectedTargetVersion);
			targetVersionBox.addItemListener(new SelectionListener(this));
			panel2.add(targetVersionBox, GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_LEFT);
			panel2.finish();
			panel.add(panel2, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_ALL);
		}

		// panel2 is non-null in exactly the cases where one of the two branches below adds to it,
		// since both branches imply doAddRow.
		boolean doAddRow = showInherits || kind != MemberKind.CONSTRUCTOR;
		GBLPanel panel2 = null;

		if (doAddRow)
		{
			panel2 = new GBLPanel();
			panel2.addLabel(labels[9], 0);
		}

		
		if (kind != MemberKind.CONSTRUCTOR)
		{
			filterBox = new UndoableComboBox();
			filterBox.setMaximumRowCount(15);
			panel2.add(filterBox, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH);
		}
		else if (showInherits)
		{
			onlyCallableBox = new JCheckBox(labels[20]);
			onlyCallableBox.addActionListener(actionListener);
			panel2.add(onlyCallableBox, GBLPanel.LAST_IN_ROW | GBLPanel.HOG_WIDTH | GBLPanel.ANCHOR_WEST);
		}

		if (doAddRow)
		{
			panel2.finish();
			panel.add(panel2, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_ALL);
		}

		if (kind != MemberKind.CONSTRUCTOR)
		{
			GBLPanel panel3 = new GBLPanel();

			hideOverriddenBox = new JCheckBox(labels[8]);
			hideOverriddenBox.addActionListener(actionListener);
			panel3.add(hideOverriddenBox, GBLPanel.FLUSH_RIGHT);
			hideFilteredBox = new JCheckBox(labels[23]);
			hideFilteredBox.setSelected(true);
			hideFilteredBox.addActionListener(actionListener);
			panel3.add(hideFilteredBox, 0);
			panel3.addLabel(labels[25], 0);
			sortBox = new UndoableComboBox();

			for (int n = 0; n < sortOptions.length; ++n)
			{
				sortBox.addItem(sortOptions[n]);
			}

			// Restores the sort position kept in the static field; otherwise the name sort is
			// selected.
			if (sortIndex >= 0)
			{
				sortBox.setSelectedIndex(sortIndex);
			}
			else
			{
				sortBox.setSelectedItem(defaultSort);
			}

			// Attached after the initial selection so that setting it does not fire the listener.
			sortBox.addItemListener(new MemberSortListener(this));
			panel3.add(sortBox, GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_LEFT);
			panel3.finish();
			panel.add(panel3, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_ALL);
		}

		if (kind == MemberKind.CONSTRUCTOR)
		{
			panel.addLabel(labels[7], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_BOTTOM);

			argumentField = new EditorTextField();
			// The field starts with the name resolved from defaultName, with no current text
			// passed in.
			argumentField.setText(memberSource.resolve(defaultName, null));

			panel.add(argumentField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);
		}

		memberList = new TruncatedTooltipList(new DefaultListModel());
		memberList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		memberList.addListSelectionListener(new MemberListSelectionListener(this));

		memberList.setCellRenderer(new MemberCellRenderer(this));

		panel.add(new ZeroWidthScrollPane(this, memberList), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_BOTTOM);

		detailPanel = new GBLPanel();

		panel.add(detailPanel, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_HORIZONTAL);

		cp.add(panel);
		// The button label depends on the kind, and both buttons are then looked up by their label
		// text.
		String debugIntroduceStr = kind == MemberKind.CONSTRUCTOR? labels[15]: labels[14];
		GBLPanel.ButtonPanel buttonPanel = panel.addButtonPanel(debugIntroduceStr + labels[17], debugIntroduceStr, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, actionListener);

		copyButton = buttonPanel.getButton(labels[22]);
		okButton = buttonPanel.getButton(debugIntroduceStr);

		// Builds the filter choices: three fixed modes, then one SHOW_DECLARED_IN entry per
		// distinct signature name, where the first member with that name stands for it. The
		// choices are sorted with nameComparator, and the listener is added only after all items
		// are in place.
		if (kind != MemberKind.CONSTRUCTOR)
		{
			Set uniqueNames = new HashSet();
			List uniqueList = new ArrayList();

			for (int n = 0; n < members.size(); ++n)
			{
				ListItem item = (ListItem) members.get(n);
				String name = item.getSignatureName();

				if (!uniqueNames.contains(name))
				{
					uniqueNames.add(name);
					uniqueList.add(item);
				}
			}

			Collections.sort(uniqueList, nameComparator);

			filterBox.addItem(new VisibilityFilterKey(null, ShowFilter.SHOW_DEFAULT));
			filterBox.addItem(new VisibilityFilterKey(null, ShowFilter.SHOW_ALL));
			filterBox.addItem(new VisibilityFilterKey(null, ShowFilter.SHOW_VISIBLE));

			for (int n = 0; n < uniqueList.size(); ++n)
			{
				ListItem item = (ListItem) uniqueList.get(n);
				String name = item.getSignatureName();
				filterBox.addItem(new VisibilityFilterKey(name, ShowFilter.SHOW_DECLARED_IN));
			}

			filterBox.addActionListener(actionListener);
		}

		updateCheckBoxes();
		refreshList();

		// A single constructor is selected at once, which also fills in its details.
		if (kind == MemberKind.CONSTRUCTOR && memberList.getModel().getSize() == 1)
		{
			memberList.setSelectedIndex(0);
		}
	}

	/**
	 * Reports true when the item's parameter is not final for the chosen target version; it is
	 * always false for constructors, which have no target box. With no selection, the first target
	 * version is used, so the box must not be empty.
	 */
	final boolean matchesTarget(ListItem item)
	{
		if (targetVersionBox == null)
			return false;

		VersionItem targetVersionChoice = (VersionItem) targetVersionBox.getSelectedItem();

		if (targetVersionChoice == null)
			targetVersionChoice = (VersionItem) targetVersionBox.getItemAt(0);

		return !item.isParameterFinal(targetVersionChoice.getVersion());
	}

	/**
	 * The filter mode SHOW_ALL disables all three check boxes because refreshList ignores them in
	 * that mode; hideOverriddenBox is also disabled for a key whose declaredInFlag is set.
	 */
	final void updateCheckBoxes()
	{
		if (filterBox == null)
			return;

		VisibilityFilterKey key = (VisibilityFilterKey) filterBox.getSelectedItem();

		if (key == null)
			return;

		if (key.mode == ShowFilter.SHOW_ALL)
		{
			hideOverriddenBox.setEnabled(false);
			hideFilteredBox.setEnabled(false);
			if (onlyCallableBox != null)
			{
				onlyCallableBox.setEnabled(false);
			}
		}
		else
		{
			if (key.declaredInFlag)
			{
				hideOverriddenBox.setEnabled(false);
			}
			else
			{
				hideOverriddenBox.setEnabled(true);
			}
			hideFilteredBox.setEnabled(true);
			if (onlyCallableBox != null)
			{
				onlyCallableBox.setEnabled(true);
			}
		}
	}

	/**
	 * Collects the typed type arguments and arguments, with null editor text read as "". Type
	 * arguments collapse to null when every field is blank, so "", "T", "" is sent as is, while
	 * "", "" becomes null.
	 */
	final void invokeSelected()
	{
		ListItem item = (ListItem) memberList.getSelectedValue();

		if (item == null)
			return;

		if (argumentBoxes == null)
			return;

		String initialName = null;

		if (argumentField != null)
			initialName = argumentField.getText();

		String[] typeArguments = null;

		if (typeArgumentFields != null)
		{
			typeArguments = new String[typeArgumentFields.length];

			boolean allEmpty = true;

			for (int n = 0; n < typeArgumentFields.length; ++n)
			{
				String _text = typeArgumentFields[n].getEditorText();

				if (_text == null)
				{
					_text = "";
				}

				if (!_text.equals(""))
				{
					allEmpty = false;
				}

				typeArguments[n] = _text;
			}

			if (allEmpty)
			{
				typeArguments = null;
			}
		}

		String[] arguments = new String[argumentBoxes.length];

		for (int n = 0; n < argumentBoxes.length; ++n)
		{
			String _text = argumentBoxes[n].getEditorText();

			if (_text == null)
			{
				_text = "";
			}

			arguments[n] = _text;
		}

		boolean export = false;
		boolean nonVirtual = false;

		if (exportBox != null && exportBox.isSelected())
			export = true;

		if (kind != MemberKind.CONSTRUCTOR)
		{
			nonVirtual = nonVirtualBox.isSelected();
		}

		// For an entry point on a read-only source with an active debug session and an interaction
		// mode, the user is asked first unless skipWorkbenchBox is ticked. A result of 2 or 65535
		// aborts.
		if (item.isEntryPoint() && memberSource.isReadOnly() &&
			!skipWorkbenchBox.isSelected() && MainFrame.getInstance().debugSession != null && MainFrame.getInstance().getMode() != InteractionType.NONE)
		{
			boolean isWorkbring = MainFrame.getInstance().getMode() == InteractionType.WORKBENCH;

			int result = PromptDialog.showQuestion(dialog, labels[34] + (isWorkbring? labels[27]: labels[38]) + labels[33], isWorkbring? labels[37]: labels[39], (isWorkbring? labels[35]: labels[31]) +
				labels[29], isWorkbring? labels[26]: labels[28]).getOption();

			if (result == 2 || result == 65535)
				return;

			// Option 0 captures the pending run before shutting down the secondary session's
			// process. If the session is still active, it reports an error and stops; otherwise it
			// dispatches the request directly and never reaches addEntry. Any other option falls
			// through to addEntry.
			if (result == 0)
			{
				ContextOwner pendingRun = ContextOwner.getPendingRun();

				ConnectionManager.getSecondarySession().shutdownProcess(false, false);

				if (ConnectionManager.getSecondarySession().isActive())
				{
					PromptDialog.showError(dialog, labels[32] + (isWorkbring? labels[30]: labels[36]));

					return;
				}

				ActionRequest request = new ActionRequest(item.getName(), arguments, nonVirtual, dialog);

				MainFrame.getInstance().dispatchRequest(request);
				ContextOwner.runPending(dialog, pendingRun, false);

				return;
			}
		}

		// Set before addEntry so the OK button is disabled even if the result arrives later.
		running = true;
		updateButtons();

		memberSource.addEntry(item, typeArguments, arguments, context, export, nonVirtual, initialName, title, callback, dialog);
	}

	/**
	 * A null message means success: a pinned dialog stays open and re-resolves the constructor
	 * name from its current text, while an unpinned one is disposed. A non-null message is shown
	 * as an error and leaves the dialog open.
	 */
	private void onDone(String message)
	{
		running = false;
		updateButtons();

		if (message == null)
		{
			if (pinButton.isSelected())
			{
				if (argumentField != null)
				{
					argumentField.setText(memberSource.resolve(defaultName, argumentField.getText()));
				}
			}
			else
			{
				dialog.dispose();
			}
		}
		else
		{
			PromptDialog.showError(dialog, message);
		}
	}

	/**
	 * Rebuilds the list model from members in one pass of filters. The order is target-version
	 * check, flagged check, then the special signature name, visibility, declaring name, and
	 * finally per-name deduplication in SHOW_DEFAULT. An optional replacement pass follows, then a
	 * sort. The three counters only feed the explanatory text added when the result is empty.
	 */
	final void refreshList()
	{
		if (memberList == null)
		{
			return;
		}

		String declaredIn = null;

		ShowFilter filter = ShowFilter.SHOW_DEFAULT;

		boolean declaredInFlag = false;

		if (filterBox != null)
		{
			VisibilityFilterKey key = (VisibilityFilterKey) filterBox.getSelectedItem();

			if (key != null)
			{
				// declaredInFlag is honored only for SHOW_DECLARED_IN keys, while declaredIn is
				// taken from any key.
				filter = key.mode;

				if (filter == ShowFilter.SHOW_DECLARED_IN)
				{
					declaredInFlag = key.declaredInFlag;
				}

				declaredIn = key.name;
			}
		}

		int version = ((VersionItem) versionBox.getSelectedItem()).getVersion();

		DefaultListModel model = (DefaultListModel) memberList.getModel();
		model.removeAllElements();

		Set shown = new HashSet();

		// filteredMap and seen exist only in SHOW_DEFAULT; the code that uses them is guarded by
		// the same mode test.
		Map filteredMap = filter == ShowFilter.SHOW_DEFAULT? new HashMap(): null;

		int filteredOutByTarget = 0;
		int filteredOutByInherits = 0;
		int filteredOutByExplicit = 0;

		Map seen = filter == ShowFilter.SHOW_DEFAULT? new HashMap(): null;

		boolean doNoweak2 = (filter != ShowFilter.SHOW_ALL) && (hideOverriddenBox != null) && !hideOverriddenBox.isSelected();

		for (int n = 0; n < members.size(); ++n)
		{
			ListItem item = (ListItem) members.get(n);

			if (filter != ShowFilter.SHOW_ALL && hideFilteredBox != null && !hideFilteredBox.isSelected() && matchesTarget(item))
			{
				++filteredOutByTarget;

				continue;
			}

			if (filter != ShowFilter.SHOW_ALL && (onlyCallableBox == null || !onlyCallableBox.isSelected()) && item.isFlagged())
			{
				++filteredOutByInherits;

				continue;
			}

			// Items with this signature name are remembered by name in SHOW_DEFAULT and are hidden
			// when hideOverriddenBox is unticked, unless the mode is SHOW_ALL or the key's
			// declaredInFlag is set.
			if (item.getSignatureName().equals(labels[8]))
			{
				if (filteredMap != null)
				{
					filteredMap.put(item.getName(), item);
				}

				if (filter != ShowFilter.SHOW_ALL && !declaredInFlag && hideOverriddenBox != null && !hideOverriddenBox.isSelected())
				{
					++filteredOutByExplicit;
					continue;
				}
			}

			if (filter == ShowFilter.SHOW_VISIBLE && !item.isParameterOptional(version))
			{
				continue;
			}

			if (filter == ShowFilter.SHOW_DECLARED_IN && declaredIn != null && !item.getSignatureName().equals(declaredIn))
			{
				continue;
			}

			if (filter == ShowFilter.SHOW_DEFAULT)
			{
				String key = item.getName();

				// Example: with A not optional for the version and B optional, both sharing a
				// name, the order A then B shows B. The order B then A keeps B and skips A.
				ListItem existingItem = (ListItem) seen.get(key);

				if (existingItem != null)
				{
					// Of two members with the same key, keep the one the selected version supports
					if (item.isParameterOptional(version) && !existingItem.isParameterOptional(version))
					{
						shown.remove(existingItem);
					}
					else
					{
						continue;
					}
				}

				seen.put(key, item);
			}

			shown.add(item);
		}

		// Swaps each shown item that is not optional for the version with a hidden item of the
		// same name that is optional, undoing one explicit-filter count for each swap. It iterates
		// over a copy because the loop changes shown.
		if (doNoweak2 && !declaredInFlag && filter == ShowFilter.SHOW_DEFAULT)
		{
			Set copy = new HashSet(shown);

			for (Iterator iter = copy.iterator(); iter.hasNext(); )
			{
				ListItem item = (ListItem) iter.next();

				if (!item.isParameterOptional(version))
				{
					ListItem item2 = (ListItem) filteredMap.get(item.getName());

					if (item2 != null && item2.isParameterOptional(version))
					{
						shown.remove(item);
						shown.add(item2);
						--filteredOutByExplicit;
					}
				}
			}
		}

		// shown is a HashSet with no order, so the list is always sorted: by the chosen comparator
		// when it is non-null, otherwise by name.
		List sorted = new ArrayList(shown);

		boolean doIt = true;
		
		if (sortBox != null)
		{
			NamedComparator doHaveHowd = (NamedComparator) sortBox.getSelectedItem();
			Comparator comparator = doHaveHowd.comparator;

			if (comparator != null)
			{
				doIt= false;
				
				Collections.sort(sorted, comparator);
			}
		}

		if (doIt)
		{
			Collections.sort(sorted, nameComparator);
		}

		model.setSize(sorted.size());

		for (int n = 0; n < sorted.size(); ++n)
		{
			model.set(n, sorted.get(n));
		}

		// Rebuilding the model drops the selection, so the detail panel is cleared as well.
		showDetails(null);

		// An empty result gets a single explanatory String element made from fixed pieces, each
		// added only when its counter, mode or kind applies.
		if (model.isEmpty() && declaredIn != null)
		{
			String sb = labels[47];

			if (filteredOutByTarget > 0)
			{
				sb += labels[40];
			}

			if (filteredOutByInherits > 0)
			{
				sb += labels[46];
			}

			if (filteredOutByExplicit > 0)
			{
				sb += labels[41];
			}

			if (filter == ShowFilter.SHOW_VISIBLE)
			{
				sb += labels[44];
			}

			if (kind == MemberKind.CONSTRUCTOR)
			{
				sb += labels[48];
			}
			else if (kind == MemberKind.STATIC_METHOD)
			{
				sb += labels[43];
			}
			else
			{
				sb += labels[45];
			}

			if (filter == ShowFilter.SHOW_DECLARED_IN)
			{
				sb += (labels[42] + declaredIn);
			}

			sb += labels[49];
			model.addElement(sb);

		}
	}

	/**
	 * With null and an already empty panel, only the buttons are refreshed. Otherwise the panel is
	 * rebuilt and the dialog height changes by the panel's height difference, so going from 40 to
	 * a preferred 90 makes the dialog 50 pixels taller.
	 */
	final void showDetails(ListItem item)
	{
		if (item == null && detailPanel.getComponentCount() == 0)
		{
			updateButtons();
			return;
		}

		int startHeight = detailPanel.getHeight();

		detailPanel.removeAll();

		if (item != null)
		{
			detailPanel.addLabel(item.getSignatureName() + labels[5] + item.getDeclaringClassName(), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_BOTTOM);

			int nrTypeParams = item.getArgumentCount();

			// True when type-parameter rows were added, which makes the rows below drop their
			// extra top spacing.
			boolean alsoHasNothingWrong;

			if (nrTypeParams > 0)
			{
				detailPanel.addLabel(labels[4], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP);
				alsoHasNothingWrong = true;
				typeArgumentFields = new EditableComboBoxText[nrTypeParams];

				for (int n = 0; n < nrTypeParams; ++n)
				{
					detailPanel.addLabel(((QualifiedName) item.getArgument(n)).getDisplayName(), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_BOTTOM | GBLPanel.DOUBLE_SPACE_LEFT);

					typeArgumentFields[n] = new EditableComboBoxText();
					typeArgumentFields[n].setEditable(true);
					detailPanel.add(typeArgumentFields[n], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.DOUBLE_SPACE_LEFT);
				}
			}
			else
			{
				typeArgumentFields = null;

				alsoHasNothingWrong = false;
			}

			if (kind != MemberKind.CONSTRUCTOR)
			{
				detailPanel.addLabel(labels[6] + item.getSourceFile(), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | (alsoHasNothingWrong? 0: GBLPanel.SPACE_TOP));
			}

			int nrArgs = item.getParameterCount();

			if (nrArgs > 0)
			{
				detailPanel.addLabel(labels[3], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | (alsoHasNothingWrong? 0: GBLPanel.SPACE_TOP));
			}

			// Always re-created, even with zero parameters, so invokeSelected proceeds for
			// parameterless items.
			argumentBoxes = new EditableComboBoxText[nrArgs];

			for (int n = 0; n < nrArgs; ++n)
			{
				detailPanel.addLabel(((SignatureItem) item.getParameter(n)).getDisplayText(), GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.FLUSH_BOTTOM | GBLPanel.DOUBLE_SPACE_LEFT);

				argumentBoxes[n] = new EditableComboBoxText();
				argumentBoxes[n].setEditable(true);
				detailPanel.add(argumentBoxes[n], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.DOUBLE_SPACE_LEFT);
			}

			fillArguments(item);

			signature = descriptorOf(item);
		}
		else
		{
			signature = null;
			argumentBoxes = null;
		}

		if (item != null && kind != MemberKind.CONSTRUCTOR)
		{
			detailPanel.add(nonVirtualBox, GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM);
		}

		// The export box is cleared on every call and is shown only for non-virtual items.
		if (exportBox != null)
		{
			exportBox.setSelected(false);

			if (item != null && item.isNonVirtual())
			{
				detailPanel.add(exportBox, GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM);
			}
		}

		if (item != null && item.isEntryPoint() &&
			MainFrame.getInstance().getMode() != InteractionType.NONE)
		{
			detailPanel.add(skipWorkbenchBox, GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM);
			skipWorkbenchBox.setSelected(rememberChoice);
		}

		updateButtons();

		// updating brackets the resize and validation below.
		updating = true;

		// Grow or shrink the dialog by the change in the detail panel's height
		int endHeight = detailPanel.getPreferredSize().height;
		
		if (startHeight != endHeight)
		{
			dialog.setSize(dialog.getWidth(), dialog.getHeight() + endHeight - startHeight);
			dialog.validate();
		}
		else
		{
			detailPanel.validate();
		}

		updating = false;
	}

	/**
	 * Refills the suggestion lists of the selected item while keeping the text already typed.
	 */
	final void refreshDetails()
	{
		ListItem item = (ListItem) memberList.getSelectedValue();

		if (item != null)
		{
			fillArguments(item);
		}
	}

	/**
	 * Expects argumentBoxes and typeArgumentFields to have been built by showDetails for this same
	 * item. For each field it saves the editor text, replaces the suggestions from memberSource,
	 * then reselects the saved text so typing survives a refresh.
	 */
	private void fillArguments(ListItem item)
	{
		int nrArgs = item.getParameterCount();

		for (int n = 0; n < nrArgs; ++n)
		{
			List entries = memberSource.getEntries(item, n);

			String prevItem = argumentBoxes[n].getEditorText();

			argumentBoxes[n].removeAllItems();

			for (int h = 0; h < entries.size(); ++h)
			{
				argumentBoxes[n].addItem(entries.get(h));
			}

			argumentBoxes[n].setSelectedItem(prevItem);
		}

		int nrTypeParams = item.getArgumentCount();

		if (nrTypeParams > 0)
		{
			String name = item.getSignatureName();

			for (int n = 0; n < nrTypeParams; ++n)
			{
				List tinfos = memberSource.findEntries(name, n);

				String prevItem = typeArgumentFields[n].getEditorText();

				typeArgumentFields[n].removeAllItems();

				for (int h = 0; h < tinfos.size(); ++h)
				{
					typeArgumentFields[n].addItem(tinfos.get(h));
				}

				typeArgumentFields[n].setSelectedItem(prevItem);
			}
		}
	}

	/**
	 * OK needs a selection and no request in progress; copy needs a non-null signature.
	 */
	private void updateButtons()
	{
		Object selectedValue = memberList.getSelectedValue();

		okButton.setEnabled(!running && selectedValue != null);
		copyButton.setEnabled(signature != null);
	}

	/**
	 * Static package-level entry that lets helper classes reach the private onDone.
	 */
	static void deliverResult(MemberPickerDialog pickerDialog, String message)
	{
		pickerDialog.onDone(message);
	}

	/**
	 * A single-character string has its character XORed with 61 here before xorDecode masks it
	 * again; longer strings pass through unchanged.
	 */
	private static char[] xorChars(String s)
	{
		char[] chars = s.toCharArray();

		if (chars.length == 1)
		{
			chars[0] ^= 61;
		}

		return chars;
	}

	// Strings are stored masked with a repeating five-character XOR key
	private static String xorDecode(char[] chars)
	{
		// Position n uses the mask chosen by n % 5, so positions 2 and 7 share a mask. The result
		// is interned, so equal labels share one String instance.
		for (int n = 0, max = chars.length; n < max; ++n)
		{
			char t = 0;

			switch (n % 5)
			{
				case 0:
					t = 52;
					break;

				case 1:
					t = 125;
					break;

				case 2:
					t = 102;
					break;

				case 3:
					t = 96;
					break;

				default:
					t = 61;
					break;
			}

			chars[n] ^= t;
		}

		return new String(chars).intern();
	}

	/**
	 * Initialized after every other static field because it comes last, so static initializers
	 * above must not read it. Entries are addressed by index throughout the class, so reordering
	 * them changes every use.
	 */
	private static String[] labels = new String[] {
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars("")),
		xorDecode(xorChars(""))};
}
