/*
 * Each time the list selection changes, the selected entry's image bytes are read again through
 * the DAO factory and shown as an icon sized to the panel's current size. Entries that are not DAO
 * entities, or that have no stored binary, clear the picture.
 */
package com.briberia.medit.gui.component;

import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.image.ImageBean;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Shows the image selected in a list of the database's images, scaled to fit.
 */
public class ImagePreview extends JPanel {
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(ImagePreview.class);

    private final JList list;

    private final JLabel picture = new JLabel("", JLabel.CENTER);

    public ImagePreview(JList list) {
        super(new BorderLayout());
        this.list = list;
        setPreferredSize(new Dimension(200, 150));
        add(picture, BorderLayout.CENTER);
        // Each selection event, including intermediate adjusting ones, triggers a fresh database
        // read.
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                refreshPreview();
            }
        });
    }

    /** The bytes of the database image with this UUID, or null. */
    public static byte[] getImage(String uuid) {
        try {
            ImageBean bean = DAOManager.getFactory().getBeanDAO(BeanClassEnum.IMAGES).retrieve(uuid);
            return bean == null || bean.getBinary() == null ? null : bean.getBinary().getBinaryData();
        } catch (Exception e) {
            logger.warn("Image " + uuid + " not readable: " + e);
            return null;
        }
    }

    /** Shows the list's selected image; nothing when it is not a stored image. */
    public void refreshPreview() {
        Object selection = list.getSelectedValue();
        byte[] data = selection instanceof DAOEntityInfo ? getImage(((DAOEntityInfo) selection).getUuid()) : null;
        if (data == null) {
            picture.setIcon(null);
            return;
        }
        ImageIcon icon = new ImageIcon(data);
        // Before the panel is laid out its size is 0, so the preferred 200 by 150 is used instead.
        int w = Math.max(1, getWidth() > 0 ? getWidth() : 200), h = Math.max(1, getHeight() > 0 ? getHeight() : 150);
        // The scale never exceeds 1, so small images are not enlarged; e.g. a 400 by 100 image in
        // a 200 by 150 panel gets min(200/400, 150/100) = 0.5 and shows at 200 by 50. The max(1,
        // ...) guards keep an icon reporting no size from dividing by zero.
        double scale = Math.min(1.0, Math.min((double) w / Math.max(1, icon.getIconWidth()), (double) h / Math.max(1, icon.getIconHeight())));
        // Both scaled sides are held at 1 or more because getScaledInstance rejects a zero width
        // or height.
        picture.setIcon(new ImageIcon(icon.getImage().getScaledInstance(Math.max(1, (int) (icon.getIconWidth() * scale)),
                Math.max(1, (int) (icon.getIconHeight() * scale)), Image.SCALE_SMOOTH)));
    }
}
