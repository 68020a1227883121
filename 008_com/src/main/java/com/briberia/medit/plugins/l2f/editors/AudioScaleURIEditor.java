package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor;
import com.l2fprod.common.propertysheet.Property;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoder;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.bean.audioscale.AudioScaleBean;
import com.briberia.monako.data.util.BeanComparator;

import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Offers every audio scale bean as a named URI string, sorted by BeanComparator.
 */
public class AudioScaleURIEditor extends ComboBoxPropertyEditor
                                 implements DynamicEditorInterface {

    public AudioScaleURIEditor() {
        super();

        refreshList();
    }

    @SuppressWarnings("unchecked")
    private void refreshList() {
        // Any failure is swallowed, which leaves whatever choices were set before.
        try {
            BeanDAO<AudioScaleBean> dao = DAOManager.getFactory().getBeanDAO(
                    BeanClassEnum.AUDIO_SCALE);

            BeanURIEncoder uriEncoder = BeanURIEncoderManager.getURIEncoder();

            List<AudioScaleBean> audioscales = dao.getAllBeans();

            // A null list makes this throw, and the catch below absorbs it.
            Collections.sort(audioscales, new BeanComparator());

            // An empty result keeps the previous choices rather than clearing them.
            if (audioscales != null && audioscales.size() > 0) {
                Object[] audioscale_array = new Object[audioscales.size()];
                for (int i = 0; i < audioscales.size(); i++) {
                    AudioScaleBean bean = audioscales.get(i);
                    URI uri = uriEncoder.getBeanURI(BeanClassEnum.AUDIO_SCALE, bean
                            .getUUID());
                    // The stored value is the bean's URI string, labelled with its friendly name.
                    audioscale_array[i] = new NamedAudioScaleURI(bean.getFriendlyName(), uri
                            .toString());
                }

                // Fill out the combo box
                setAvailableValues(audioscale_array);
            }
        }
        catch (Exception e) {
        }
    }

    public void updateChoices(Property selected) {
        refreshList();
    }
}
