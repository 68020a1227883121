/*
 * Provides a property-sheet editor for Region values. A cell shows the region's left, top, width
 * and height with their units, and its button opens a modal dialog. In that dialog every
 * coordinate, reference point, alignment and offset is edited on a serialized copy of the region.
 * The copy becomes the new value only when the dialog is confirmed with OK and its computed width
 * and height fall inside the pixel limits; it is then rounded to whole pixels, stored and
 * announced through a property change. Static helpers convert one coordinate between percentage,
 * pixels, inches and millimetres, using the parent region's computed size for percentages and its
 * pixel-to-inch ratios for physical units. Inside the dialog, unit combo listeners convert a field
 * into the chosen unit, key listeners write typed numbers straight into the copy, and one state
 * method enables, disables or forces widgets depending on which reference points are selected.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.jgraph.editor.JGraphEditorResources;
import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import com.briberia.commons.region.InvalidRegionAlignmentException;
import com.briberia.commons.region.Layout;
import com.briberia.commons.region.Region;
import com.briberia.commons.region.RegionAlign;
import com.briberia.commons.region.RegionCoordinate;
import com.briberia.commons.region.RegionPoint;
import com.briberia.commons.region.RootLayout;
import com.briberia.medit.plugins.common.SpringUtilities;
import com.briberia.medit.plugins.l2f.renderers.GenericEnumCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.commons.lang.SerializationUtils;
import org.apache.log4j.Logger;

/**
 * Holds the edited region in m_region; the inherited editor component is the small panel built in
 * the constructor, and the dialog is created fresh each time the button is pressed.
 */
public class RegionEditor extends AbstractPropertyEditor {

	/**
	 * Labels shown in the unit combo boxes. getFormat maps a coordinate's kind to one of them, and
	 * convertToRegionCoordinateUnit maps them back to the suffix a RegionCoordinate string uses,
	 * for example the inches label back to in.
	 */
	static final String FORMAT_INCH = "inches";

	static final String FORMAT_MM = "mm";

	static final String FORMAT_PERCENTAGE = "%";

	static final String FORMAT_PIXEL = "px";

	/**
	 * Selecting this label disables the matching text field, and toStringWithoutUnit turns an auto
	 * coordinate into empty text.
	 */
	static final String FORMAT_AUTO = "auto";

	/**
	 * Receives the errors caught when a parent's size or pixel ratios cannot be computed during a
	 * conversion or a bounds check.
	 */
	static Logger logger = Logger.getLogger( RegionEditor.class ); 

	/**
	 * Array of region points.
	 */
	public static Object[] regpoints = new Object[26]; 

	/**
	 * A blank.
	 */
	public static final String NONE = " ";


	/**
	 * Array of region alignements.
	 */
	public static final Object[] regaligns = {
			RegionAlign.TOP_LEFT,
			RegionAlign.TOP_MID,
			RegionAlign.TOP_RIGHT,
			RegionAlign.MID_LEFT,
			RegionAlign.CENTER,
			RegionAlign.MID_RIGHT,
			RegionAlign.BOTTOM_MID,
			RegionAlign.BOTTOM_LEFT,
			RegionAlign.BOTTOM_RIGHT};

	static {
		// Static initializers run in textual order, so regpoints must be declared above this
		// block; filling it here makes the list complete before any combo box is built from it.
		initializeRegPoints();
	}

	/**
	 * selectBounds accepts a computed width and height only if each is at least 1 and strictly
	 * below 100000, so a 0 px wide or a 100000 px high result is discarded without a message.
	 */
	private static final int REGION_PIXEL_MIN_LIMIT = 1;

	private static final int REGION_PIXEL_MAX_LIMIT = 100000;

	/**
	 * String ID for field.
	 */
	public static String LEFT_FIELD = "Left";

	/**
	 * String ID for field.
	 */
	public static String TOP_FIELD = "Top";

	/**
	 * String ID for field.
	 */
	public static String RIGHT_FIELD = "Right";

	/**
	 * String ID for field.
	 */
	public static String BOTTOM_FIELD = "Bottom";

	/**
	 * String ID for field.
	 */
	public static String WIDTH_FIELD = "Width";

	/**
	 * String ID for field.
	 */
	public static String HEIGHT_FIELD = "Height";

	/**
	 * String ID for field.
	 */
	public static String XOFFSET_FIELD = "XOffset";

	/**
	 * String ID for field.
	 */
	public static String YOFFSET_FIELD = "YOffset";

	/**
	 * String ID for field.
	 */
	public static String OTH_XOFFSET_FIELD = "OthXOffset";

	/**
	 * String ID for field.
	 */
	public static String OTH_YOFFSET_FIELD = "OthYOffset";

	/**
	 * Shows the summary built by setValue, for example [left=10px, top=25.000%, w=auto, h=100px].
	 */
	private JLabel label;

	/**
	 * Opens the region dialog through selectBounds; it carries no text or icon of its own.
	 */
	private JButton button;

	/**
	 * Current value of the editor; null until setValue is first called, and replaced only through
	 * setValue.
	 */
	private Region m_region = null;

	/**
	 * Index 0 holds a one-space string equal to NONE, so both point combos offer an empty choice;
	 * indices 1 to 25 hold the points looked up by name on a new Layout, in the order the combo
	 * boxes list them.
	 */
	private static void initializeRegPoints() {
		Layout aLayout = new Layout();
		regpoints[0] = " ";
		regpoints[1] = aLayout.getRegionPoint("topLeft");
		regpoints[2] = aLayout.getRegionPoint("p01");
		regpoints[3] = aLayout.getRegionPoint("midLeft");
		regpoints[4] = aLayout.getRegionPoint("p03");
		regpoints[5] = aLayout.getRegionPoint("bottomLeft");
		regpoints[6] = aLayout.getRegionPoint("p10");
		regpoints[7] = aLayout.getRegionPoint("p11");
		regpoints[8] = aLayout.getRegionPoint("p12");
		regpoints[9] = aLayout.getRegionPoint("p13");
		regpoints[10] = aLayout.getRegionPoint("p14");
		regpoints[11] = aLayout.getRegionPoint("topMid");
		regpoints[12] = aLayout.getRegionPoint("p21");
		regpoints[13] = aLayout.getRegionPoint("center");
		regpoints[14] = aLayout.getRegionPoint("p23");
		regpoints[15] = aLayout.getRegionPoint("bottomMid");
		regpoints[16] = aLayout.getRegionPoint("p30");
		regpoints[17] = aLayout.getRegionPoint("p31");
		regpoints[18] = aLayout.getRegionPoint("p32");
		regpoints[19] = aLayout.getRegionPoint("p33");
		regpoints[20] = aLayout.getRegionPoint("p34");
		regpoints[21] = aLayout.getRegionPoint("topRight");
		regpoints[22] = aLayout.getRegionPoint("p41");
		regpoints[23] = aLayout.getRegionPoint("midRight");
		regpoints[24] = aLayout.getRegionPoint("p43");
		regpoints[25] =  aLayout.getRegionPoint("bottomRight");
	}

