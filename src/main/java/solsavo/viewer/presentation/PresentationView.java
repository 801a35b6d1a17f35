package solsavo.viewer.presentation;

import flgl.gui_util.GBLPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import solsavo.Viewer;
import solsavo.tool.SolsaVoDialog;
import solsavo.viewer.Anchor;
import solsavo.viewer.LabelHorzPosition;
import solsavo.viewer.LabelVertPosition;
import solsavo.viewer.Sizes;
import solsavo.viewer.ViewerDefaultSize;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerTransparency;
import solsavo.viewer.gui.SubViewer;
import solsavo.viewer.gui.ViewIcons;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.CommentArea;
import unnamed.EditorTextField;
import unnamed.InsetToolBar;
import unnamed.PromptDialog;
import unnamed.ValueLabel;
import unnamed.ValidationException;
import unnamed.XmlUtil;
import unnamed.SwingUtil;

/**
 * Base class for presentation viewers.  Provides the common tool bar
 * controls (layout options, element width and font scale), the error
 * and size limit panels, and saving and loading of the settings.
 */
public abstract class PresentationView implements Viewer {
	
    /** Make this viewer have an "animate" option. */
    public static final int ANIMATE = 0x001;
    /** Make this viewer have a "round" option. */
    public static final int ROUND = 0x002;
    /** Make this viewer have a "vertical" option. */
    public static final int VERTICAL = 0x004;
    /** Make this viewer have a "reverse" option.  This is only meaningful if
     * the VERTICAL option is also used. */
    public static final int REVERSIBLE = 0x008;
    /** Make the "reverse" option ccw rather than cw; this is only effective if
     * the REVERSIBLE option is also used. */
    public static final int CCW = 0x010;
    
    /** Global settings, keyed by getGlobalSettingsKey(). */
    private static Map settingsCache = new HashMap();
    
