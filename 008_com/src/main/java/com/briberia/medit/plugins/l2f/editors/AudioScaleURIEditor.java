/*
 * Combo box listing every stored audio scale, shown by its friendly name and carrying the scale's
 * encoded bean URI as a string. refreshList reads the list through the bean DAO on construction
 * and again on every updateChoices call, so the choices follow what is currently stored.
 */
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

import org.apache.log4j.Logger;

public class AudioScaleURIEditor extends ComboBoxPropertyEditor
                                 implements DynamicEditorInterface {

    public AudioScaleURIEditor() {
        super();

        refreshList();
    }

    @SuppressWarnings("unchecked")
    private void refreshList() {
        // Any failure is logged, which leaves whatever choices were set before.
        try {
            BeanDAO<AudioScaleBean> dao = DAOManager.getFactory().getBeanDAO(
                    BeanClassEnum.AUDIO_SCALE);

            BeanURIEncoder uriEncoder = BeanURIEncoderManager.getURIEncoder();

            List<AudioScaleBean> audioscales = dao.getAllBeans();

            // Ordered by BeanComparator, so the combo order follows that comparator rather than
            // the order the DAO returned.
            Collections.sort(audioscales, new BeanComparator());

            // An empty result clears the choices, so a deleted last scale is no longer offered.
            if (audioscales != null) {
                Object[] audioscale_array = new Object[audioscales.size()];
                for (int i = 0; i < audioscales.size(); i++) {
                    AudioScaleBean bean = audioscales.get(i);
                    // The URI is built from the bean class and UUID, and its string form is stored
                    // in a NamedAudioScaleURI together with the display name.
                    URI uri = uriEncoder.getBeanURI(BeanClassEnum.AUDIO_SCALE, bean
                            .getUUID());
                    audioscale_array[i] = new NamedAudioScaleURI(bean.getFriendlyName(), uri
                            .toString());
                }

                // Fill out the combo box
                setAvailableValues(audioscale_array);
            }
        }
        catch (Exception e) {
            Logger.getLogger(AudioScaleURIEditor.class).warn("Could not refresh the audio scale choices", e);
        }
    }

    /**
     * Ignores the selected property; every call queries the DAO again.
     */
    public void updateChoices(Property selected) {
        refreshList();
    }
}
