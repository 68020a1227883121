/*
 * Lets a property sheet edit an image reference, a URL plus a display mode, through a label and a
 * button whose modal dialog holds a preview, a list of stored images and the tools beside it.
 * setValue selects the matching list entry and mode, and OK on the dialog fires a property change
 * carrying a new ImageReference built from the current selection. Browsing a file reads it under
 * per-file and total-size limits, recolors one magenta into a near-identical purple, stores it as
 * an ImageBean under a unique friendly name and reloads the list. The byte total of stored images
 * and the deletion listeners are static, so all instances share them.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.jgraph.editor.JGraphEditorResources;
import com.jgraph.pad.dialog.JGraphpadDialogs;
import com.jgraph.pad.util.JGraphpadFileFilter;
import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import com.l2fprod.common.propertysheet.Property;
import com.briberia.medit.data.ImageReference;
import com.briberia.medit.gui.component.ImagePreview;
import com.briberia.medit.gui.utilities.XEditDialogs;
import com.briberia.medit.persistence.config.ApplicationConfig;
import com.briberia.medit.plugins.l2f.renderers.ImageRenderer;
import com.briberia.miro.util.ImageUtil;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.BeanMatcher;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BinaryHolder;
import com.briberia.monako.data.bean.image.ImageBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Editor property for image.
 * 
 */
public class ImageEditor extends AbstractPropertyEditor implements DynamicEditorInterface {
	static Logger logger = Logger.getLogger(ImageEditor.class);

	private static final String dialogTitle = JGraphEditorResources.getString("l2f.ImageEditor.dialog.title");
	private static final String previewBorderTitle = JGraphEditorResources.getString("l2f.ImageEditor.preview.title");
	private static final String imageSelectionBorderTitle = JGraphEditorResources.getString("l2f.ImageEditor.imageselection.title");

	private static final Icon browseImage = JGraphEditorResources.getImage("/com/briberia/medit/images/Open.png");
	private static final Icon deleteImage = JGraphEditorResources.getImage("/com/briberia/medit/images/delete.png");

	private static final String BROWSE_IMAGE_TITLE = JGraphEditorResources.getString("l2f.ImageEditor.browseImage.title");
	private static final String SURE_WANTS_TO_DELETE = JGraphEditorResources.getString("l2f.ImageEditor.sureWantsToDelete.title");
	private static final String NO_SELECTION = JGraphEditorResources.getString("l2f.ImageEditor.noSelection.name");
	
	private static final String REF_ERROR_MSG = JGraphEditorResources.getString("ReferenceMissingErrorMsg");
	
	private static final String CENTER = JGraphEditorResources.getString("l2f.ImageEditor.displayMode.center.name");
	private static final String TILE = JGraphEditorResources.getString("l2f.ImageEditor.displayMode.tile.name");
	private static final String STRECH = JGraphEditorResources.getString("l2f.ImageEditor.displayMode.strech.name");
	private static final String FILE_TOO_LARGE = JGraphEditorResources.getString("l2f.ImageEditor.fileTooLarge.title");
	private static final String DB_EXCEED_LIMIT = JGraphEditorResources.getString("l2f.ImageEditor.dbExceedLimit.title");
	

	/**
	 * Resource path of the logo image
	 */
	public static final String MIRANDA_LOGO_URL = "com/briberia/miro/clock/clock_logo.gif";

	/**
	 * property label displaying the image friendly name
	 */
	private JLabel label;

	/**
	 * available display modes: strech, center or tile (see above)
	 */
	private JComboBox<String> displayOptions;

	/**
	 * List of available image (including the logo when enabled)
	 */
	private JList imageList;

	/**
	 * Image file chooser
	 */
	private final JFileChooser fileChooser;
	/**
	 * Built in the constructor; its own constructor also assigns imageList, imagePreview and
	 * displayOptions, so every method that reads those fields depends on this panel existing
	 * first.
	 */
	private final ImageEditorPanel imageEditorPanel;

	/**
	 * Last directory used by the user to browse image
	 */
	private File currentDirectory;

	/**
	 * Created together with the image list so it can show the selected entry's image;
	 * updateChoices asks it to refresh after the list is reloaded.
	 */
	private ImagePreview imagePreview;