	/**
	 * Builds the property cell: the label fills the centre and the button sits at the east edge.
	 * Panel and label are made non-opaque so the cell's own background shows behind them.
	 */
	public RegionEditor() {
		super();
		// initialize editor layout, add button
		editor = new JPanel( new BorderLayout(0, 0) );
		((JPanel)editor).add( "Center", label = new JLabel() );
		label.setOpaque(false);
		((JPanel)editor).add( "East", button = new JButton( ) );
		// The button is the only way into the dialog; the listener runs on the event thread and
		// hands over to selectBounds.
		button.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectBounds();     
			}
		});
		((JPanel) editor).setOpaque(false);
	}

	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#getValue()
	 */
	public Object getValue() {
		// Returns the stored reference, not a copy; the dialog panel clones it before making any
		// change.
		return m_region;
	}


	/**
	 * Opens a dialog
	 * 
	 * @param panel
	 *          the editor panel
	 * @param title
	 * @return the selected option, or -1 if none
	 */
	private int showDialog(JPanel panel, String title) {

		// Stays -1 when the dialog is closed without pressing a button, because the option pane's
		// value is then not an Integer.
		int returnValue = -1;

		JOptionPane optionPane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null);
		
		// createDialog gives a modal dialog parented to the cell component, with OK and Cancel
		// buttons around the panel.
		JDialog dlg = optionPane.createDialog(editor, title);

		Dimension current = dlg.getPreferredSize();

		// Adds 100 px to the height the option pane asked for, on top of the panel's own fixed
		// preferred height of 360 px.
		dlg.setPreferredSize(new Dimension(current.width, current.height +100));

		dlg.pack();

		// Center it in screen
		dlg.setLocationRelativeTo(null);

		// The dialog is modal, so setVisible blocks here until it is closed and the value read
		// next is the user's choice.
		dlg.setVisible(true);

		// Button presses come back as Integer values such as OK_OPTION or CANCEL_OPTION; closing
		// the window leaves no Integer, so the default of -1 is returned.
		Object value = optionPane.getValue();
		if (value instanceof Integer) {
			returnValue = (Integer) value;
		}
		// The panel's state lives in its RegionEditorPanel object, so it can still be read after
		// the window is disposed.
		dlg.dispose();

		return returnValue;
	}

	/**
	 * Shows the region editor dialog and applies the edited region when confirmed.
	 */
	protected void selectBounds() {
		// The panel works on a serialized clone, so pressing Cancel leaves m_region exactly as it
		// was.
		RegionEditorPanel regionEditorPanel = new RegionEditorPanel((Region) getValue());      

		// A missing or empty resource string falls back to a built-in English title; the same
		// fallback pattern is used for every label in the panel.
		String sTitle = JGraphEditorResources.getString("l2f.RegionEditor.title");
		if (sTitle == null || sTitle.equals("") ) {
			sTitle = "Region editor";
		}

		int nSelection = showDialog(regionEditorPanel, sTitle);
		// Cancel, closing the window or any other result ends here without a change or a property
		// event.
		if( nSelection == JOptionPane.OK_OPTION ) {

			Region selectedRegion = regionEditorPanel.getValue();

			// calcWidth and calcHeight can throw InvalidRegionAlignmentException; the edit is then
			// logged and dropped, leaving the old value in place.
			try {
				// check if the minimum dimension of the region is up to the limit
				if( ( selectedRegion != null ) && ((selectedRegion.calcWidth() >= REGION_PIXEL_MIN_LIMIT) && (selectedRegion.calcWidth() < REGION_PIXEL_MAX_LIMIT)
						&& ((selectedRegion.calcHeight() >= REGION_PIXEL_MIN_LIMIT) && (selectedRegion.calcHeight() < REGION_PIXEL_MAX_LIMIT)))) {
					// Kept so the property change carries both the old and the new region.
					Region oldRegion = m_region;

					// align values to the pixel
					roundRelativeFieldsToPixel( selectedRegion );

					// roundRelativeFieldsToPixel changes selectedRegion in place, so the stored
					// value and the label both show the rounded percentages.
					Region newRegion = selectedRegion;
					// setValue runs before firePropertyChange so the label and getValue already
					// reflect the new region when listeners are notified.
					setValue( newRegion );
					firePropertyChange(oldRegion, newRegion);
				}
			}
			catch( InvalidRegionAlignmentException ex ) {
				logger.error( "unable to retrieve region width and/or height ex=" + ex );
			}
		}
	}

	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#setValue(java.lang.Object)
	 */
	public void setValue(Object value) {
		// Expects a non-null Region: the cast and the four getters run directly on it.
		m_region = (Region) value;      
		// Width and height are shown as stored, not computed, so an auto width appears as w=auto.
		// Right and bottom are not shown. Example: 10 px left and 25% top display as left=10px and
		// top=25.000%.
		String display = "[left=" 
			+ toStringWithUnit( m_region.getLeft() )
			+ ", top=" 
			+ toStringWithUnit( m_region.getTop() )
			+ ", w=" 
			+ toStringWithUnit( m_region.getWidth() )
			+ ", h=" 
			+ toStringWithUnit( m_region.getHeight() ) 
			+ "]";
		label.setText(display);
	}


	/**
	 * Round relative values to pixels
	 */
	public static void roundRelativeFieldsToPixel(Region region) {
		// Each of the six edges and dimensions that is stored as a percentage is turned into
		// pixels, rounded up with Math.ceil and turned back into a percentage, so it lands on a
		// whole pixel of the parent. Offsets and fields in other units are left alone.
		RegionCoordinate left = null;
		RegionCoordinate top = null;
		RegionCoordinate right = null;
		RegionCoordinate bottom = null;
		RegionCoordinate width = null;
		RegionCoordinate height = null;

		RegionCoordinate leftConverted = null;
		RegionCoordinate topConverted = null;
		RegionCoordinate rightConverted = null;
		RegionCoordinate bottomConverted = null;
		RegionCoordinate widthConverted = null;
		RegionCoordinate heightConverted = null;

		left = region.getLeft();
		top = region.getTop();
		right = region.getRight();
		bottom = region.getBottom();
		width = region.getWidth();
		height = region.getHeight();

		// Example: Left at 33.3% of a 400 px wide parent is 133.2 px; ceil gives 134 px, and
		// relativeValue turns that back into 33.5%.
		if( left.isRelative() ) {
			leftConverted = absolutValue(region, left, LEFT_FIELD);            
			// Rounding up leaves a value already on a whole pixel unchanged, while 133.01 px still
			// becomes 134 px.
			leftConverted.setCoordinate( Math.ceil(leftConverted.getCoordinate()) );            
			leftConverted = relativeValue( region, leftConverted, LEFT_FIELD );
			region.setLeft( leftConverted );
		}

		// Top, Bottom and Height go through the parent's height, because scalesWithWidth is false
		// for those names inside both conversions.
		if( top.isRelative() ) {
			topConverted = absolutValue(region, top, TOP_FIELD);            
			topConverted.setCoordinate( Math.ceil(topConverted.getCoordinate()) );            
			topConverted = relativeValue( region, topConverted, TOP_FIELD );
			region.setTop( topConverted );
		}

		if( right.isRelative() ) {
			rightConverted = absolutValue(region, right, RIGHT_FIELD);
			rightConverted.setCoordinate( Math.ceil(rightConverted.getCoordinate()) );
			rightConverted = relativeValue( region, rightConverted, RIGHT_FIELD );
			region.setRight( rightConverted );
		}

		if( bottom.isRelative() ) {
			bottomConverted = absolutValue(region, bottom, BOTTOM_FIELD);
			bottomConverted.setCoordinate( Math.ceil(bottomConverted.getCoordinate()) );           
			bottomConverted = relativeValue( region, bottomConverted, BOTTOM_FIELD );
			region.setBottom( bottomConverted );
		}

		// Width and Height take the same round trip, and the rounded percentage is written back
		// through the matching setter.
		if( width.isRelative() ) {
			widthConverted = absolutValue(region, width, WIDTH_FIELD);
			widthConverted.setCoordinate( Math.ceil(widthConverted.getCoordinate()) );
			widthConverted = relativeValue( region, widthConverted, WIDTH_FIELD );
			region.setWidth( widthConverted );
		}

		if( height.isRelative() ) {
			heightConverted = absolutValue(region, height, HEIGHT_FIELD);
			heightConverted.setCoordinate( Math.ceil(heightConverted.getCoordinate()) );
			heightConverted = relativeValue( region, heightConverted, HEIGHT_FIELD );
			region.setHeight( heightConverted );
		}
	}

	/**
	 * Convert and set coordinate format with the same format of the old region's coordinate parameter.
	 * @see #relativeValue(Region, RegionCoordinate,String)
	 * @see #absolutValue(Region, RegionCoordinate,String)
	 * @see #inchesValue(Region, RegionCoordinate,String)
	 * @see #millimetersValue(Region, RegionCoordinate,String)
	 */
	public static RegionCoordinate convertFieldFormat(Region oldRegion, Region newRegion, String fieldName) {

		// Only the six edge and dimension names are matched. For any other name both coordinates
		// stay null, nothing is converted or set, and null is returned.
		RegionCoordinate oldCoordinate = null;
		RegionCoordinate newCoordinate = null;
		if( fieldName.equals( LEFT_FIELD ) ) {
			oldCoordinate = oldRegion.getLeft();
			newCoordinate = newRegion.getLeft();
		}
		else if( fieldName.equals( TOP_FIELD ) ) {
			oldCoordinate = oldRegion.getTop();
			newCoordinate = newRegion.getTop();
		}
		else if( fieldName.equals( RIGHT_FIELD ) ) {
			oldCoordinate = oldRegion.getRight();
			newCoordinate = newRegion.getRight();
		}
		else if( fieldName.equals( BOTTOM_FIELD ) ) {
			oldCoordinate = oldRegion.getBottom();
			newCoordinate = newRegion.getBottom();
		}
		else if( fieldName.equals( WIDTH_FIELD ) ) {
			oldCoordinate = oldRegion.getWidth();
			newCoordinate = newRegion.getWidth();
		}
		else if( fieldName.equals( HEIGHT_FIELD ) ) {
			oldCoordinate = oldRegion.getHeight();
			newCoordinate = newRegion.getHeight();
		}

		// The old coordinate's unit picks the target: relative, inches, pixels or millimetres
		// convert the new coordinate to that unit, and an auto old value converts it to a
		// percentage. Example: old Width 50% and new Width 200 px on a 400 px wide parent give
		// 50.0%.
		if( oldCoordinate != null ) {
			if( oldCoordinate.isRelative() ) {
				newCoordinate = relativeValue( newRegion, newCoordinate, fieldName );
			}
			else
				if( oldCoordinate.isInches() ) {
					newCoordinate = inchesValue( newRegion, newCoordinate, fieldName );
				}
				else
					if( oldCoordinate.isAbsolute() ) {
						newCoordinate = absolutValue( newRegion, newCoordinate, fieldName );
					}
					else
						if( oldCoordinate.isMillimeters() ) {
							newCoordinate = millimetersValue( newRegion, newCoordinate, fieldName );
						}
						else
							if (oldCoordinate.isAuto()) {
								newCoordinate = relativeValue( newRegion, newCoordinate, fieldName );
							}
		}

		// The converted coordinate is written into newRegion under the same field name and is also
		// returned to the caller.
		if( fieldName.equals( LEFT_FIELD ) )
			newRegion.setLeft( newCoordinate );
		else if( fieldName.equals( TOP_FIELD ) )
			newRegion.setTop( newCoordinate );
		else if( fieldName.equals( RIGHT_FIELD ) )
			newRegion.setRight( newCoordinate );
		else if( fieldName.equals( BOTTOM_FIELD ) )
			newRegion.setBottom( newCoordinate );
		else if( fieldName.equals( WIDTH_FIELD ) )
			newRegion.setWidth( newCoordinate );
		else if( fieldName.equals( HEIGHT_FIELD ) )
			newRegion.setHeight( newCoordinate );

		return newCoordinate;
	}

	/**
	 * Convert value to relative format.
	 * @param fieldName : Could be LEFT_FIELD, TOP_FIELD, RIGHT_FIELD, BOTTOM_FIELD, WIDTH_FIELD, HEIGHT_FIELD ID
	 * @see #relativeValue(Region, RegionCoordinate,String)
	 */
	public static RegionCoordinate relativeValue(Region oldRegion, String fieldName) {
		// Looks up the field by name and delegates to the three-argument overload. Offset names
		// and unknown names return null without any conversion.
		RegionCoordinate coordinate = null; 
		if( fieldName.equals( LEFT_FIELD ) )
			coordinate = oldRegion.getLeft();
		else if( fieldName.equals( TOP_FIELD ) )
			coordinate = oldRegion.getTop();
		else if( fieldName.equals( RIGHT_FIELD ) )
			coordinate = oldRegion.getRight();
		else if( fieldName.equals( BOTTOM_FIELD ) )
			coordinate = oldRegion.getBottom();
		else if( fieldName.equals( WIDTH_FIELD ) )
			coordinate = oldRegion.getWidth();
		else if( fieldName.equals( HEIGHT_FIELD ) )
			coordinate = oldRegion.getHeight();

		if( coordinate != null )
			coordinate = RegionEditor.relativeValue( oldRegion, coordinate, fieldName );     

		return coordinate;
	}

	/**
	 * Left, Right, Width and the X offsets scale against the parent width, every other field
	 * against its height.
	 */
	private static boolean scalesWithWidth(String fieldName) {
		// Any name not listed, including an unknown one, falls to the height side. fieldName must
		// be non-null because equals is called on it.
		return fieldName.equals( LEFT_FIELD ) || fieldName.equals( RIGHT_FIELD ) || fieldName.equals( WIDTH_FIELD )
				|| fieldName.equals( XOFFSET_FIELD ) || fieldName.equals( OTH_XOFFSET_FIELD );
	}

	/**
	 * Convert value to relative format.
	 * @param fieldName : Could be LEFT_FIELD, TOP_FIELD, RIGHT_FIELD, BOTTOM_FIELD, WIDTH_FIELD, HEIGHT_FIELD ID
	 * @see #relativeValue(Region, String )
	 */
	public static RegionCoordinate relativeValue(Region region, RegionCoordinate oldCoordinate, String fieldName) {
		// If the parent throws InvalidRegionAlignmentException, the input coordinate itself is
		// returned unconverted and the error is logged.
		RegionCoordinate newCoordinate = oldCoordinate;          
		double newValue = 0;
		try {
			// Parent sizes are computed on every call, so the result follows the parent's layout
			// at the time of the conversion.
			double parentWidth = region.getParent().calcWidth();
			double parentHeight = region.getParent().calcHeight();

			double value = oldCoordinate.getCoordinate();
			if( oldCoordinate.isAbsolute() ) {
				// Left, Right, Width and the X offsets scale against the parent width. Every other
				// field name, Y offsets included, scales against the parent height. Example: 100 px
				// on a 400 px wide parent gives 25%.
				if( scalesWithWidth( fieldName ) )
					newValue = ( value * 100 ) / ( parentWidth );
				else
					newValue = ( value * 100 ) / ( parentHeight );
			}
			else
				if( oldCoordinate.isInches() ) {
					// The ratios multiply inches into pixels, so they act as pixels per inch.
					// Example: 2 in at a horizontal ratio of 100 on a 400 px wide parent is 200
					// px, which gives 50%.
					double horRatio = region.getParent().getHorizontalPixelToInchesRatio();
					double verRatio = region.getParent().getVerticalPixelToInchesRatio();

					if( scalesWithWidth( fieldName ) )
						newValue = ( value * horRatio * 100 ) / ( parentWidth );
					else
						newValue = ( value * verRatio * 100 ) / ( parentHeight );
				}
				else
					if( oldCoordinate.isMillimeters() ) {
						double horRatio = region.getParent().getHorizontalPixelToInchesRatio();
						double verRatio = region.getParent().getVerticalPixelToInchesRatio();

						// Millimetres are first multiplied by 0.0393700787 to get inches and then
						// handled like the inch branch. Example: 25.4 mm at a ratio of 100 on a
						// 400 px wide parent gives about 25%.
						if( scalesWithWidth( fieldName ) )
							newValue = ( value * 0.0393700787 * horRatio * 100 ) / ( parentWidth );
						else
							newValue = ( value * 0.0393700787 * verRatio * 100 ) / ( parentHeight );
					}
					else
						if( oldCoordinate.isRelative() || oldCoordinate.isAuto() )
							newValue = value;

			// The number goes through Java's double-to-string form, so 25 becomes the string 25.0%
			// and the % suffix makes the coordinate relative.
			newCoordinate = new RegionCoordinate( newValue + "%" );
		}
		catch( InvalidRegionAlignmentException ex ) {
			logger.error( "unable to retrieve region width and/or height ex=" + ex );
		}      

		return newCoordinate;
	}

	/**
	 * Convert value to absolute format.
	 * @param fieldName : Could be LEFT_FIELD, TOP_FIELD, RIGHT_FIELD, BOTTOM_FIELD, WIDTH_FIELD, HEIGHT_FIELD ID
	 */
	public static RegionCoordinate absolutValue(Region region, RegionCoordinate oldCoordinate, String fieldName) {
		// Uses the same failure rule as relativeValue: when the parent cannot report its size or
		// ratios, the input object is returned as it is.
		RegionCoordinate newCoordinate = oldCoordinate;          
		double newValue = 0;
		try {
			double parentWidth = region.getParent().calcWidth();
			double parentHeight = region.getParent().calcHeight();

			double horRatio = region.getParent().getHorizontalPixelToInchesRatio();
			double verRatio = region.getParent().getVerticalPixelToInchesRatio();

			double value = 0;
			if( oldCoordinate != null )
				value = oldCoordinate.getCoordinate();
			// Example: Top at 25% of a 300 px high parent gives 75 px, and Left at 25% of a 400 px
			// wide parent gives 100 px.
			if( oldCoordinate.isRelative() ) {
				if( scalesWithWidth( fieldName ) )
					newValue = ( value * parentWidth ) / 100;				
				else
					newValue = ( value * parentHeight ) / 100;
			}
			else
				if( oldCoordinate.isInches() ) {
					if( scalesWithWidth( fieldName ) )
						newValue = value * horRatio;				
					else
						newValue = value * verRatio;				
				}     
				else
					if( oldCoordinate.isMillimeters() ) {
						if( scalesWithWidth( fieldName ) )
							newValue = value * 0.0393700787 * horRatio;			
						else
							newValue = value * 0.0393700787 *verRatio;				
					}     
					else
						if( oldCoordinate.isAbsolute() )
							newValue = value;

			// The px suffix makes the new coordinate absolute, so getFormat later reports it as
			// the pixel format.
			newCoordinate = new RegionCoordinate( newValue + "px" );
		}
		catch( InvalidRegionAlignmentException ex ) {
			logger.error( "unable to retrieve region width and/or height ex=" + ex );
		}
		return newCoordinate;
	}

	/**
	 * Convert value to inches format.
	 * @param fieldName : Could be LEFT_FIELD, TOP_FIELD, RIGHT_FIELD, BOTTOM_FIELD, WIDTH_FIELD, HEIGHT_FIELD ID
	 */
	public static RegionCoordinate inchesValue(Region region, RegionCoordinate oldCoordinate, String fieldName) {
		// Returns the input unchanged and logs the error if the parent's size or ratios cannot be
		// computed.
		RegionCoordinate newCoordinate = oldCoordinate;          
		double newValue = 0;
		try {
			double parentWidth = region.getParent().calcWidth();
			double parentHeight = region.getParent().calcHeight();

			double horRatio = region.getParent().getHorizontalPixelToInchesRatio();
			double verRatio = region.getParent().getVerticalPixelToInchesRatio();

			double value = oldCoordinate.getCoordinate();
			// Pixels are divided by the ratio: 150 px at a horizontal ratio of 100 is 1.5 in.
			if( oldCoordinate.isAbsolute() ) {

				if( scalesWithWidth( fieldName ) )
					newValue = ( value / horRatio );				
				else
					newValue = ( value /verRatio );	
			}
			else
				if( oldCoordinate.isRelative() ) {
					if( scalesWithWidth( fieldName ) )
						newValue = ( value * parentWidth / 100 ) / horRatio;				
					else
						newValue = ( value * parentHeight / 100 ) / verRatio;				
				}
			// Millimetres use the same 0.0393700787 factor on both axes because no screen ratio is
			// involved; 25.4 mm gives about 1 in.
			if( oldCoordinate.isMillimeters() ) {
				if( fieldName.equals( LEFT_FIELD ) || fieldName.equals( RIGHT_FIELD ) || fieldName.equals( WIDTH_FIELD ) )
					newValue = ( value * 0.0393700787 );			
				else
					newValue = ( value * 0.0393700787 );			
			}
			// Inches are copied as they are, and an auto coordinate keeps its number but is marked
			// as inches.
			if( oldCoordinate.isInches() || oldCoordinate.isAuto() )
				newValue = value;
			// The in suffix is the unit string that convertToRegionCoordinateUnit also produces
			// for the inches combo label.
			newCoordinate = new RegionCoordinate( newValue + "in" );
		}
		catch( InvalidRegionAlignmentException ex ) {
			logger.error( "unable to retrieve region width and/or height ex=" + ex );
		}
		return newCoordinate;
	}

	/**
	 * Convert value to millimeters format.
	 * @param fieldName : Could be LEFT_FIELD, TOP_FIELD, RIGHT_FIELD, BOTTOM_FIELD, WIDTH_FIELD, HEIGHT_FIELD ID
	 */
	public static RegionCoordinate millimetersValue(Region region, RegionCoordinate oldCoordinate, String fieldName) {
		// Returns the input unchanged and logs the error if the parent's size or ratios cannot be
		// computed.
		RegionCoordinate newCoordinate = oldCoordinate;          
		double newValue = 0;
		try {
			double parentWidth = region.getParent().calcWidth();
			double parentHeight = region.getParent().calcHeight();

			double horRatio = region.getParent().getHorizontalPixelToInchesRatio();
			double verRatio = region.getParent().getVerticalPixelToInchesRatio();

			double value = oldCoordinate.getCoordinate();
			// Pixels are divided by the ratio to get inches and then by 0.0393700787: 100 px at a
			// horizontal ratio of 100 is 1 in, about 25.4 mm.
			if( oldCoordinate.isAbsolute() ) {
				if( scalesWithWidth( fieldName ) )
					newValue = ( value / horRatio ) / 0.0393700787;				
				else
					newValue = ( value /verRatio ) / 0.0393700787;	
			}
			else
				if( oldCoordinate.isRelative() ) {
					if( scalesWithWidth( fieldName ) )
						newValue = ( value * parentWidth / 100 ) / horRatio / 0.0393700787;				
					else
						newValue = ( value * parentHeight / 100 ) / verRatio / 0.0393700787;				
				}
				else
					if( oldCoordinate.isInches() ) {
						if( fieldName.equals( LEFT_FIELD ) || fieldName.equals( RIGHT_FIELD ) || fieldName.equals( WIDTH_FIELD ) )
							newValue = ( value / 0.0393700787 );
						else
							newValue = ( value / 0.0393700787 );
					}
					else
						if( oldCoordinate.isMillimeters() || oldCoordinate.isAuto() )
							newValue = value;
			// Millimetres and auto keep their number; the mm suffix marks the result as
			// millimetres.
			newCoordinate = new RegionCoordinate( newValue + "mm" );
		}
		catch( InvalidRegionAlignmentException ex ) {
			logger.error( "unable to retrieve region width and/or height ex=" + ex );
		}
		return newCoordinate;
	}

	/**
	 * Dialog body that edits a private copy of a region. Every widget writes into that copy at
	 * once, and the outer editor reads it through getValue only after OK. As an inner class it
	 * needs a RegionEditor instance, which selectBounds provides.
	 */
	public class RegionEditorPanel extends JPanel {

		boolean validValues = true;

		/**
		 * Unit choices for edges and dimensions; choosing auto clears the shown number and
		 * disables the text field.
		 */
		private final Object[] formats = {
				RegionEditor.FORMAT_INCH,
				RegionEditor.FORMAT_MM,
				RegionEditor.FORMAT_PERCENTAGE,
				RegionEditor.FORMAT_PIXEL,
				RegionEditor.FORMAT_AUTO 
		};

		/**
		 * Offsets get the same units without auto, so an offset combo always selects a numeric
		 * unit.
		 */
		private final Object[] offsetformats = {
				RegionEditor.FORMAT_INCH,
				RegionEditor.FORMAT_MM,
				RegionEditor.FORMAT_PERCENTAGE,
				RegionEditor.FORMAT_PIXEL
		};

		/**
		 * Maps each text field to its label so validation can colour both; it is filled at the end
		 * of initializeUI for all ten numeric fields.
		 */
		private HashMap labelMap = new HashMap();

		private JPanel standardPositionPanel;

		private JPanel refPointPanel;

		private JPanel dimensionPanel;

		private JLabel leftLabel;

		private JTextField leftField;

		private JComboBox leftCombo;

		private JLabel topLabel;

		private JTextField topField;

		private JComboBox topCombo;

		private JLabel rightLabel;

		private JTextField rightField;

		private JComboBox rightCombo;

		private JLabel bottomLabel;

		private JTextField bottomField;

		private JComboBox bottomCombo;

		private JLabel widthLabel;

		private JTextField widthField;

		private JComboBox widthCombo;

		private JLabel heightLabel;

		private JTextField heightField;

		private JComboBox heightCombo;

		private JLabel refPointLabel;

		private JComboBox refPointCombo;

		private JLabel refAlignLabel;

		private JComboBox refAlignCombo;

		private JLabel othRefPointLabel;

		private JComboBox othRefPointCombo;

		private JLabel othRefAlignLabel;

		private JComboBox othRefAlignCombo;

		private JLabel xoffsetLabel;

		private JTextField xoffsetField;

		private JComboBox xoffsetCombo;

		private JLabel yoffsetLabel;

		private JTextField yoffsetField;

		private JComboBox yoffsetCombo;

		private JLabel othXoffsetLabel;

		private JTextField othXoffsetField;

		private JComboBox othXoffsetCombo;

		private JLabel othYoffsetLabel;

		private JTextField othYoffsetField;

		private JComboBox othYoffsetCombo;

		/**
		 * The copy being edited; it is left null only when the panel is built without a region.
		 */
		private Region region = null;

		/**
		 * Holds every numeric field in the order updateTextFieldsContent refreshes them; each
		 * field's name selects its coordinate through getRegionCoordinate.
		 */
		private List textFieldsList = new Vector();

		/**
		 * Constructor: edits a copy of the given region.
		 * 
		 * @param region
		 */
		public RegionEditorPanel( Region region ) {
			if( region != null ) {
				// SerializationUtils.clone makes a deep copy by serialization, so edits in the
				// dialog never reach the editor's stored region before OK.
				this.region = (Region) SerializationUtils.clone( region );
			} 

			// The order matters. Widgets must exist before they are filled, and combo selections
			// are set before listeners are added so the initial selection causes no unit
			// conversion. The reference-point state runs last, after the listeners exist, because
			// it may force the edge combos to auto and that change must reach the region.
			initializeUI();
			updateComboBoxesSelection();      
			updateTextFieldsContent();
			initializeListeners();
			updateStateOfRefPointsDependants();
		}

		/**
		 * @return Returns the region.
		 */
		public Region getValue() {
			// Returns the edited copy itself; after OK, selectBounds rounds and stores this same
			// object.
			return region;
		}

		private void initializeUI() {
			// Three titled SpringLayout panels are stacked vertically: position edges, reference
			// points with their offsets, and dimensions.
			setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );

			standardPositionPanel = new JPanel();
			standardPositionPanel.setLayout( new SpringLayout() );

			String sPositionTitle = JGraphEditorResources.getString("l2f.RegionEditor.position.title");
			if (sPositionTitle == null || sPositionTitle.equals("") ) {
				sPositionTitle = "Position";
			}

			standardPositionPanel.setBorder( new CompoundBorder(
					new TitledBorder(
							new EtchedBorder(), sPositionTitle),
							new EmptyBorder(new Insets(5, 5, 5, 5))) );      

			refPointPanel = new JPanel();
			refPointPanel.setLayout( new SpringLayout() );

			String sRefPointsTitle = JGraphEditorResources.getString("l2f.RegionEditor.refpoints.title");
			if (sRefPointsTitle == null || sRefPointsTitle.equals("") ) {
				sRefPointsTitle = "RefPoints";
			}

			refPointPanel.setBorder( new CompoundBorder(
					new TitledBorder(
							new EtchedBorder(), sRefPointsTitle),
							new EmptyBorder(new Insets(5, 5, 5, 5))) );      

			dimensionPanel = new JPanel();
			dimensionPanel.setLayout( new SpringLayout() );

			String sDimensionTitle = JGraphEditorResources.getString("l2f.RegionEditor.dimension.title");
			if (sDimensionTitle == null || sDimensionTitle.equals("") ) {
				sDimensionTitle = "Dimension";
			}

			dimensionPanel.setBorder( new CompoundBorder(
					new TitledBorder(
							new EtchedBorder(), sDimensionTitle),
							new EmptyBorder(new Insets(5, 5, 5, 5))) );      

			// Label text stays null here and is filled from the resources after the grids are
			// built. Each field and its combo share the field name that links them to one region
			// coordinate.
			leftLabel = new JLabel();      
			leftLabel.setText( null );
			leftCombo = new JComboBox( formats );
			leftCombo.setRenderer( new GenericEnumCellRenderer() );
			leftCombo.setName( LEFT_FIELD );
			leftField = new JTextField();
			leftField.setName( LEFT_FIELD );
			// On each key release the field is validated and its number, with the combo's unit, is
			// written into the copy.
			leftField.addKeyListener( new TextFieldKeyAdapter( leftField, leftCombo) );
			leftLabel.setLabelFor( leftField );

			standardPositionPanel.add(leftLabel);
			standardPositionPanel.add(leftField);
			standardPositionPanel.add(leftCombo);
			textFieldsList.add( leftField );

			topLabel = new JLabel();     
			topLabel.setText( null );     
			topCombo = new JComboBox( formats );
			topCombo.setRenderer( new GenericEnumCellRenderer() );
			topCombo.setName( TOP_FIELD );

			topField = new JTextField();
			topField.setName( TOP_FIELD );
			topField.addKeyListener( new TextFieldKeyAdapter( topField, topCombo) );
			topLabel.setLabelFor( topField );

			standardPositionPanel.add( topLabel );
			standardPositionPanel.add( topField );
			standardPositionPanel.add( topCombo );
			textFieldsList.add( topField );

			rightLabel = new JLabel();      
			rightLabel.setText( null );
			rightCombo = new JComboBox( formats );
			rightCombo.setRenderer( new GenericEnumCellRenderer() );
			rightCombo.setName( RIGHT_FIELD );
			rightField = new JTextField();
			rightField.setName( RIGHT_FIELD );
			rightField.addKeyListener( new TextFieldKeyAdapter( rightField, rightCombo) );
			rightLabel.setLabelFor( rightField );

			standardPositionPanel.add( rightLabel );
			standardPositionPanel.add( rightField );
			standardPositionPanel.add( rightCombo );
			textFieldsList.add( rightField );

			bottomLabel = new JLabel();      
			bottomLabel.setText( null );
			bottomCombo = new JComboBox( formats );
			bottomCombo.setRenderer( new GenericEnumCellRenderer() );
			bottomCombo.setName( BOTTOM_FIELD );
			bottomField = new JTextField();
			bottomField.setName( BOTTOM_FIELD );
			bottomField.addKeyListener( new TextFieldKeyAdapter( bottomField, bottomCombo) );
			bottomLabel.setLabelFor( bottomField );

			standardPositionPanel.add( bottomLabel );
			standardPositionPanel.add( bottomField );
			standardPositionPanel.add( bottomCombo );
			textFieldsList.add( bottomField );

			refPointLabel = new JLabel();
			refPointLabel.setText( null );
			// Both point combos list the shared static regpoints array, whose blank first entry
			// stands for no point.
			refPointCombo = new JComboBox( regpoints );
			refPointLabel.setLabelFor( refPointCombo );
			refPointCombo.setRenderer( new GenericEnumCellRenderer() );      
			refPointPanel.add( refPointLabel );     
			refPointPanel.add( refPointCombo );
			// A blank label fills the third grid cell so every row of the reference-point panel
			// has three components, as the grid below requires.
			refPointPanel.add( new JLabel() );

			refAlignLabel = new JLabel();      
			refAlignLabel.setText( null );
			refAlignCombo = new JComboBox( regaligns );
			refAlignLabel.setLabelFor( refAlignCombo );
			refAlignCombo.setRenderer (new GenericEnumCellRenderer());      
			refPointPanel.add( refAlignLabel );     
			refPointPanel.add( refAlignCombo );
			refPointPanel.add( new JLabel() );

			othRefPointLabel = new JLabel();
			othRefPointLabel.setText( null );
			othRefPointCombo = new JComboBox( regpoints );
			othRefPointLabel.setLabelFor( othRefPointCombo );
			othRefPointCombo.setRenderer( new GenericEnumCellRenderer() );      
			refPointPanel.add( othRefPointLabel ); 			
			refPointPanel.add( othRefPointCombo);
			refPointPanel.add( new JLabel() );

			othRefAlignLabel = new JLabel();
			othRefAlignLabel.setText( null );
			othRefAlignCombo = new JComboBox( regaligns );
			othRefAlignLabel.setLabelFor( othRefAlignCombo );
			othRefAlignCombo.setRenderer (new GenericEnumCellRenderer() );      
			refPointPanel.add( othRefAlignLabel );
			refPointPanel.add( othRefAlignCombo);
			refPointPanel.add( new JLabel() );

			xoffsetLabel = new JLabel();      
			xoffsetLabel.setText( null );
			// Offset combos use offsetformats, so auto is never offered for the four offset
			// fields.
			xoffsetCombo = new JComboBox( offsetformats );
			xoffsetCombo.setRenderer( new GenericEnumCellRenderer() );
			xoffsetCombo.setName( XOFFSET_FIELD );
			xoffsetField = new JTextField();
			xoffsetField.setName( XOFFSET_FIELD );
			xoffsetField.addKeyListener( new TextFieldKeyAdapter( xoffsetField, xoffsetCombo) );
			xoffsetLabel.setLabelFor( xoffsetField );

			refPointPanel.add( xoffsetLabel);
			refPointPanel.add( xoffsetField );
			refPointPanel.add( xoffsetCombo );
			textFieldsList.add( xoffsetField );

			yoffsetLabel = new JLabel();      
			yoffsetLabel.setText( null );
			yoffsetCombo = new JComboBox( offsetformats );
			yoffsetCombo.setRenderer( new GenericEnumCellRenderer() );
			yoffsetCombo.setName( YOFFSET_FIELD );
			yoffsetField = new JTextField();
			yoffsetField.setName( YOFFSET_FIELD );
			yoffsetField.addKeyListener( new TextFieldKeyAdapter( yoffsetField, yoffsetCombo) );
			yoffsetLabel.setLabelFor( yoffsetField );

			refPointPanel.add( yoffsetLabel );      
			refPointPanel.add( yoffsetField );
			refPointPanel.add( yoffsetCombo );
			textFieldsList.add( yoffsetField );

			othXoffsetLabel = new JLabel();      
			othXoffsetLabel.setText( null );
			othXoffsetCombo = new JComboBox( offsetformats );
			othXoffsetCombo.setRenderer( new GenericEnumCellRenderer() );
			othXoffsetCombo.setName( OTH_XOFFSET_FIELD );
			othXoffsetField = new JTextField();
			othXoffsetField.setName( OTH_XOFFSET_FIELD );
			othXoffsetField.addKeyListener( new TextFieldKeyAdapter( othXoffsetField, othXoffsetCombo) );
			othXoffsetLabel.setLabelFor( othXoffsetField );

			refPointPanel.add( othXoffsetLabel);
			refPointPanel.add( othXoffsetField );
			refPointPanel.add( othXoffsetCombo );
			textFieldsList.add( othXoffsetField );

			othYoffsetLabel = new JLabel();      
			othYoffsetLabel.setText( null );
			othYoffsetCombo = new JComboBox( offsetformats );
			othYoffsetCombo.setRenderer( new GenericEnumCellRenderer() );
			othYoffsetCombo.setName( OTH_YOFFSET_FIELD );
			othYoffsetField = new JTextField();
			othYoffsetField.setName( OTH_YOFFSET_FIELD );
			othYoffsetField.addKeyListener( new TextFieldKeyAdapter( othYoffsetField, othYoffsetCombo) );
			othYoffsetLabel.setLabelFor( othYoffsetField );

			refPointPanel.add( othYoffsetLabel );      
			refPointPanel.add( othYoffsetField );
			refPointPanel.add( othYoffsetCombo );
			textFieldsList.add( othYoffsetField );

			widthLabel = new JLabel();      
			widthLabel.setText( null );
			widthCombo = new JComboBox( formats );
			widthCombo.setRenderer( new GenericEnumCellRenderer() );
			widthCombo.setName( WIDTH_FIELD );
			widthField = new JTextField();
			widthField.setName( WIDTH_FIELD );
			widthField.addKeyListener( new TextFieldKeyAdapter( widthField, widthCombo) );
			widthLabel.setLabelFor( widthField );

			dimensionPanel.add( widthLabel );
			dimensionPanel.add( widthField );
			dimensionPanel.add( widthCombo );
			textFieldsList.add( widthField );

			heightLabel = new JLabel();      
			heightLabel.setText( null );
			heightCombo = new JComboBox( formats );
			heightCombo.setRenderer( new GenericEnumCellRenderer() );
			heightCombo.setName( HEIGHT_FIELD );
			heightField = new JTextField();
			heightField.setName( HEIGHT_FIELD );
			heightField.addKeyListener( new TextFieldKeyAdapter( heightField, heightCombo) );
			heightLabel.setLabelFor( heightField );
			textFieldsList.add( heightField );
			dimensionPanel.add( heightLabel );
			dimensionPanel.add( heightField );
			dimensionPanel.add( heightCombo );

			// Each grid's cell count must match the components added: 4 rows of 3 for the edges, 8
			// rows of 3 for the four reference rows plus four offset rows, and 2 rows of 3 for
			// width and height.
			SpringUtilities.makeCompactGrid(
					standardPositionPanel,
					4, 3,
					3, 0,
					3, 3);
			add( standardPositionPanel );

			SpringUtilities.makeCompactGrid(
					refPointPanel,
					8, 3,
					3, 0,
					3, 3);
			add( refPointPanel );

			SpringUtilities.makeCompactGrid(
					dimensionPanel,
					2, 3,
					3, 0,
					3, 3);
			add( dimensionPanel );

			// Each label takes its text from the resources and falls back to an English default
			// when the key is missing or empty. The fallback also keeps charAt(0) from failing on
			// empty text when the mnemonic is set.
			String sLeft = JGraphEditorResources.getString("l2f.RegionEditor.left");
			if (sLeft == null || sLeft.equals("") ) {
				sLeft = "Left";
			}
			leftLabel.setText( sLeft );
			leftLabel.setDisplayedMnemonic( sLeft.charAt(0) );

			String sTop = JGraphEditorResources.getString("l2f.RegionEditor.top");
			if (sTop == null || sTop.equals("") ) {
				sTop = "Top";
			}
			topLabel.setText( sTop );
			topLabel.setDisplayedMnemonic( sTop.charAt(0) );

			String sRight = JGraphEditorResources.getString("l2f.RegionEditor.right");
			if (sRight == null || sRight.equals("") ) {
				sRight = "Right";
			}
			rightLabel.setText( sRight );
			rightLabel.setDisplayedMnemonic( sRight.charAt(0) );

			String sBottom = JGraphEditorResources.getString("l2f.RegionEditor.bottom");
			if (sBottom == null || sBottom.equals("") ) {
				sBottom = "Bottom";
			}
			bottomLabel.setText( sBottom );
			bottomLabel.setDisplayedMnemonic( sBottom.charAt(0) );

			String sRefPoint = JGraphEditorResources.getString("l2f.RegionEditor.refpoint");
			if (sRefPoint == null || sRefPoint.equals("") ) {
				sRefPoint = "RefPoint";
			}
			refPointLabel.setText( sRefPoint );
			refPointLabel.setDisplayedMnemonic( sRefPoint.charAt(0) );

			String sRefAlign = JGraphEditorResources.getString("l2f.RegionEditor.refalign");
			if (sRefAlign == null || sRefAlign.equals("") ) {
				sRefAlign = "RefAlign";
			}
			refAlignLabel.setText( sRefAlign );
			refAlignLabel.setDisplayedMnemonic( sRefAlign.charAt(0) );

			String sOthRefPoint = JGraphEditorResources.getString("l2f.RegionEditor.othRefpoint");
			if (sOthRefPoint == null || sOthRefPoint.equals("") ) {
				sOthRefPoint = "OthRefPoint";
			}
			othRefPointLabel.setText( sOthRefPoint );
			othRefPointLabel.setDisplayedMnemonic( sOthRefPoint.charAt(0) );

			String sOthRefAlign = JGraphEditorResources.getString("l2f.RegionEditor.othRefalign");
			if (sOthRefAlign == null || sOthRefAlign.equals("") ) {
				sOthRefAlign = "OthRefAlign";
			}
			othRefAlignLabel.setText( sOthRefAlign );
			othRefAlignLabel.setDisplayedMnemonic( sOthRefAlign.charAt(0) );

			// The four offset labels reuse one variable for their lookups, with the same
			// empty-or-missing fallback as the others.
			String aLabel = JGraphEditorResources.getString("l2f.RegionEditor.xoffset");
			if (aLabel == null || aLabel.equals("") ) {
				aLabel = "XOffset";
			}
			xoffsetLabel.setText( aLabel );
			xoffsetLabel.setDisplayedMnemonic( aLabel.charAt(0) );

			aLabel = JGraphEditorResources.getString("l2f.RegionEditor.yoffset");
			if (aLabel == null || aLabel.equals("") ) {
				aLabel = "YOffset";
			}
			yoffsetLabel.setText( aLabel );
			yoffsetLabel.setDisplayedMnemonic( aLabel.charAt(0) );

			aLabel = JGraphEditorResources.getString("l2f.RegionEditor.xothoffset");
			if (aLabel == null || aLabel.equals("") ) {
				aLabel = "OthXOffset";
			}
			othXoffsetLabel.setText( aLabel );
			othXoffsetLabel.setDisplayedMnemonic( aLabel.charAt(0) );

			aLabel = JGraphEditorResources.getString("l2f.RegionEditor.yothoffset");
			if (aLabel == null || aLabel.equals("") ) {
				aLabel = "OthYOffset";
			}
			othYoffsetLabel.setText( aLabel );
			othYoffsetLabel.setDisplayedMnemonic( aLabel.charAt(0) );

			String sWidth = JGraphEditorResources.getString("l2f.RegionEditor.width");
			if (sWidth == null || sWidth.equals("") ) {
				sWidth = "Width";
			}
			widthLabel.setText( sWidth );
			widthLabel.setDisplayedMnemonic( sWidth.charAt(0) );  

			String sHeight = JGraphEditorResources.getString("l2f.RegionEditor.height");
			if (sHeight == null || sHeight.equals("") ) {
				sHeight = "Height";
			}
			heightLabel.setText( sHeight );
			heightLabel.setDisplayedMnemonic( sHeight.charAt(0) );  

			// Every text field in textFieldsList gets an entry, so findLabelFor finds a label for
			// each field that validFor recolours.
			labelMap.put(leftField, leftLabel);
			labelMap.put(topField, topLabel);
			labelMap.put(rightField, rightLabel);
			labelMap.put(bottomField, bottomLabel);
			labelMap.put(widthField, widthLabel);
			labelMap.put(heightField, heightLabel);
			labelMap.put(xoffsetField, xoffsetLabel);
			labelMap.put(yoffsetField, yoffsetLabel);
			labelMap.put(othXoffsetField, othXoffsetLabel);
			labelMap.put(othYoffsetField, othYoffsetLabel);
		}

		private void initializeListeners() {
			// Each unit listener captures the region's coordinate object as it is now and
			// afterwards keeps its own latest converted coordinate between selections.
			leftCombo.addActionListener(new ComboBoxActionListener(region.getLeft(), leftField, leftLabel ));
			topCombo.addActionListener(new ComboBoxActionListener(region.getTop(), topField, topLabel ));
			rightCombo.addActionListener(new ComboBoxActionListener(region.getRight(), rightField, rightLabel ));
			bottomCombo.addActionListener(new ComboBoxActionListener(region.getBottom(), bottomField, bottomLabel ));

			// Point and alignment combos write the chosen object straight into the region instead
			// of converting a number.
			refPointCombo.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e ){
					refPointComboUpdated( e );
				}
			});

			refAlignCombo.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e ){
					refAlignComboUpdated( e );
				}
			});

			othRefPointCombo.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e ){
					othRefPointComboUpdated( e );
				}
			});

			othRefAlignCombo.addActionListener( new ActionListener() {
				public void actionPerformed( ActionEvent e ){
					othRefAlignComboUpdated( e );
				}
			});

			// Offsets use the same listener class, but it copies the converted text into the
			// region's existing offset object instead of calling a setter.
			xoffsetCombo.addActionListener(new ComboBoxActionListener(region.getRefXOffset(), xoffsetField, xoffsetLabel ));
			yoffsetCombo.addActionListener(new ComboBoxActionListener(region.getRefYOffset(), yoffsetField, yoffsetLabel ));
			othXoffsetCombo.addActionListener(new ComboBoxActionListener(region.getOthRefXOffset(), othXoffsetField, othXoffsetLabel ));
			othYoffsetCombo.addActionListener(new ComboBoxActionListener(region.getOthRefYOffset(), othYoffsetField, othYoffsetLabel ));
			widthCombo.addActionListener(new ComboBoxActionListener(region.getWidth(), widthField, widthLabel ));
			heightCombo.addActionListener(new ComboBoxActionListener(region.getHeight(), heightField, heightLabel ));

		}

		/**
		 * Choosing a point stores it and refreshes the numbers. The blank entry is a String, not a
		 * RegionPoint, so choosing it clears the reference point. The dependent widgets are
		 * re-evaluated in both cases.
		 */
		private void refPointComboUpdated( ActionEvent e ) {
			JComboBox cb = (JComboBox)e.getSource();
			Object selection = cb.getSelectedItem();         
			if (selection instanceof RegionPoint ) {
				region.setRefPoint( (RegionPoint)selection );
				updateTextFieldsContent();      
			}
			else {
				region.setRefPoint( null );
			}
			updateStateOfRefPointsDependants();
		}

		/**
		 * Mirrors refPointComboUpdated for the second point; the same blank entry clears it.
		 */
		private void othRefPointComboUpdated( ActionEvent e ) {
			JComboBox cb = (JComboBox)e.getSource();
			Object selection = cb.getSelectedItem();
			if (selection instanceof RegionPoint ) {
				region.setOthRefPoint( (RegionPoint)selection );
				updateTextFieldsContent();
			}
			else {
				region.setOthRefPoint( null );
			}
			updateStateOfRefPointsDependants();
		}

		/**
		 * Unlike the point combos, an alignment change does not alter which other widgets are
		 * enabled.
		 */
		private void refAlignComboUpdated( ActionEvent e ) {
			JComboBox cb = (JComboBox)e.getSource();
			Object selection = cb.getSelectedItem();

			if( selection instanceof RegionAlign ){
				region.setRefAlign( (RegionAlign)selection );
				updateTextFieldsContent();
			}
			else{
				region.setRefAlign( null );
			}
		}

		/**
		 * Only a RegionAlign stores an alignment; any other selection clears the region's second
		 * alignment.
		 */
		private void othRefAlignComboUpdated( ActionEvent e ) {
			JComboBox cb = (JComboBox)e.getSource(); 
			Object selection = cb.getSelectedItem();
			RegionAlign refalign = null;
			if( selection instanceof RegionAlign ) {
				refalign = (RegionAlign)selection; 
				region.setOthRefAlign( refalign);
				updateTextFieldsContent();
			}
			else{
				region.setOthRefAlign( (RegionAlign)null );
			}
		}

		/**
		 * Returns the regaligns entry whose text equals the region's alignment, so the combo finds
		 * the exact list item. With no alignment NONE is returned, and because regaligns has no
		 * blank entry, a non-editable combo leaves its current selection unchanged.
		 */
		private Object getSelectedRefAlign( RegionAlign refSomething )
		{
			Object retValue = NONE;
			if( refSomething != null ) {
				retValue = refSomething;
			}
			for( Object regalign : regaligns ) {
				if( regalign.toString().equals( retValue.toString() ) )
				{
					retValue = regalign;            
					break;
				}
			} 
			return retValue;
		}

		/**
		 * Works like the alignment lookup; a missing point matches regpoints[0], whose blank
		 * string equals NONE, so the combo shows the empty choice.
		 */
		private Object getSelectedRefPoint( RegionPoint refSomething )
		{

			Object retValue = NONE;
			if( refSomething != null )
			{
				retValue = refSomething;         
			}
			for( Object regpoint : regpoints ){         
				if( regpoint.toString().equals( retValue.toString() ) )
				{
					retValue = regpoint;   
					break;         
				}         
			}      
			return retValue;
		}

		/**
		 * Maps all ten field names to the copy's coordinates; any other name gives null, which
		 * callers must check before use.
		 */
		private RegionCoordinate getRegionCoordinate( String fieldName ) {
			RegionCoordinate regionCoordinate = null;
			if( fieldName.equals( LEFT_FIELD ) )
				regionCoordinate = region.getLeft();
			else if( fieldName.equals( TOP_FIELD ) )
				regionCoordinate = region.getTop();
			else if( fieldName.equals( RIGHT_FIELD ) )
				regionCoordinate = region.getRight();
			else if( fieldName.equals( BOTTOM_FIELD ) )
				regionCoordinate = region.getBottom();
			else if( fieldName.equals( WIDTH_FIELD ) )
				regionCoordinate = region.getWidth();
			else if( fieldName.equals( HEIGHT_FIELD ) )
				regionCoordinate = region.getHeight();
			else if( fieldName.equals( XOFFSET_FIELD ) )
				regionCoordinate = region.getRefXOffset();
			else if( fieldName.equals( YOFFSET_FIELD ) )
				regionCoordinate = region.getRefYOffset();
			else if( fieldName.equals( OTH_XOFFSET_FIELD ) )
				regionCoordinate = region.getOthRefXOffset();
			else if( fieldName.equals( OTH_YOFFSET_FIELD ) )
				regionCoordinate = region.getOthRefYOffset();

			return regionCoordinate;
		}

		/**
		 * Rewrites every numeric field from the copy: pixels show as whole numbers, other units
		 * with three decimals, and auto coordinates as empty text.
		 */
		private void updateTextFieldsContent() {
			Iterator textFieldsIterator = textFieldsList.iterator();
			while( textFieldsIterator.hasNext() ) {
				JTextField field = (JTextField)textFieldsIterator.next();            
				RegionCoordinate value = getRegionCoordinate( field.getName() );
				if( value != null ) {
					String sValue = RegionEditor.toStringWithoutUnit( value );
					// toStringWithoutUnit never returns null, so every field whose coordinate
					// exists is overwritten, discarding any text still being typed.
					if( sValue != null ) {
						field.setText( sValue );
					}
				}
			}     
		}

		/**
		 * Selects each unit combo from its coordinate's kind, for example px for an absolute
		 * coordinate. It runs before the listeners exist, so nothing is converted here.
		 */
		private void updateComboBoxesSelection() {
			leftCombo.setSelectedItem( getFormat( region.getLeft() ) );
			topCombo.setSelectedItem( getFormat( region.getTop() ) );
			rightCombo.setSelectedItem( getFormat( region.getRight() ) );
			bottomCombo.setSelectedItem( getFormat( region.getBottom() ) );

			widthCombo.setSelectedItem( getFormat( region.getWidth() ) );
			heightCombo.setSelectedItem( getFormat( region.getHeight() ) );

			xoffsetCombo.setSelectedItem( getFormat(region.getRefXOffset() ) );
			yoffsetCombo.setSelectedItem( getFormat(region.getRefYOffset() ) );	
			othXoffsetCombo.setSelectedItem( getFormat(region.getOthRefXOffset() ) );
			othYoffsetCombo.setSelectedItem( getFormat(region.getOthRefYOffset() ) );

			refPointCombo.setSelectedItem( getSelectedRefPoint( region.getRefPoint() ) );
			refAlignCombo.setSelectedItem( getSelectedRefAlign( region.getRefAlign() ) );

			othRefPointCombo.setSelectedItem( getSelectedRefPoint( region.getOthRefPoint() ) );
			othRefAlignCombo.setSelectedItem( getSelectedRefAlign( region.getOthRefAlign() ) );
		}

		/**
		 * Translates a combo label into the suffix a coordinate string uses: the inches label
		 * becomes in and the other labels keep their text; an unknown label gives null.
		 */
		private String convertToRegionCoordinateUnit(String format) {
			String regionCoordinateUnit = null;		
			if(  format.equals( RegionEditor.FORMAT_INCH ) )
				regionCoordinateUnit = "in";
			else if(  format.equals( RegionEditor.FORMAT_PIXEL ) )
				regionCoordinateUnit = "px";
			else if( format.equals( RegionEditor.FORMAT_AUTO ) )
				regionCoordinateUnit = "auto";
			else if( format.equals( RegionEditor.FORMAT_PERCENTAGE ) )
				regionCoordinateUnit = "%";
			else if( format.equals( RegionEditor.FORMAT_MM ) )
				regionCoordinateUnit = "mm";
			
			return regionCoordinateUnit;
		}

		/**
		 * This method is called when a key is released in a region editor dialog
		 * In this method, the region attribute that have been set up
		 * in the textField and in the comboBoxSelection is modified too
		 * 
		 * @param	textField : The modified text field
		 * @param	combo  : The associated combobox. It affect the unit of the new dimension of the region's parameters 
		 * 
		 */
		private void updateRegionAttributeFromJTextField( JTextField textField, JComboBox combo ) {

			try{
				String fieldName = textField.getName();
				RegionCoordinate regionCoordinate = getRegionCoordinate( fieldName );

				// Example: typing 12.5 with mm selected sets the coordinate from the string
				// 12.5mm.
				String unit = convertToRegionCoordinateUnit( combo.getSelectedItem().toString() );

				double value = Double.parseDouble( textField.getText() );				
				regionCoordinate.setCoordinate( value + unit );
			}catch( Exception e ){
				e.printStackTrace();
			}
		}

		/**
		 * Runs validFor on every text field of the three panels, which recolours each field and
		 * its label.
		 */
		private boolean checkValues() {
			Component c[] = standardPositionPanel.getComponents();
			boolean valid = true;
			for (int i = 0; i < c.length; i++) {
				if( c[i] instanceof JTextField ){
					valid &= validFor((JTextField) c[i]);
				}
			}

			c = refPointPanel.getComponents();
			valid = true;
			for (int i = 0; i < c.length; i++) {
				if( c[i] instanceof JTextField ){
					valid &= validFor((JTextField) c[i]);
				}
			}

			c = dimensionPanel.getComponents();	   
			for (int i = 0; i < c.length; i++) {
				if( c[i] instanceof JTextField ){
					valid &= validFor((JTextField) c[i]);
				}
			}

			return valid;
		}

		/**
		 * @see java.awt.Component#getPreferredSize()
		 */
		public Dimension getPreferredSize() {
			// A fixed size; showDialog adds another 100 px of height to the dialog that holds this
			// panel.
			return new Dimension(300, 360);
		}

		/**
		 * @param c
		 * @return true if the text field holds a number
		 */
		private boolean validFor(JTextField c) {
			// Whitespace is trimmed first, so " 12 " counts as valid, while empty text throws
			// NumberFormatException and counts as invalid. parseDouble also accepts forms such as
			// 1e3 and NaN.
			String s = c.getText().trim();
			try {
				Double.parseDouble(s);
				handleValid(c);
				return true;
			}
			catch (NumberFormatException e) {
				handleInvalid(c);
				return false;
			}
		}

		private void handleInvalid(JTextField c) {
			// Marks both the field and its label red; handleValid restores the panel's foreground
			// colour to both.
			c.setForeground(Color.RED);
			findLabelFor(c).setForeground(Color.RED);
		}

		private void handleValid(JTextField c) {
			c.setForeground(getForeground());
			findLabelFor(c).setForeground(getForeground());
		}

		/**
		 * @param c
		 * @return the label associated with the text field
		 */
		public JLabel findLabelFor(JTextField c) {
			// Returns null for a field that was never put into labelMap.
			return (JLabel) labelMap.get(c);
		}

		/**
		 * One per unit combo. It converts its field's coordinate into the newly selected unit and
		 * writes it into the copy. Then it keeps fixed left and right from leaving width fixed
		 * too, and does the same for top, bottom and height.
		 */
		private class ComboBoxActionListener implements ActionListener {

			/**
			 * Starts as the coordinate captured when the listeners were built and is replaced by
			 * each conversion, so the next change converts from the latest value.
			 */
			private RegionCoordinate coordinate;

			private JTextField textField;

			private JLabel label;

			/**
			 * Constructor:
			 * 
			 * @param coordinate
			 */
			public ComboBoxActionListener( RegionCoordinate coordinate , JTextField field, JLabel label) {
				this.coordinate = coordinate;
				this.textField = field;
				this.label = label;
			}

			public void actionPerformed( ActionEvent e ) {

				JComboBox cb = (JComboBox)e.getSource();
				// Every combo this listener serves holds only format strings, so the selected item
				// is cast to String.
				String newFormat = (String)cb.getSelectedItem();

				String fieldName = textField.getName();
				// Example: switching Left from px to % with 100 px on a 400 px wide parent gives
				// 25.0%. The field and label are re-enabled in case the previous unit was auto.
				if( newFormat.equals( RegionEditor.FORMAT_PERCENTAGE ) ) {
					coordinate = RegionEditor.relativeValue( region, coordinate, fieldName );            
					textField.setEnabled( true );         
					label.setEnabled( true );         
				}
				else if( newFormat.equals( RegionEditor.FORMAT_PIXEL ) ) {
					coordinate = RegionEditor.absolutValue( region, coordinate, fieldName );
					textField.setEnabled( true );            
					label.setEnabled( true );            
				}
				else if(newFormat.equals( RegionEditor.FORMAT_INCH ) ) {
					coordinate = RegionEditor.inchesValue( region, coordinate, fieldName );
					textField.setEnabled( true );            
					label.setEnabled( true );            
				}
				else if(newFormat.equals( RegionEditor.FORMAT_MM ) ) {
					coordinate = RegionEditor.millimetersValue( region, coordinate, fieldName );
					textField.setEnabled( true );            
					label.setEnabled( true );            
				}
				else if( newFormat.equals( RegionEditor.FORMAT_AUTO ) ) {
					// Auto disables the field and builds a coordinate from the string auto that
					// keeps the previous number, so a later switch to % or inches reuses that
					// number.
					textField.setEnabled( false );
					label.setEnabled( false );

					double oldValue = 0;
					if( coordinate != null )
						oldValue = coordinate.getCoordinate();
					coordinate = new RegionCoordinate( RegionEditor.FORMAT_AUTO );
					coordinate.setCoordinate( oldValue );
				}

				// When left and right are both fixed, width is forced to auto and locked;
				// otherwise the width combo is unlocked.
				if( fieldName.equals( LEFT_FIELD ) ) {
					region.setLeft( coordinate );
					if( !region.getRight().isAuto() && !region.getLeft().isAuto() ) {
						// setSelectedItem fires the width combo's own listener as well, which
						// stores an auto width in the region.
						widthCombo.setSelectedItem( "auto" );
						widthCombo.setEnabled( false );
					}
					else
						widthCombo.setEnabled( true );
				}
				else if( fieldName.equals( TOP_FIELD ) ) {
					region.setTop( coordinate );
					if( !region.getTop().isAuto() && !region.getBottom().isAuto() ) {
						heightCombo.setSelectedItem( "auto" );
						heightCombo.setEnabled( false );
					}
					else
						heightCombo.setEnabled( true );
				}
				else if( fieldName.equals( RIGHT_FIELD ) ) {
					region.setRight( coordinate );
					if( !region.getRight().isAuto() && !region.getLeft().isAuto() ) {
						widthCombo.setSelectedItem( "auto" );
						widthCombo.setEnabled( false );
					}
					else
						widthCombo.setEnabled( true );
				}
				else if( fieldName.equals( BOTTOM_FIELD ) ) {
					region.setBottom( coordinate );  
					if( !region.getTop().isAuto() && !region.getBottom().isAuto() ) {
						heightCombo.setSelectedItem( "auto" );
						heightCombo.setEnabled( false );
					}
					else
						heightCombo.setEnabled( true );
				}
				else if( fieldName.equals( WIDTH_FIELD ) ) {
					// When width is fixed along with both left and right, right is forced to auto
					// and locked; otherwise the right combo is unlocked.
					region.setWidth( coordinate );   
					if( !region.getWidth().isAuto() && !region.getRight().isAuto() && !region.getLeft().isAuto() ) {
						rightCombo.setSelectedItem( "auto" );
						rightCombo.setEnabled( false );
					}
					else
						rightCombo.setEnabled( true );
				}
				else if( fieldName.equals( HEIGHT_FIELD ) ) {
					region.setHeight( coordinate );   
					// Mirrors the width rule vertically: fixed height with fixed top and bottom
					// forces bottom to auto.
					if( !region.getHeight().isAuto() && !region.getTop().isAuto() && !region.getBottom().isAuto() ) {
						bottomCombo.setSelectedItem( "auto" );
						bottomCombo.setEnabled( false );
					}
					else
						bottomCombo.setEnabled( true );
				}
				else
				{
					// Offsets: the converted text is copied into the region's existing offset
					// object, which then becomes this listener's coordinate.
					RegionCoordinate source = getRegionCoordinate( fieldName );
					if( source != null ) {
						source.setCoordinate( coordinate.toString() );
						coordinate = source;
					}
				}

				// Refreshes all fields so each number shown matches its new unit.
				updateTextFieldsContent();
			}
		}

		/**
		 * This adapter updates the region attributes according to the values entered in the text field
		 * when a key is released in the text field
		 */
		public class TextFieldKeyAdapter extends KeyAdapter {

			private JTextField textField = null;

			private JComboBox comboBox = null;

			public TextFieldKeyAdapter(JTextField textField, JComboBox comboBox) {
				this.textField = textField;
				this.comboBox = comboBox;
			}

			/**
			 * Runs after every key release, so the copy follows partial input: typing 1. already
			 * stores 1.0, while a lone minus sign fails validation, turns the field red and stores
			 * nothing.
			 */
			public void keyReleased(KeyEvent e) {

				if( RegionEditorPanel.this.validFor( textField ) ) { // if the value type in the textField is a value...
					// update the attribute of the selected region with the value set up in the text field
					RegionEditorPanel.this.updateRegionAttributeFromJTextField( textField, comboBox );
				}
			}
		}//TextFieldKeyAdapter

		/**
		 * Three states come from the two point combos: both set, only the first set, or none. A
		 * second point without a first counts as none.
		 */
		private void updateStateOfRefPointsDependants() {
			boolean useBothRefPoints = false;
			boolean useRefPoint = false;
			if( (refPointCombo.getSelectedItem() instanceof RegionPoint) &&
					(othRefPointCombo.getSelectedItem() instanceof RegionPoint) )
				useBothRefPoints = true;
			else
				if( (refPointCombo.getSelectedItem() instanceof RegionPoint ) )
					useRefPoint = true;

			// With both points set, the four edge combos are switched to auto, each through its
			// unit listener, and are disabled further down.
			if( useBothRefPoints ) {
				leftCombo.setSelectedItem( "auto" );
				topCombo.setSelectedItem( "auto" );
				rightCombo.setSelectedItem( "auto" );
				bottomCombo.setSelectedItem( "auto" );
			}

			// The first alignment is enabled only when at least one point is set.
			if( !useBothRefPoints && !useRefPoint ) {
				refAlignCombo.setEnabled( false );
				refAlignLabel.setEnabled( false );			
			}
			else {
				refAlignCombo.setEnabled( true );
				refAlignLabel.setEnabled( true );
			}

			// The second point can be chosen only once the first is set.
			othRefPointCombo.setEnabled( useRefPoint || useBothRefPoints );
			othRefPointLabel.setEnabled( useRefPoint || useBothRefPoints );

			// Without a first point the second combo is reset to the blank entry, whose listener
			// clears the region's second point.
			if( !useBothRefPoints && !useRefPoint ) {
				othRefPointCombo.setSelectedItem( NONE);
			}

			// The second alignment is enabled only when both points are set.
			othRefAlignCombo.setEnabled( useBothRefPoints );
			othRefAlignLabel.setEnabled( useBothRefPoints );

			leftCombo.setEnabled( !useBothRefPoints );
			topCombo.setEnabled( !useBothRefPoints );
			rightCombo.setEnabled( !useBothRefPoints );
			bottomCombo.setEnabled( !useBothRefPoints );

			// Each edge field and label is disabled when its unit is auto and otherwise follows
			// the two-point state.
			String newFormat = (String)leftCombo.getSelectedItem();
			if( newFormat.equals( FORMAT_AUTO ) ){
				leftLabel.setEnabled( false );      
				leftField.setEnabled( false );			      
			}
			else {
				leftLabel.setEnabled( !useBothRefPoints );      
				leftField.setEnabled( !useBothRefPoints );
			}

			newFormat = (String)rightCombo.getSelectedItem();
			if( newFormat.equals( FORMAT_AUTO )){
				rightLabel.setEnabled( false );      
				rightField.setEnabled( false );	         
			}
			else {
				rightLabel.setEnabled( !useBothRefPoints );      
				rightField.setEnabled( !useBothRefPoints );
			}

			newFormat = (String)topCombo.getSelectedItem();
			if( newFormat.equals( FORMAT_AUTO ) ){
				topLabel.setEnabled( false );      
				topField.setEnabled( false );	         
			}
			else {
				topLabel.setEnabled( !useBothRefPoints );      
				topField.setEnabled( !useBothRefPoints );
			}

			newFormat = (String)bottomCombo.getSelectedItem();
			if( newFormat.equals( FORMAT_AUTO ) ){
				bottomLabel.setEnabled( false );      
				bottomField.setEnabled( false );	         
			}
			else {
				bottomLabel.setEnabled( !useBothRefPoints );      
				bottomField.setEnabled( !useBothRefPoints );
			}

			// Width and height ignore the reference points; only an auto unit disables them.
			newFormat = (String)widthCombo.getSelectedItem();
			if( newFormat.equals( FORMAT_AUTO ) ){
				widthLabel.setEnabled( false );      
				widthField.setEnabled( false );
			}
			else{
				widthLabel.setEnabled( true );      
				widthField.setEnabled( true );
			}

			newFormat = (String)heightCombo.getSelectedItem();
			if(  newFormat.equals( FORMAT_AUTO ) ){
				heightLabel.setEnabled( false );      
				heightField.setEnabled( false );
			}
			else{
				heightLabel.setEnabled( true );      
				heightField.setEnabled( true ); 
			}
		}
	}

	/**
	 * Demonstration entry point: shows the property cell for a region on a 400 by 300 root in a
	 * frame, and pressing the button opens the dialog.
	 */
	public static void main(String[] aArgs) {
		RootLayout root = new RootLayout(400.0, 300.0);
		// regpoints[1] is the first real point, because index 0 is the blank entry.
		RegionPoint regPoint = (RegionPoint) regpoints[1];
		RegionAlign regAlign = RegionAlign.getEnum("topRight");

		Region region1 = new Region(root,
				"TextField",
				regPoint,
				regAlign,
				"50%",
				"50%", 1);

		JFrame.setDefaultLookAndFeelDecorated(true);
		JFrame frame = new JFrame("EditorTest");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		RegionEditor editor = new RegionEditor();
		editor.setValue(region1);
		frame.getContentPane().setLayout( new BorderLayout() );
		frame.getContentPane().add(editor.editor, BorderLayout.CENTER);
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Get a RegionCoordinate formated without unit. Example : "5.53mm" return "5.530" 
	 * @param coordinate 
	 * @return string value of the RegionCoordinate without unit
	 */
	private static String toStringWithoutUnit(RegionCoordinate coordinate) {
		// Pixels are rounded half up to a whole number and other units to three decimals: 133.5 px
		// gives 134 and 5.53 mm gives 5.530. Auto and null both give empty text.
		String sValue = "";

		if( coordinate != null ) {
			if( coordinate.isAbsolute() )
				sValue = round( new BigDecimal( coordinate.getCoordinate() ), 0, BigDecimal.ROUND_HALF_UP ).toString();            
			else
				sValue = round( new BigDecimal( coordinate.getCoordinate() ), 3, BigDecimal.ROUND_HALF_UP ).toString();
			// The number is computed before the auto check, and an auto coordinate then replaces
			// it with empty text.
			String format = getFormat( coordinate );
			if( format.equals( FORMAT_AUTO ) ) {
				sValue = "";
			}         
		}

		return sValue;
	}

	/**
	 * Get a RegionCoordinate with unit. Example : "5.530mm"
	 * @param coordinate 
	 * @return string value of the RegionCoordinate with unit
	 */
	public static String toStringWithUnit(RegionCoordinate coordinate) {
		// Appends the combo label as the unit, so inches show as 2.000inches and percentages as
		// 25.000%, while an auto coordinate shows just auto.
		String sValue = "";

		sValue = toStringWithoutUnit(coordinate);
		String format = getFormat( coordinate );
		if(  format.equals( FORMAT_AUTO ) ) {
			sValue = format;
		}
		else {
			sValue = sValue+format;
		}
		return sValue;
	}

	/**
	 * Round a bigDecimal value to a precision
	 * return roundedValue the rounded value
	 */
	private static BigDecimal round( BigDecimal n, int prec, int round ){
		// The scale is the number of digits kept after the decimal point, and the mode decides how
		// the dropped digits round.
		return n.setScale(prec,round);
	}

	/**
	 * Get unit format
	 */
	private static String getFormat(RegionCoordinate coord) {
		// Checks in the order auto, pixels, inches, millimetres; anything else, percentages
		// included, maps to %.
		if( coord.isAuto() ) {
			return RegionEditor.FORMAT_AUTO;
		}
		if( coord.isAbsolute() ) {
			return RegionEditor.FORMAT_PIXEL;
		}
		if( coord.isInches() ) {
			return RegionEditor.FORMAT_INCH;
		}
		if( coord.isMillimeters() ) {
			return RegionEditor.FORMAT_MM;
		}
		return RegionEditor.FORMAT_PERCENTAGE;
	}

}