    private static String[] iconNames = {
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars(""))
    };
    
    private static String[] directionLabels = {
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars("")),
    	decodeString(decodeChars(""))
    };
    
    /**
     * Indexed by anchorIndex.
     */
    static Anchor[] anchors = {
    	Anchor.TOP_LEFT,
    	Anchor.TOP_LEFT,
    	Anchor.TOP_RIGHT,
    	Anchor.BOTTOM_LEFT
    };
    
    private static final int MIN_ANIMATE_DELAY = 0;
    private static final int MAX_ANIMATE_DELAY = 4000;
    private static final int MIN_ELEMENT_CHARS = 10;
    private static final int MAX_ELEMENT_CHARS = 250;
    
    /** 
     * Current settings of this viewer.  Will be null until built.
     */
    private Settings settings;
    /** 
     * Default settings taken from this viewer's getters.  Will be null
     * until first requested.
     */
    private Settings localSettings;
    /** True if the current values are objects. */
    private boolean valuesObjects = true;
    /** The full panel that is going to be returned. */
    private JPanel rootPanel;
    /** The panel created by createGui(). */
    private JPanel mainPanel;
    /** Panel shown when there is an error. */
    private GBLPanel errorPanel;
    /** Panel shown when the size limit is exceeded. */
    private GBLPanel textPanel;
    /** Number of sub-viewers (at most 2). */
    int subViewerCount;
    /** The sub-viewers. */
    SubViewer[] subViewers;
    /** A split pane for the bottom section when there are two sub-viewers. */
    JSplitPane splitPane;
    /** TextArea for the error message. */
    JTextArea errorArea;
    /** TextArea for the size limit message. */
    private JTextArea messageArea;
    /**  Option flags indicating the basic behaviors of the concrete viewer class. */
    private int flags;
    /** added buttons; null until at least one is added */
    private List extraButtons;
    /** When true, the size limit message is shown as a label instead of
     *  the size limit panel. */
    boolean sizeLimitShown;
    /** True once updateGui has been called. */
    private boolean guiUpdated;
    /** Toggle for vertical display. */
    JToggleButton verticalToggle;;
    /** A button to rotate the layout; this is added in place
     * of the vertical toggle if the REVERSIBLE flag is used.  */
    private AbstractButton reverseButton;
    /** Bit 0 is vertical, bit 1 is reversed; indexes anchors. */
    int anchorIndex;
    /** indicates whether reversal is counter-clockwise. */
    boolean ccw;
    /** Toggle for embedded display. */
    JToggleButton embeddedToggle;
    /** Toggle for simple display. */
    JToggleButton simpleToggle;
    /** Toggle for round display; only present with the ROUND flag. */
    JToggleButton roundToggle;
    /** Toggle for animation; only present with the ANIMATE flag. */
	JToggleButton animateToggle;
    /** Label for the text set by setSizeLabelText. */
    private JLabel sizeLabel;
    /** Label shown below the main panel when the size limit message
     *  is not shown in its own panel. */
    private JLabel sizeLimitLabel;
    /** toolbar for the animation delay slider */
    JToolBar animateBar;
    /** Set/reset by setError method.  When this is non-null, updateGui shows an error. */
    private String errorMessage;
    /** Set/reset by sizeLimitExceeded method.  When this is non-null, updateGui shows a size limit message;
     *  error messages trump size limit messages. */
    String sizeLimitMessage;
    boolean pendingFlag;
    /** Init data given to build(). */
    ViewerInitData initData;
    /** Set by the four-argument constructor; selects the kind of root panel. */
    private boolean extended;
    /** Special option that's viewer-specific. */
    boolean optionOne;
    /** Special option that's viewer-specific.  */
    boolean optionTwo;
    JSlider fontScaleSlider;
    JSlider elementSlider;
    /** True if the viewer background is not drawn. */
    private boolean viewerTransparent;
    
    private static String[] encodedStrings = {
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars(""))
  		};

    private static char[] decodeChars(String value){
    	char[] chars = value.toCharArray();
    	if (chars.length == 1){
    		chars[0] ^= 0x5c;     		
    	}
    	return chars;
    }

    private static String decodeString(char[] chars){
    	for(int i = 0, limit = chars.length; i < limit; i++){
    		char key = 0;
    		switch (i % 5){
    			case 0: key = 0x0055; break;
    			case 1: key = 0x007a; break;
    			case 2: key = 0x0057; break;
    			case 3: key = 0x0006; break;
    			default: key = 0x005c; break;
    		}
    		chars[i] ^= key;
    	}
    	return new String(chars).intern();
    }
       
    /** 
     * Creates the viewer.
     * 
     * @param	flags	a combination of the option flags (VERTICAL/REVERSIBLE/etc.)
     * @param	subViewerCount	the number of sub-viewers, at most 2
     */
    public PresentationView(int flags, int subViewerCount) {
    	this.flags = flags;
    	this.ccw = (flags & CCW) != 0;
    	this.subViewerCount = subViewerCount;
    	if (this.subViewerCount > 2){
    		throw new Error(encodedStrings[1]);
    	}
    	this.subViewers = new SubViewer[this.subViewerCount];
    }
    
    /** Creates an extended viewer.
     * @param optOne, optTwo options specific to this viewer
 */
	public PresentationView(int flags, int subViewerCount, boolean optOne, boolean optTwo) {
		this(flags, subViewerCount);
		this.extended = true;
		this.optionOne = optOne;
		this.optionTwo = optTwo;
	}
	
	//--------------------------------------------------------------------------
	
    /** 
     * Root panel of the viewer.  Draws a thin black border on a white
     * background unless the viewer is transparent.
     */
	public class MainRoot extends JPanel implements ViewerDefaultSize, ViewerTransparency {
		@Override
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (viewerTransparent){
				return;				// <--- EARLY EXIT if transparent! --------------
			}
			
			int border = Sizes.getVeryThinEdge(getFontMetrics(getFont()).getHeight());
			g.setColor(Color.black);
			g.fillRect(0, 0, getWidth(), getHeight());
			
			if (getWidth() <= border + border){
				return;			// <--- EARLY EXIT if not big enough -----------------
			}
			g.setColor(Color.white);
			g.fillRect(border, border, getWidth() - border - border, getHeight() - border - border);
		}
		/**
		 * Updates the gui when added, if it has been updated before.
		 */
		@Override
		public void addNotify() {
			super.addNotify();
			if (guiUpdated) {
				updateGui();
			}
		}
		/**
		 * Reconfigures the viewer when the look and feel changes.
		 */
		@Override
		public void updateUI(){
			super.updateUI();
			configure();
		}
		/**
		 * Uses the main panel's viewer size, if it provides one, plus
		 * the size limit label's height when that is visible.
		 */
		public Dimension getViewerSize(){
			Dimension full = getPreferredSize();
			if (!(mainPanel instanceof ViewerDefaultSize)){
				return full;
			}
			Dimension small = ((ViewerDefaultSize) mainPanel).getViewerSize();
			if (small == null){
				return full;
			}
			else{
				Dimension result = new Dimension(small);
				if (sizeLimitLabel.isVisible()){
	                Dimension height = sizeLimitLabel.getPreferredSize();
	                result.height += height.height;
				}
				return result;
			}
		}
		
		@Override
		public Dimension getPreferredSize(){
			return super.getPreferredSize();
		}
		/**
		 * Sets whether the background is drawn.
		 */
		public void setViewerTransparent(boolean state){
			viewerTransparent = state;
		}
	}
	
	/**
	 * Dialog asking for a new size limit.
	 */
	public static class SizeLimitDialog extends SolsaVoDialog {
		
		private int result = -1;
		private JTextField valueField;
		
		private int minValue;
		private int maxValue;
		
		
		private static String[] encodedMessages = {
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars(""))
		};
		
		private static char[] decodeChars(String value){
	    	char[] chars = value.toCharArray();
	    	if (chars.length == 1){
	    		chars[0] ^= 0x62;
	    	}
   			return chars;
    	}

	    private static String decodeString(char[] chars){
	    	for(int i = 0, limit = chars.length; i < limit; i++){
	    		char key = 0;
	    		switch (i % 5){
	    			case 0: key = 0x004a; break;
	    			case 1: key = 0x0015; break;
	    			case 2: key = 0x0017; break;
	    			case 3: key = 0x003f; break;
	   				default: key = 0x0062; break;
	    		}
	    		chars[i] ^= key;
	    	}
	    	return new String(chars).intern();
	    }
       
		public SizeLimitDialog(JFrame frame, String currentLimit, int maxValue, int minValue) {
			super(frame, true);
			initLayout(currentLimit, maxValue, minValue);
		}
		
		private SizeLimitDialog(JDialog dialog, String currentLimit, int maxValue, int minValue) {
			super(dialog, true);
			initLayout(currentLimit, maxValue, minValue);
		}
		
		private void initLayout(String currentLimit, int maxValue, int minValue){
			this.maxValue = maxValue;
	    	this.minValue = minValue;
	    	
			setTitle(encodedMessages[1]);
			
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);

			GBLPanel gui = new GBLPanel();
			getContentPane().add(gui);
			
			gui.addLabel(currentLimit, GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);		
			gui.addLabel(encodedMessages[2], GBLPanel.LAST_IN_ROW | GBLPanel.SPACE_TOP | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
				
			valueField = new EditorTextField();
			gui.add(valueField, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL);
			
		    gui.addButtonPanel(encodedMessages[3], encodedMessages[0], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, new SizeLimitActionListener(this));
			
			gui.finish();
			
			pack();
		}
			
	  /** 
	   * Handle buttons. 
	   */
		void handleAction(ActionEvent e) {
			String command = e.getActionCommand();
			if (command.equals(encodedMessages[0])) {
				/* must verify that the text field contains valid integer */
				String text = valueField.getText();
				int value;
				try{
					value = Integer.parseInt(text);
				}
				catch(NumberFormatException exc){
					PromptDialog.showError(this, encodedMessages[5] + text + encodedMessages[7]);
					return;
				}
				if (value < minValue){
					PromptDialog.showError(this, encodedMessages[6] + minValue + "");
					return;
				}
				if (value > maxValue){
					if (PromptDialog.confirmWithDetail(this, 
							encodedMessages[9], 
							encodedMessages[8])){
						return;
					}	
				}
				result = value;
				dispose();
			}
			else {
				if (command.equals(encodedMessages[4])){
					result = -1;
					dispose();
				}
			}
		}
	}
	
  // -----------------------------------------------------------------------------
  // -------------------------------- VIEWER METHODS -----------------------------

	public void build(ViewerInitData data, Element elt){
	    this.initData = data;
		/*
		 * CREATE SUBVIEWERS
		 */
		for (int i = 0; i < subViewerCount; i++){
			subViewers[i] = SubViewer.createSubViewer(this, data);
		}
		if (elt != null){
			settings = createSettings();
			applyCurrentState(getSettings());
			loadSettings(elt);
		}
		else{
			/*
			 * No settings to extract from XML - copy the global settings
			 * and set the anchor from them.
			 */
			settings = getGlobalSettings().getCopy();
			anchorIndex = (getSettings().showVertical ? 1 : 0) +
				(getSettings().showReversed ? 2 : 0);
			initData.setAnchor(anchors[anchorIndex], false);
		}
	}
	
	/**
	 * Builds the controls and the main panel.
	 */
	private void setupUi() {
		buildControls();
		buildMainPanel();
	}

	/**
	 * Sets the controls: the main tool bar, plus the animation
	 * tool bar if the <code>ANIMATE</code> flag is used.
	 */
	private void buildControls(){
		Box box = new Box(BoxLayout.Y_AXIS);
		box.add(createToolBar());
		if ((flags & ANIMATE) != 0){
			box.add(createAnimateToolBar());
		}
		initData.setControls(box);
	}
	
	private void buildMainPanel(){
		mainPanel = createGui();
		mainPanel.setDoubleBuffered(true);
		if (extended){
			rootPanel = new ScrollableMainRoot(this);	
		}
		else {
			rootPanel = new PresentationMainRootPanel(this);
		}
		rootPanel.setOpaque(false);
		rootPanel.setLayout(new BorderLayout());
		rootPanel.add(mainPanel, encodedStrings[23]);

		sizeLimitLabel = new JLabel("");

		/* 
		 * For starters, not visible - this only becomes true when there's 
         * a size limit message 
         */
		sizeLimitLabel.setVisible(false);
		rootPanel.add(sizeLimitLabel, encodedStrings[39]);
		
		if (subViewerCount > 1){
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			splitPane.setDividerLocation(1.0);
			splitPane.setResizeWeight(.5);
			splitPane.setOneTouchExpandable(true);
			splitPane.setLeftComponent(subViewers[0].getComponent());
			splitPane.setRightComponent(subViewers[1].getComponent());
		}
		
		

		// gui for any error condition
		errorPanel = new GBLPanel();
		errorPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		
		errorArea = new JTextArea(1, 25);
		errorArea.setEditable(false);
		errorArea.setLineWrap(true);
		errorArea.setWrapStyleWord(true);
		
		JScrollPane error = new JScrollPane(errorArea);

		errorPanel.add(error, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_ALL);
		errorPanel.addButtonPanel(encodedStrings[38], null, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, new ClearErrorListener(this));
		
		errorPanel.finish();


		// gui for any size limit exceeded condition
		textPanel = new GBLPanel();
		textPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		
		messageArea = new CommentArea();
		messageArea.setEditable(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		
		JScrollPane scrollPane = new JScrollPane(messageArea);

		textPanel.add(scrollPane, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.SPACE_TOP);
		textPanel.addButtonPanel(encodedStrings[40], null, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP, 
				new SizeLimitListener(this));
		textPanel.finish();
		
		initData.setMainPanel(rootPanel, 0);
		
	}

	/**
	 * Override to create the main (non-error) gui. 
	 */
	public abstract JPanel createGui();
	
	/**
	 * Use this to add a button to the tool bar.
	 */
	protected void addExtraButton(AbstractButton button){
		if (extraButtons == null){
			extraButtons = new ArrayList();
		}
		extraButtons.add(0, button);
	}
	
	
	/**
	 * Creates the non-floatable tool bar with the layout toggles,
	 * the element width slider and the font scale slider.
	 */
	private JToolBar createToolBar(){
		JToolBar toolbar = new InsetToolBar();
		toolbar.setMargin(new Insets(0,0,0,0));
		toolbar.setFloatable(false);
		if ((flags & VERTICAL) != 0 && (flags & REVERSIBLE) != 0){			
			int diagonalDir = (anchorIndex + (ccw ? 3 : 1)) % 4;
			reverseButton = new SmallButton(encodedStrings[32] + 
					directionLabels[diagonalDir] + "", iconNames[diagonalDir]);
			reverseButton.addActionListener(new RotateAnchorListener(this));
			toolbar.add(reverseButton);
			updateReverseButton();
		}
		else if ((flags & VERTICAL) != 0){
			verticalToggle = new SmallToggle(encodedStrings[24], encodedStrings[35],
					encodedStrings[25], encodedStrings[17]);			
			verticalToggle.setSelected(getSettings().showVertical);
			verticalToggle.addActionListener(new VerticalToggleListener(this));
			toolbar.add(verticalToggle);
		}
		
		embeddedToggle = new SmallToggle(encodedStrings[30], encodedStrings[26], 
				encodedStrings[20], encodedStrings[31]);
		embeddedToggle.setVisible(valuesObjects);
		embeddedToggle.setSelected(getSettings().showEmbedded);
		embeddedToggle.addActionListener(new EmbeddedToggleListener(this));
		toolbar.add(embeddedToggle);
		
		simpleToggle = new SmallToggle(encodedStrings[28], encodedStrings[21], 
				encodedStrings[22], encodedStrings[18]);
		
		/* 
		 * Hide the simple toggle for non-object values if requested. 
		 */
		if (noSimpleForPrimitives()){
			simpleToggle.setVisible(valuesObjects);
		}
		simpleToggle.setSelected(getSettings().showSimple);
		simpleToggle.addActionListener(new SimpleToggleListener(this));
		toolbar.add(simpleToggle);
		
		if ((flags & ROUND) != 0){
			roundToggle = new SmallToggle(encodedStrings[15],encodedStrings[33], 
					encodedStrings[19],encodedStrings[37]);
			roundToggle.setSelected(getSettings().showRound);
			roundToggle.addActionListener(new RoundToggleListener(this));
			toolbar.add(roundToggle);
		}
		
		embeddedToggle.setEnabled(!isRoundEffective());
		simpleToggle.setEnabled(!isRoundEffective());
		
		if ((flags & ANIMATE) != 0){
          	animateToggle = new SmallToggle(encodedStrings[36],encodedStrings[14], 
          			encodedStrings[27],encodedStrings[16]);
			animateToggle.setSelected(getSettings().animate);
			animateToggle.addActionListener(new AnimateToggleListener(this));
			toolbar.add(animateToggle);		
		}
		
		if (extraButtons != null){
			Iterator it = extraButtons.iterator();
			while (it.hasNext()){
				toolbar.add((AbstractButton)it.next());
			}
		}
		
		toolbar.addSeparator();

		JPanel widthPanel = new JPanel(false);
		widthPanel.setLayout(new BorderLayout());
		widthPanel.setBorder(BorderFactory.createEtchedBorder());
		
		elementSlider = new JSlider(10, 250, getSettings().elementChars);
		elementSlider.setMajorTickSpacing(30);
		elementSlider.setPaintTicks(false);
		
		widthPanel.add(new JLabel(encodedStrings[6]), encodedStrings[34]);
		widthPanel.add(elementSlider, encodedStrings[23]);
		
		ValueLabel elementWidth = new ValueLabel();
		elementWidth.setValue(getSettings().elementChars / 10.);
		widthPanel.add(elementWidth, encodedStrings[29]);
		
		toolbar.add(widthPanel);
		
		elementSlider.addChangeListener(new WidthSliderListener(this, elementWidth));
		
		toolbar.addSeparator();
		
		JPanel scalePanel = new JPanel(false);
		scalePanel.setLayout(new BorderLayout());
		scalePanel.setBorder(BorderFactory.createEtchedBorder());

		fontScaleSlider = new JSlider(-20, 80, getSettings().fscale);
		fontScaleSlider.setMajorTickSpacing(10);
		fontScaleSlider.setPaintTicks(false);
		
		scalePanel.add(new JLabel(encodedStrings[7]), encodedStrings[34]);
		scalePanel.add(fontScaleSlider, encodedStrings[23]);
		
		ValueLabel scaleLabel = new ValueLabel();
		scalePanel.add(scaleLabel, encodedStrings[29]);
		
		toolbar.add(scalePanel);	

		// default 40 -> 100%
		scaleLabel.setValue(Math.pow(2.,(getSettings().fscale - 40.) / 20.));		

		fontScaleSlider.addChangeListener(new ScaleSliderListener(this, scaleLabel));			
		
		toolbar.addSeparator();
		this.sizeLabel = new JLabel(); 
		toolbar.add(sizeLabel);
		return toolbar;
	}
	
	private JToolBar createAnimateToolBar(){
		animateBar = new InsetToolBar();
		animateBar.setVisible(getSettings().animate);
		animateBar.setMargin(new Insets(0,0,0,0));
		animateBar.setFloatable(false);

		animateBar.add(new JLabel(encodedStrings[2]));
		SizingLabel delayLabel = new SizingLabel(this, String.valueOf(getSettings().animateDelay / 100. / 10.) + 
				encodedStrings[3]);
		JSlider delaySlider = new JSlider(MIN_ANIMATE_DELAY / 50, MAX_ANIMATE_DELAY / 50, 
				getSettings().animateDelay / 50);
		delaySlider.setMajorTickSpacing(20);
		delaySlider.setPaintTicks(false);
		delaySlider.setToolTipText(encodedStrings[4]);
		delaySlider.addChangeListener(new AnimateSliderListener(this, delaySlider, delayLabel));

		animateBar.add(delaySlider);
		animateBar.add(delayLabel);
		return animateBar;
	}
	
	/**
	 * Returns the global instance of the settings class.  This grabs
	 * from the class-level map (keyed by this viewer's
	 * getGlobalSettingsKey() return).  If there is no
	 * instance for that key, takes the initial choices as
	 * those values returned by this class's getter methods, and
	 * stores them as the new global state.
	 * @return the settings to be shared with all instances in this
	 * viewer class
	 */
	protected Settings getGlobalSettings(){
		String key = getGlobalSettingsKey();
		Settings settings = (Settings) settingsCache.get(key);
		if (settings == null){
			settings = createSettings();
			applyCurrentState(settings);
			settingsCache.put(key, settings);
		}
		return settings;
	}
	/**
	 * Returns the current settings of this viewer.
	 */
	protected Settings getSettings(){
		return settings;
	}
	/**
	 * Returns the default settings, taken from this viewer's getters.
	 * These are created on first use and compared against when saving
	 * to XML.
	 */
	protected Settings getDefaultSettings(){
		if (localSettings != null){
			return localSettings;				// <-- EARLY EXIT if already created -------------------------
		}
		localSettings = createSettings();
		applyCurrentState(localSettings);
		return localSettings;
	}
	
	/**
	 * Override this if your viewer needs some additional settings.
	 */
	protected Settings createSettings(){
		return new Settings();
	}
	
	private void applyCurrentState(Settings settings){
		settings.showVertical = isVertical();
		settings.showReversed = isReversed();
		settings.showEmbedded = isEmbedded();
		settings.showSimple = isSimple();
		settings.showRound = isRound();
		settings.elementChars = getElementWidth();
		if (settings.elementChars < MIN_ELEMENT_CHARS){
			settings.elementChars = MIN_ELEMENT_CHARS;
		}
		if (settings.elementChars > MAX_ELEMENT_CHARS){
			settings.elementChars = MAX_ELEMENT_CHARS;
		}
	}
	
	
	
	/**
	 * By default just returns the name of the subclass.
	 * Override to define custom keys.
	 */
	public String getGlobalSettingsKey(){
		return getClass().getName();
	}
	
	/* Initial values for the settings; override to change them. */
	public boolean isVertical(){
		return false;
	}

	public boolean isReversed(){
		return false;
	}

	public boolean isEmbedded(){
		return false;
	}
	
	public boolean isSimple(){
		return false;
	}
	
	public boolean isRound(){
		return false;
	}
	
	public int getElementWidth(){
		return 40;
	}

	// ---------------------------------------------------------------------------
	// -------------------------- ABSTRACT METHODS -------------------------------

	public abstract void configure();

    /** Set an error message, or null for none.  It is shown by
     *  the next updateGui call. */
    public void setError(String errorMessage) {
    	this.errorMessage = errorMessage;
    }
    

    /**
     * Sets the message explaining that a size limit was exceeded.
     * @param sizeLimitMessage the message to display.
     */
    public void sizeLimitExceeded(String sizeLimitMessage){
    	this.sizeLimitMessage = sizeLimitMessage;
    }
    
    /**
     * Builds the gui if needed, sets the error and size limit texts,
     * and shows the error panel, the size limit panel or the main
     * panel, in that order of precedence.
     */
    public void updateGui(){
    	guiUpdated = true;
    	
    	if (rootPanel == null){
    		setupUi();
    	}
    	
    	errorArea.setText(errorMessage == null ? "" : errorMessage);
   
    	String small = sizeLimitShown ? null : sizeLimitMessage;
    	messageArea.setText(small == null ? "" : small);
    	
    	if (errorMessage != null){
    		initData.setMainPanel(errorPanel, 1);
    	}
    	else if (small != null){
    		initData.setMainPanel(textPanel, 2);
    	}
    	else {
    		initData.setMainPanel(rootPanel, 0);
    	}
    	updateErrorLabel();
    }
    
    private void updateErrorLabel(){    	
    	
		if (sizeLimitMessage != null && sizeLimitShown){
			sizeLimitLabel.setText(encodedStrings[0]);
			sizeLimitLabel.setVisible(true);
		}
		else{
			sizeLimitLabel.setVisible(false);
		}
    }
    
    
    private void onResizeHook() {
    }
    
    private void onLayoutHook(){
    }
      
	/**
	 * Returns whether the current values are objects.
	 */
	public boolean valuesAreObjects(){
		return valuesObjects;
	}
	public boolean showVertical(){
		return getSettings().showVertical;
	}
	
	public boolean showReversed(){
		return getSettings().showReversed;
	}
	
	/**
	 * Note that round display always implies embedded display.
	 */
	public boolean showEmbedded() {
		return getSettings().showEmbedded || isRoundEffective() || !valuesObjects;
	}
	public boolean showSimple() {
		return getSettings().showSimple || isRoundEffective();
	}
	public boolean showRound(){
		return isRoundEffective();
	}
	/** In addition to the stored boolean, it's only effective if we have the round toggle! */
	private boolean isRoundEffective(){
		return getSettings().showRound && roundToggle != null;
	}
	/** Sets whether the current values are objects, showing or hiding
	 *  the related toggles.  Returns false if nothing changed. */
	public boolean setValuesAreObjects(boolean objects){
		if (valuesObjects == objects){
			// NOT A SETTER IF HAS SAME VALUE ALREADY! ----------------------------------
			return false;
		}
		valuesObjects = objects;
		embeddedToggle.setVisible(valuesObjects);
		if (noSimpleForPrimitives()){
			simpleToggle.setVisible(valuesObjects);
		}
		return true;
	}

	// -------------------------------------------------------------------------------
	// ---------------------------- ANIMATION METHODS --------------------------------

	public boolean animate(){
		return getSettings().animate;
	}
	public int getAnimateDelay(){
		return getSettings().animateDelay;
	}
	public int getElementChars(){
		return getSettings().elementChars;
	}
	
	/**
	 * Override to hide the simple toggle when the values are
	 * not objects.
	 */
	public boolean noSimpleForPrimitives(){
		return false;
	}
   
	public void setSizeLabelText(String labelText){
		sizeLabel.setText(labelText);		
	}

	public void setSelectionViewValue(int i, Value value, DebugContext context, 
			String baseExpr, String datumDesc, boolean enhanced){
		subViewers[i].setValue(value, context, baseExpr, datumDesc, enhanced);
		// follow up later on the event thread
		SwingUtilities.invokeLater(new SubviewPanelTask(this, value));
	}
	
	/**
	 * Returns a bold version of the font, scaled by the font scale setting.
	 */
	protected Font scaleFont(Font old){
		return old.deriveFont(Font.BOLD, (float)old.getSize() * 
			(float) Math.pow(2., (getSettings().fscale - 40.) / 20.));
	}

	// --------------------------------------------------------------------------
	// ---------------------------- DIALOG METHODS ------------------------------
	
	/**
	 * Not supported here; always throws.
	 */
	public void changeSizeLimit(){
		throw new RuntimeException(encodedStrings[41]);
	}

	/**
	 * Asks the user for a new size limit.  The answer is -1
	 * if the dialog is cancelled.
	 * @param originalValue the text shown at the top of the dialog
	 * @param maxValue values above this must be confirmed
	 * @param minValue the minimum value accepted
	 */
	public int getNewSizeLimit(String originalValue, int maxValue, int minValue){
		int result;
		Window w = SwingUtil.getVisibleOwnerWindow(mainPanel);
		
		SizeLimitDialog dialog;
		if (w instanceof JFrame) {
			dialog = new SizeLimitDialog((JFrame) w, originalValue, maxValue, minValue);
		}
		else {
			dialog = new SizeLimitDialog((JDialog) w, originalValue, maxValue, minValue);
		}
		
		dialog.setLocationRelativeTo(mainPanel);
		dialog.setVisible(true);
		result = dialog.result;
		
		return result;
	}
	
	// -------------------------------------------------------------------------

	
	
	/** 
	 * Passes the label and beak positions on to the init data.
	 */
    public void setLabelLocation(Point location, 
    		LabelHorzPosition locationHorzAnchor,
    		LabelVertPosition locationVertAnchor,
    		Point beakLocation,
    		LabelHorzPosition beakHorzAnchor,
    		LabelVertPosition beakVertAnchor) {
        initData.setLabelPos(location, locationHorzAnchor, locationVertAnchor, beakLocation,
        		beakHorzAnchor, beakVertAnchor);
    }
    
	/** Saves the settings that differ from the defaults.  Returns false
	 * if none differ. */
	public boolean toXML(Document doc, Element parent){
		Settings current = getSettings();
		Settings defaults = getDefaultSettings();
		if (current.fscale == defaults.fscale &&
				current.elementChars == defaults.elementChars &&
				current.showVertical == defaults.showVertical &&
				current.showReversed == defaults.showReversed &&
				current.showEmbedded == defaults.showEmbedded &&
				current.showSimple == defaults.showSimple &&
				current.showRound == defaults.showRound &&
				current.animate == defaults.animate &&
				current.animateDelay == defaults.animateDelay){
			return false;			// <--- EARLY EXIT if nothing differs! ---
		}						
		if (current.fscale != defaults.fscale){
			XmlUtil.appendTextElement(doc, parent, encodedStrings[7], String.valueOf(current.fscale));
		}
		if (current.elementChars != defaults.elementChars){
			XmlUtil.appendTextElement(doc, parent, encodedStrings[6], String.valueOf(current.elementChars));
		}
		if (current.showVertical != defaults.showVertical){
			XmlUtil.appendTextElement(doc, parent, encodedStrings[11], String.valueOf(current.showVertical));
		}
		if (current.showReversed != defaults.showReversed){
			XmlUtil.appendTextElement(doc, parent, encodedStrings[13], String.valueOf(current.showReversed));
		}
		if (current.showEmbedded != defaults.showEmbedded){
			XmlUtil.appendTextElement(doc, parent, encodedStrings[12], String.valueOf(current.showEmbedded));
		}
		if (current.showSimple != defaults.showSimple){
			XmlUtil.appendTextElement(doc, parent, encodedStrings[10], String.valueOf(current.showSimple));
		}
		if (current.showRound != defaults.showRound){
			XmlUtil.appendTextElement(doc, parent, encodedStrings[5], String.valueOf(current.showRound));
		}
		if (current.animate != defaults.animate){
			XmlUtil.appendTextElement(doc, parent, encodedStrings[8], String.valueOf(current.animate));
		}
		if (current.animateDelay != defaults.animateDelay){
			XmlUtil.appendTextElement(doc, parent, encodedStrings[9], String.valueOf(current.animateDelay));
		}
		return true;
		
	}

	/**
	 * Reads the settings present in the element into the current
	 * settings, clamping the element width and animation delay,
	 * then sets the anchor.
	 * @param elt the XML element
	 */
	protected void loadSettings(Element elt){
		Settings settings = getSettings();
		try {
			Integer fscale = XmlUtil.getChildInt(elt, encodedStrings[7], false);
			if (fscale != null){
				settings.fscale = fscale.intValue();
			}
			
			Integer elementChars = XmlUtil.getChildInt(elt, encodedStrings[6], false);
			if (elementChars != null){
				settings.elementChars = Math.max(Math.min(elementChars.intValue(), MAX_ELEMENT_CHARS),
						MIN_ELEMENT_CHARS);
			}
			
			Boolean vflag = XmlUtil.getChildBoolean(elt, encodedStrings[11], false);
			if (vflag != null){
				settings.showVertical = vflag.booleanValue();
			}
			
			Boolean rflag = XmlUtil.getChildBoolean(elt, encodedStrings[13], false);
			if (rflag != null){
				settings.showReversed = rflag.booleanValue();
			}
			
			Boolean eflag = XmlUtil.getChildBoolean(elt, encodedStrings[12], false);
			if (eflag != null){
				settings.showEmbedded = eflag.booleanValue();
			}
			
			Boolean sflag = XmlUtil.getChildBoolean(elt, encodedStrings[10], false);
			if (sflag != null){
				settings.showSimple = sflag.booleanValue();
			}
			
			Boolean zflag = XmlUtil.getChildBoolean(elt, encodedStrings[5], false);
			if (zflag != null){
				settings.showRound = zflag.booleanValue();
			}
			
			Boolean aflag = XmlUtil.getChildBoolean(elt, encodedStrings[8], false);
			if (aflag != null){
				settings.animate = aflag.booleanValue();
			}
			
			Integer aTime = XmlUtil.getChildInt(elt, encodedStrings[9], false);
			if (aTime!= null){
				settings.animateDelay = Math.max(Math.min(aTime.intValue(), MAX_ANIMATE_DELAY),
						MIN_ANIMATE_DELAY);
			}
		} 
		catch (ValidationException e1) {
			/* keep the settings read so far */
		}
		anchorIndex = (settings.showVertical ? 1 : 0) +
			(settings.showReversed ? 2 : 0);
		initData.setAnchor(anchors[anchorIndex], false);
	}
	
    final void updateReverseButton(){
    	int diagonalDir = (anchorIndex + (ccw ? 3 : 1)) % 4;
    	reverseButton.setIcon(ViewIcons.getIcon(iconNames[diagonalDir]));
		reverseButton.setToolTipText(encodedStrings[32] + 
				directionLabels[diagonalDir] + "");	
    }
    public boolean isViewerTransparent(){
    	return viewerTransparent;
    }
    
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction){
    	return 1;
    }

	/**
	 * Viewer settings, shared through the global cache and saved to XML.
	 */
	protected static class Settings implements Cloneable {
		public boolean showVertical;
		public boolean showReversed;
		public boolean showEmbedded;
		public boolean showSimple;
		public boolean showRound;
		public int elementChars = 40;
		public int fscale = 40;
		public boolean animate = true;
		public int animateDelay = 1000;

		public Settings getCopy(){
			try {
				return (Settings) clone();
			}
			catch (CloneNotSupportedException e) {
				return null;
			}
		}
	}
}