	/**
	 * Value last passed to setValue, used as the old value when the dialog's OK fires a property
	 * change.
	 */
	private ImageReference previous;

	private static final int MAX_FILESIZE = ApplicationConfig.getMaxFileSize();
	private static final int MAX_TOTAL_DB_SIZE = ApplicationConfig.getDBMaxImageSize();
	/**
	 * Byte total of all stored image data, shared by every instance: -1 means not yet computed,
	 * totalSizeOfBD fills it, getBytesFromFile adds each accepted file and doDelete subtracts each
	 * deleted image.
	 */
	private static long currentSize = -1;
	
	/**
	 * When true, refreshImageList puts the logo resource path into the list right after the
	 * no-selection entry.
	 */
	private boolean showMirandaLogo = false;

	public ImageEditor(boolean displayOptionsAllowed, boolean showMirandaLogo) {
		// Computes the shared byte total before any browse checks a file against the total limit;
		// later instances skip the scan because the total is no longer negative.
		totalSizeOfBD();
		this.showMirandaLogo = showMirandaLogo;
		editor = new JPanel(new BorderLayout(0, 0));
		((JPanel) editor).add("Center", label = new JLabel());
		label.setOpaque(false);
		// A null URL yields the no-selection text, so the label shows that until a value is set.
		label.setText(getFriendlyName(null));
		JButton button;
		((JPanel) editor).add("East", button = new JButton());
		button.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						launchSpecializedEditor();
					}
				});
		((JPanel) editor).setOpaque(false);
		// Must run before any setValue or getValue call, since the panel creates the list and the
		// display-mode combo those methods read.
		imageEditorPanel = new ImageEditorPanel(displayOptionsAllowed);
		fileChooser = createChooser();
	}
	
	public ImageEditor() {
		this(true, false);
	}

	public void setValue(Object value) {
		// Values of other types are ignored and leave the selection as it was.
		if (value instanceof ImageReference) {
			previous = (ImageReference) value;
			final ImageReference ir = (ImageReference) value;
			// The mode is applied before the list selection so that setLabel, reached through
			// updateImageListSelection, appends the newly chosen mode name.
			updateDisplayModeSelection(ir.getRegionFit());
			updateImageListSelection(ir.getURL());
		}
	}

	/**
	 * Stored images compare by their bean URL and plain strings, such as the logo path, compare
	 * directly. If nothing matches, selection and label keep their old state; a null URL selects
	 * index 0, where refreshImageList puts the no-selection entry.
	 */
	private void updateImageListSelection(String url) {
		if (url != null) {
			for (int i = 0; i < imageList.getModel().getSize(); i++) {
				Object element = imageList.getModel().getElementAt(i);
				if (element instanceof DAOEntityInfo) {
					DAOEntityInfo info = (DAOEntityInfo) element;
					try {
						if (info.getBeanURL().toString().equals(url)) {
							imageList.setSelectedIndex(i);
							setLabel(url);
							return;
						}
					} catch (Exception e) {
						logger.warn("unable to retrieve URI for current image list model element="+element);
					}
				} else if (element instanceof String) {
					if (url.equals((String)element)) {
						imageList.setSelectedIndex(i);
						setLabel(url);
						return;
					}
				}
			}
		} else {
			imageList.setSelectedIndex(0);
			setLabel(url);
		}
	}

	private void setLabel(String url) {
		String name = getFriendlyName(url);
		// Mode numbers follow getRegionFit, 0 stretch, 1 tile, 2 center; for example a stored
		// image named "sky.png" in tile mode is shown as "sky.png, " followed by the tile text.
		final int fit = getRegionFit();
		switch (fit) {
		case 0: name=name.concat(", "+STRECH); break;
		case 1: name=name.concat(", "+TILE); break;
		case 2: name=name.concat(", "+CENTER); break;
		default : break;
		}
		label.setText(name);
	}

	public Object getValue() {
		// The URL is null when the no-selection entry is chosen, and the mode is 2 (center) unless
		// the combo shows tile or stretch.
		String currentURL = getCurrrentSelection();
		final int displayMode = getRegionFit();
		return new ImageReference(currentURL, displayMode);
	}

	/**
	 * Falls back to the no-selection text for null, empty or that text itself. A URL the bean
	 * store returns no bean for yields the missing-reference message, while an exception from the
	 * store switches to loading the URL as an image resource.
	 */
	private String getFriendlyName(String url) {
		String name = NO_SELECTION;
		if (url != null && !url.equals("") && !url.equals(NO_SELECTION)) {
			try {
				BeanDAO dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.IMAGES);
				Bean bean = dao.retrieveFromUrl(url);
				if (bean != null) {
					name = bean.getFriendlyName();
				} else {
					name = REF_ERROR_MSG;
				}
			} catch (Exception e) {
				// Fallback for resources such as the logo path, where a missing name becomes the
				// last path segment, e.g. "com/briberia/miro/clock/clock_logo.gif" gives
				// "clock_logo.gif"; an image that cannot be loaded leaves the no-selection text
				// and logs a warning.
				BufferedImage bi = ImageUtil.getImage(url);
				if (bi != null) {
					name = ImageRenderer.getResourceFriendlyName(url);
					if (name==null) {
						// If failed to get a friendly name from miro, take the name of the file.
						name = StringUtils.substringAfterLast(url, "/");
					}
				} else {
					logger.warn("unable to retrieve image url="+url);
				}
			}
		}
		return name;
	}

	/**
	 * Builds the one chooser kept for this editor, with a filter per format plus a combined
	 * filter; disabling the accept-all filter keeps the user on those image filters.
	 */
	private JFileChooser createChooser() {
		final JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(BROWSE_IMAGE_TITLE);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		try {
			// currentDirectory is still null when this runs from the constructor, and JFileChooser
			// then opens in the user's default directory; doBrowse moves it later.
			chooser.setCurrentDirectory(currentDirectory);
		} catch (Exception e) {
			logger.warn("unable to set current directory e=" + e);
		}
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		FileFilter filter;
		filter = new JGraphpadFileFilter(".gif", "GIF file (*.gif)");
		chooser.addChoosableFileFilter(filter);
		filter = new JGraphpadFileFilter(".jpg", "JPG file (*.jpg)");
		chooser.addChoosableFileFilter(filter);
		filter = new JGraphpadFileFilter(".png", "PNG file (*.png)");
		chooser.addChoosableFileFilter(filter);
		filter = new MEditImageFileFilter();
		chooser.addChoosableFileFilter(filter);
		chooser.setAcceptAllFileFilterUsed(false);
		return chooser;
	}

	protected void launchSpecializedEditor() {
		// Remembered so that cancelling can restore the list selection the dialog started with.
		int prevIndex = imageList.getSelectedIndex();
		final int nSelection = JOptionPane.showConfirmDialog(editor,
				imageEditorPanel, dialogTitle, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE, null);
		if (nSelection == JOptionPane.OK_OPTION) {
			String currentURL = getCurrrentSelection();
			// Only the friendly name is shown here, without the mode suffix that setLabel appends.
			label.setText(getFriendlyName(currentURL));
			firePropertyChange(previous, new ImageReference(currentURL, getRegionFit()));
		} else {
			// Cancel or trash...
			imageList.setSelectedIndex(prevIndex);
		}
	}
	
	/**
	 * A stored image gives its bean URL, the logo gives its path, and the no-selection entry or an
	 * empty selection gives null.
	 */
	private String getCurrrentSelection() {
		String currentURL = null;
		Object selection = imageList.getSelectedValue();
		if (selection instanceof DAOEntityInfo) {
			currentURL = ((DAOEntityInfo)selection).getBeanURL().toString();
		} else if (selection instanceof String) {
			if (!selection.equals(NO_SELECTION)) {
				currentURL = (String)selection;
			}
		}
		return currentURL;
	}

	private int getRegionFit() {
		// Center (2) is the default, so any combo text other than tile or stretch maps to 2.
		int displayMode = 2;
		if (displayOptions.getSelectedItem().toString().equals(TILE)) {
			displayMode = 1;
		} else if (displayOptions.getSelectedItem().toString().equals(STRECH)) {
			displayMode = 0;
		}
		return displayMode;
	}

	/**
	 * Inverse of getRegionFit; any number other than 0 or 1 selects center.
	 */
	private void updateDisplayModeSelection(int displayMode) {
		String displayOption = CENTER;
		switch (displayMode) {
		case 0: displayOption = STRECH; break;
		case 1: displayOption = TILE; break;
		case 2: 
		default: displayOption = CENTER; 
		}
		displayOptions.getModel().setSelectedItem(displayOption);
	}

	/**
	 * Stored images render by their friendly name and string entries through getFriendlyName, with
	 * the raw value as tooltip so the logo path stays visible.
	 */
	private class ImageEditorListCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			final Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (value instanceof DAOEntityInfo) {
				DAOEntityInfo info = (DAOEntityInfo) value;
				setToolTipText(info.getFriendlyName());
				setText(info.getFriendlyName());
			} else if (value instanceof String) {
				setToolTipText((String) value);
				// Resolved on each paint of the cell, which queries the bean store each time.
				setText(getFriendlyName((String) value));
			}
			return component;
		}
	}

	/**
	 * Image editor panel built here
	 */
	private class ImageEditorPanel extends JPanel {
		/**
		 * The list is created and filled before the preview because the preview takes the list in
		 * its constructor; the combo is created inside createOptionsPanel whatever the flag.
		 */
		public ImageEditorPanel(boolean displayOptionsAllowed) {
			final BoxLayout verticalFlowLayout =new BoxLayout(this, BoxLayout.Y_AXIS);
			setLayout(verticalFlowLayout);
		
			imageList = createImageList();
			refreshImageList();

			// Preview panel creation
			final JPanel previewAreaPanel = new JPanel();
			previewAreaPanel.setBorder(new TitledBorder(previewBorderTitle));
			previewAreaPanel.add(imagePreview = new ImagePreview(imageList));
			
			final JPanel imageSelectionAreaPanel = new JPanel();
			imageSelectionAreaPanel.setLayout(new BorderLayout());
			imageSelectionAreaPanel.setBorder(new TitledBorder(imageSelectionBorderTitle));
			JPanel toolsPanel = createOptionsPanel(displayOptionsAllowed);
			final JScrollPane scrollPane = new JScrollPane(imageList);
			imageSelectionAreaPanel.add(scrollPane, BorderLayout.CENTER);
			imageSelectionAreaPanel.add(toolsPanel, BorderLayout.EAST);
	        
			add(previewAreaPanel);
			add(imageSelectionAreaPanel);
		}
	}

	/**
	 * Panel to select browse image ou remove actual image resource
	 * 
	 * @return tools panel built
	 */
	private JPanel createOptionsPanel(boolean displayOptionsAllowed) {
		// The combo is created and assigned even when hidden so getRegionFit and
		// updateDisplayModeSelection still work; center is added first and so starts selected,
		// matching getRegionFit's default of 2.
		displayOptions = new JComboBox<String>();
		displayOptions.addItem(CENTER );
		displayOptions.addItem(TILE );
		displayOptions.addItem(STRECH);

		final JButton browseBtn = new JButton(browseImage);
		final JButton deleteBtn = new JButton(deleteImage);
		browseBtn.setAlignmentX(Component.LEFT_ALIGNMENT);
		deleteBtn.setAlignmentX(Component.LEFT_ALIGNMENT);
		displayOptions.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Maximum sizes stop the vertical box layout from stretching the controls to the full
		// panel height.
		browseBtn.setMaximumSize(new Dimension(200, 100));
		deleteBtn.setMaximumSize(new Dimension(200, 100));
		displayOptions.setMaximumSize(new Dimension(200, 100));

		JPanel toolsPanel = new JPanel();
		BoxLayout boxLayoutnew = new BoxLayout(toolsPanel, BoxLayout.Y_AXIS);
		toolsPanel.setLayout(boxLayoutnew);
		if (displayOptionsAllowed) {
			toolsPanel.add(displayOptions);
		}
		toolsPanel.add(browseBtn);
		toolsPanel.add(deleteBtn);

		// listeners
		browseBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doBrowse(e);
			}
		});

		deleteBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doDelete(e);
			}
		});
		return toolsPanel;
	}

	/**
	 * Create image list part of preview panel
	 * 
	 * @return new list model
	 */
	private JList createImageList() {
		final DefaultListModel listModel = new DefaultListModel();
		final JList list = new JList(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The model is still empty here; refreshImageList later puts the no-selection entry at
		// index 0.
		list.setSelectedIndex(0);
		list.setVisibleRowCount(5);
		list.setCellRenderer(new ImageEditorListCellRenderer());
		return list;
	}

	/**
	 * On approval the file is stored and the list reloaded so the new image appears; the list
	 * selection is not moved to it.
	 */
	private void doBrowse(ActionEvent e) {
		File selection = showModalChooser(fileChooser, imageEditorPanel);
		if (selection != null) {
			// Passing the chosen file rather than a directory works because JFileChooser then uses
			// the file's parent, so the next browse opens in the same folder.
			currentDirectory = selection;
			fileChooser.setCurrentDirectory(currentDirectory);
			persistNewImage(selection);
			refreshImageList();
		}
	}

	/**
	 * Rebuilds the list in a fixed order: the no-selection entry at index 0, the logo at index 1
	 * when enabled, then the stored images in the order the bean store returns them.
	 */
	private void refreshImageList() {
		try {
			BeanDAO dao = DAOManager.getFactory().getBeanDAO(
					BeanClassEnum.IMAGES);
			// Fetched before the model is cleared, so if the store throws, the old list stays in
			// place.
			final List<DAOEntityInfo> infos = dao.getAllXmlBeanMetaInfo();
			DefaultListModel listModel = (DefaultListModel) imageList.getModel();
			listModel.removeAllElements();
			listModel.addElement(NO_SELECTION);
			if (showMirandaLogo) {
				listModel.addElement(MIRANDA_LOGO_URL);
			}
			for (DAOEntityInfo info : infos) {
				listModel.addElement(info);
			}
		} catch (Exception e) {
			logger.warn("unable to retrieve image list e=",e);
		}
	}

	/**
	 * Size-limit failures each show a dialog quoting the allowed space; other failures are only
	 * logged and nothing is stored.
	 */
	private void persistNewImage(File imageToAdd) {
		try {
			byte[] image = getBytesFromFile(imageToAdd);
			try {
				// Extension of the file name, e.g. "photo.JPG" gives "JPG"; a name without a dot
				// is re-encoded as png.
				int last = imageToAdd.getName().lastIndexOf('.');
				String ext = "png";
				if (last >= 0) {
					ext = imageToAdd.getName().substring(last + 1);
				}
				// If recoloring fails, for example when no writer exists for the extension, the
				// error is logged and the unmodified bytes are stored.
				image = ImageEditor.encodeDVI(image, ext);
			} catch (Exception e) {
				logger.error("persistNewImage - failed to convert DVI color", e);
			}
			final ImageBean data = new ImageBean();
			BinaryHolder holder = data.getBinary();
			holder.setBinaryData(image);
			BeanDAO <ImageBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.IMAGES);
			String imageFullFileName = generateImageFriendlyName(imageToAdd.getName());
			
			data.setFriendlyName(imageFullFileName);
			dao.create(data);
		} catch (IOException e) {
			logger.warn("unable to convert image file (" + imageToAdd
					+ ") to byte array");
		} catch (FileTooLarge e) {
			// MAX_FILESIZE is in bytes; for instance 524288 is shown as 512K.
			XEditDialogs.getSharedInstance().messageDialog(imageEditorPanel, FILE_TOO_LARGE+" "+MAX_FILESIZE/1024+"K", JOptionPane.ERROR_MESSAGE);
			logger.warn(e.getMessage());
		}
		catch  (DBExceedLimit e) {
			// Remaining space in kilobytes: a limit of 10485760 bytes with 9437184 used shows
			// 1024K.
			XEditDialogs.getSharedInstance().messageDialog(imageEditorPanel, DB_EXCEED_LIMIT+" "+(MAX_TOTAL_DB_SIZE-currentSize)/1024+"K", JOptionPane.ERROR_MESSAGE);
			logger.warn(e.getMessage());
		}
		catch (Exception e) {
			logger.warn("unable to persist image file (" + imageToAdd
					+ ")", e);
		}
	}
	
	/**
	 * Returns the name unchanged when no stored image has it; otherwise appends "_n" before the
	 * extension, counting n up from 1 until the name is free. With "logo.png" and "logo_1.png"
	 * both stored, the first pass gives "logo_1.png", the second cuts back to "logo" at the last
	 * underscore and gives "logo_2.png".
	 */
	public static String generateImageFriendlyName (String imageFriendlyName) {
		List<ImageBean> imageBeans = getMatchingImageBeans(imageFriendlyName);
		int index=1;
		while (!imageBeans.isEmpty()) {
			String imageFileName = imageFriendlyName.substring(0,imageFriendlyName.lastIndexOf("."));
			String imageFileNameExt = imageFriendlyName.substring(imageFriendlyName.lastIndexOf("."));
			if (imageFriendlyName.lastIndexOf("_") > -1) {
				imageFileName = imageFileName.substring(0,imageFriendlyName.lastIndexOf("_"));
				imageFriendlyName = imageFileName+"_"+Integer.toString(index)+imageFileNameExt;
			}
			else {
				imageFriendlyName = imageFileName+"_"+Integer.toString(index)+imageFileNameExt;
			}
			index++;
			imageBeans = getMatchingImageBeans(imageFriendlyName);
		} 
		
	
		return imageFriendlyName;
	}
	
	
	/**
	 * Scans all stored images and keeps those whose friendly name equals the given one exactly,
	 * case included.
	 */
	private static List<ImageBean> getMatchingImageBeans (final String imageFileName) {
		
		final String imageToMatch=imageFileName;
		BeanDAO <ImageBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.IMAGES);
		List<ImageBean> imageBeans = dao.getBeans(new BeanMatcher() {
			
			@Override
			public boolean accept(Bean bean) {
				ImageBean image = (ImageBean) bean;
				if (image.getFriendlyName().equals(imageToMatch)) {
					return true;
				}
				return false;
			}
		});
		return imageBeans;
	}
	
	/**
	 * Scans only while the total is negative, so once computed it is kept and then adjusted by
	 * getBytesFromFile and doDelete.
	 */
	private static void totalSizeOfBD() {
		if (currentSize < 0) {
			try {
				currentSize = 0;
				BeanDAO<ImageBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.IMAGES);
				List <ImageBean> images = dao.getAllBeans();
				for (ImageBean image : images) {
					byte[] b = image.getBinary().getBinaryData();
					// currentSize starts at -1, which marks "not yet computed". It is reset to 0
					// before the sum, and the clamp below keeps the total non-negative.
					if (b != null) {
						currentSize += b.length; 
					}
				}
				if (currentSize < 0) {
					currentSize = 0;
				}
			} catch (Exception e) {
				// A failed scan counts as empty storage instead of leaving -1, which would repeat
				// the scan for every new instance.
				currentSize=0;
				logger.warn("unable to retrieve total size of all images e=", e);
			}
		}	
	}
	
	/**
	 * Gets bytes from file
	 * 
	 * @param file
	 *            is a valid file
	 * @return bytes of the file
	 * @throws IOException
	 *             is thrown if failed to read file
	 */
	private static byte[] getBytesFromFile(File file) throws IOException, DBExceedLimit, FileTooLarge {
		// Checks run in this order: the per-file limit, then the file plus the current total
		// against the total limit, then the int range needed for the array.
		InputStream is = new FileInputStream(file);
		try {
			long length = file.length();
			// E.g. with MAX_FILESIZE 524288, a 600000-byte file stops here before anything is
			// read.
			if (length > MAX_FILESIZE) {
				throw new FileTooLarge("File is too large : "+length);
			}
			else if (length+currentSize > MAX_TOTAL_DB_SIZE) {
				throw new DBExceedLimit("Data base limit exceeded , remaing space : " + Math.abs((MAX_TOTAL_DB_SIZE-currentSize)/1024)+"K");
			}		
			else if (length > Integer.MAX_VALUE) {
				throw new IOException("File is too large : " + length);
			}
			byte[] bytes = new byte[(int) length];
			int offset = 0;
			int numRead = 0;
			// read may return fewer bytes than asked, so the loop repeats until the array is full
			// or the stream ends with -1.
			while (offset < bytes.length && (numRead = is.read(bytes, offset,
					bytes.length - offset)) >= 0) {
				offset += numRead;
			}
			if (offset < bytes.length) {
				throw new IOException("Could not completely read file : "
						+ file.getName());
			}
			// The shared total grows here, so the next file's limit check includes this one.
			currentSize+= length;
			return bytes;
		} finally {
			// Closed on every path, including the size exceptions thrown before any read.
			is.close();
		}
	}

	/**
	 * Only stored-image entries can be deleted; the no-selection entry and the logo path are
	 * strings and are ignored.
	 */
	private void doDelete( ActionEvent e) {
		try {
			Object selection = imageList.getSelectedValue();
			if (selection instanceof DAOEntityInfo) {
				DAOEntityInfo info = (DAOEntityInfo) selection;
				boolean confirmed = false;
				try {
					confirmed = XEditDialogs.getSharedInstance().confirmDialog(
							imageEditorPanel, SURE_WANTS_TO_DELETE, true, false);
					} catch (JGraphpadDialogs.CancelException ex) {}
				if (confirmed) {
					// The preview bytes give the size to subtract from the shared total, and the
					// bean is deleted only when they are found.
					byte[] img = ImagePreview.getImage(info.getUuid());
					if (img != null) {
						int b = img.length;
						BeanDAO dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.IMAGES);
						dao.delete(info.getUuid());
						currentSize -= b;
					}
				}
				// The reload comes before notification, so listeners run against the refreshed
				// list; they get the bean URL whenever the user confirmed.
				refreshImageList();
				if (confirmed) {
					synchronized(imageDeletedListeners) {
						for (ImageDeletedListener listener : imageDeletedListeners) {
							listener.imageDeleted(info.getBeanURL().toString());
						}
					}
				}
			}
		} catch (Exception ex) {
			logger.warn("unable to delete image= "+ex);
		}
	}

	/**
	 * Shows a JFileChooser modal dialog situated inside the comp 'compWhereToShow'
	 */
	private static File showModalChooser(JFileChooser chooser, Component compWhereToShow) {
		// A null approve text leaves the button label to the dialog type, set to open in
		// createChooser.
		int returnValue = chooser.showDialog(compWhereToShow, null);
		File selectedFile = null;
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			selectedFile = chooser.getSelectedFile();
		}
		return selectedFile;
	}

	/**
	 * Only properties whose value is an ImageReference trigger a reload.
	 */
	public void updateChoices(Property selected) {
		if (selected.getValue() instanceof ImageReference) {
			updateChoices();
		}
	}
	
	/**
	 * The list is reloaded before the preview so the preview reflects the refreshed list.
	 */
	public void updateChoices() {
		refreshImageList();
		imagePreview.refreshPreview();
	}
	
	/**
	 * Custom exception type
	 *
	 */
	private static class FileTooLarge extends Exception {

		public FileTooLarge() {
			super();
		}

		public FileTooLarge(String message) {
			super(message);
		}

		public FileTooLarge(String message, Throwable cause) {
			super(message, cause);
		}

		public FileTooLarge(Throwable cause) {
			super(cause);
		}
		
	}
	
	/**
	 * Custom exception type
	 *
	 */
	private static class DBExceedLimit extends Exception {

		public DBExceedLimit() {
			super();
		}

		public DBExceedLimit(String message) {
			super(message);
		}

		public DBExceedLimit(String message, Throwable cause) {
			super(message, cause);
		}

		public DBExceedLimit(Throwable cause) {
			super(cause);
		}
		
	}

	/**
	 * Magenta that encodeDVI searches for; desirdeDVI differs from it only by one in green.
	 */
	private static Color DVI = new Color(255, 0, 255);
	
	//purple that looks the same ... but is different
	private static Color desirdeDVI = new Color(255, 1, 255);
	
	/**
	 * Replaces the DVI colour in a image by a different purple (that looks
	 * almost identical). Returns the original bytes if no pixel was changed.
	 */
	public static byte[] encodeDVI(byte[] d, String ext) throws Exception {
	    
		// ImageIO.read returns null for data no reader understands, and the following getWidth
		// call then throws, which persistNewImage catches.
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(d));
		
		// First convert image to TYPE_INT_ARGB
		BufferedImage backgroundImage = new BufferedImage (img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = (Graphics2D)backgroundImage.getGraphics(); 
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.drawImage(img, 0, 0, img.getWidth(), img.getHeight(), null);
		img = backgroundImage;
		
		// The cast holds because the image was redrawn as TYPE_INT_ARGB, where each int packs
		// alpha, red, green and blue from high byte to low.
		DataBuffer buff = img.getRaster().getDataBuffer();
		DataBufferInt intBuff = (DataBufferInt)buff;
		int data[] = intBuff.getData();
		int dvi = DVI.getRGB();  // dvi color
		int desiredDvi = desirdeDVI.getRGB();
		// The mask clears the alpha byte and the lowest bit of each colour channel, so 255,0,255
		// masks to 0xfe00fe and so do pixels such as 254,0,254 or 255,1,255.
		dvi = dvi & 0xfefefe; // ignore alpha
		int a = 255; // alpha if not specified
		boolean changed = false; // indicates if at least one color has been changed
		for (int i=0; i<data.length; i++) {
		    // if empty, ignore this pixel...
		    if ((data[i] & 0xff000000) == 0) {
		        continue;
		    }
		    if ((data[i] & 0xfefefe) == dvi) { // ignore alpha again
		        
		        // E.g. a pixel 0x80ff00ff gives alpha 128 and becomes 255,1,255 with alpha 128
		        // kept.
		        a = (data[i] >> 24) & 0xff; //extract alpha
		        //If the DVI color has alpha = 0 (completely transparent) then no need to change anything.
		        //If it is not completely transparent.. Meaning that alpha > 0, then we replace it with a desired DVI value.
                if (a == 255) {
                    data[i] = desiredDvi;
                }
                else {
                    Color desirdeDVIAlpha = new Color(desirdeDVI.getRed(), desirdeDVI.getGreen(), desirdeDVI.getBlue(), a);
                    data[i] = desirdeDVIAlpha.getRGB();
                }
                changed = true;
		    }
		}
		
		// When no pixel matched, the input bytes are returned as they were, so the file keeps its
		// original encoding.
		if (changed) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// ImageIO.write returns false when no writer handles the format name, such as an
			// unknown extension; the exception lets persistNewImage store the original bytes.
			if (!ImageIO.write(img, ext, out)) {
				throw new IOException("no image writer for format " + ext);
			}
			return out.toByteArray();
		} else {
			// no data needs to be converted
			return d;
		}
	}
	
	
	/**
	 * Accepts directories, so the user can navigate, and files ending in .png, .jpg or .gif,
	 * compared in lower case so "photo.JPG" passes.
	 */
	public class MEditImageFileFilter extends FileFilter {
		
		private final String [] imageFormats = {"png","jpg","gif"};
		private final String desc;
		
		public MEditImageFileFilter () { 
			
			// Builds "All images (*.png), (*.jpg), (*.gif)"; only the last format gets no trailing
			// separator.
			String s = "All images ";
			for (String string : imageFormats) {
				if (string.equals(imageFormats[imageFormats.length-1])) {
					s +="(*."+string.toLowerCase()+")";
				}
				else {
					s +="(*."+string.toLowerCase()+"), " ;
				}
			}
			desc = s;
			
		} 
		
		
		public boolean accept(File f) {
		    if (f.isDirectory()) {
		        return true;
		    }
	
		    String s = f.toString();
		    if (s != null) {
		        s=s.toLowerCase();
		        for (String imageFormat : imageFormats) {
		        	if (s.endsWith("."+imageFormat.toLowerCase())) {
		        		return true;
		        	}
		        }
		    }
		
		    return false;
		}
	
		public String  getDescription() {
		    return desc;
		}

	}

	
    /**
     * Registry shared by all instances; doDelete passes each listener the deleted image's URL.
     * Access is synchronized on the list, the same lock doDelete holds while iterating.
     */
    public static void  addListener(ImageDeletedListener listener) {
    	synchronized(imageDeletedListeners) {
    		imageDeletedListeners.add(listener);
    	}
    }

    public static void  removeListener(ImageDeletedListener listener) {
    	synchronized(imageDeletedListeners) {
    		imageDeletedListeners.remove(listener);
    	}
    }

	private static List<ImageDeletedListener> imageDeletedListeners = new ArrayList<ImageDeletedListener>();

	public interface ImageDeletedListener {
		public void imageDeleted(String url);
	}

}
