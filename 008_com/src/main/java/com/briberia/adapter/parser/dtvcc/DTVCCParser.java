package com.briberia.adapter.parser.dtvcc;

import com.briberia.adapter.parser.dtvcc.layer.CodingLayerProcessor;
import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.data.types.TextModelChangeListener;
import com.briberia.monako.parser.spi.TextParserCallback;
import com.briberia.monako.parser.spi.TextParserException;

/**
 * Decodes one caption service of DTVCC (CEA-708) caption channel packets into a text model,
 * which goes to the callback after each packet that changed it. A packet starts with its header
 * (sequence number, size code: size = 2 x code bytes, 128 for code 0), then holds service
 * blocks: a header (service number, block size; service 7 takes its number from an extended
 * header byte) and the block's data, which the coding layer decodes. Service number 0 ends the
 * packet.
 */
public class DTVCCParser implements TextModelChangeListener {

    private final int serviceNumber;
    private final TextModel textModel = new TextModel(TextModel.TextMode.DTVCC_HD);
    private final CodingLayerProcessor codingLayer = new CodingLayerProcessor(textModel);
    private TextParserCallback callback;
    private boolean textModelChanged = false;

    /** Decodes caption service 1, the primary caption service. */
    public DTVCCParser() {
        this(1);
    }

    public DTVCCParser(final int serviceNumber) {
        this.serviceNumber = serviceNumber;
        textModel.setChangeListener(this);
    }

    public void init(final TextParserCallback call) {
        this.callback = call;
    }

    /** Decodes one caption channel packet. */
    public void parse(final byte[] buf, final int index, final int length, final long timestamp) throws TextParserException {
        if (buf == null || length < 1 || index + length > buf.length) {
            throw new TextParserException("no DTVCC packet");
        }
        final int sizeCode = buf[index] & 0x3F;
        final int end = index + Math.min(length, sizeCode == 0 ? 128 : sizeCode * 2);
        int i = index + 1;
        while (i < end) {
            int service = (buf[i] & 0xFF) >> 5;
            final int blockSize = buf[i] & 0x1F;
            i++;
            if (service == 0) {
                break;
            }
            if (service == 7 && blockSize != 0 && i < end) {
                service = buf[i] & 0x3F;
                i++;
            }
            final int size = Math.min(blockSize, end - i);
            if (service == serviceNumber) {
                codingLayer.process(buf, i, size);
            }
            i += size;
        }
        if (textModelChanged && callback != null) {
            callback.handle(textModel);
            textModelChanged = false;
        }
    }

    public void onModelChanged() {
        textModelChanged = true;
    }

    public void onRowChanged(final int row) {
        textModelChanged = true;
    }

    public void onRowAppended(final int row, final int index, final int length) {
        textModelChanged = true;
    }

    public void onPenRowChanged(final int row) {
        textModelChanged = true;
    }

    public void onPenRowAppended(final int row, final int index, final int length) {
        textModelChanged = true;
    }
}
